package com.quadedor.vv.online.storage;

/**
 * A topic related to the one shown ("sameTopics" of the topic detail answer).
 */
public class SameTopic {
}

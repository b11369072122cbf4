/*
 * An empty message type whose class alone serves as the signal.
 */
package com.vivo.mirafen.news.mainviewnews.message;

public class RefreshNewsTimeMessage {
}

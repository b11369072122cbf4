/*
 * Inherits all of NewsDetailActivity's behavior unchanged, under its own activity class.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;

public class NewsDetailExternalActivity extends NewsDetailActivity {
}

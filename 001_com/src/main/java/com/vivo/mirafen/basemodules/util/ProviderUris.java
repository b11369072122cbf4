/*
 * Parses each content URI once into a shared constant, so callers reach every provider table
 * through the same Uri instance instead of building strings.
 */
package com.vivo.mirafen.basemodules.util;

import android.net.Uri;

/**
 * All URIs share the com.vivo.mirafen authority; each path segment must match a table the provider
 * recognises, so renaming one breaks reads and writes against it.
 */
public class ProviderUris {
    /**
     * Uri.parse does not validate its input, so a mistyped string shows up only when the provider
     * is called. Some path segments, like this one, differ from the constant's name, so match
     * provider tables by the URI string and not by the name.
     */
    public static final Uri GAME_SQUARE_URI = Uri.parse("content://com.vivo.mirafen/daltador");
    public static final Uri CARDS_URI = Uri.parse("content://com.vivo.mirafen/cards");
    public static final Uri LEXICON_URI = Uri.parse("content://com.vivo.mirafen/lexicon");
    public static final Uri COLLECTION_BOOK_URI = Uri.parse("content://com.vivo.mirafen/collectionbook");
    public static final Uri APPLET_ACCOUNT_URI = Uri.parse("content://com.vivo.mirafen/appletaccount");
    /**
     * Path segment and constant name differ here too; keep the segment exactly as the provider
     * expects it.
     */
    public static final Uri QUICK_FUNCTION_URI = Uri.parse("content://com.vivo.mirafen/dorroria");
    public static final Uri OPERATION_CARD_URI =  Uri.parse("content://com.vivo.mirafen/operationcard");
    /**
     * News kinds (collection, history, share, like) each come as separate plain, upload-prefixed
     * and nouser-prefixed URIs; the no-user collection variant is declared further down.
     */
    public static final Uri COLLECTION_NEWS_URI =  Uri.parse("content://com.vivo.mirafen/collectionnews");
    public static final Uri UPLOAD_COLLECTION_NEWS_URI =  Uri.parse("content://com.vivo.mirafen/uploadcollectionnews");
    public static final Uri WORLD_CLOCK_URI = Uri.parse("content://com.vivo.mirafen/worldclock");
    public static final Uri CARD_SEARCH_HISTORY_URI = Uri.parse("content://com.vivo.mirafen/cardsearchhistory");
    public static final Uri NEWS_SEARCH_HISTORY_URI = Uri.parse("content://com.vivo.mirafen/newssearchhistory");
    public static final Uri HISTORY_NEWS_URI = Uri.parse("content://com.vivo.mirafen/historynews");
    public static final Uri UPLOAD_HISTORY_NEWS_URI = Uri.parse("content://com.vivo.mirafen/uploadhistorynews");
    public static final Uri NO_USER_HISTORY_NEWS_URI = Uri.parse("content://com.vivo.mirafen/nouserhistorynews");
    public static final Uri SHARE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/sharenews");
    public static final Uri UPLOAD_SHARE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/uploadsharenews");
    public static final Uri NO_USER_SHARE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/nousersharenews");
    public static final Uri LIKE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/likenews");
    public static final Uri UPLOAD_LIKE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/uploadlikenews");
    public static final Uri NO_USER_LIKE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/nouserlikenews");
    public static final Uri NO_USER_COLLECTION_NEWS_URI = Uri.parse("content://com.vivo.mirafen/nousercollectionnews");
    public static final Uri COUNTDOWN_DAY_URI = Uri.parse("content://com.vivo.mirafen/countdownday");
    public static final Uri LIFE_SERVICES_URI = Uri.parse("content://com.vivo.mirafen/lifeservices");
    /**
     * Another segment that does not match its constant's name; RECOMMEND_QUICK_SERVICES_URI below
     * uses a different, descriptive segment.
     */
    public static final Uri QUICK_SERVICES_URI = Uri.parse("content://com.vivo.mirafen/cydavia");
    public static final Uri RECOMMEND_QUICK_SERVICES_URI = Uri.parse("content://com.vivo.mirafen/recommendquickservices");
    public static final Uri USER_GROWTH_STRATEGY_URI = Uri.parse("content://com.vivo.mirafen/usergrowthstrategy");
    /** The launcher's desktop items (its favorites table), looked up by title. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.evmerel.launcher2.settings/favorites");
}

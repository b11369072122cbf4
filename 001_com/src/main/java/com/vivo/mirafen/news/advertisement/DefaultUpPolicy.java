/*
 * Implements UpPolicy with a fixed maximum keep time of 24 * 3600 * 1000 = 86,400,000, one day if
 * read as milliseconds; the product fits in int before widening to long.
 */
package com.vivo.mirafen.news.advertisement;
import com.vivo.hiboard.news.advertisement.UpPolicy;

public class DefaultUpPolicy implements UpPolicy {

    @Override
    public long getMaxKeepTime() {
        return 24 * 3600 * 1000;
    }
}

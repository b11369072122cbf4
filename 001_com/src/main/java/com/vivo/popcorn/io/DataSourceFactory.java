/*
 * Static helpers that create a new http data source, or an http spec for an app id; the private
 * constructors stop instantiation.
 */
package com.vivo.popcorn.io;

import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

/**
 * Makes data sources and their specs.
 */
public final class DataSourceFactory {
    private DataSourceFactory() {
    }

    public static HttpDataSource http() {
        return new HttpDataSource();
    }

    public static final class Specs {
        private Specs() {
        }

        public static HttpDataSpec http(String appId) {
            return new HttpDataSpec(appId);
        }
    }
}

package provider;

import com.kk.taurus.playerbase.entity.DataSource;

/**
 * Turns a data source into the one the player really opens (for example after resolving its
 * address); the player asks it each time it loads a source.
 */
public interface DataProvider {
    /** The source to open instead of {@code dataSource}; null keeps {@code dataSource}. */
    DataSource handleSourceData(DataSource dataSource);
}

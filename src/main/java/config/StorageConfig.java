package config;

/**
 * Where the app keeps its files.
 */
public class StorageConfig {

    /** The cache folder, with a trailing '/'. */
    public static String cacheDir;
}

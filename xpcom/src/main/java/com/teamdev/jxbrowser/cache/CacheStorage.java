package com.teamdev.jxbrowser.cache;

import com.teamdev.jxbrowser.BrowserType;

import java.io.InputStream;
import java.util.Properties;

/**
 * This class provides possibility to perform various operations with
 * resources cached by Jx. Now it only allows to clear cache. The class
 * itself is abstract, so it can be used via internal factory.
 */
public abstract class CacheStorage {

    /**
     * Returns browser cache storage which determines by the type of the browser
     * and allows to perform various operations on Cache.
     *
     * @param browserType necessary browser type
     * @return inner cache storage
     */
    public static CacheStorage getInstance(BrowserType browserType) {
        // The implementation class is named by the cache.storage.class.name key of
        // engine.properties. That file is looked up relative to the package of the browser type's
        // class. The named class must extend CacheStorage and have a public no-argument
        // constructor.
        try {
            //Create an empty properties instance
            Properties properties = new Properties();
            InputStream stream = browserType.getClass().getResourceAsStream("engine.properties");
            try {
                properties.load(stream);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
            String cacheStorageClassName = properties.getProperty(
                    "cache.storage.class.name"
            );
            Class<?> aClass = Class.forName(cacheStorageClassName);
            Class<? extends CacheStorage> storageClass = aClass.asSubclass(
                    CacheStorage.class
            );
            return storageClass.newInstance();
        } catch (ClassNotFoundException e) {
            // Only an unknown class name counts as unsupported. A missing file or key, a wrong
            // class type or a failed construction is wrapped in RuntimeException.
            throw new UnsupportedOperationException(
                    "Cache storage functionality is not implemented for " +
                            "given browser type: " + browserType
            );
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears browser cache.
     */
    public abstract void clearCache();
}

package com.teamdev.jxbrowser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Creates new {@link Browser} instances. This class should be used to create new {@link Browser}
 * instance. There are two ways to get the new instance:
 * <ul>
 * <li>of some specific browser type. It is created through the
 * {@link #createBrowser(BrowserType)} static method</li>
 * <li>of the default browser type, which is initially the one supported by the current platform.
 * It can be created through the {@link #createBrowser()} static method</li>
 * </ul>
 */
public abstract class BrowserFactory {

    /**
     * Set by the static initializer after the native library loads, and replaceable through
     * setDefaultBrowserType.
     */
    private static BrowserType defaultBrowserType;

    static {
        // One-time library initialization, done before the default browser type is resolved.
        NativeLibrary.load();

        defaultBrowserType = BrowserType.getPlatformSpecificBrowser();
    }

    /**
     * Returns new {@link Browser} instance.
     *
     * @return new {@link Browser} instance
     */
    protected abstract Browser create();

    /**
     * Returns new {@link Browser} instance of the specified type.
     *
     * @param bt browser type
     * @return new {@link Browser} instance
     */
    public static Browser createBrowser(BrowserType bt) {
        // A new loader is built on every call, so browsers.properties is read again for each
        // browser created.
        FactoryLoader fl = new FactoryLoader();

        BrowserFactory f = null;
        try {
            // IllegalStateException from loadFactory means no factory class could be found, and is
            // reported as an unsupported browser type. Reflection failures are rethrown as
            // IllegalStateException.
            f = fl.loadFactory(bt);
        } catch (IllegalStateException ex) {
            throw new UnsupportedBrowserTypeException(bt, "This browser type is unsupported for this platform.");
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }

        // Each call creates a new factory instance and returns the browser it creates.
        return f.create();
    }

    /**
     * Returns new {@link Browser} instance of the default browser type.
     *
     * @return new {@link Browser} instance of the default browser type
     */
    public static Browser createBrowser() {
        return createBrowser(defaultBrowserType);
    }

    /**
     * Sets specified browser type to be default for the current platform. Default browser type is
     * used for creating new {@link Browser} instances with {@link #createBrowser()} method.
     *
     * @param bt new default browser type
     */
    public static void setDefaultBrowserType(BrowserType bt) {
        defaultBrowserType = bt;
    }

    /**
     * Returns currently default {@link BrowserType} which will be used to create new {@link Browser}
     * instance with {@link #createBrowser()} call.
     *
     * @return default browser type
     */
    public static BrowserType getDefaultBrowserType() {
        return defaultBrowserType;
    }

    /**
     * Maps a BrowserType constant name to a factory class name listed in browsers.properties, then
     * instantiates that class reflectively.
     */
    private static final class FactoryLoader {

        private final Properties properties = new Properties();

        public FactoryLoader() {
            // Resolved relative to this class's package, so the file must sit beside
            // BrowserFactory. An I/O failure while reading is rethrown unchecked.
            InputStream in = BrowserFactory.class.getResourceAsStream("browsers.properties");

            try {
                properties.load(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        public final BrowserFactory loadFactory(BrowserType bt) throws IllegalAccessException, InstantiationException {
            // The key is the enum constant name, so the type IE is looked up under the property
            // "IE".
            String factoryClassName = properties.getProperty(bt.name());

            Class<? extends BrowserFactory> factoryClass;
            try {
                // asSubclass throws ClassCastException if the named class does not extend
                // BrowserFactory, and createBrowser does not catch it.
                factoryClass = Class.forName(factoryClassName).asSubclass(BrowserFactory.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Unable to find an appropriate factory for given " + "browser type: " + bt);
            }

            // Requires a no-argument constructor that this class can reach.
            return factoryClass.newInstance();
        }
    }
}

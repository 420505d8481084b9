package com.teamdev.jxbrowser.cookie;

import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.UnsupportedBrowserTypeException;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Utility class. It allows to modify HTTP cookies in all available browsers.
 * The class itself is abstract, so it can be used via internal factory
 */
public abstract class HttpCookieStorage {

    /**
     * @return list of all HTTP cookies for all visited sites
     */
    public abstract List<HttpCookie> getCookies();

    /**
     * @param url a site's URL
     * @return list of all HTTP cookies for this site
     */
    public abstract List<HttpCookie> getCookies(String url);

    /**
     * Sets HTTP cookie for an URL
     *
     * @param cookie target cookie
     * @param url    an URL to set cookie's value
     */
    public abstract void setCookie(HttpCookie cookie, String url);

    /**
     * Adds a list of cookies for an URL
     *
     * @param cookies target cookies
     * @param url     an URL
     */
    public abstract void setCookie(List<HttpCookie> cookies, String url);

    /**
     * Deletes an HTTP cookie
     *
     * @param cookie target cookie to delete
     */
    public abstract void deleteCookie(HttpCookie cookie);

    /**
     * Deletes a list of cookies
     *
     * @param cookies target list of cookies to delete
     */
    public abstract void deleteCookie(List<HttpCookie> cookies);

    /**
     * Returns cookie storage which determines by the type of the browser and
     * allows to perform various operations on cookies.
     *
     * @param browserType necessary browser type
     * @return inner cookie storage
     */
    public static HttpCookieStorage getInstance(BrowserType browserType) {
        // Resolved like CacheStorage: engine.properties next to the browser type's class names the
        // implementation under cookie.storage.class.name. The class must extend HttpCookieStorage
        // and have a public no-argument constructor.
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
            String cookieStorageClassName = properties.getProperty("cookie.storage.class.name");
            Class<?> aClass = Class.forName(cookieStorageClassName);
            Class<? extends HttpCookieStorage> storageClass = aClass.asSubclass(HttpCookieStorage.class);
            return storageClass.newInstance();
        } catch (ClassNotFoundException e) {
            // An unknown class name means cookie support is not implemented for this browser type.
            throw new UnsupportedOperationException("Cookie storage functionality is not implemented for " +
                    "given browser type: " + browserType);
        } catch (Exception e) {
            // Every other failure is reported as an unsupported browser type, and the original
            // exception is not attached. This includes a missing properties file or key, a class
            // of the wrong type, or failed construction.
            throw new UnsupportedBrowserTypeException(browserType, "This browser type is unsupported for this platfrom");
        }
    }

}

package com.teamdev.jxbrowser.browser;

/**
 * Represents settings that can be used to configure {@code Browser} behaviour.
 *
 * @see Browser#settings()
 */
public interface BrowserSettings {
    /**
     * Returns default encoding to use when interpreting HTML pages that do not have explicitly
     * specified encoding.
     *
     * @return default encoding to use
     */
    String defaultEncoding();

    /**
     * Sets default encoding to use when interpreting HTML pages that do not have explicitly
     * specified encoding.
     *
     * @param encoding default encoding
     */
    void defaultEncoding(String encoding);

    /**
     * Returns flag that indicates whether JavaScript execution is enabled.
     *
     * @return {@code true} if JavaScript execution is allowed, {@code false} if execution is
     *     disallowed
     */
    boolean isJavaScriptEnabled();

    /** Enables JavaScript execution. */
    void enableJavaScript();

    /** Disables JavaScript execution. */
    void disableJavaScript();

    /**
     * Returns flag that indicates whether images are loaded automatically.
     *
     * @return {@code true} if images are loaded automatically, {@code false} otherwise
     */
    boolean isAllowLoadingImagesAutomatically();

    /** Allows automatically loading images. */
    void allowLoadingImagesAutomatically();

    /** Disallows automatically loading images. */
    void disallowLoadingImagesAutomatically();

    /**
     * Returns flag indicating that images are enabled.
     *
     * @return {@code true} if images are enabled, {@code false} images are disabled
     */
    boolean isImagesEnabled();

    /** Enables support for loading images. */
    void enableImages();

    /** Disables support for loading images. */
    void disableImages();

    /**
     * Returns flag that indicates whether support for plugins is enabled.
     *
     * @return {@code true} if support for plugins is enabled, {@code false} otherwise
     */
    boolean isPluginsEnabled();

    /** Enables support for plugins. */
    void enablePlugins();

    /** Disables support for plugins. */
    void disablePlugins();

    /**
     * Returns flag indicating if {@code window.close()} function is allowed to close windows that
     * were not opened by script.
     *
     * @return {@code true} if {@code window.close()} function is allowed to close windows that were
     *     not opened by script otherwise function can close only windows opened by script
     */
    boolean isAllowScriptsToCloseWindows();

    /** Allows {@code window.close()} function to close windows that were not opened by script. */
    void allowScriptsToCloseWindows();

    /**
     * Disallows {@code window.close()} function to close windows that were not opened by script so
     * it can close only windows opened by script.
     */
    void disallowScriptsToCloseWindows();

    /**
     * Returns flag indicating if JavaScript applications can read from and write to the clipboard
     * using standard JavaScript clipboard API.
     *
     * @return {@code true} if JavaScript applications can read from and write to the clipboard
     *     using standard JavaScript clipboard API, {@code false} otherwise
     */
    boolean isAllowJavaScriptAccessClipboard();

    /** Allows applications to read from and write to the clipboard using standard JavaScript API. */
    void allowJavaScriptAccessClipboard();

    /** Disallows applications to read from and write to the clipboard using standard JavaScript. */
    void disallowJavaScriptAccessClipboard();

    /**
     * Returns flag indicating if Local Storage is enabled.
     *
     * <p>Local Storage allows JavaScript to store web page data in the browser itself.
     *
     * @return {@code true} if Local Storage is enabled
     */
    boolean isLocalStorageEnabled();

    /** Enables Local Storage. */
    void enableLocalStorage();

    /** Disables Local Storage. */
    void disableLocalStorage();

    /**
     * Returns flag indicating if Application Cache is enabled.
     *
     * @return {@code true} if Application Cache is enabled, {@code false} otherwise
     *     <p>Application Cache is a mechanism that allows web application to run without Internet
     *     connection.
     */
    boolean isApplicationCacheEnabled();

    /** Enables Application Cache. */
    void enableApplicationCache();

    /** Disables Application Cache. */
    void disableApplicationCache();

    /**
     * Returns flag indicating if Browser allows "mixed content" - secure (HTTPS) HTML documents to
     * retrieve HTTP (non-secure) resources (images, CSSs, XHRs, etc).
     *
     * @return {@code true} if browser is allowed running insecure content
     */
    boolean isAllowRunningInsecureContent();

    /** Allows secure (HTTPS) pages to display mixed content. */
    void allowRunningInsecureContent();

    /** Disallows secure (HTTPS) pages to display mixed content. */
    void disallowRunningInsecureContent();
    /** @return WebRTC IP handling policy. */
    WebRtcIpHandlingPolicy webRtcIpHandlingPolicy();

    /** Sets WebRTC IP handling policy. */
    void webRtcIpHandlingPolicy(WebRtcIpHandlingPolicy ipHandlingPolicy);
}

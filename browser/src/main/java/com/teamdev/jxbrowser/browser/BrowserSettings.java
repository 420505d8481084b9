package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.ui.Font;
import com.teamdev.jxbrowser.ui.FontSizeInPixels;
import java.util.List;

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

    /** Returns the browser these settings belong to. */
    Browser browser();

    /**
     * Returns flag indicating whether the scrollbars of the pages are hidden.
     *
     * @return {@code true} if the scrollbars are hidden, {@code false} otherwise
     */
    boolean scrollbarsHidden();

    /** Hides the scrollbars of the pages. */
    void hideScrollbars();

    /** Shows the scrollbars of the pages. */
    void showScrollbars();

    /**
     * Returns flag indicating if JavaScript can read and write the cookies of the page through
     * {@code document.cookie}.
     *
     * @return {@code true} if JavaScript can access the cookies, {@code false} otherwise
     */
    boolean isAllowJavaScriptAccessCookies();

    /** Allows JavaScript to access the cookies. */
    void allowJavaScriptAccessCookies();

    /** Disallows JavaScript to access the cookies. */
    void disallowJavaScriptAccessCookies();

    /**
     * Returns flag indicating if an overscroll gesture navigates back and forward in history.
     *
     * @return {@code true} if the overscroll history navigation is enabled
     */
    boolean isOverscrollHistoryNavigationEnabled();

    /** Enables the navigation back and forward by an overscroll gesture. */
    void enableOverscrollHistoryNavigation();

    /** Disables the navigation back and forward by an overscroll gesture. */
    void disableOverscrollHistoryNavigation();

    /**
     * Returns flag indicating if the background of the pages is transparent.
     *
     * @return {@code true} if the transparent background is enabled
     */
    boolean isTransparentBackgroundEnabled();

    /** Enables the transparent background of the pages. */
    void enableTransparentBackground();

    /** Disables the transparent background of the pages. */
    void disableTransparentBackground();

    /** Returns the background colour of the pages that do not set their own. */
    Color defaultBackgroundColor();

    /** Sets the background colour of the pages that do not set their own. */
    void defaultBackgroundColor(Color color);

    /** Returns the default font size. */
    FontSizeInPixels defaultFontSize();

    /** Sets the default font size. */
    void defaultFontSize(FontSizeInPixels size);

    /** Returns the fonts available to the pages. */
    List<Font> fontList();

    /** Returns the standard font. */
    Font standardFont();

    /** Sets the standard font. */
    void standardFont(Font font);

    /** Returns the serif font. */
    Font serifFont();

    /** Sets the serif font. */
    void serifFont(Font font);

    /** Returns the sans-serif font. */
    Font sansSerifFont();

    /** Sets the sans-serif font. */
    void sansSerifFont(Font font);

    /** Returns the fixed-width font. */
    Font fixedWidthFont();

    /** Sets the fixed-width font. */
    void fixedWidthFont(Font font);

    /** Returns the font of mathematical text. */
    Font mathematicalFont();

    /** Sets the font of mathematical text. */
    void mathematicalFont(Font font);

    /** Returns the display mode the pages see. */
    DisplayMode displayMode();

    /** Sets the display mode the pages see. */
    void displayMode(DisplayMode displayMode);
}

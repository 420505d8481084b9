package com.teamdev.jxbrowser.engine;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.cache.HttpAuthCache;
import com.teamdev.jxbrowser.cache.HttpCache;
import com.teamdev.jxbrowser.cookie.CookieStore;
import com.teamdev.jxbrowser.engine.event.EngineEvent;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.media.MediaDevices;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.proxy.Proxy;
import com.teamdev.jxbrowser.permission.Permissions;
import com.teamdev.jxbrowser.spellcheck.SpellChecker;
import com.teamdev.jxbrowser.zoom.ZoomLevels;
import java.util.List;

/**
 * The engine: the process that loads and shows the pages of its browsers.
 */
public interface Engine extends Closeable, Observable<EngineEvent> {

    /**
     * Starts an engine with the given options. The engine checks its licence at start; without a
     * valid licence the start fails with the library's licence exception.
     */
    static Engine newInstance(EngineOptions options) {
        checkNotNull(options);
        return EngineImpl.newInstance(options);
    }

    /**
     * Starts an engine with the default options for {@code renderingMode}.
     */
    static Engine newInstance(RenderingMode renderingMode) {
        return newInstance(EngineOptions.newBuilder(renderingMode).build());
    }

    /**
     * The options the engine was started with.
     */
    EngineOptions options();

    /**
     * Opens a new browser.
     */
    Browser newBrowser();

    /**
     * The browsers of this engine that are open.
     */
    List<Browser> browsers();

    /**
     * Sets the colour theme of the pages and the engine's own user interface.
     */
    void setTheme(Theme theme);

    /**
     * The colour theme in use.
     */
    Theme theme();

    /**
     * The network of the engine: its network callbacks and events.
     */
    Network network();

    /**
     * The permissions of the engine: whom to ask when a page asks for a permission.
     */
    Permissions permissions();

    /**
     * The cookies of the engine.
     */
    CookieStore cookieStore();

    /**
     * The HTTP cache of the engine.
     */
    HttpCache httpCache();

    /**
     * The HTTP authentication cache of the engine.
     */
    HttpAuthCache httpAuthCache();

    /**
     * The spell checker of the engine's profile.
     */
    SpellChecker spellChecker();

    /**
     * The media devices of the machine that the engine's pages can use.
     */
    MediaDevices mediaDevices();

    /**
     * The zoom levels of the engine's pages.
     */
    ZoomLevels zoomLevels();

    /**
     * The proxy that the engine's requests go through.
     */
    Proxy proxy();
}

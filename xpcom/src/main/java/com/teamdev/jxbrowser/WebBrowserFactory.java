package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.impl.ComponentFactory;
import com.teamdev.jxbrowser.impl.awt.AwtWindowCreator;

/**
 * WebBrowserFactory is responsible for creation of {@link com.teamdev.jxbrowser.WebBrowser} instances.
 * <p/>
 * Only one instance of WebBrowserFactory per application environment can be created. It will be
 * shared by all WebBrowsers.
 */
public class WebBrowserFactory {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static WebBrowserFactory instance = new WebBrowserFactory();

    private WindowCreator defaultWindowCreator;

    private final ComponentFactory impl;

    private WebBrowserFactory() {
        // An AwtWindowCreator is the default until setDefaultWindowCreator replaces it.
        defaultWindowCreator = new AwtWindowCreator();
        impl = new ComponentFactory();
    }

    /**
     * Returns the instance of the factory.
     *
     * @return the factory instance
     */
    public static WebBrowserFactory getInstance() {
        return instance;
    }

    /**
     * Creates and returns new instance of a native {@link com.teamdev.jxbrowser.WebBrowser} which is based on HTML engine.
     *
     * @return The web browser.
     */
    public WebBrowser createBrowser() {
        // Each call delegates to the static ComponentFactory.create and returns a new browser.
        return ComponentFactory.create();
    }

    /**
     * Returns the default window creator used by WebBrowser for a
     * new child windows creation (by default AwtWindowCreator is used).
     * May be overridden in WebBrowser instances.
     *
     * @return the window creator.
     */
    public WindowCreator getDefaultWindowCreator() {
        return defaultWindowCreator;
    }

    /**
     * Sets the default window creator used by WebBrowser for a new child windows creation.
     * May be overridden in WebBrowser instances.
     *
     * @param windowCreator the new window creator.
     * @throws NullPointerException if passed WindowCreator is 'null'.
     */
    public void setDefaultWindowCreator(WindowCreator windowCreator) {
        // Null is rejected, so getDefaultWindowCreator never returns null.
        if (null == windowCreator) {
            throw new NullPointerException("WindowCreator is null");
        }
        this.defaultWindowCreator = windowCreator;
    }

}

package com.teamdev.jxbrowser.impl.download;

import com.teamdev.jxbrowser.ContentHandler;
import com.teamdev.jxbrowser.UnknownContentHandlingService;

/**
 * A default implementation of the interface UnknownContentHandlingService.
 */
public class UnknownContentHandlingServiceImpl implements UnknownContentHandlingService {
    /**
     * Instance of this class.
     */
    private static UnknownContentHandlingServiceImpl instance;

    /**
     * The current content handler.
     */
    private ContentHandler handler;

    /**
     * Returns instance of this class.
     *
     * @return an instance of this class.
     */
    public static UnknownContentHandlingServiceImpl getInstance() {
        // Lazily created singleton. The check inside the lock stops two threads from each creating
        // an instance.
        if (null == instance) {
            synchronized (UnknownContentHandlingServiceImpl.class) {
                if (null == instance) {
                    instance = new UnknownContentHandlingServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a content handler.
     * @return a content handler.
     */
    public synchronized ContentHandler getHandler() {
        // Returns null until setHandler has been called. Synchronization makes a handler set on
        // one thread visible to the others.
        return handler;
    }

    /**
     * Sets the content handler.
     *
     * @param handler the handler to be set.
     */
    public synchronized void setHandler(ContentHandler handler) {
        this.handler = handler;
    }
}

package com.teamdev.jxbrowser;

import java.awt.Component;

/**
 * Window creator used by the WebBrowser for new child windows creation.
 */
/**
 * Interface implemented by a handlers, which will be notified when
 * the WebBrowser is going to create a new window and should return a new WebBrowserWindow
 */
public interface WindowCreator {
    /**
     * This method will be called by WebBrowser to create new window
     * @param contentComponent  Component which can be used as parent for a window
     * @param opener            Id of the window which has initiated the creation of this one, this information may be used to define parent window for created modal window.
     * @return                  WebBrowserWindow implementation or null, if method rejected there window creation
     */
    public WebBrowserWindow createChildWindow(final Component contentComponent, final long opener);
}

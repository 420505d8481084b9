package com.teamdev.jxbrowser.gecko;

/**
 * A window that holds a web browser opened by the page (see {@link WindowCreator}): the engine
 * shows, sizes, moves and closes it through its browser's chrome.
 */
public interface WebBrowserWindow {

    void setWebBrowser(WebBrowser webBrowser);

    void setModal(boolean modal);

    void setVisible(boolean visible);

    void setSize(int width, int height);

    void setLocation(int x, int y);

    void close();

    boolean isClosed();

    void setResizable(boolean resizable);

    boolean isResizable();
}

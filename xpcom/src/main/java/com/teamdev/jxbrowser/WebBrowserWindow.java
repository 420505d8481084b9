package com.teamdev.jxbrowser;

/**
 * Interface allow to control a created window. All methods
 * should be implemented if WindowCreator isn't using.
 */
public interface WebBrowserWindow {

    /**
     * Sets the WebBrowser instance into the window.
     * @param webBrowser instance of WebBrowser
     */
    void setWebBrowser(final WebBrowser webBrowser);

    /**
     * Sets the modal state  
     * @param modal Is created window modal
     */
    void setModal(final boolean modal);

    /**
     * Shows or hides this Window depending on the value of parameter b
     * @param visible define window state
     */
    void setVisible(final boolean visible);

    /**
     * Resizes this component so that it has width width and height.
     * @param width the new width of the component, in pixels.
     * @param height the new height of the component, in pixels.
     */
    void setSize(final int width, final int height);

    /**
     * Closes the window.
     */
    void close();

    /**
     * Returns state of window.
     *
     * @return true if window was closed.
     */
    boolean isClosed();

    /**
     * Sets the resizable propertie.
     * @param resizable flag that indicates whether the window is resizable
     */
    void setResizable(boolean resizable);

    /**
     * Gets the resizable propertie.
     * @return  <code>true</code> if the window is resizable,
     *             <code>false</code> otherwise.
     * @see     #setResizable
     */
    boolean isResizable();
}

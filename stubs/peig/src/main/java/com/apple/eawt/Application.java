/*
 * Stand-in for macOS's com.apple.eawt.Application, which only the JDKs built for macOS carry.
 * The program calls it on macOS alone (dock icon); here it keeps the image and shows nothing.
 */
package com.apple.eawt;

import java.awt.Image;

public class Application {

    private static final Application INSTANCE = new Application();

    private Image dockIconImage;

    public static Application getApplication() {
        return INSTANCE;
    }

    public void setDockIconImage(Image image) {
        this.dockIconImage = image;
    }

    public Image getDockIconImage() {
        return dockIconImage;
    }
}

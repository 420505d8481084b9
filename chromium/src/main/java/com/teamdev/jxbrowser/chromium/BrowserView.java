package com.teamdev.jxbrowser.chromium;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * The view that shows a browser: its Swing component and the image it paints.
 */
public interface BrowserView {
    JComponent getComponent();

    Image getImage();
}

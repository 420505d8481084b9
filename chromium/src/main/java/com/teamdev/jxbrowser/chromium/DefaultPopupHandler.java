package com.teamdev.jxbrowser.chromium;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows each popup's browser in its own Swing frame at the bounds the page asked for; closing the
 * frame disposes the browser.
 */
public class DefaultPopupHandler implements PopupHandler {

    public PopupContainer handlePopup(PopupParams params) {
        return new PopupContainer() {
            public void insertBrowser(final Browser browser, final Rectangle initialBounds) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JFrame frame = new JFrame(browser.getURL());
                        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                        frame.add(browser.getComponent(), BorderLayout.CENTER);
                        frame.addWindowListener(new WindowAdapter() {
                            @Override
                            public void windowClosed(WindowEvent e) {
                                browser.dispose();
                            }
                        });
                        if (initialBounds != null && !initialBounds.isEmpty()) {
                            frame.setBounds(initialBounds);
                        } else {
                            frame.setSize(800, 600);
                            frame.setLocationRelativeTo(null);
                        }
                        frame.setVisible(true);
                    }
                });
            }
        };
    }
}

package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows a popup browser in a window of its own, at the bounds the page asked for (800×600 when it
 * asked for none). Closing the window closes the browser and the other way round.
 */
public final class DefaultOpenPopupCallback implements OpenPopupCallback {

    private static final Dimension DEFAULT_POPUP_SIZE = new Dimension(800, 600);

    @Override
    public Response on(Params params) {
        Browser browser = params.popupBrowser();
        Rect initialBounds = params.initialBounds();
        SwingUtilities.invokeLater(() -> {
            BrowserView view = BrowserView.newInstance(browser);
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.add(view);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    browser.close();
                }
            });
            browser.on(TitleChanged.class, event ->
                    SwingUtilities.invokeLater(() -> frame.setTitle(event.title())));
            browser.on(BrowserClosed.class, event ->
                    SwingUtilities.invokeLater(frame::dispose));
            browser.on(UpdateBoundsRequested.class, event ->
                    SwingUtilities.invokeLater(() -> updateBounds(frame, view, event.bounds())));
            updateBounds(frame, view, initialBounds);
            frame.setVisible(true);
        });
        return Response.proceed();
    }

    private static void updateBounds(JFrame frame, BrowserView view, Rect bounds) {
        if (bounds.size().isEmpty()) {
            view.setPreferredSize(DEFAULT_POPUP_SIZE);
        } else {
            view.setPreferredSize(new Dimension(bounds.size().width(), bounds.size().height()));
        }
        frame.pack();
        frame.setLocation(bounds.origin().x(), bounds.origin().y());
    }
}

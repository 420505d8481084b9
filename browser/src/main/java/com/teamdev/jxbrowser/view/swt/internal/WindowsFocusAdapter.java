package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.event.FocusLost;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Event;

final class WindowsFocusAdapter extends FocusAdapter {

    /**
     * Chromium's own focus, as reported by its focus events, which can differ from SWT focus. It
     * is written in browser event callbacks and read in SWT focus handling.
     */
    private final AtomicBoolean isChromiumFocused;

    protected WindowsFocusAdapter(WindowedWidget jxComposite) {
        super(jxComposite);
        this.isChromiumFocused = new AtomicBoolean();
    }

    @Override
    protected void on(FocusLost event) {
        isChromiumFocused.set(false);
    }

    @Override
    protected void on(FocusGained event) {
        isChromiumFocused.set(true);
        // Only one displayed browser should hold focus, so all other displayed widgets are told to
        // unfocus.
        unfocusOthers();
    }

    @Override
    protected void onSwtWidgetFocusedIn(Event event) {
        WindowedWidget jxComposite = windowedWidget();
        // Each SWT focus-in brings Chromium's focus in line with whether this composite is the
        // target.
        boolean browserIsTarget = event.widget.equals(jxComposite);
        boolean isChromiumFocused = this.isChromiumFocused.get();

        /*If browser composite is going to be focused ensure
            Chromium has been also asked to be focused*/
        if (browserIsTarget && !isChromiumFocused) {
            jxComposite.focusBrowserWidget();
        }

        /*If browser composite is NOT going to be focused ensure
            Chromium is also not focused*/
        if (!browserIsTarget && isChromiumFocused) {
            jxComposite.unfocusBrowserWidget();
        }
    }

    private void unfocusOthers() {
        WindowedWidget jxComposite = windowedWidget();
        for (WindowedWidget displayedWidget : WindowedWidget.displayedWidgets()) {
            if (!displayedWidget.equals(jxComposite)) {
                displayedWidget.unfocusBrowserWidget();
            }
        }
    }
}

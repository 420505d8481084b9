package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.event.FocusLost;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;

import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * An abstract superclass for implementations of focus control classes.
 */
abstract class FocusAdapter {

    private final WindowedWidget windowedWidget;
    private final Listener whenFocusedIn;
    private final Listener whenShellDeactivated;
    private final TabbingAssistant tabbingAssistant;

    private boolean started;
    private @MonotonicNonNull Subscription focusGained;
    private @MonotonicNonNull Subscription focusLost;
    private @MonotonicNonNull Subscription doneTabbing;

    protected FocusAdapter(WindowedWidget windowedWidget) {
        this.windowedWidget = windowedWidget;
        // Both listeners are kept in fields so that the same instances passed to addFilter can
        // later be passed to removeFilter. A fresh method reference would not match the registered
        // one.
        whenFocusedIn = this::onSwtWidgetFocusedIn;
        whenShellDeactivated = this::onShellDeactivated;
        this.tabbingAssistant = new TabbingAssistant(windowedWidget.getParent());
    }

    /**
     * Only Linux and Windows are handled. Any other operating system throws IllegalStateException.
     */
    static FocusAdapter newInstance(WindowedWidget jxComposite,
                                    ToolkitLibrary toolkitLibrary) {
        if (Environment.isLinux()) {
            return new LinuxFocusAdapter(jxComposite, toolkitLibrary);
        } else if (Environment.isWindows()) {
            return new WindowsFocusAdapter(jxComposite);
        } else {
            throw new IllegalStateException("Unsupported operating system.");
        }
    }

    /**
     * Starts processing the widget events which are responsible
     * for the focus control.
     */
    final void startEventProcessing() {
        Display display = windowedWidget.getDisplay();
        // Display filters receive these events for every widget on the display, not only this one,
        // which is why onShellDeactivated checks the shell.
        display.addFilter(SWT.FocusIn, whenFocusedIn);
        display.addFilter(SWT.Deactivate, whenShellDeactivated);

        BrowserWidget browserWidget = windowedWidget.browserWidget();
        doneTabbing = browserWidget.on(DoneTabbing.class, this::onDoneTabbing);

        Browser browser = browserWidget.browser();
        focusGained = browser.on(FocusGained.class, this::on);
        focusLost = browser.on(FocusLost.class, this::on);
        started = true;
    }

    /**
     * Stops processing the widget events which are responsible
     * for the focus control.
     */
    final void stopEventProcessing() {
        // The subscriptions stay null until startEventProcessing runs. The guard makes stop before
        // start, or a second stop, a no-op.
        if (started) {
            Display display = windowedWidget.getDisplay();
            display.removeFilter(SWT.FocusIn, whenFocusedIn);
            display.removeFilter(SWT.Deactivate, whenShellDeactivated);

            focusGained.unsubscribe();
            focusLost.unsubscribe();
            doneTabbing.unsubscribe();
        }
        started = false;
    }

    protected abstract void on(FocusLost event);

    protected abstract void on(FocusGained event);

    protected abstract void onSwtWidgetFocusedIn(Event event);

    protected WindowedWidget windowedWidget() {
        return windowedWidget;
    }

    private void onDoneTabbing(DoneTabbing event) {
        // Focus is moved later through SafeExecutor, not inside the DoneTabbing callback itself.
        SafeExecutor.asyncExec(windowedWidget, () -> {
            // Any reason other than DONE_TABBING_PREV moves focus forward.
            if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_PREV) {
                tabbingAssistant.passFocusToPrev();
            } else {
                tabbingAssistant.passFocusToNext();
            }
        });
    }


    /**
     * Handles a window deactivation event to deactivate the
     * SWT widget with embedded JxBrowser.
     *
     * <p>When a user works with a JxBrowser SWT widget and clicks on
     * another window, the shell, in whose area the JxBrowser SWT
     * widget is located, gets deactivated. However, at this point,
     * the SWT widget with embedded JxBrowser is still in focus.
     * From the user's perspective they are inactive, but their blinking
     * cursor can still be seen.
     *
     * <p>To make the appearance of deactivation complete, it is necessary
     * to intercept the deactivation of the shell and pass it to Chromium
     * via JxBrowser's API. This method does exactly that.
     */
    private void onShellDeactivated(Event event) {
        // The filter is display-wide, so it can still fire after this widget has been disposed.
        if (windowedWidget.isDisposed()) {
            return;
        }
        Widget deactivatedWidget = event.widget;
        // Only deactivation of this widget's own shell unfocuses the browser. Other shells on the
        // same display are ignored.
        if (windowedWidget.getShell().equals(deactivatedWidget)) {
            windowedWidget.unfocusBrowserWidget();
        }
    }
}

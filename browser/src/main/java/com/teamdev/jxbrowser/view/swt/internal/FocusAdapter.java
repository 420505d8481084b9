/*
 * Carries focus between the SWT widget and the Chromium browser. startEventProcessing adds
 * display-wide filters for SWT FocusIn and Deactivate events, registers a TakeFocusCallback that
 * moves SWT focus to the next or previous control, and subscribes to the browser's FocusGained and
 * FocusLost events. stopEventProcessing undoes each of these, but only after a start. Subclasses
 * for Linux and Windows decide how to react to the focus events, and deactivating the widget's
 * shell unfocuses the browser widget.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.event.FocusLost;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.os.Environment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Streamlines the focus logic. It is responsible for translating the focus state between the SWT
 * native widget and Chromium.
 */
abstract class FocusAdapter {

    private final Listener whenFocusedIn;
    private final Listener whenShellDeactivated;

    private final WindowedWidget windowedWidget;
    private final Display display;
    private final TabbingAssistant tabbingAssistant;

    private boolean started;
    private Subscription focusGained;
    private Subscription focusLost;

    FocusAdapter(WindowedWidget windowedWidget) {
        this.windowedWidget = windowedWidget;
        this.display = windowedWidget.getDisplay();
        // The method references are created once and stored, so that removeFilter receives the
        // same Listener objects that addFilter was given.
        this.whenFocusedIn = this::onSwtWidgetFocusedIn;
        this.whenShellDeactivated = this::onShellDeactivated;
        this.tabbingAssistant = new TabbingAssistant(windowedWidget.getParent());
    }

    /**
     * Only Linux and Windows are supported; any other system, such as macOS, gets an
     * IllegalStateException.
     */
    static FocusAdapter newInstance(WindowedWidget jxComposite) {
        if (Environment.isLinux()) {
            return new LinuxFocusAdapter(jxComposite, jxComposite.toolkitLibrary());
        } else if (Environment.isWindows()) {
            return new WindowsFocusAdapter(jxComposite);
        }
        throw new IllegalStateException("Unsupported operating system.");
    }

    final void startEventProcessing() {
        display.addFilter(SWT.FocusIn, whenFocusedIn);
        display.addFilter(SWT.Deactivate, whenShellDeactivated);

        BrowserWidget browserWidget = windowedWidget.browserWidget();
        // The callback posts the focus move to the SWT thread and returns a Take response with an
        // empty payload straight away, without waiting for the move.
        browserWidget.set(TakeFocusCallback.class, params -> {
            SafeExecutor.asyncExec(windowedWidget, () -> {
                if (params.getFocusNextComponent()) {
                    tabbingAssistant.passFocusToNext();
                } else {
                    tabbingAssistant.passFocusToPrev();
                }
            });
            return TakeFocus.Response.newBuilder()
                    .setTake(ProtobufUtil.empty())
                    .build();
        });

        Browser browser = browserWidget.browser();
        focusGained = browser.on(FocusGained.class, this::on);
        focusLost = browser.on(FocusLost.class, this::on);

        started = true;
    }

    /**
     * The started guard makes a stop without a prior start, or a second stop, do nothing. It also
     * keeps the subscription fields, which are set only by start, from being read while they are
     * still null.
     */
    final void stopEventProcessing() {
        if (started) {
            display.removeFilter(SWT.FocusIn, whenFocusedIn);
            display.removeFilter(SWT.Deactivate, whenShellDeactivated);

            focusGained.unsubscribe();
            focusLost.unsubscribe();

            windowedWidget.browserWidget().remove(TakeFocusCallback.class);
        }
        started = false;
    }

    protected abstract void on(FocusLost event);

    protected abstract void on(FocusGained event);

    protected abstract void onSwtWidgetFocusedIn(Event event);

    WindowedWidget windowedWidget() {
        return windowedWidget;
    }

    /**
     * The filter sees Deactivate for every widget on the display, so it acts only when the
     * deactivated widget is this widget's shell. The disposed check comes first, because SWT
     * throws when getShell is called on a disposed widget.
     */
    private void onShellDeactivated(Event event) {
        if (windowedWidget.isDisposed()) {
            return;
        }
        Widget deactivatedWidget = event.widget;
        if (windowedWidget.getShell().equals(deactivatedWidget)) {
            windowedWidget.unfocusBrowserWidget();
        }
    }
}

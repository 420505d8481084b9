package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.event.FocusLost;
import com.teamdev.jxbrowser.deps.com.google.common.util.concurrent.Uninterruptibles;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.view.swt.internal.platform.GtkLibrary;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Synchronizes the focus between the Chromium widget and SWT on Linux.
 */
final class LinuxFocusAdapter extends FocusAdapter {

    /**
     * Delay before acting on an SWT focus-in of the windowed widget. If Chromium gains focus, or
     * SWT moves focus elsewhere, within these 300 ms, the deferred action is dropped.
     */
    private static final Duration CONCURRENT_FOCUS_TIMEOUT = Duration.ofMillis(300);

    /**
     * Compared only with the simple name of the enclosing class, so a class with this name in any
     * package matches.
     */
    private static final String ECLIPSE_PART_RENDERER =
            "ContributedPartRenderer";

    /**
     * Set just before the browser widget is focused from SWT, so that the FocusGained this causes
     * does not move SWT focus back again. The next FocusGained always clears it.
     */
    private final AtomicBoolean ignoreNextFocusGained;

    /**
     * Set on every Chromium FocusGained, so the SWT FocusIn caused by the resulting setFocus is
     * not turned into another focusBrowserWidget call. It is cleared on FocusLost or once a
     * FocusIn of the windowed widget consumes it.
     */
    private final AtomicBoolean ignoreNextFocusIn;

    /**
     * Set while the focus is being manually transferred to the {@link WindowedWidget}
     * after a {@link FocusGained} event from Chromium.
     */
    private final AtomicBoolean widgetBeingManuallyFocused;

    /**
     * Tells whether the focus of the SWT window may be restored when another
     * widget of the same shell gets focused.
     */
    private final AtomicBoolean canRestoreSwtFocus;

    private final ToolkitLibrary toolkitLibrary;

    private final GtkLibrary gtkLibrary;

    protected LinuxFocusAdapter(WindowedWidget widget,
                                ToolkitLibrary toolkitLibrary) {
        super(widget);
        this.toolkitLibrary = toolkitLibrary;
        this.gtkLibrary = GtkLibrary.instance();
        ignoreNextFocusGained = new AtomicBoolean();
        ignoreNextFocusIn = new AtomicBoolean();
        widgetBeingManuallyFocused = new AtomicBoolean();
        // Starts true, so the first focus-in of another widget in the same shell may already
        // refocus the native window.
        canRestoreSwtFocus = new AtomicBoolean(true);
    }

    /**
     * Receives a {@code FocusGained} event from Chromium and, unless it should
     * be ignored, asynchronously transfers the SWT focus to the {@link WindowedWidget}.
     */
    @Override
    protected void on(FocusGained event) {
        // Recorded first and unconditionally, because ifNoConcurrentFocus reads this state to
        // cancel a pending browser focus.
        LastFocusEvent.focusGained();
        ignoreNextFocusIn.set(true);
        WindowedWidget jxComposite = windowedWidget();
        if (!ignoreNextFocusGained.get()) {
            SafeExecutor.asyncExec(jxComposite, () -> {
                // The flag brackets setFocus, so that onSwtWidgetFocusedIn, if it runs for another
                // widget meanwhile, takes the early branch.
                widgetBeingManuallyFocused.set(true);
                jxComposite.setFocus();
                widgetBeingManuallyFocused.set(false);
            });
        }
        // Reset whether or not it was set, so the flag suppresses at most one FocusGained.
        ignoreNextFocusGained.set(false);
    }

    /**
     * Receives a {@code FocusLost} event from Chromium.
     *
     * @see #on(FocusGained)
     */
    @Override
    protected void on(FocusLost event) {
        LastFocusEvent.focusLost();
        ignoreNextFocusIn.set(false);
    }

    /**
     * Receives a {@code FocusIn} event from SWT widgets and either focuses
     * the browser widget or restores the focus of the SWT window.
     *
     * @see #on(FocusGained)
     */
    @Override
    protected void onSwtWidgetFocusedIn(Event event) {
        WindowedWidget jxComposite = windowedWidget();
        if (jxComposite.isDisposed()) {
            return;
        }
        // While the focus transfer is in progress, other widgets' focus-ins must not trigger
        // focusSwtWindow or focusBrowserWidget.
        if (widgetBeingManuallyFocused.get() && event.widget != jxComposite) {
            // Another SWT widget got focused while the focus was being
            // transferred to the windowed widget.
            canRestoreSwtFocus.set(true);
            ignoreNextFocusIn.set(true);
            if (isEclipsePart(event.widget)) {
                // Moves the focus back to the windowed widget.
                SafeExecutor.asyncExec(jxComposite, jxComposite::setFocus);
            }
            return;
        }

        if (event.widget == jxComposite) {
            if (!ignoreNextFocusIn.get()) {
                // Deferred rather than immediate, so a FocusGained from Chromium or a further SWT
                // focus change can cancel it.
                ifNoConcurrentFocus(() -> {
                    ignoreNextFocusGained.set(true);
                    jxComposite.focusBrowserWidget();
                });
            }
            ignoreNextFocusIn.set(false);
        } else if (canRestoreSwtFocus.get() &&
                fromSameShell(event.widget, jxComposite) &&
                isNotJxBrowser(event)) {
            // Another widget of the same shell got focused.
            focusSwtWindow();
        }

        // True only if the windowed widget received the latest focus-in. As a result, the native
        // window is refocused only when focus leaves the windowed widget for another widget.
        canRestoreSwtFocus.set(jxComposite == event.widget);
    }

    /**
     * Runs the given action after a timeout if the windowed widget still holds
     * the SWT focus and Chromium has not gained focus meanwhile.
     */
    private void ifNoConcurrentFocus(Runnable runnable) {
        // The sleep runs on a separate thread to keep the UI thread free. The checks run back on
        // the UI thread through asyncExec.
        new Thread(() -> {
            Uninterruptibles.sleepUninterruptibly(CONCURRENT_FOCUS_TIMEOUT);
            SafeExecutor.asyncExec(windowedWidget(), () -> {
                boolean noConcurrentSwtFocus = isFocusHolder();
                if (noConcurrentSwtFocus) {
                    // LastFocusEvent is a single enum instance, so this reflects Chromium focus
                    // events from every adapter in the JVM.
                    boolean noConcurrentChromiumFocus = LastFocusEvent.isFocusLost();
                    if (noConcurrentChromiumFocus) {
                        runnable.run();
                    }
                }
            });
        }).start();
    }

    private boolean isFocusHolder() {
        WindowedWidget jxComposite = windowedWidget();
        return jxComposite.getDisplay().getFocusControl() == jxComposite;
    }

    /**
     * Verifies whether the focused SWT widget is not a {@link WindowedWidget}.
     */
    private boolean isNotJxBrowser(Event event) {
        return !(event.widget instanceof WindowedWidget);
    }

    private boolean fromSameShell(Widget widget, WindowedWidget jxComposite) {
        if (widget instanceof Control) {
            return jxComposite.getShell() == ((Control) widget).getShell();
        }
        // Only Control has a shell, so any other widget type ends focus handling with an
        // exception.
        throw new IllegalStateException("Unexpected type of SWT widget.");
    }

    private void focusSwtWindow() {
        Shell shell = windowedWidget().getShell();
        toolkitLibrary.focusGdkWindow(
                gtkLibrary.xWindow(shell),
                gtkLibrary.xDisplay(shell)
        );
    }

    private static boolean isEclipsePart(Widget widget) {
        Class<? extends Widget> widgetClass = widget.getClass();
        return widgetClass.isAnonymousClass() && widgetClass
                .getEnclosingClass()
                .getSimpleName()
                .equals(ECLIPSE_PART_RENDERER);
    }

    /**
     * Stores the last focus event received from Chromium.
     *
     * @see #on(FocusGained)
     */
    private enum LastFocusEvent {
        INSTANCE;

        private final AtomicBoolean focusGained = new AtomicBoolean();

        static void focusGained() {
            INSTANCE.focusGained.set(true);
        }

        static void focusLost() {
            INSTANCE.focusGained.set(false);
        }

        static boolean isFocusLost() {
            return !INSTANCE.focusGained.get();
        }
    }
}

package com.teamdev.jxbrowser.view.swt.internal;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * Catches the first activity of the {@link BrowserComposite}.
 *
 * <p>The first paint of the composite, or the activation of its shell while
 * the composite is visible, makes the composite show its render widget.
 * After that the detector stops processing paint and shell events.
 */
class FirstAppearanceDetector extends ShellAdapter implements PaintListener {

    private final BrowserComposite browserComposite;

    public FirstAppearanceDetector(BrowserComposite browserComposite) {
        this.browserComposite = browserComposite;
    }

    /**
     * Starts listening for the {@code paint} and {@code shell} events.
     */
    void startEventProcessing() {
        // The shell listener is added only when a shell exists at this point. Otherwise only the
        // first paint can trigger showing.
        browserComposite.addPaintListener(this);
        Shell shell = browserComposite.getShell();
        if (shell != null) {
            shell.addShellListener(this);
        }
    }

    /**
     * Called on the first paint or on activation, so afterwards neither listener remains.
     */
    void stopEventProcessing() {
        browserComposite.removePaintListener(this);
        browserComposite.getShell()
                        .removeShellListener(this);
    }

    @Override
    public void paintControl(PaintEvent paintEvent) {
        // Listeners are removed first so that later paints do nothing. Showing the widget is
        // deferred until after the paint handler.
        stopEventProcessing();
        SafeExecutor.asyncExec(browserComposite, browserComposite::showRenderWidget);
    }

    @Override
    public void shellActivated(ShellEvent shellEvent) {
        // Activation while the composite is hidden is ignored, and the detector keeps waiting.
        // When visible, the widget is shown synchronously.
        if (browserComposite.isVisible()) {
            stopEventProcessing();
            browserComposite.showRenderWidget();
        }
    }
}

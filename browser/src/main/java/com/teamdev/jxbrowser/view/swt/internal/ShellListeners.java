/*
 * Watches the shell that holds a browser composite and passes its window events to the browser.
 * When the shell moves, the composite is told its bounds have changed. When the shell is iconified
 * or restored, the browser widget is minimized or restored. attach and detach must come in pairs:
 * only one shell is watched at a time.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import javax.annotation.Nullable;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.widgets.Shell;

final class ShellListeners {

    private final ControlListener shellMovedListener;
    private final ShellListener windowIconifiedListener;
    private final BrowserComposite browserComposite;

    @Nullable
    private Shell observedShell;

    ShellListeners(BrowserComposite browserComposite) {
        this.browserComposite = Preconditions.checkNotNull(browserComposite);
        this.shellMovedListener = new ShellMovedListener();
        this.windowIconifiedListener = new WindowIconifiedListener();
    }

    /**
     * A shell given while another is still watched is ignored, even if it is a different shell;
     * detach has to come first.
     */
    void attach(Shell shell) {
        if (observedShell == null) {
            observedShell = shell;
            shell.addControlListener(shellMovedListener);
            shell.addShellListener(windowIconifiedListener);
        }
    }

    void detach() {
        if (observedShell != null) {
            // A disposed shell's listeners aren't removed, but the reference is cleared either
            // way, so attach can be called again.
            if (!observedShell.isDisposed()) {
                observedShell.removeControlListener(shellMovedListener);
                observedShell.removeShellListener(windowIconifiedListener);
            }
            observedShell = null;
        }
    }

    private final class ShellMovedListener extends ControlAdapter {

        @Override
        public void controlMoved(ControlEvent event) {
            // Moving the shell changes the composite's place on screen even though its bounds
            // inside the shell stay the same.
            browserComposite.notifyBoundsUpdated();
        }
    }

    private final class WindowIconifiedListener extends ShellAdapter {

        @Override
        public void shellIconified(ShellEvent event) {
            browserWidget().minimize();
        }

        @Override
        public void shellDeiconified(ShellEvent event) {
            browserWidget().restore();
        }

        /**
         * The browser widget is looked up on each event instead of being stored here.
         */
        private BrowserWidget browserWidget() {
            return browserComposite.browserWidget();
        }
    }
}

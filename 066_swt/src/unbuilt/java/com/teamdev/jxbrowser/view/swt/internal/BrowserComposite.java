package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * This is an adapter that fits a {@link Composite}, which contains the visual browser content,
 * into the <b>SWT</b> framework. It helps to connect the {@code Composite} instance with the rest
 * of the SWT widgets and JxBrowser elements.
 *
 * <p>There are three different types of browser views that can extend this class:
 * <ul>
 *     <li>Windowed BrowserView {@link WindowedWidget} for embedding a visual browser content into the
 *         window-based native UI container when HARDWARE_ACCELERATED mode is enabled;</li>
 *     <li>Graphics BrowserView {@link GraphicsRenderWidget} for converting an off-screen graphics
 *         to the <b>SWT</b> GC instance when OFF_SCREEN mode is enabled;</li>
 *     <li>IOSurface BrowserView {@link IoSurfaceRenderWidget} for rendering an off-screen buffer
 *         backed by an instance of the {@code IOSurface} to macOS window.</li>
 * </ul>
 */
public abstract class BrowserComposite extends Composite {

    private final BrowserWidget browserWidget;
    private final ShellListeners shellListeners;
    private final DisplayWatcher displayWatcher;
    private final FirstAppearanceDetector firstAppearanceDetector;

    /**
     * A reference to the {@link Shell} which was previously associated with this {@code Composite}.
     */
    private Shell lastKnownShell;

    /**
     * Creates a new {@code BrowserComposite} instance for the given {@link BrowserView}
     * and {@link BrowserWidget}.
     */
    public static BrowserComposite create(BrowserView view, BrowserWidget browserWidget) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(browserWidget);
        // On macOS the IOSurface widget is always used, and the rendering mode is only consulted
        // on other platforms.
        if (Environment.isMac()) {
            return new IoSurfaceRenderWidget(view, browserWidget);
        }
        RenderingMode mode = browserWidget.browser().engine().options().renderingMode();

        if (mode == RenderingMode.OFF_SCREEN) {
            return new GraphicsRenderWidget(view, browserWidget);
        } else if (mode == RenderingMode.HARDWARE_ACCELERATED) {
            return new WindowedWidget(view, browserWidget);
        } else  {
            // Any rendering mode other than OFF_SCREEN or HARDWARE_ACCELERATED is rejected.
            throw new IllegalArgumentException("Unsupported rendering mode");
        }
    }

    BrowserComposite(Composite view, int style, BrowserWidget browserWidget) {
        super(view, style);
        this.browserWidget = browserWidget;
        this.firstAppearanceDetector = new FirstAppearanceDetector(this);
        firstAppearanceDetector.startEventProcessing();
        this.shellListeners = new ShellListeners(this);
        // The watcher may be a no-op, depending on a system property, so onMovedToDisplay may
        // never be called.
        this.displayWatcher = DisplayWatcher.newInstance(this::onMovedToDisplay);
        // Starting from the parent's shell means onHierarchyChanged re-attaches shell listeners
        // and the display watcher only once the shell actually differs.
        this.lastKnownShell = view.getShell();
    }

    /**
     * Makes the inner {@code Control} to be visible and be on top of
     * any other {@code Controls} belonging to the {@code Composite}'s lightweight hierarchy.
     */
    abstract void showRenderWidget();

    /**
     * Synchronizes the bounds with the rendering {@code Control} in a platform-dependent manner.
     */
    abstract void notifyBoundsUpdated();

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reskin(int flags) {
        super.reskin(flags);
        // The hierarchy check runs after the superclass reskin, so getShell reflects the reskinned
        // state.
        onHierarchyChanged();
    }

    /**
     * Stores shell, adds or removes listeners when parent or shell changed.
     *
     * <p>Runs asynchronously on the main UI thread.</p>
     */
    protected void onHierarchyChanged() {
        final Shell currentShell = getShell();
        // Shells are compared by identity at call time, but the stored value is updated later on
        // the UI thread. Two calls before the task runs can therefore schedule the re-attach
        // twice.
        if (lastKnownShell != currentShell) {
            SafeExecutor.asyncExec(this, () -> {
                lastKnownShell = currentShell;
                onShellChanged();
            });
        }
    }

    /**
     * Updates native {@link BrowserWidget#displayId()}.
     */
    @OverridingMethodsMustInvokeSuper
    protected void onMovedToDisplay(Display display) {
        // Overrides must call super, otherwise the browser widget never learns the new display id.
        browserWidget.displayId(display.id());
    }

    /**
     * Re-attaches the shell listeners and the display watcher to the current shell.
     */
    @OverridingMethodsMustInvokeSuper
    private void onShellChanged() {
        // The shell is read again here instead of using the captured one, so a shell change made
        // after scheduling is still picked up.
        Shell newShell = getShell();

        shellListeners.detach();
        shellListeners.attach(newShell);

        // The watcher must be detached before attaching, because attach throws when it is already
        // attached to a different window handle.
        displayWatcher.detach();
        displayWatcher.attach(new NativeAwareShell(newShell));
    }

    /**
     * Stops the first appearance event processing.
     */
    protected void close() {
        firstAppearanceDetector.stopEventProcessing();
    }

    protected ShellListeners shellListeners() {
        return shellListeners;
    }

    /**
     * Retrieves an instance of the {@link BrowserWidget} which is used in this implementation.
     *
     * @return the browser widget
     */
    BrowserWidget browserWidget() {
        return browserWidget;
    }

    /**
     * Returns watcher object which allows invoking of the callback each time when the `BrowserView`
     * moves to another monitor.
     *
     * @return display watcher object
     * @see DisplayWatcher
     */
    DisplayWatcher displayWatcher() {
        return displayWatcher;
    }
}

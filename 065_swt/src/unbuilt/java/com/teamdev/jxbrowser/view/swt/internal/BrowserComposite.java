package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import java.nio.file.Path;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * An SWT {@link Composite} that renders {@link BrowserWidget}.
 */
public abstract class BrowserComposite extends Composite {

    /**
     * The browser widget.
     */
    private final BrowserWidget browserWidget;

    /**
     * The detector of the first appearance of the widget.
     *
     * <p>On the first paint or shell activation it makes this composite
     * show its render widget.
     */
    private final FirstAppearanceDetector firstAppearanceDetector;

    private final ShellListeners shellListeners;

    /**
     * The detector of <i>window-movements</i> across <i>physical</i> displays.
     *
     * <p>It is required to provide <i>actual</i> display IDs
     * for the Chromium.
     */
    private final DisplayWatcher displayWatcher;

    /**
     * JxBrowser toolkit library.
     */
    private final ToolkitLibrary toolkitLibrary;

    /**
     * The most recent known shell which this composite is attached to.
     */
    private Shell lastKnownShell;

    /**
     * Creates a new instance.
     */
    public static BrowserComposite create(RenderingMode renderingMode,
                                          BrowserView browserView,
                                          BrowserWidget browserWidget) {
        // On macOS the render widget is always IoSurfaceRenderWidget, whatever the mode. Elsewhere
        // only OFF_SCREEN and HARDWARE_ACCELERATED are accepted; any other value, including null,
        // throws IllegalArgumentException.
        Preconditions.checkNotNull(browserView);
        Preconditions.checkNotNull(browserWidget);

        if (Environment.isMac()) {
            return new IoSurfaceRenderWidget(browserView, browserWidget);
        }

        if (renderingMode == RenderingMode.OFF_SCREEN) {
            return new GraphicsRenderWidget(browserView, browserWidget);
        }
        if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
            return new WindowedWidget(browserView, browserWidget);
        }
        throw new IllegalArgumentException("Unsupported rendering mode");
    }

    /**
     * Shell listeners and the display watcher are created here but not attached; onShellChanged
     * attaches them. lastKnownShell starts as the parent's shell, so a reskin under the same shell
     * schedules nothing.
     */
    BrowserComposite(Composite parent, int style, BrowserWidget browserWidget) {
        super(parent, style);

        this.browserWidget = browserWidget;

        this.firstAppearanceDetector = new FirstAppearanceDetector(this);
        this.firstAppearanceDetector.startEventProcessing();

        this.shellListeners = new ShellListeners(this);

        // The library is resolved for the engine's Chromium directory. It must exist before the
        // display watcher is created, because the watcher requires it to be non-null.
        this.toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir(browserWidget));
        this.displayWatcher = DisplayWatcher.newInstance(toolkitLibrary, this::onMovedToDisplay);

        this.lastKnownShell = parent.getShell();
    }

    abstract void showRenderWidget();

    abstract void notifyBoundsUpdated();

    /**
     * Whenever SWT widget is re-skinned, this notification is called
     * and the widget hierarchy is checked for a shell change.
     */
    @Override
    public final void reskin(int flags) {
        super.reskin(flags);
        onHierarchyChanged();
    }

    /**
     * Checks whether this composite now belongs to a different shell and,
     * if so, asynchronously handles the shell change.
     */
    protected void onHierarchyChanged() {
        Shell currentShell = getShell();
        // Shells are compared by identity. lastKnownShell is updated only when the queued task
        // runs, not at detection.
        if (lastKnownShell != currentShell) {
            SafeExecutor.asyncExec(this, () -> {
                lastKnownShell = currentShell;
                onShellChanged();
            });
        }
    }

    /**
     * @param display a new display to which the window is moved to
     */
    @OverridingMethodsMustInvokeSuper
    protected void onMovedToDisplay(Display display) {
        browserWidget.displayId(display.id());
    }

    /**
     * This method being called whenever this composite has been moved to a different shell.
     */
    @OverridingMethodsMustInvokeSuper
    void onShellChanged() {
        // Both helpers are detached before being attached to the new shell. DisplayWatcher.attach
        // throws while it is still attached to a different window handle.
        Shell newShell = getShell();
        shellListeners.detach();
        shellListeners.attach(newShell);
        displayWatcher.detach();
        displayWatcher.attach(new NativeAwareShell(newShell));
    }

    /**
     * Stops the first-appearance detector. Subclasses extend this method for their own teardown.
     */
    protected void close() {
        this.firstAppearanceDetector.stopEventProcessing();
    }

    protected ShellListeners shellListeners() {
        return shellListeners;
    }

    BrowserWidget browserWidget() {
        return browserWidget;
    }

    DisplayWatcher displayWatcher() {
        return displayWatcher;
    }

    public ToolkitLibrary toolkitLibrary() {
        return toolkitLibrary;
    }

    private Path chromiumDir(BrowserWidget browserWidget) {
        BrowserImpl browser = browserWidget.browser();
        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        return engineOptions.chromiumDir();
    }
}

/*
 * Serves as the base SWT canvas for a browser view, choosing a concrete render widget by platform
 * and rendering mode and keeping the browser informed of where the canvas lives. Construction
 * starts first-appearance detection and creates shell listeners. It also creates a display watcher
 * tied to the toolkit library for the engine's Chromium directory and records the current shell.
 * When a reskin finds a different shell, listeners and the watcher are moved to the new shell in a
 * task posted through SafeExecutor. Display changes from the watcher reach the browser widget as a
 * display id. The two overridable hooks require subclasses to call super.
 */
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

import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public abstract class BrowserComposite extends Canvas {

    private final BrowserWidget browserWidget;
    private final FirstAppearanceDetector firstAppearanceDetector;
    private final ShellListeners shellListeners;
    private final DisplayWatcher displayWatcher;
    private final ToolkitLibrary toolkitLibrary;
    /**
     * Holds the shell at construction or at the last handled hierarchy change; reskin compares
     * against it to detect a move into another shell.
     */
    private Shell lastKnownShell;

    /**
     * On macOS the IoSurface widget is returned whatever the mode. Elsewhere the mode picks the
     * widget, and any other mode, null included, throws IllegalArgumentException.
     */
    public static BrowserComposite create(RenderingMode renderingMode,
                                          BrowserView view,
                                          BrowserWidget widget) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(widget);

        if (Environment.isMac()) {
            return new IoSurfaceRenderWidget(view, widget);
        } else if (renderingMode == RenderingMode.OFF_SCREEN) {
            return new GraphicsRenderWidget(view, widget);
        } else if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
            return new WindowedWidget(view, widget);
        } else throw new IllegalArgumentException("Unsupported rendering mode");
    }

    BrowserComposite(Composite parent, int style, BrowserWidget browserWidget) {
        super(parent, style);
        this.browserWidget = browserWidget;
        firstAppearanceDetector = new FirstAppearanceDetector(this);
        // Detection starts here during construction and stops only in close.
        firstAppearanceDetector.startEventProcessing();
        shellListeners = new ShellListeners(this);
        toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir(browserWidget));
        displayWatcher = DisplayWatcher.newInstance(toolkitLibrary,
                this::onMovedToDisplay);
        lastKnownShell = parent.getShell();
    }

    abstract void showRenderWidget();

    abstract void notifyBoundsUpdated();

    abstract void hideRenderWidget();

    public abstract void enableDragAndDrop();

    public abstract void disableDragAndDrop();

    /**
     * Lets drags from other applications be dropped on the widget, or not. Only the off-screen
     * widget forwards drags itself; a windowed widget's native window takes them as they come.
     */
    public void setEnabledExternalDrag(boolean enabled) {
    }

    @Override
    public final void reskin(int flags) {
        super.reskin(flags);
        Shell currentShell = getShell();
        // A reskin within the same shell leaves listeners and the watcher as they are.
        if (lastKnownShell != currentShell) {
            // The shell captured now is recorded when the task runs, and the hierarchy change is
            // handled then, through SafeExecutor on this widget.
            SafeExecutor.asyncExec(this, () -> {
                lastKnownShell = currentShell;
                onHierarchyChanged();
            });
        }
    }

    @OverridingMethodsMustInvokeSuper
    protected void onMovedToDisplay(Display display) {
        // Subclasses must keep calling this so the browser widget still receives the new display
        // id.
        browserWidget.displayId(display.id());
    }

    @OverridingMethodsMustInvokeSuper
    protected void onHierarchyChanged() {
        Shell newShell = getShell();
        // Detaching before attaching keeps listeners from staying registered on the old shell as
        // well as the new one.
        shellListeners.detach();
        shellListeners.attach(newShell);

        displayWatcher.detach();
        // The watcher observes the new shell through a NativeAwareShell wrapper and reports
        // display moves to onMovedToDisplay.
        displayWatcher.attach(new NativeAwareShell(newShell));
    }

    protected void close() {
        // Stops the first-appearance processing that the constructor started.
        firstAppearanceDetector.stopEventProcessing();
    }

    protected ShellListeners shellListeners() {
        return shellListeners;
    }

    public BrowserWidget browserWidget() {
        return browserWidget;
    }

    DisplayWatcher displayWatcher() {
        return displayWatcher;
    }

    public ToolkitLibrary toolkitLibrary() {
        return toolkitLibrary;
    }

    /**
     * Called from the constructor, so it reads only its argument, following widget to browser to
     * engine options, and no fields of this object.
     */
    private Path chromiumDir(BrowserWidget browserWidget) {
        BrowserImpl browser = browserWidget.browser();
        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        return engineOptions.chromiumDir();
    }
}

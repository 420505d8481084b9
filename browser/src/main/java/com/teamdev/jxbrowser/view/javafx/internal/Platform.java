/*
 * Offers static JavaFX helpers for queueing work on the application thread, finding a node's
 * window and building file-chooser filters, plus one lazily created, OS- and JRE-specific
 * implementation. Native window handles are resolved in two ways: a JavaFX window embedded in a
 * Swing JFXPanel gets the handle of its AWT ancestor through the engine's AWT helper library,
 * reached by reflection; any other window uses the subclass's findNativeHandle. Subclasses also
 * supply focus traversal, DPI awareness and lookup of the embedding object.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.sun.javafx.scene.traversal.Direction;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.reflect.Classes;
import com.teamdev.jxbrowser.internal.util.ReflectionException;
import com.teamdev.jxbrowser.internal.util.ReflectionUtil;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.internal.java8.platform.PlatformImplLinux;
import com.teamdev.jxbrowser.view.javafx.internal.java8.platform.PlatformImplMac;
import com.teamdev.jxbrowser.view.javafx.internal.java8.platform.PlatformImplWin;
import com.teamdev.jxbrowser.view.javafx.internal.java9.PlatformImpl;
import com.teamdev.jxbrowser.view.javafx.internal.window.FxPanel;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

/**
 * An abstract platform provider.
 *
 * <p>Supports Windows, Linux and macOS platforms.
 *
 */
public abstract class Platform {

    /**
     * Volatile so that double-checked locking in instance() never publishes a partly built object
     * to another thread.
     */
    private static volatile Platform instance;

    /**
     * Requests that the {@code task} will be executed on
     * the JavaFX Application Thread.
     *
     * @param task – The task to be executed on the JavaFX Application Thread
     */
    public static void runLater(Runnable task) {
        // Delegates to JavaFX's own Platform class, which shares this class's simple name.
        javafx.application.Platform.runLater(task);
    }

    /**
     * Returns null for a null node or for a node that is not in a scene.
     */
    public static Window getWindow(Node node) {
        if (node != null) {
            Scene scene = node.getScene();
            if (scene != null) {
                return scene.getWindow();
            }
        }
        return null;
    }

    /**
     * Each extension becomes a glob. For example, ["png", "jpg"] adds a preselected filter with
     * "*.png" and "*.jpg". An "All files" filter is always appended last, so an empty list yields
     * only that filter.
     */
    public static void setupExtensionFilters(FileChooser fileChooser,
                                             String filterDescription,
                                             List<String> extensions) {
        ObservableList<ExtensionFilter> extensionFilters =
                fileChooser.getExtensionFilters();

        if (!extensions.isEmpty()) {
            List<String> javaFxExtensions = new ArrayList<>();
            for (String e : extensions) {
                String javaFxExtension = "*." + e;
                javaFxExtensions.add(javaFxExtension);
            }
            ExtensionFilter extensionFilter = new ExtensionFilter(
                    filterDescription, javaFxExtensions);
            extensionFilters.add(extensionFilter);
            fileChooser.setSelectedExtensionFilter(extensionFilter);
        }

        ExtensionFilter allFilesFilter = new ExtensionFilter("All files", "*.*");
        extensionFilters.add(allFilesFilter);
    }

    /**
     * Returns a current platform instance.
     *
     * @return a current platform instance.
     */
    public static Platform instance() {
        // The first check runs without the lock so later calls stay cheap.
        if (instance == null) {
            synchronized (Platform.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = newInstance();
                }
            }
        }
        return instance;
    }

    private static Platform newInstance() {
        Platform result = null;

        // Each OS check is independent. JRE 8 uses the java8 implementations; otherwise Windows
        // and Linux share platformJava9 and macOS has its own java9 class.
        if (Environment.isWindows()) {
            if (Environment.isJre8()) {
                result = new PlatformImplWin();
            } else {
                result = PlatformImpl.platformJava9();
            }
        }

        if (Environment.isMac()) {
            if (Environment.isJre8()) {
                result = new PlatformImplMac();
            } else {
                result = new com.teamdev.jxbrowser.view.javafx.internal.java9.platform.PlatformImplMac();
            }
        }

        if (Environment.isLinux()) {
            if (Environment.isJre8()) {
                result = new PlatformImplLinux();
            } else {
                result = PlatformImpl.platformJava9();
            }
        }

        return result;
    }

    protected Platform() {
    }

    final long nativeHandle(Window window) {
        // An empty lookup becomes an IllegalStateException, so callers must pass a window whose
        // handle can be resolved.
        return doFindNativeHandle(window)
                .orElseThrow(() -> new IllegalStateException(
                        "Failed to get native window handle"));
    }

    final Optional<Long> doFindNativeHandle(Window window) {
        Preconditions.checkNotNull(window);
        // Guava preconditions throw NullPointerException for a null window and
        // IllegalArgumentException for a window that is not showing.
        Preconditions.checkArgument(window.isShowing(), "Window must be shown");
        FxPanel fxPanel = getFxPanel(window);
        if (fxPanel != null) {
            Object awtWindow = fxPanel.windowAncestor();
            // An embedded window without an AWT ancestor falls back to the platform lookup.
            if (awtWindow != null) {
                return platformNativeHandleOf(awtWindow);
            }
        }
        return findNativeHandle(window);
    }

    public Optional<Long> platformNativeHandleOf(Object window) {
        String name = "getWindowHandle";
        Method method = ReflectionUtil.getMethod(AWTHelperLibrary.class,
                                         name,
                                         Classes.forName("java.awt.Window"));
        // The helper of the engine's directory, as an engine built with default options finds it.
        File chromiumDir = new File(System.getProperty("jxbrowser.chromium.dir",
                                                       Environment.defaultChromiumDir().toString()));
        // A zero handle from the helper is treated as not found and yields an empty result.
        long handle = (long) ReflectionUtil.invoke(AWTHelperLibrary.getInstance(chromiumDir), method, window);
        return handle == 0 ? Optional.empty() : Optional.of(handle);
    }

    public FxPanel getFxPanel(Window window) {
        // A wrapper is returned only when the embedding object is a JFXPanel or a subclass; in
        // every other case the result is null.
        Object outer = getEmbeddedOuter(window).orElse(null);
        if (outer != null) {
            if (isJfxPanel(outer)) {
                return new FxPanel(outer);
            }
        }
        return null;
    }

    protected abstract Optional<Long> findNativeHandle(Window window);

    public abstract void traverseFocus(Node node, Direction dir);

    /**
     * Graphics2dWebDialogView checks this to decide whether to scale frames down by the device
     * scale factor.
     */
    public abstract boolean isDpiAware(double deviceScaleFactor);

    public abstract Optional<Object> getEmbeddedOuter(Window window);

    private boolean isJfxPanel(Object object) {
        // If the JFXPanel class cannot be loaded, the ReflectionException is swallowed and the
        // object counts as no panel.
        try {
            Class<?> cls = object.getClass();
            return Classes.forName("javafx.embed.swing.JFXPanel").isAssignableFrom(cls);
        } catch (ReflectionException ignored) {
        }
        return false;
    }
}

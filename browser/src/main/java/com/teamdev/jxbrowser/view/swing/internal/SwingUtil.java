package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.color.ColorSpace;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Contains utility methods for Swing.
 */
public final class SwingUtil {

    /**
     * Gets the point on the screen taking into account the component's visibility.
     */
    public static Point getLocationOnScreen(Component component) {
        // getLocationOnScreen throws for a component that is not showing, so the origin is
        // returned instead.
        return component.isShowing() ? component.getLocationOnScreen() : new Point();
    }

    /**
     * Converts {@link com.teamdev.jxbrowser.ui.Point} into {@link
     * java.awt.Point}
     */
    public static java.awt.Point toPoint(com.teamdev.jxbrowser.ui.Point point) {
        return new java.awt.Point(point.x(), point.y());
    }

    /**
     * Converts {@link Size} into {@link Dimension}.
     */
    public static Dimension toDimension(Size size) {
        return new Dimension(size.width(), size.height());
    }

    /**
     * Converts {@link com.teamdev.jxbrowser.ui.Color} into {@link java.awt.Color}.
     */
    public static java.awt.Color toColor(com.teamdev.jxbrowser.ui.Color color) {
        return new java.awt.Color(color.red(), color.green(), color.blue(), color.alpha());
    }

    /**
     * Sets up the provided file filter. If there are not extensions the filter will not be used on
     * the dialog.
     *
     * @param dialog     the dialog to which the filter will be applied
     * @param filterName the name of the filter to be shown in the dialog
     * @param extensions the extensions to filter the file dialog
     */
    public static void setupExtensionFilters(JFileChooser dialog, String filterName,
            List<String> extensions) {
        // FileNameExtensionFilter rejects an empty extension list, so the dialog is left unchanged
        // in that case.
        if (extensions.isEmpty()) {
            return;
        }
        FileNameExtensionFilter filter =
                new FileNameExtensionFilter(filterName, extensions.toArray(new String[0]));

        dialog.addChoosableFileFilter(filter);
        dialog.setFileFilter(filter);
        // Removes the chooser's built-in accept-all filter. The extension filter stays selected.
        dialog.setAcceptAllFileFilterUsed(false);

        final FileFilter acceptAllFilter =
                new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return true;
                    }

                    @Override
                    public String getDescription() {
                        return "All files";
                    }
                };
        // Added last so that this accept-all entry appears after the extension filter in the list.
        dialog.addChoosableFileFilter(acceptAllFilter);
    }

    /**
     * Converts {@link Color} into {@link com.teamdev.jxbrowser.ui.Color}.
     */
    public static com.teamdev.jxbrowser.ui.Color toProtobufColor(Color color) {
        // Each channel is scaled from 0..255 to 0..1, e.g. 128 becomes about 0.502.
        return com.teamdev.jxbrowser.ui.Color.newBuilder()
                                             .red(color.getRed() / 255f)
                                             .green(color.getGreen() / 255f)
                                             .blue(color.getBlue() / 255f)
                                             .alpha(color.getAlpha() / 255f)
                                             .build();
    }

    /**
     * Converts {@link java.awt.Point} into {@link com.teamdev.jxbrowser.ui.Point}
     */
    public static com.teamdev.jxbrowser.ui.Point toProtobufPoint(Point point) {
        return com.teamdev.jxbrowser.ui.Point.of(point.x, point.y);
    }

    /**
     * Converts the integer value of {@code dragAction} to the bit mask of {@link
     * DragOperation} values. For details read {@link DragOperation} documentation.
     *
     * @param dragActionMask the action mask defined in {@link java.awt.dnd.DnDConstants}
     * @return the bit mask of {@link DragOperation} values
     */
    @SuppressWarnings("MagicConstant")
    public static int toDragOperationMask(int dragActionMask) {
        int result = 0;

        // Each flag is tested on its own, so combined masks set several bits. ACTION_COPY_OR_MOVE
        // yields 1 | 0x10 = 0x11.
        if ((dragActionMask & DnDConstants.ACTION_COPY) == DnDConstants.ACTION_COPY) {
            result |= 1;
        }
        if ((dragActionMask & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE) {
            result |= 0x10;
        }
        if ((dragActionMask & DnDConstants.ACTION_LINK) == DnDConstants.ACTION_LINK) {
            result |= 2;
        }

        return result;
    }

    /**
     * Converts an integer value of {@code dragAction} to the {@code DragOperation} enumeration.
     *
     * @param dragAction the action defined in {@link java.awt.dnd.DnDConstants}
     * @return the {@code DragOperation} enumeration value
     */
    public static DragOperation toDragOperation(int dragAction) {
        // Only exact single actions match. A combined mask such as ACTION_COPY_OR_MOVE returns
        // OPERATION_NONE.
        if (dragAction == DnDConstants.ACTION_COPY) {
            return DragOperation.OPERATION_COPY;
        }
        if (dragAction == DnDConstants.ACTION_MOVE) {
            return DragOperation.OPERATION_MOVE;
        }
        if (dragAction == DnDConstants.ACTION_LINK) {
            return DragOperation.OPERATION_LINK;
        }
        return DragOperation.OPERATION_NONE;
    }

    /**
     * Returns the predefined cursor for the {@link DragOperation} value.
     */
    public static Cursor toDragCursor(DragOperation dragOperation) {
        if (dragOperation == DragOperation.OPERATION_NONE) {
            // On macOS the default cursor is shown when no drop is possible. Elsewhere the copy
            // no-drop cursor is shown.
            return Environment.isMac()
                    ? java.awt.Cursor.getDefaultCursor()
                    : DragSource.DefaultCopyNoDrop;
        }
        if (dragOperation == DragOperation.OPERATION_COPY) {
            return DragSource.DefaultCopyDrop;
        }
        if (dragOperation == DragOperation.OPERATION_MOVE) {
            return DragSource.DefaultMoveDrop;
        }
        if (dragOperation == DragOperation.OPERATION_LINK) {
            return DragSource.DefaultLinkDrop;
        }
        // Values not listed above show the copy-drop cursor.
        return DragSource.DefaultCopyDrop;
    }

    /**
     * Converts {@link DragOperation} enumeration value into the integer value.
     *
     * @param operation the {@link DragOperation} enumeration value
     * @return the integer value of {@link DragOperation}
     */
    public static int toDragOperation(DragOperation operation) {
        if (operation == DragOperation.OPERATION_NONE) {
            // This value equals DnDConstants.ACTION_NONE.
            return 0x0;
        }
        if (operation == DragOperation.OPERATION_COPY) {
            return DnDConstants.ACTION_COPY;
        }
        if (operation == DragOperation.OPERATION_MOVE) {
            return DnDConstants.ACTION_MOVE;
        }
        if (operation == DragOperation.OPERATION_LINK) {
            return DnDConstants.ACTION_LINK;
        }
        // Values not listed above map to a copy action.
        return DnDConstants.ACTION_COPY;
    }

    /**
     * Converts the BGRA pixels of the {@link Bitmap} into an {@link Image}.
     */
    public static Image toImage(Bitmap bitmap) {
        int width = bitmap.getSize().getWidth();
        int height = bitmap.getSize().getHeight();
        final int bytesInPixel = 4;

        // The scanline stride is width * 4 bytes. Band offsets {2, 1, 0, 3} read each B, G, R, A
        // byte group as R, G, B, A, so no bytes are reordered.
        WritableRaster raster =
                Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, width, height,
                                               width * bytesInPixel, bytesInPixel,
                                               new int[] {2, 1, 0, 3}, null);

        // Alpha is present and the samples are treated as already multiplied by alpha.
        ColorModel colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
                                                        new int[] {8, 8, 8, 8},
                                                        true,
                                                        true,
                                                        Transparency.TRANSLUCENT,
                                                        DataBuffer.TYPE_BYTE);

        DataBufferByte dataBuffer = (DataBufferByte) raster.getDataBuffer();
        // Writes straight into the raster's backing array. The pixel data is expected to hold
        // width * height * 4 bytes.
        bitmap.getPixels().copyTo(dataBuffer.getData(), 0);
        return new BufferedImage(colorModel, raster, true, new Hashtable<>());
    }

    private SwingUtil() {}

    /**
     * Creates a modal file dialog owned by the window of the {@code component}, or by no window
     * when the component is in none.
     */
    public static FileDialog createFileDialog(JComponent component) {
        Window window = SwingUtilities.getWindowAncestor(component);
        if (window instanceof Dialog) {
            return new FileDialog((Dialog) window);
        }
        return new FileDialog(window instanceof Frame ? (Frame) window : (Frame) null);
    }

    /**
     * Gets the window container from the container hierarchy or the passed container if one is not
     * present.
     */
    private static Container getTopLevelContainer(Container container) {
        Container parent = container.getParent();
        // Recursion stops at the window's direct child, not the Window itself, so offsets exclude
        // the window's insets.
        return parent == null || parent instanceof Window
               ? container
               : getTopLevelContainer(parent);
    }

    /**
     * Gets the point for the component in its top level window.
     */
    static java.awt.Point getLocationInWindow(JComponent component) {
        if (component.isShowing()) {
            java.awt.Point locationOnScreen = component.getLocationOnScreen();
            Container parent = component.getParent();
            if (parent != null) {
                Container container = getTopLevelContainer(parent);
                java.awt.Point windowLocationOnScreen = container.getLocationOnScreen();
                int x = locationOnScreen.x - windowLocationOnScreen.x;
                int y = locationOnScreen.y - windowLocationOnScreen.y;

                // Convert coordinates to NS AppKit view coordinate system
                if (Environment.isMac()) {
                    // Flips y to count from the bottom. For container height 600, component height
                    // 400 and y 50, the result is 150.
                    y = container.getHeight() - component.getHeight() - y;
                }
                return new java.awt.Point(x, y);
            }
        }

        return new java.awt.Point();
    }

    /**
     * Executes the task immediately if called in the Event Dispatch Thread, otherwise via
     * {@link SwingUtilities#invokeAndWait(Runnable)}.
     *
     * @param task a task to execute in the Event Dispatch Thread
     */
    static void execute(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            // Runs inline on the EDT, because invokeAndWait called from the EDT would throw.
            task.run();
        } else {
            try {
                // Blocks the calling thread until the task has finished on the EDT.
                SwingUtilities.invokeAndWait(task);
            } catch (InterruptedException | InvocationTargetException e) {
                // Interruption and exceptions thrown by the task are logged only. The caller
                // continues as if the task had finished.
                Logger.error("Failed to execute the task in the Event Dispatch Thread.", e);
            }
        }
    }
}

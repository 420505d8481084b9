/*
 * Static SWT helpers. They read a control's native handle through reflection on SWT's internal
 * fields, chosen by operating system. They rescale font heights and rectangles between DPI
 * settings, using either the swt.autoScale system property or the display's DPI. They also move
 * keyboard focus among a composite's siblings in a cycle.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * A set of utility methods to work with SWT.
 */
public class SwtUtil {

    /**
     * Numerator of the font-height ratio.
     */
    private static final int SWT_FONT_DPI = 72;
    /**
     * swt.autoScale values are clamped into the range from SWT_MIN_DPI to SWT_MAX_DPI.
     */
    private static final int SWT_MAX_DPI = 1600;
    private static final int SWT_MIN_DPI = 25;
    /**
     * DPI treated as 100% zoom; it is the denominator for fonts and the numerator for
     * display-based rectangle scaling.
     */
    private static final int SWT_DPI_ZOOM_100 = 96;

    /**
     * Reads an SWT internal field: the id inside the control's view object on macOS, the handle
     * field on Windows, and Composite's embeddedHandle elsewhere. Any reflection exception,
     * including a non-Composite control on the last path, is printed and 0 is returned.
     */
    public static long getHandle(Control control) {
        long hwnd = 0;

        if (Environment.isMac()) {
            try {
                Field view = Control.class.getDeclaredField("view");
                view.setAccessible(true);
                Object nsview = view.get(control);
                Class<?> idClass = Class.forName("org.eclipse.swt.internal.cocoa.id");
                Field idField = idClass.getField("id");
                hwnd = idField.getLong(nsview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (Environment.isWindows()) {
                    Field field = Control.class.getDeclaredField("handle");
                    field.setAccessible(true);
                    hwnd = field.getLong(control);
                } else {
                    Field embeddedHandle = Composite.class.getDeclaredField("embeddedHandle");
                    embeddedHandle.setAccessible(true);
                    hwnd = embeddedHandle.getLong(control);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return hwnd;
    }

    /**
     * Scales the given font height by the ratio of the SWT font DPI to the DPI of a 100% zoom
     * and rounds the result.
     *
     * @param fontHeight target font height to be DPI scaled.
     * @return recalculated DPI aware font height.
     */
    public static int getDPIAwareFontHeight(int fontHeight) {
        // For example, 12 becomes 12*72/96 = 9.0, which rounds to 9, and 10 becomes 7.5, which
        // rounds to 8.
        return (int) Math.round(fontHeight * (double) SWT_FONT_DPI / SWT_DPI_ZOOM_100);
    }

    /**
     * If swt.autoScale parses as an int, it is clamped and the factor is
     * value/100/systemScaleFactor, so 200 with a system factor of 2.0 gives 1.0. If the property
     * is unset, parseInt(null) throws NumberFormatException, as any non-numeric text does, and the
     * factor is 96 over the display's horizontal DPI; at 144 DPI a 300-wide rectangle becomes 200.
     * The given rectangle is changed in place.
     */
    static Rectangle getDpiAwareRectangle(final Display display, final double systemScaleFactor, final Rectangle bounds) {
        final String swtAutoScale = System.getProperty("swt.autoScale");

        Integer value = null;

        try {
            value = Integer.parseInt(swtAutoScale);
            value = Math.max(Math.min(value, SWT_MAX_DPI), SWT_MIN_DPI);
        } catch (NumberFormatException ignored) {
        }

        double scaleFactor;

        if (value != null) {
            scaleFactor = value / 100.0 / systemScaleFactor;
            return scaleUp(bounds, scaleFactor);
        } else {
            scaleFactor = (double) SWT_DPI_ZOOM_100 / display.getDPI().x;
            return scaleUp(bounds, scaleFactor);
        }

    }

    static void focusNextComposite(Composite composite) {
        final List<Control> children = Arrays.stream(composite.getParent().getChildren()).collect(Collectors.toList());
        final int compositeIndex = children.indexOf(composite);

        // The order comes from getChildren, and the last child wraps to the first.
        if (compositeIndex == children.size() - 1) {
            // This is the last composite focus the first one.
            children.get(0).setFocus();
        } else {
            children.get(compositeIndex + 1).setFocus();
        }
    }

    static void focusPrevComposite(Composite composite) {
        final List<Control> children = Arrays.stream(composite.getParent().getChildren()).collect(Collectors.toList());
        final int compositeIndex = children.indexOf(composite);

        // The first child wraps to the last.
        if (compositeIndex == 0) {
            // This is the first composite focus the last one.
            children.get(children.size() - 1).setFocus();
        } else {
            children.get(compositeIndex - 1).setFocus();
        }
    }

    /**
     * Mutates and returns the same Rectangle, so the caller's argument changes too, and each field
     * is rounded on its own.
     */
    private static Rectangle scaleUp(Rectangle bounds, double scaleFactor) {
        bounds.x = (int) Math.round(bounds.x * scaleFactor);
        bounds.y = (int) Math.round(bounds.y * scaleFactor);
        bounds.width = (int) Math.round(bounds.width * scaleFactor);
        bounds.height = (int) Math.round(bounds.height * scaleFactor);
        return bounds;
    }
}

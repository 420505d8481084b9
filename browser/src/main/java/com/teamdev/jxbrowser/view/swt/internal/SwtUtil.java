package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

/**
 * A utility class with generally useful methods for working with a SWT library.
 */
public final class SwtUtil {

  /**
   * The DPI that counts as 100% zoom when swt.autoScale is not set.
   */
  private static final double DPI_ZOOM_100 = 96.0;

  private static final String SWT_AUTO_SCALE = "swt.autoScale";

  /**
   * Runs the given {@code Runnable} asynchronously on the UI thread of the specified
   * {@code Widget} unless the {@code Widget} is disposed.
   * <p>
   * Disposal state is checked no later than the time when the {@code Runnable} starts.
   * </p>
   */
  public static void asyncExec(Widget widget, Runnable doRun) {
    Preconditions.checkNotNull(widget);
    Preconditions.checkNotNull(doRun);
    // getDisplay and Display.asyncExec throw SWTException once the widget or its display is
    // disposed. The task is then dropped without notice.
    try {
      widget.getDisplay().asyncExec(() -> {
        // The widget can be disposed between scheduling and running, so this is checked again on
        // the UI thread.
        if (!widget.isDisposed()) {
          doRun.run();
        }
      });
    } catch (SWTException ignore) {
    }
  }

  /**
   * Runs the given {@code doRun Runnable} asynchronously on the UI thread of the specified
   * {@code Widget} unless the {@code Widget} is disposed. If the {@code Widget} is disposed, the
   * given {@code doFail Runnable} is run instead.
   * <p>
   * Disposal state is checked no later than the time when the {@code doRun Runnable} starts.
   * The {@code doFail Runnable} is invoked on the calling thread if the task cannot be scheduled,
   * or on the UI thread if the {@code Widget} is disposed by the time the task starts.
   * </p>
   */
  public static void asyncExec(Widget widget, Runnable doRun, Runnable doFail) {
    Preconditions.checkNotNull(widget);
    Preconditions.checkNotNull(doRun);
    Preconditions.checkNotNull(doFail);
    try {
      widget.getDisplay().asyncExec(() -> {
        if (widget.isDisposed()) {
          doFail.run();
        } else {
          doRun.run();
        }
      });
    } catch (SWTException ignore) {
      // Runs on the calling thread, since nothing could be scheduled.
      doFail.run();
    }
  }

  private SwtUtil() {
  }

  /**
   * Reads the native handle through non-public SWT fields whose names differ per platform. A
   * missing field or class surfaces as IllegalStateException.
   */
  @SuppressWarnings("JavaReflectionMemberAccess")
  static long getHandle(Control control) {
    Preconditions.checkNotNull(control);
    try {
      if (Environment.isMac()) {
        final Field field = Control.class.getDeclaredField("view");
        field.setAccessible(true);

        final Object nsView = field.get(control);

        final Class<?> clazz = Class.forName("org.eclipse.swt.internal.cocoa.id");
        final Field idField = clazz.getField("id");

        return idField.getLong(nsView);
      } else if (Environment.isWindows()) {
        final Field field = Control.class.getDeclaredField("handle");
        field.setAccessible(true);
        return field.getLong(control);
      } else if (Environment.isLinux()) {
        // On Linux the field is declared on Composite, so the control passed in must be a
        // Composite.
        final Field field = Composite.class.getDeclaredField("embeddedHandle");
        field.setAccessible(true);
        return field.getLong(control);
      }
    } catch (IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }

    // Reached only on an OS other than macOS, Windows or Linux.
    throw new IllegalStateException("Unsupported operating system");
  }

  /**
   * Scales rect in place. With swt.autoScale=200 and systemScaleFactor 2.0 the factor is 1.0.
   * Without the property at 144 DPI the factor is 96/144, so a width of 300 becomes 200.
   */
  static Rectangle toDpiAwareRect(Display display, double systemScaleFactor, Rectangle rect) {
    return swtAutoScale()
            .map(autoScale -> scaleUp(rect, autoScale / systemScaleFactor))
            .orElseGet(() -> scaleUp(rect, DPI_ZOOM_100 / display.getDPI().x));
  }

  /**
   * Obtains {@code swt.autoScale} system properties value.
   *
   * @return {@code swt.autoScale} value between {@link DpiZoomLevel#MIN}
   *         and {@link DpiZoomLevel#MAX}
   */
  private static Optional<Double> swtAutoScale() {

    if (!SystemProperties.hasProperty(SWT_AUTO_SCALE)) {
      return Optional.empty();
    }

    final String autoScale = System.getProperty(SWT_AUTO_SCALE);
    final double result;

    // Integer.parseInt rejects values such as "150%" or "1.5", which gives empty and the DPI
    // fallback. A value of 3000 clamps to 1600 and gives 16.0; a value of 10 clamps to 25 and
    // gives 0.25.
    try {

      // The value of the system property must be in percent.
      // But the value can be out of range. Keep it in the range here.
      result = Math.max(
              Math.min(Integer.parseInt(autoScale), DpiZoomLevel.MAX.value),
              DpiZoomLevel.MIN.value
      ) / DpiZoomLevel.DEFAULT.value;

      return Optional.of(result);

    } catch (NumberFormatException ignore) {
      return Optional.empty();
    }
  }

  static void focusNextComposite(Composite composite) {
    Preconditions.checkNotNull(composite);

    if (composite.isDisposed()) {
      return;
    }

    final Composite parent = composite.getParent();
    if (parent == null || parent.isDisposed()) {
      return;
    }
    final List<Control> siblings = Arrays.stream(parent.getChildren()).collect(Collectors.toList());
    final int compositeIndex = siblings.indexOf(composite);

    // Focus wraps around, so the first sibling follows the last.
    if (compositeIndex == siblings.size() - 1) {
      // We focus on the first element if it is the end of the list.
      siblings.get(0).setFocus();
    } else {
      siblings.get(compositeIndex + 1).setFocus();
    }
  }

  static void focusPrevComposite(Composite composite) {
    Preconditions.checkNotNull(composite);

    if (composite.isDisposed()) {
      return;
    }

    final Composite parent = composite.getParent();
    if (parent == null || parent.isDisposed()) {
      return;
    }
    final List<Control> siblings = Arrays.stream(parent.getChildren()).collect(Collectors.toList());
    final int siblingIndex = siblings.indexOf(composite);

    // Wraps from the first sibling to the last.
    if (siblingIndex == 0) {
      siblings.get(siblings.size() - 1).setFocus();
    } else {
      siblings.get(siblingIndex - 1).setFocus();
    }
  }

  /**
   * Mutates and returns the same Rectangle. Each value is rounded to the nearest integer, so 10 *
   * 1.25 = 12.5 becomes 13.
   */
  private static Rectangle scaleUp(Rectangle rectangle, double scaleFactor) {
    rectangle.x = (int) Math.round(rectangle.x * scaleFactor);
    rectangle.y = (int) Math.round(rectangle.y * scaleFactor);
    rectangle.width = (int) Math.round(rectangle.width * scaleFactor);
    rectangle.height = (int) Math.round(rectangle.height * scaleFactor);
    return rectangle;
  }

  private enum DpiZoomLevel {

    /**
     * Zoom levels in percent. DEFAULT is the divisor that turns a percentage into a scale factor.
     */
    MAX(1600.0), DEFAULT(100.0), MIN(25.0);

    private final double value;

    DpiZoomLevel(double value) {
      this.value = value;
    }
  }
}

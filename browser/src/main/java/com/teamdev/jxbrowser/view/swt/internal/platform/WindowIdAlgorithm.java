package com.teamdev.jxbrowser.view.swt.internal.platform;

import org.eclipse.swt.widgets.Control;

/**
 * Finds the native window handle of an SWT control on one platform.
 */
interface WindowIdAlgorithm {

    long findWindowId(Control control);
}

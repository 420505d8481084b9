/*
 * Answers a browser's color-picker request with an SWT ColorDialog, converting between the
 * browser's fractional color channels and SWT's 0–255 integer channels in both directions.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;

/**
 * The default implementation of the SelectColor callback.
 */
public final class DefaultSelectColorCallback extends DefaultCallback implements SelectColorCallback {
    /**
     * Scale factor between fractional channel values and SWT's 8-bit channels.
     */
    private static final float MAX_CHANNEL_VALUE = 255f;

    public DefaultSelectColorCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            ColorDialog dialog = new ColorDialog(widget().getShell(), SWT.NONE);
            Color color = params.defaultColor();
            // Each channel is multiplied and truncated, so 0.5 * 255 = 127.5 becomes 127. The
            // default color's alpha is not passed to the dialog.
            dialog.setRGB(new RGB((int) (color.red() * MAX_CHANNEL_VALUE),
                    (int) (color.green() * MAX_CHANNEL_VALUE),
                    (int) (color.blue() * MAX_CHANNEL_VALUE)));

            RGB rgb = dialog.open();
            if (rgb != null) {
                // Dividing back turns 127 into about 0.498, and alpha is always set to 1.
                tell.select(GeometryUtil.makeColor(rgb.red / MAX_CHANNEL_VALUE,
                        rgb.green / MAX_CHANNEL_VALUE,
                        rgb.blue / MAX_CHANNEL_VALUE, 1));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}

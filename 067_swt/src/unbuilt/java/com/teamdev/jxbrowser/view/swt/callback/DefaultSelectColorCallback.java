/*
 * Lets the user pick a color in an SWT ColorDialog opened through invokeAndWait. The dialog starts
 * at the request's default color, and the pick is reported with tell.select, or with tell.cancel
 * when the dialog is dismissed.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.ui.Color;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;

/**
 * The lightweight default implementation of the {@link SelectColorCallback}.
 *
 * <p>This implementation prompts a simple dialog to the end user using SWT API.</p>
 */
@SuppressWarnings("WeakerAccess")
public class DefaultSelectColorCallback extends AbstractDialogCallback implements SelectColorCallback {

    /**
     * Scales between the 0..1 float channels of Color and SWT's 0..255 integer RGB channels.
     */
    private static final float MAX_CHANNEL_VALUE = 255.0F;

    /**
     * Creates new instance with the passed {@link Composite} instance.
     */
    public DefaultSelectColorCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            ColorDialog colorDialog = new ColorDialog(parent().getShell(), SWT.NONE);
            Color color = params.defaultColor();
            // The cast truncates rather than rounds, so a red of 0.5 gives 127, not 128.
            RGB rgb = new RGB((int) (color.red() * MAX_CHANNEL_VALUE),
                    (int) (color.green() * MAX_CHANNEL_VALUE),
                    (int) (color.blue() * MAX_CHANNEL_VALUE));
            colorDialog.setRGB(rgb);
            // ColorDialog.open() returns null when the dialog is cancelled.
            rgb = colorDialog.open();

            if (rgb != null) {
                // Alpha is always set to 1.0, so any transparency in the default color is dropped.
                // A channel of 127 maps back to about 0.498.
                tell.select(GeometryUtil.makeColor(rgb.red / MAX_CHANNEL_VALUE,
                        rgb.green / MAX_CHANNEL_VALUE,
                        rgb.blue / MAX_CHANNEL_VALUE,
                        1.0F));
            } else {
                tell.cancel();
            }
        });
    }
}

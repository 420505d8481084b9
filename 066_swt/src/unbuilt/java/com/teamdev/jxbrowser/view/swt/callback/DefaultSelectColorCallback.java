package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * A default implementation of the {@link SelectColorCallback} which triggers a system 
 * {@link ColorDialog} to allow the user to select a new color.
 */
public final class DefaultSelectColorCallback extends DefaultCallback
                                              implements SelectColorCallback {

    private static final float MAX_CHANNEL_VALUE = 255.0f;

    /**
     * Creates a new instance of this callback.
     *
     * @param parent a {@code BrowserView} to parent the color dialog to
     */
    public DefaultSelectColorCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // tell::cancel is passed as the second action, so the callback is answered with a cancel
        // on that path as well as from the dialog.
        SafeExecutor.asyncExec((Widget) widget(), () -> {
            ColorDialog dialog = new ColorDialog(((Composite) widget()).getShell(), 0);
            Color color = params.defaultColor();
            // Channels are scaled by 255 for SWT. For example, 0.5 becomes 127.5, and the int cast
            // on line 40 truncates it to 127.
            float red = color.red() * MAX_CHANNEL_VALUE;
            float green = color.green() * MAX_CHANNEL_VALUE;
            float blue = color.blue() * MAX_CHANNEL_VALUE;

            dialog.setRGB(new RGB((int) red, (int) green, (int) blue));
            RGB rgb = dialog.open();
            // A null result means the dialog was dismissed without a choice. The selected colour
            // always gets alpha 1.0, so the default colour's alpha is not kept.
            if (rgb != null) {
                tell.select(Color.rgba(rgb.red / MAX_CHANNEL_VALUE, rgb.green / MAX_CHANNEL_VALUE, rgb.blue / MAX_CHANNEL_VALUE, 1.0f));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}

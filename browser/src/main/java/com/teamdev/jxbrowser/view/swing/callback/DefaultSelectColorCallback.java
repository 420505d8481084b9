package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.ui.Color;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Lets the user pick a colour for a page's colour input, starting from the page's colour.
 */
public final class DefaultSelectColorCallback extends DefaultCallback
        implements SelectColorCallback {

    public DefaultSelectColorCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            Color color = params.defaultColor();
            // The page's colour is shown fully opaque, and the chosen colour is reported opaque.
            java.awt.Color initialColor =
                    new java.awt.Color(color.red(), color.green(), color.blue());
            java.awt.Color selected = JColorChooser.showDialog(widget(), null, initialColor);
            if (selected != null) {
                float[] rgb = selected.getRGBColorComponents(null);
                tell.select(Color.rgba(rgb[0], rgb[1], rgb[2], 1.0f));
            } else {
                tell.cancel();
            }
        });
    }
}

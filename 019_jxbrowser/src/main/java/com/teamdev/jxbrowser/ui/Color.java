package com.teamdev.jxbrowser.ui;

/**
 * A colour with red, green, blue and alpha components in the range from 0.0 to 1.0.
 */
public interface Color {

    static Color rgba(float red, float green, float blue, float alpha) {
        return com.teamdev.jxbrowser.ui.internal.rpc.Color.newBuilder()
                                                          .setRed(red)
                                                          .setGreen(green)
                                                          .setBlue(blue)
                                                          .setAlpha(alpha)
                                                          .build();
    }

    default float red() {
        return cast().getRed();
    }

    default float green() {
        return cast().getGreen();
    }

    default float blue() {
        return cast().getBlue();
    }

    default float alpha() {
        return cast().getAlpha();
    }

    private com.teamdev.jxbrowser.ui.internal.rpc.Color cast() {
        return (com.teamdev.jxbrowser.ui.internal.rpc.Color) this;
    }
}

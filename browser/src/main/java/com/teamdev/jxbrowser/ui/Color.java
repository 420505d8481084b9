package com.teamdev.jxbrowser.ui;

/**
 * A colour with red, green, blue and alpha components in the range from 0.0 to 1.0.
 */
public interface Color {

    /**
     * Returns a builder of an opaque black colour: alpha is 1.0 unless set.
     */
    static Builder newBuilder() {
        return new Builder();
    }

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

    /**
     * Used to create a {@code Color}.
     */
    final class Builder {

        private final com.teamdev.jxbrowser.ui.internal.rpc.Color.Builder builder =
                com.teamdev.jxbrowser.ui.internal.rpc.Color.newBuilder().setAlpha(1.0f);

        private Builder() {
        }

        public Builder red(float red) {
            builder.setRed(red);
            return this;
        }

        public Builder green(float green) {
            builder.setGreen(green);
            return this;
        }

        public Builder blue(float blue) {
            builder.setBlue(blue);
            return this;
        }

        public Builder alpha(float alpha) {
            builder.setAlpha(alpha);
            return this;
        }

        public Color build() {
            return builder.build();
        }
    }
}

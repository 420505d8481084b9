package com.teamdev.jxbrowser.ui;

/**
 * A font the engine knows: its name and the name it is shown under.
 */
public interface Font {

    /**
     * Returns the name of this font.
     */
    default String fontName() {
        return cast().getFontName();
    }

    /**
     * Returns the display name of this font.
     */
    default String displayName() {
        return cast().getDisplayName();
    }

    private com.teamdev.jxbrowser.ui.internal.rpc.Font cast() {
        return (com.teamdev.jxbrowser.ui.internal.rpc.Font) this;
    }
}

package com.teamdev.jxbrowser.chromium;

/**
 * What a page's file chooser asks for.
 */
public enum FileChooserMode {
    Open(0),
    OpenMultiple(1),
    OpenFolder(2),
    Save(3);

    private final int value;

    FileChooserMode(int value) {
        this.value = value;
    }

    public static FileChooserMode valueOf(int value) {
        for (FileChooserMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + value);
    }
}

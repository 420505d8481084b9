package com.teamdev.jxbrowser.internal;

/**
 * The macOS pasteboard of drags, through the toolkit library.
 */
public final class MacPasteboard {

    private static final MacPasteboard INSTANCE = new MacPasteboard();

    public static MacPasteboard instance() {
        return INSTANCE;
    }

    private MacPasteboard() {
    }

    /**
     * The URL that a drag put on the pasteboard, or {@code null} when there is none.
     */
    public String readUrl() {
        return ToolkitLibrary.instance().readUrlFromPasteboard();
    }

    /**
     * The URL in the pasteboard's own serialized form, for a drag that carries it out.
     */
    public byte[] serializeUrl(String url) {
        return ToolkitLibrary.instance().serializeUrlForPasteboard(url);
    }
}

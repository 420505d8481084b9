/*
 * Kinds of channel, with a case-insensitive lookup by name.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

public enum ChannelType {
    Main, Browser, Render;

    public static ChannelType from(String str) {
        for (ChannelType type : values()) {
            // For example "main" and "MAIN" both give Main; an unmatched string throws
            // IllegalArgumentException naming it.
            if (type.toString().equalsIgnoreCase(str)) {
                return type;
            }
        }
        throw new IllegalArgumentException(str);
    }
}

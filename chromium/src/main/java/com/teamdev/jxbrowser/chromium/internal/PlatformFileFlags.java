/*
 * Names single-bit file-open flags for IPC messages and combines them into one int bit mask. Each
 * constant's value is a distinct power of two, from 1 up to 131072.
 */
package com.teamdev.jxbrowser.chromium.internal;

/**
 * This is the class contains list of platform file flags which can be
 * used for sending in IPC messages.
 */
public enum PlatformFileFlags {
    PLATFORM_FILE_OPEN(1),
    PLATFORM_FILE_CREATE(2),
    PLATFORM_FILE_OPEN_ALWAYS(4),
    PLATFORM_FILE_CREATE_ALWAYS(8),
    PLATFORM_FILE_OPEN_TRUNCATED(16),
    PLATFORM_FILE_READ(32),
    PLATFORM_FILE_WRITE(64),
    PLATFORM_FILE_EXCLUSIVE_READ(128),
    PLATFORM_FILE_EXCLUSIVE_WRITE(256),
    PLATFORM_FILE_ASYNC(512),
    PLATFORM_FILE_TEMPORARY(1024),
    PLATFORM_FILE_HIDDEN(2048),
    PLATFORM_FILE_DELETE_ON_CLOSE(4096),
    PLATFORM_FILE_WRITE_ATTRIBUTES(8192),
    PLATFORM_FILE_ENUMERATE(16384),
    PLATFORM_FILE_SHARE_DELETE(32768),
    PLATFORM_FILE_TERMINAL_DEVICE(65536),
    PLATFORM_FILE_BACKUP_SEMANTICS(131072);

    private final int flags;

    private PlatformFileFlags(final int flags) {
        this.flags = flags;
    }

    public static int union(final PlatformFileFlags... flags) {
        int result = 0;
        for (final PlatformFileFlags flag : flags) {
            // ORs the bits together, so union(PLATFORM_FILE_OPEN, PLATFORM_FILE_READ) gives 1 | 32
            // = 33. Calling it with no arguments gives 0, and repeating a flag changes nothing.
            result |= flag.flags;
        }
        return result;
    }
}

/*
 * Switch names without the "--" prefix, which callers add themselves. The first group is built
 * from engine options on every platform, and the later groups are added only by the Windows, Mac
 * or Linux subclasses. The class only holds constants and cannot be instantiated.
 */
package com.teamdev.jxbrowser.internal;

final class ChromiumSwitchNames {

    /**
     * Always passed to the child; a switch with a value is written as "--port=" followed by the
     * number.
     */
    static final String PORT = "port";
    static final String PID = "pid";
    static final String USER_AGENT = "user-agent";
    static final String PPAPI_FLASH_PATH = "ppapi-flash-path";
    static final String PPAPI_FLASH_VERSION = "ppapi-flash-version";
    static final String LANG = "lang";
    static final String REMOTE_DEBUGGING_PORT = "remote-debugging-port";
    static final String DISK_CACHE_SIZE = "disk-cache-size";
    static final String INCOGNITO = "incognito";
    static final String NO_SANDBOX = "no-sandbox";
    static final String DISABLE_WEB_SECURITY = "disable-web-security";
    static final String ALLOW_FILE_ACCESS_FROM_FILES = "allow-file-access-from-files";
    static final String AUTOPLAY_POLICY = "autoplay-policy";
    static final String DISABLE_GPU = "disable-gpu";
    static final String OVERSCROLL_HISTORY_NAVIGATION = "overscroll-history-navigation";
    static final String PASSWORD_STORE = "password-store";
    static final String USER_DATA_DIR = "user-data-dir";
    static final String DISABLE_SHADOW_LOGGING = "disable-shadow-logging";

    // Windows switches
    static final String DPI_AWARENESS = "dpi-awareness";
    /**
     * Its value is the absolute path of the crash dump directory, and it is added only after that
     * directory is validated.
     */
    static final String CRASH_DUMP_DIR = "crash-dump-dir";

    // Mac OS switches
    static final String DISABLE_REMOTE_CORE_ANIMATION = "disable-remote-core-animation";

    // Linux switches
    static final String NO_ZYGOTE = "no-zygote";

    private ChromiumSwitchNames() {
    }
}

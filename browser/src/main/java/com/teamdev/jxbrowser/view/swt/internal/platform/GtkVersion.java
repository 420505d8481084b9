package com.teamdev.jxbrowser.view.swt.internal.platform;

/**
 * The major version of the GTK library that SWT has loaded.
 */
enum GtkVersion {

    GTK_2,
    GTK_3,
    GTK_4,
    UNKNOWN;

    /**
     * SWT publishes the version of the GTK it loaded, such as {@code 3.24.38}, in the system
     * property {@code org.eclipse.swt.internal.gtk.version}.
     */
    static GtkVersion detect() {
        String version = System.getProperty("org.eclipse.swt.internal.gtk.version", "");
        if (version.startsWith("2.")) {
            return GTK_2;
        } else if (version.startsWith("3.")) {
            return GTK_3;
        } else if (version.startsWith("4.")) {
            return GTK_4;
        }
        return UNKNOWN;
    }
}

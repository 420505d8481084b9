package com.teamdev.jxbrowser.print;

/**
 * A printer that a page can be printed with, and the settings it prints with.
 *
 * @param <PrintSettingT> the type of the printer's settings
 */
public interface Printer<PrintSettingT extends PrintSettings> {

    /**
     * The name of the printer.
     */
    String deviceName();

    /**
     * The settings this printer prints with, to change before it prints.
     */
    PrintSettingT settings();
}

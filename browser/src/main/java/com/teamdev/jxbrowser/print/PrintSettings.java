package com.teamdev.jxbrowser.print;

/**
 * The settings of a {@link Printer}; the settings of each printer add the ones it has.
 */
public interface PrintSettings {
}

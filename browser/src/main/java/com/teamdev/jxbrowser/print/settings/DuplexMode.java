package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: whether and how both sides of the paper are printed.
 *
 * @param <T> the type of the settings that have it
 */
public interface DuplexMode<T> {

    /**
     * Sets the duplex mode.
     */
    T duplexMode(com.teamdev.jxbrowser.print.DuplexMode duplexMode);
}

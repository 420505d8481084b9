package com.teamdev.jxbrowser.print.internal;

import com.teamdev.jxbrowser.print.SystemPrinter;

/**
 * A printer of the machine.
 */
final class SystemPrinterImpl extends PrinterImpl<SystemPrinter.HtmlSettings>
        implements SystemPrinter<SystemPrinter.HtmlSettings> {

    private final HtmlSettingsImpl settings = new HtmlSettingsImpl();

    SystemPrinterImpl(com.teamdev.jxbrowser.print.internal.rpc.Printer printer) {
        super(printer);
    }

    @Override
    public SystemPrinter.HtmlSettings settings() {
        return settings;
    }

    private final class HtmlSettingsImpl extends SettingsImpl<SystemPrinter.HtmlSettings>
            implements SystemPrinter.HtmlSettings {

        @Override
        SystemPrinter.HtmlSettings self() {
            return this;
        }
    }
}

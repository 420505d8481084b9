package com.teamdev.jxbrowser.mozilla15.print;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings;

/**
 * The printing on Linux: the engine's global print settings serve as they are.
 */
class MozillaPrintingLinux extends MozillaPrinting {
  protected nsIPrintSettings configurePrintSettings(nsIPrintSettings printSettings) {
    return printSettings;
  }
}

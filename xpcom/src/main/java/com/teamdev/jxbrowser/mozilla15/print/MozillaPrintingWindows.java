package com.teamdev.jxbrowser.mozilla15.print;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings;

/**
 * The printing on Windows: the engine's global print settings serve as they are.
 */
class MozillaPrintingWindows extends MozillaPrinting {
  protected nsIPrintSettings configurePrintSettings(nsIPrintSettings printSettings) {
    return printSettings;
  }
}

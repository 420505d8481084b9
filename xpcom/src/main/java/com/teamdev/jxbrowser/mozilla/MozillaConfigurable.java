package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.Configurable;

/**
 * The settings of one Mozilla browser.
 */
class MozillaConfigurable implements Configurable {

  private final MozillaBrowser browser;

  MozillaConfigurable(MozillaBrowser browser) {
    this.browser = browser;
  }

  MozillaBrowser getBrowser() {
    return browser;
  }
}

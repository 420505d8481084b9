package com.teamdev.jxbrowser.gecko15.xpcom;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.Mozilla (native, not available): the members the code calls. */
public class Mozilla {
  public static com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIComponentRegistrar GetComponentRegistrar() {
    return ComponentRegistry.INSTANCE;
  }
  public static void release(Object object) { }

  /** Runs a script in the browser's page; the script's value as a string, null when it fails. */
  public static Object evaluateScript(String script,
      com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser browser) {
    return ((WebBrowserBridge) browser).evaluate(script);
  }
}

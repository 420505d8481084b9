package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWindowCreator2 (JavaXPCOM, not served): the members the code calls. */
public interface nsIWindowCreator2 extends org.mozilla.interfaces.nsIWindowCreator {
  String NS_IWINDOWCREATOR2_IID = "{4611f763-73ac-3337-9372-af6b20cca5a2}";

  nsIWebBrowserChrome createChromeWindow2(nsIWebBrowserChrome parent, long chromeFlags,
      long contextFlags, nsIURI uri, boolean[] cancel);

}

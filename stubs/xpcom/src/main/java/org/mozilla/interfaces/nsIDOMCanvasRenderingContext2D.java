package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMCanvasRenderingContext2D (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMCanvasRenderingContext2D extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMCANVASRENDERINGCONTEXT2D_IID = "{87d2b1c4-b64e-41f6-98f7-7ac4244ce9bf}";

  Object drawWindow(org.mozilla.interfaces.nsIDOMWindow window, int x, int y, int width, int height, String backgroundColor);
  Object drawWindow(org.mozilla.interfaces.nsIDOMWindow window, int x, int y, int width, int height, String backgroundColor, long flags);
}

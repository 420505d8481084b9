package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMCanvasRenderingContext2D (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMCanvasRenderingContext2D extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMCANVASRENDERINGCONTEXT2D_IID = "{87d2b1c4-b64e-41f6-98f7-7ac4244ce9bf}";

  java.lang.Object drawWindow(org.mozilla.interfaces.nsIDOMWindow a0, int a1, int a2, int a3, int a4, java.lang.String a5);
  java.lang.Object drawWindow(org.mozilla.interfaces.nsIDOMWindow a0, int a1, int a2, int a3, int a4, java.lang.String a5, long a6);
}

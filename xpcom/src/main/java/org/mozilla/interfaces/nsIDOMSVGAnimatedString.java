/*
 * Java binding of an SVG animated string, with a settable base value and a read-only animated
 * value.
 */
package org.mozilla.interfaces;

public interface nsIDOMSVGAnimatedString extends nsISupports {

  String getBaseVal();

  void setBaseVal(String aBaseVal);

  String getAnimVal();

  /**
   * the interface id
   */
  public static final String NS_IDOMSVGANIMATEDSTRING_IID = "{36f18f12-61a9-4529-8fa9-30050bd6ac00}";

}

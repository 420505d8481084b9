package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLCollection (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLCollection extends nsISupports {
  int getLength();
  nsIDOMNode item(int index);
  nsIDOMNode namedItem(String name);
}

package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsICacheVisitor (JavaXPCOM, not served): the members the code calls. */
public interface nsICacheVisitor extends org.mozilla.interfaces.nsISupports {
  String NS_ICACHEVISITOR_IID = "{50e3e927-0c66-317c-bf78-df508e0cfa8e}";

}

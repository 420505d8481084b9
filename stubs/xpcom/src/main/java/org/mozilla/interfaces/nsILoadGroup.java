package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsILoadGroup (JavaXPCOM, not served): the members the code calls. */
public interface nsILoadGroup extends org.mozilla.interfaces.nsISupports {
  String NS_ILOADGROUP_IID = "{da0f48b1-84d0-3136-871b-58e066df5617}";

}

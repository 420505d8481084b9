package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsICache (JavaXPCOM, not served): the constants the code uses. */
public interface nsICache {

  int STORE_ANYWHERE = 0;

  int STORE_IN_MEMORY = 1;

  int STORE_ON_DISK = 2;
}

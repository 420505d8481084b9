package org.mozilla.xpcom;

/** Stand-in for the JavaXPCOM bridge class IAppFileLocProvider (not served): the members the code calls. */
public interface IAppFileLocProvider {
  java.io.File getFile(java.lang.String a0, boolean[] a1);
  java.io.File[] getFiles(java.lang.String a0);
}

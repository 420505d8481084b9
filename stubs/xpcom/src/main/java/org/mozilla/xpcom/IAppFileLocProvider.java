package org.mozilla.xpcom;

import java.io.File;

/** Stand-in for the JavaXPCOM bridge class IAppFileLocProvider (not served): the members the code calls. */
public interface IAppFileLocProvider {
  File getFile(String prop, boolean[] persistent);
  File[] getFiles(String key);
}

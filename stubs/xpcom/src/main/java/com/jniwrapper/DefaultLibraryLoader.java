package com.jniwrapper;

import java.io.File;

/** Stand-in for the native-bridge library type com.jniwrapper.DefaultLibraryLoader (the maker's library, not fetched): the members the code calls. Finds native libraries on java.library.path. */
public class DefaultLibraryLoader {
  private static final DefaultLibraryLoader INSTANCE = new DefaultLibraryLoader();

  public static com.jniwrapper.DefaultLibraryLoader getInstance() { return INSTANCE; }

  /** The library file of that name in a folder of java.library.path. */
  public File findLibrary(String name) {
    for (String folder : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
      File file = new File(folder, name);
      if (!folder.isEmpty() && file.isFile()) {
        return file;
      }
    }
    throw new LibraryNotFoundException(name);
  }

  public void loadLibrary(String name) {
    System.load(findLibrary(name).getAbsolutePath());
  }
}

package com.jniwrapper;

import java.io.File;

/** Stand-in for the native-bridge library type com.jniwrapper.Library (the maker's library, not fetched): the members the code calls. A native library; this bridge has no native part to call its functions through, so a function call fails. */
public class Library {
  private final String name;
  private boolean loaded;

  public Library() { this(""); }
  public Library(String name) { this.name = name; }
  public static DefaultLibraryLoader getDefaultLibraryLoader() { return DefaultLibraryLoader.getInstance(); }
  public String getName() { return name; }
  public boolean isLoaded() { return loaded; }

  public void load() {
    System.load(new File(name).getAbsolutePath());
    loaded = true;
  }

  public Function getFunction(final String functionName) {
    return new Function() {
      public void invoke(Parameter returnValue, Parameter... arguments) {
        throw new UnsatisfiedLinkError("No native bridge to call " + functionName + " of " + name);
      }
    };
  }
}

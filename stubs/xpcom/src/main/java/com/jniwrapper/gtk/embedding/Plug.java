package com.jniwrapper.gtk.embedding;

/** Stand-in for the native-bridge library type com.jniwrapper.gtk.embedding.Plug (the maker's library, not fetched): the members the code calls. */
public class Plug {
  public Plug() {}
  public Plug(java.awt.Canvas a0) {}
  public void setSize(int a0, int a1) { }
  public void setVisible(boolean a0) { }
}

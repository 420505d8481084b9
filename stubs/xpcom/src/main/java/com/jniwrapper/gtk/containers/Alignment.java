package com.jniwrapper.gtk.containers;

/** Stand-in for the native-bridge library type com.jniwrapper.gtk.containers.Alignment (the maker's library, not fetched): the members the code calls. */
public class Alignment {
  public Alignment() {}
  public Alignment(float a0, float a1, float a2, float a3) {}
  public com.jniwrapper.Pointer.Void getPeer() { return null; }
  public void setMinimalSize(java.awt.Dimension a0) { }
  public void setParent(com.jniwrapper.gtk.Window a0) { }
  public void setParent(com.jniwrapper.gtk.embedding.Plug a0) { }
  public void setVisible(boolean a0) { }
}

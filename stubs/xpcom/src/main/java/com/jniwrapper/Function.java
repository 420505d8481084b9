package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.Function (the maker's library, not fetched): the members the code calls. */
public interface Function {
  void invoke(com.jniwrapper.Bool a0);
  void invoke(com.jniwrapper.Int32 a0, com.jniwrapper.Parameter a1);
  void invoke(com.jniwrapper.Pointer.Void a0, com.jniwrapper.Int32 a1, com.jniwrapper.Int32 a2, com.jniwrapper.Int32 a3, com.jniwrapper.Int32 a4);
  void invoke(com.jniwrapper.Pointer.Void a0, com.jniwrapper.Parameter a1);
  void invoke(com.jniwrapper.Pointer.Void a0, com.jniwrapper.Parameter[] a1);
  void invoke(java.lang.Object a0, com.jniwrapper.Parameter a1);
  void invoke(java.lang.Object a0, com.jniwrapper.Parameter a1, com.jniwrapper.Pointer.Void a2);
  void invoke(java.lang.Object a0, java.lang.Object a1, com.jniwrapper.Int32 a2, com.jniwrapper.Int32 a3);
}

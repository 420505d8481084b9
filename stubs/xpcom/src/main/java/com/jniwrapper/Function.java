package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.Function (the maker's library, not fetched): the members the code calls. A native function of a loaded library; this bridge has no native part, so a call fails. */
public interface Function {
  void invoke(Parameter returnValue, Parameter... arguments);
}

package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.Parameter (the maker's library, not fetched): the members the code calls. */
public class Parameter {
}

/*
 * Objects that serialize themselves: write puts their fields into a MapValue, and read takes them
 * back out of one built by MapValue.decodeAs.
 */
package com.dralenia.serial;

public interface Marshallable
  {
    void write(MapValue writer);

    void read(MapValue reader);
  }

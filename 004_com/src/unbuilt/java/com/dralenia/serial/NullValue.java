/*
 * Marks a null in the tree; MapValue getters and Value.decodeAs turn it back into null.
 */
package com.dralenia.serial;

public final class NullValue extends Value
  {
    @Override
    public String toString()
    {
        return "null";
    }
  }

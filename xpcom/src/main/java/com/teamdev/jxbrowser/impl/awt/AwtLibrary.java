/*
 * Singleton handle for a native library built from three decoded string arguments. getInstance
 * calls load on the shared instance every time before returning it.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.library.NativeLibrary;
import com.teamdev.util.StringDecoder;

public final class AwtLibrary extends NativeLibrary {


  private final static AwtLibrary INSTANCE = new AwtLibrary();

  private AwtLibrary() {
    super(StringDecoder.decode("-cdvdo6flt8qlce"),StringDecoder.decode("4dks8"),StringDecoder.decode("2g3twybktnnxwy3bivz7"));
  }

  public static AwtLibrary getInstance() {
    INSTANCE.load();
    return INSTANCE;
  }

}

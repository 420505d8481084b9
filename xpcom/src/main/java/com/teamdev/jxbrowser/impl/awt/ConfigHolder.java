/*
 * Keeps one eagerly built Configuration whose three arguments come from StringDecoder.decode.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.config.Configuration;
import com.teamdev.util.StringDecoder;

/**
 * Shared configuration instance built from encoded values.
 */
final class ConfigHolder extends Configuration {

  private static final ConfigHolder instance = new ConfigHolder();

  private ConfigHolder() {
    super(StringDecoder.decode("-cdvdo6flt8qlce"), //$NON-NLS-1$
        StringDecoder.decode("4dks8"), //$NON-NLS-1$
        StringDecoder.decode("2g3twybktnnxwy3bivz7")); //$NON-NLS-1$
  }

  public static ConfigHolder getInstance() {
    // check() runs on every call, not just the first one.
    instance.check();
    return instance;
  }
}

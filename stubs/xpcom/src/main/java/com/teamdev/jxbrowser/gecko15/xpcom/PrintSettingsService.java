package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettingsService;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the maker's Gecko 1.5 bridge (native, not available): the print settings
 * service ({@code @mozilla.org/gfx/printsettings-service;1}). Its global settings keep each value
 * as it is set, by the setter's name.
 */
final class PrintSettingsService implements nsIPrintSettingsService {
  static final PrintSettingsService INSTANCE = new PrintSettingsService();

  private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
  private final nsIPrintSettings global = (nsIPrintSettings) Proxy.newProxyInstance(
      nsIPrintSettings.class.getClassLoader(), new Class<?>[] {nsIPrintSettings.class},
      (proxy, method, args) -> {
        String name = method.getName();
        if (name.startsWith("set") && args != null && args.length == 1 && args[0] != null) {
          values.put(name.substring(3), args[0]);
          return null;
        }
        if (name.equals("equals")) {
          return proxy == args[0];
        }
        if (name.equals("hashCode")) {
          return System.identityHashCode(proxy);
        }
        return name.equals("toString") ? "print settings " + values : null;
      });

  public nsIPrintSettings getGlobalPrintSettings() {
    return global;
  }
}

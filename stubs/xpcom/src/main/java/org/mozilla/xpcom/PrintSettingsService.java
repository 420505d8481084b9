// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIPrintSettingsService;
import org.mozilla.interfaces.nsISupports;

/**
 * Part of the engine stand-in: print settings are plain values kept as they are set (each
 * setX/getX pair is one value), but for the print options, bits turned on or off one by one (odd
 * and even pages on at first); the default printer is the one Java's print services name.
 */
final class PrintSettingsService implements nsIPrintSettingsService {

  private final nsIPrintSettings global = newSettings();

  public nsIPrintSettings getGlobalPrintSettings() {
    return global;
  }

  public String getDefaultPrinterName() {
    PrintService printer = PrintServiceLookup.lookupDefaultPrintService();
    return printer == null ? "" : printer.getName();
  }

  public void initPrintSettingsFromPrinter(String printerName, nsIPrintSettings settings) {
    settings.setPrinterName(printerName);
  }

  public void initPrintSettingsFromPrefs(nsIPrintSettings settings, boolean usePrinterNamePrefix, long flags) {
  }

  public void savePrintSettingsToPrefs(nsIPrintSettings settings, boolean usePrinterNamePrefix, long flags) {
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  static nsIPrintSettings newSettings() {
    Map<String, Object> values = new ConcurrentHashMap<>();
    values.put("PrintOptionsBits", 3);
    return (nsIPrintSettings) Proxy.newProxyInstance(nsIPrintSettings.class.getClassLoader(),
        new Class<?>[] {nsIPrintSettings.class}, (proxy, method, args) -> {
          String name = method.getName();
          if (name.equals("queryInterface")) {
            return Mozilla.queryInterface((nsISupports) proxy, (String) args[0]);
          }
          if (name.equals("setPrintOptions")) {
            int bits = (Integer) values.get("PrintOptionsBits");
            int option = (Integer) args[0];
            values.put("PrintOptionsBits", (Boolean) args[1] ? bits | option : bits & ~option);
            return null;
          }
          if (name.startsWith("set") && args != null && args.length == 1) {
            if (args[0] == null) {
              // a null string is taken as an empty one: the value reads as never set
              values.remove(name.substring(3));
            } else {
              values.put(name.substring(3), args[0]);
            }
            return null;
          }
          if (name.startsWith("get") && (args == null || args.length == 0)) {
            Object value = values.get(name.substring(3));
            return value != null ? as(value, method.getReturnType()) : defaultOf(method);
          }
          if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
          }
          if (name.equals("equals")) {
            return proxy == args[0];
          }
          return defaultOf(method);
        });
  }

  /** A number is read back in the type the getter gives (a short set, an int read). */
  private static Object as(Object value, Class<?> type) {
    if (!(value instanceof Number)) {
      return value;
    }
    Number number = (Number) value;
    if (type == int.class) {
      return number.intValue();
    }
    if (type == long.class) {
      return number.longValue();
    }
    if (type == short.class) {
      return number.shortValue();
    }
    if (type == double.class) {
      return number.doubleValue();
    }
    return type == float.class ? (Object) number.floatValue() : value;
  }

  private static Object defaultOf(Method method) {
    Class<?> type = method.getReturnType();
    if (type == boolean.class) {
      return false;
    }
    if (type == int.class) {
      return 0;
    }
    if (type == long.class) {
      return 0L;
    }
    if (type == short.class) {
      return (short) 0;
    }
    if (type == double.class) {
      return 0d;
    }
    if (type == float.class) {
      return 0f;
    }
    // an engine string attribute never set reads as empty
    return type == String.class ? "" : null;
  }
}

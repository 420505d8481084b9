package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettingsService;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Part of the stand-in for the maker's Gecko 1.5 bridge (native, not available): the print settings
 * service ({@code @mozilla.org/gfx/printsettings-service;1}). Its global settings are the XPCOM
 * engine stand-in's: each value set goes to that engine's setter of the same name.
 */
final class PrintSettingsService implements nsIPrintSettingsService {
  static final PrintSettingsService INSTANCE = new PrintSettingsService();

  public nsIPrintSettings getGlobalPrintSettings() {
    org.mozilla.interfaces.nsIPrintSettings engine =
        ((org.mozilla.interfaces.nsIPrintSettingsService) org.mozilla.xpcom.Mozilla.getInstance()
            .getServiceManager().getServiceByContractID("@mozilla.org/gfx/printsettings-service;1",
                org.mozilla.interfaces.nsIPrintSettingsService.NS_IPRINTSETTINGSSERVICE_IID))
            .getGlobalPrintSettings();
    return (nsIPrintSettings) Proxy.newProxyInstance(nsIPrintSettings.class.getClassLoader(),
        new Class<?>[] {nsIPrintSettings.class}, (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy)
                : "the engine's global print settings";
          }
          for (Method setter : org.mozilla.interfaces.nsIPrintSettings.class.getMethods()) {
            if (setter.getName().equals(method.getName())) {
              // the engine takes the orientation as a short
              return setter.invoke(engine, setter.getParameterTypes()[0] == short.class
                  ? (Object) ((Number) args[0]).shortValue() : args[0]);
            }
          }
          throw new XPCOMException("No print setting " + method.getName());
        });
  }
}

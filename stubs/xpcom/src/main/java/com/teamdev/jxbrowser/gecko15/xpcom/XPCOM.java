package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrefBranch;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIStringInputStream;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.XPCOM (native,
 * not available): the members the code calls. Calls run on one engine thread ("XPCOM 1.5"), a call
 * made on that thread runs at once. Components are made by the factories registered from Java
 * (ComponentRegistry), as string streams here, or (the web browser and variants) on the XPCOM
 * engine stand-in (org.mozilla.xpcom.Mozilla); the services are the print settings and the
 * preferences, both the XPCOM engine stand-in's.
 */
public class XPCOM {
  private static volatile Thread engineThread;
  private static final ExecutorService ENGINE = Executors.newSingleThreadExecutor(task -> {
    Thread thread = new Thread(task, "XPCOM 1.5");
    thread.setDaemon(true);
    engineThread = thread;
    return thread;
  });

  public static <T> T createComponent(String contractId, Class<T> type) {
    Object component;
    com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIFactory factory =
        ComponentRegistry.INSTANCE.factoryFor(contractId);
    if (factory != null) {
      component = factory.createInstance(null, null);
    } else if ("@mozilla.org/variant;1".equals(contractId)) {
      component = new Variant();
    } else if ("@mozilla.org/io/string-input-stream;1".equals(contractId)) {
      component = new StringInputStream();
    } else if (WebBrowserBridge.CONTRACT_ID.equals(contractId)) {
      component = new WebBrowserBridge();
    } else {
      throw new XPCOMException("No component " + contractId);
    }
    return queryInterface(component, type);
  }

  /** The print settings service or the preferences; the bridge knows no other service. */
  public static <T> T getService(String contractId, Class<T> type) {
    if ("@mozilla.org/gfx/printsettings-service;1".equals(contractId)) {
      return queryInterface(PrintSettingsService.INSTANCE, type);
    }
    if ("@mozilla.org/preferences-service;1".equals(contractId)) {
      return queryInterface(new Preferences(), type);
    }
    throw new XPCOMException("No service " + contractId);
  }

  public static void invokeAndWait(Object runnable) {
    if (Thread.currentThread() == engineThread) {
      ((Runnable) runnable).run();
      return;
    }
    Future<?> done = ENGINE.submit((Runnable) runnable);
    try {
      done.get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new XPCOMException(e.getMessage());
    } catch (ExecutionException e) {
      if (e.getCause() instanceof RuntimeException) {
        throw (RuntimeException) e.getCause();
      }
      throw new XPCOMException(String.valueOf(e.getCause()));
    }
  }

  public static void invokeLater(Object runnable) {
    ENGINE.execute((Runnable) runnable);
  }

  /** Whether the object has the interface. */
  public static boolean isInstanceOf(Object object, Class<?> type) {
    return type.isInstance(object);
  }

  /** The object itself when it has the interface, else null. */
  public static <T> T queryInterface(Object object, Class<T> type) {
    return type.isInstance(object) ? type.cast(object) : null;
  }

  /** A string input stream: holds the data set on it. */
  static final class StringInputStream implements nsIStringInputStream {
    private String data = "";

    public void setData(String data, int length) {
      this.data = length < 0 ? data : data.substring(0, Math.min(length, data.length()));
    }

    String text() {
      return data;
    }
  }

  /** The preferences, by their full names: those of the XPCOM engine stand-in. */
  private static final class Preferences implements nsIPrefBranch {
    private final org.mozilla.interfaces.nsIPrefBranch branch =
        ((org.mozilla.interfaces.nsIPrefService) org.mozilla.xpcom.Mozilla.getInstance()
            .getServiceManager().getServiceByContractID("@mozilla.org/preferences-service;1",
                org.mozilla.interfaces.nsIPrefService.NS_IPREFSERVICE_IID)).getBranch("");

    public void setCharPref(String name, String value) {
      branch.setCharPref(name, value);
    }

    public void setIntPref(String name, Integer value) {
      branch.setIntPref(name, value);
    }
  }
}

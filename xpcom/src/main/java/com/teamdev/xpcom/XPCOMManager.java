/*
 * Gives shared access to XPCOM services and components through one lazily built singleton, which
 * holds the Mozilla service and component managers. Each lookup and creation runs under one fair
 * static lock, so calls from different threads go one at a time. guessIID and guessCID find an
 * interface's IID or a class's CID by reading a static String field whose name they build from the
 * class name.
 */
package com.teamdev.xpcom;

import java.lang.reflect.Field;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class XPCOMManager {
  /**
   * This fair lock is shared by getInstance and every service and component call, so waiting
   * threads go in arrival order.
   */
  private static final Lock lock = new ReentrantLock(true);
  private static XPCOMManager instance;

  /**
   * Read once when the singleton is built; later lookups reuse these managers.
   */
  private final Mozilla mozilla = Mozilla.getInstance();
  private final nsIServiceManager serviceManager = mozilla.getServiceManager();
  private final nsIComponentManager componentManager = mozilla.getComponentManager();

  public static final XPCOMManager getInstance() {
    if (null == instance) {
      lock.lock();
      try {
        if (null == instance) {
          instance = new XPCOMManager();
        }
      } finally {
        lock.unlock();
      }
    }
    return instance;
  }

  private XPCOMManager() {
  }

  @SuppressWarnings("unchecked")
  public <T extends nsISupports> T getService(String contractId, Class<T> type) {
    lock.lock();

    try {
      nsISupports service =
        serviceManager.getServiceByContractID(contractId, Mozilla.getInterfaceIID(type));
      // The cast is unchecked, so a service that does not implement T fails only where the caller
      // uses it as T.
      return (T) service;
    } finally {
      lock.unlock();
    }
  }

  public nsISupports getService(String contractId, String iid) {
    lock.lock();

    try {
      nsISupports service = serviceManager.getServiceByContractID(contractId, iid);
      return service;
    } finally {
      lock.unlock();
    }
  }

  public nsISupports newComponent(String contractID, Class type) {
    lock.lock();

    try {
      nsISupports supports = null;
      supports =
        componentManager.createInstanceByContractID(contractID, null, Mozilla.getInterfaceIID(type));
      return supports;
    } finally {
      lock.unlock();
    }
  }

  /**
   * The object's interface of the given type, asked for by the type's IID (see guessIID).
   */
  public <T extends nsISupports> T queryInterface(nsISupports object, Class<T> type) {
    // type.cast throws ClassCastException when the result is not a T, and a null result is
    // returned as null.
    return type.cast(object.queryInterface(guessIID(type)));
  }

  /**
   * The requestor's interface of the given type, asked for by the type's IID (see guessIID).
   */
  public <T extends nsISupports> T getInterface(nsIInterfaceRequestor requestor, Class<T> type) {
    return type.cast(requestor.getInterface(guessIID(type)));
  }

  public static String guessIID(Class type) {
    try {
      String qualifiedName = type.getName();
      String name = type.getSimpleName();
      String fieldName;
      if (qualifiedName.startsWith("org.mozilla.interfaces.ns")) {
        // For org.mozilla.interfaces.nsIPrefService, substring(2) gives "IPrefService", so the
        // field is NS_IPREFSERVICE_IID; a class Foo outside that package gives FOO_IID.
        fieldName = String.format("NS_%s_IID", name.substring(2).toUpperCase());
      } else {
        fieldName = String.format("%s_IID", name.toUpperCase());
      }
      Field field = type.getDeclaredField(fieldName);
      // The field is static, so the argument passed to get is ignored; a missing or non-String
      // field is rethrown as RuntimeException.
      String iid = (String) field.get(type);
      return iid;
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  public static String guessCID(Class type) {
    try {
      String name = type.getSimpleName();
      // A class named Foo is read from its FOO_CID field.
      String fieldName = String.format("%s_CID", name.toUpperCase());
      Field field = type.getDeclaredField(fieldName);
      String CID = (String) field.get(type);
      return CID;
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }
}

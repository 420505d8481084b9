/*
 * Keeps two static registries that link Java objects to XPCOM. One holds dynamic proxies for
 * native pointers, indexed by interface IID. The other maps Java objects that implement XPCOM
 * interfaces, such as DOM listeners, to their native stub pointers. Proxies count as equal when
 * they wrap the same `nsISupports` pointer. Reflection helpers read an interface's IID from its
 * public `_IID` constant and answer `queryInterface` for Java-implemented objects by walking their
 * type hierarchy.
 */
package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class XPCOMJavaProxyManager {
  /**
   * One entry per IID, so creating a second proxy for the same interface replaces the first.
   * `findProxy` can then only return the latest one.
   */
  private static final Map<String, Object> proxiesByIid = new WeakHashMap<String, Object>();
  private static final Map<Object, Long> xptcStubPointers = new HashMap<Object, Long>();

  public static boolean isSameXPCOMObjects(XPCOMJavaProxy p1, XPCOMJavaProxy p2) {
    // Proxies for different interfaces still match when their `nsISupports` pointers are equal.
    return p1.nsISupportPtr() == p2.nsISupportPtr();
  }

  public static boolean proxyEquals(XPCOMJavaProxy p1, XPCOMJavaProxy p2) {
    if (p1 == p2) {
      return Boolean.TRUE;
    }
    return isSameXPCOMObjects(p1, p2);
  }

  public static boolean isXPCOMJavaProxy(Object object) {
    if (object == null) {
      return false;
    }
    Class<?> c = object.getClass();
    if (!Proxy.isProxyClass(c)) {
      return false;
    }
    return Proxy.getInvocationHandler(object) instanceof XPCOMJavaProxy;
  }

  public static XPCOMJavaProxy toXPCOMJavaProxy(Object object) {
    if (isXPCOMJavaProxy(object)) {
      return (XPCOMJavaProxy) Proxy.getInvocationHandler(object);
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * A null destination loads the class through `Class.forName(name)`. Otherwise the destination's
   * loader is used, with initialization. A missing class is printed and yields null.
   */
  public static Class findClassInLoader(Object destination, String name) {
    try {
      if (destination == null) {
        return Class.forName(name);
      } else {
        return Class.forName(name, true, destination.getClass().getClassLoader());
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String nsIDToString(int m0, short m1, short m2, byte m3, byte m4, byte m5, byte m6, byte m7, byte m8, byte m9, byte m10) {
    return new nsID(m0, m1, m2, m3, m4, m5, m6, m7, m8, m9, m10).toString();
  }


  /**
   * The IID is matched ignoring case, and the proxy must also wrap the given `nsISupports`
   * pointer. Otherwise null is returned.
   */
  public static Object findProxy(long ptr, String iid) {
    for (String iidKey : proxiesByIid.keySet()) {
      if (iid.equalsIgnoreCase(iidKey)) {
        Object proxy = proxiesByIid.get(iidKey);
        if (toXPCOMJavaProxy(proxy).nsISupportPtr() == ptr) {
          return proxy;
        }
      }
    }
    return null;
  }

  public static Object createProxy(Class c, long nsISupportPtr, long ptr) {
    // The proxy is defined in `XPCOMJavaProxy`'s class loader and implements only `c`.
    ClassLoader loader = XPCOMJavaProxy.class.getClassLoader();
    Class[] interfaces = new Class[]{c};
    String interfaceIID = getInterfaceIID(c);
    XPCOMJavaProxy handler = new XPCOMJavaProxy(interfaceIID, nsISupportPtr, ptr, c.getSimpleName());
    Object result = Proxy.newProxyInstance(loader, interfaces, handler);
    proxiesByIid.put(interfaceIID, result);
    return result;
  }

  public static void registerXPTCStub(Object xptcListener, long xptcStubPtr) {
    // The first registered pointer wins. A later pointer for the same listener is ignored until it
    // is unregistered.
    if (!isXPTCStubRegistered(xptcListener)) {
      xptcStubPointers.put(xptcListener, xptcStubPtr);
    }
  }

  public static void unregisterXPTCStub(Object xptcListener) {
    if (isXPTCStubRegistered(xptcListener)) {
      xptcStubPointers.remove(xptcListener);
    }
  }

  public static boolean isXPTCStubRegistered(Object xptcListener) {
    return xptcStubPointers.containsKey(xptcListener);
  }

  /**
   * Expects a listener that is currently registered.
   */
  public static long getXPTCStubPtr(Object xptcListener) {
    return xptcStubPointers.get(xptcListener);
  }

  public static String getInterfaceIID(Class c) {
    // `getFields` returns public fields, including inherited ones. The first whose name ends in
    // `_IID` is read statically, and none found throws `IllegalArgumentException`.
    Field[] declaredFields = c.getFields();
    for (Field f : declaredFields) {
      if (!f.getName().endsWith("_IID")) {
        continue;
      }
      try {
        return (String) f.get(null);
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }
    throw new IllegalArgumentException();
  }

  /**
   * Walks the object's classes and interfaces breadth-first and skips `java.` and `javax.` types.
   * It returns `nsIS` itself when an interface from the interfaces package has an IID exactly
   * equal to `iid`, and returns null otherwise.
   */
  public static nsISupports queryInterface(nsISupports nsIS, String iid) {
    List<Class<?>> classes = new ArrayList<Class<?>>();
    classes.add(nsIS.getClass());
    while (!classes.isEmpty()) {
      Class<?> next = classes.remove(0);
      String fullName = next.getName();
      if (fullName.startsWith("java.") || fullName.startsWith("javax.")) {
        continue;
      }
      if (next.isInterface()) {
        if (fullName.startsWith("com.teamdev.jxbrowser.gecko15.xpcom.interfaces")) {
          String interfaceIID = XPCOMJavaProxyManager.getInterfaceIID(next);
          if (interfaceIID != null && iid.equals(interfaceIID)) {
            return nsIS;
          }
        }
      }
      Collections.addAll(classes, next.getInterfaces());
      Class<?> superClass = next.getSuperclass();
      if (superClass != null) {
        classes.add(superClass);
      }
    }
    return null;
  }
}

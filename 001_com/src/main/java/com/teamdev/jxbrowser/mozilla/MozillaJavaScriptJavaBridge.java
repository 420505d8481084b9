package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.BrowserFunction;
import com.teamdev.xpcom.Xpcom;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Lets page scripts call the Java functions registered on a Mozilla browser, as the Gecko 1.5
 * line's bridge does: the bridge is registered with the engine as the factory of its own contract
 * ID and is the instance that factory makes. Failures are not thrown to the page, which gets
 * "NoSuchJavaFunction" or "JavaException: " and the message instead.
 */
class MozillaJavaScriptJavaBridge implements nsIFactory {

  /**
   * A random class ID per bridge lets several bridges register separate factories.
   */
  private final String classId = "{" + UUID.randomUUID() + "}";

  private final Map<String, BrowserFunction> functions = new HashMap<String, BrowserFunction>();

  MozillaJavaScriptJavaBridge() {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        Mozilla.getInstance().getComponentRegistrar().registerFactory(classId,
            "JavaScriptJavaBridge", getContractID(), MozillaJavaScriptJavaBridge.this);
      }
    });
  }

  String getContractID() {
    return "@mozilla.org/JavaScriptJavaBridge;" + hashCode();
  }

  void registerFunction(String name, BrowserFunction function) {
    functions.put(name, function);
  }

  public Object callJavaFunction(String name, Object[] args) {
    BrowserFunction function = functions.get(name);
    if (function == null) {
      return "NoSuchJavaFunction";
    }
    try {
      return function.invoke(args);
    } catch (Exception e) {
      return "JavaException: " + e.getMessage();
    }
  }

  public nsISupports createInstance(nsISupports outer, String iid) {
    return this;
  }

  public void lockFactory(boolean lock) {
    throw new UnsupportedOperationException();
  }

  public nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }
}

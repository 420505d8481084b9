package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.BrowserFunction;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.mozilla.interfaces.nsIArray;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIVariant;
import org.mozilla.interfaces.nsIWritableVariant;
import org.mozilla.xpcom.Mozilla;

/**
 * Lets page scripts call the Java functions registered on a Mozilla browser, as the Gecko 1.5
 * line's bridge does: the bridge is registered with the engine as the factory of its own contract
 * ID and is the instance that factory makes. Failures are not thrown to the page, which gets
 * "NoSuchJavaFunction" or "JavaException: " and the message instead. Public, as the page's
 * scripts call it through the engine.
 */
public class MozillaJavaScriptJavaBridge implements nsIFactory {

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

  /**
   * Calls the function with the arguments as the page's function hands them over (an array of
   * variants, see MozillaBrowser.registerFunction) and gives its result back as a variant.
   */
  public nsIVariant callJavaFunction(String name, nsIArray parameters) {
    BrowserFunction function = functions.get(name);
    if (function == null) {
      return toVariant("NoSuchJavaFunction");
    }
    try {
      return toVariant(function.invoke(toJavaArgs(parameters)));
    } catch (Exception e) {
      // This also catches the IllegalArgumentException from an argument of another type.
      return toVariant("JavaException: " + e.getMessage());
    }
  }

  /** The values of the data types (nsIDataType) a page's script hands over. */
  private static Object[] toJavaArgs(nsIArray parameters) {
    Object[] args = new Object[(int) parameters.getLength()];
    for (int i = 0; i < args.length; i++) {
      nsIVariant variant = (nsIVariant) parameters.queryElementAt(i, nsIVariant.NS_IVARIANT_IID);
      switch (variant.getDataType()) {
        case 2:
          args[i] = variant.getAsInt32();
          break;
        case 9:
          args[i] = variant.getAsDouble();
          break;
        case 10:
          args[i] = variant.getAsBool();
          break;
        case 25:
          args[i] = variant.getAsAString();
          break;
        case 255:
          args[i] = null;
          break;
        default:
          throw new IllegalArgumentException();
      }
    }
    return args;
  }

  /** Strings, numbers and truth values are written; anything else gives an empty variant. */
  private static nsIVariant toVariant(Object value) {
    nsIWritableVariant variant = (nsIWritableVariant) XPCOMManager.getInstance()
        .newComponent("@mozilla.org/variant;1", nsIWritableVariant.class);
    if (value instanceof String) {
      variant.setAsAString((String) value);
    } else if (value instanceof Integer || value instanceof Short) {
      variant.setAsInt32(((Number) value).intValue());
    } else if (value instanceof Number) {
      variant.setAsDouble(((Number) value).doubleValue());
    } else if (value instanceof Boolean) {
      variant.setAsBool((Boolean) value);
    }
    return variant;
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

/*
 * Lets page JavaScript call Java code. Each instance registers itself with the component registrar
 * as a factory under a unique class ID and a contract ID derived from its hash code. The factory
 * hands out the instance itself as the bridge component. Calls arrive by name: the argument array
 * is converted from variants into Java objects, the registered BrowserFunction is invoked, and its
 * result is wrapped back into a variant. Failures are returned to the script as string variants
 * instead of being thrown. dispose undoes the registration.
 */
package com.teamdev.jxbrowser.mozilla15;

import com.teamdev.jxbrowser.BrowserFunction;
import com.teamdev.jxbrowser.gecko15.script.nsIJavaScriptJavaBridge;
import com.teamdev.jxbrowser.gecko15.xpcom.Mozilla;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOMJavaProxyManager;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIArray;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIFactory;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIVariant;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWritableVariant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MozillaJavaScriptJavaBridge implements nsIJavaScriptJavaBridge, nsIFactory {
  /**
   * A fresh random class ID per instance, so several bridges can be registered side by side.
   */
  private final String classId = UUID.randomUUID().toString();

  private final Map<String, BrowserFunction> functions = new HashMap<String, BrowserFunction>();

  public MozillaJavaScriptJavaBridge() {
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        registerComponent();
      }
    });
  }

  private void registerComponent() {
    String className = "JavaScriptJavaBridge";
    // Runs on the XPCOM thread through the constructor; the instance is both the factory and the
    // component it creates.
    Mozilla.GetComponentRegistrar().registerFactory(classId, className, getContractID(), this);
  }

  public void dispose() {
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        Mozilla.GetComponentRegistrar().unregisterFactory(classId, MozillaJavaScriptJavaBridge.this);
        XPCOMJavaProxyManager.unregisterXPTCStub(MozillaJavaScriptJavaBridge.this);
      }
    });
  }

  public String getContractID() {
    // The suffix is this instance's hash code, so scripts must use the same instance-specific
    // contract ID.
    return "@mozilla.org/JavaScriptJavaBridge;" + hashCode();
  }

  public nsISupports createInstance(nsISupports supports, String aIID) {
    // Ignores both arguments and always returns this same bridge object.
    return this;
  }

  public void lockFactory(boolean aLock) {
    throw new UnsupportedOperationException();
  }

  public nsISupports queryInterface(String uuid) {
    // One specific interface ID is answered with this object directly; every other ID goes to the
    // proxy manager.
    if (uuid.equals("{0c7cbb94-bac0-11e1-b507-fedc6088709b}")) {
      return this;
    }

    return XPCOMJavaProxyManager.queryInterface(this, uuid);
  }

  public nsIVariant callJavaFunction(String name, nsISupports parameters) {
    // An unknown name returns the string variant "NoSuchJavaFunction", not an error.
    if (functions.containsKey(name)) {
      BrowserFunction function = functions.get(name);
      try {
        List<Object> args = toJavaArgs(parameters);
        return toVariant(function.invoke(args.toArray(new Object[args.size()])));
      } catch (Exception e) {
        // Any exception, including IllegalArgumentException from an unsupported argument type,
        // becomes a string variant; a null message gives "JavaException: null".
        return toVariant("JavaException: " + e.getMessage());
      }
    } else {
      return toVariant("NoSuchJavaFunction");
    }
  }

  public void registerFunction(String name, BrowserFunction function) {
    functions.put(name, function);
  }

  private List<Object> toJavaArgs(nsISupports args) {
    // The parameters object is expected to be an nsIArray of variants; the elements are converted
    // in order.
    nsIArray parameters = XPCOM.queryInterface(args, nsIArray.class);
    return Arrays.asList(toJavaArray(parameters));
  }

  // data type codes as defined by nsIDataType
  private Object toJavaValue(nsIVariant variant) {
    switch (variant.getDataType()) {
      case 0:
        return variant.getAsInt8();
      case 1:
        return variant.getAsInt16();
      case 2:
        return variant.getAsInt32();
      case 3:
        return variant.getAsInt64();
      case 4:
        return variant.getAsUint8();
      case 5:
        return variant.getAsUint16();
      case 6:
        return variant.getAsUint32();
      case 7:
        return variant.getAsUint64();
      case 8:
        return variant.getAsFloat();
      case 9:
        return variant.getAsDouble();
      case 10:
        return variant.getAsBool();
      case 11:
        return variant.getAsChar();
      case 12:
        return variant.getAsWChar();
      // Type 25 becomes a Java String and type 254 an empty Object array; every other unlisted
      // code throws.
      case 25:
        return variant.getAsAUTF8String();
      case 254:
        return new Object[0];
      default:
        throw new IllegalArgumentException();
    }
  }

  private Object[] toJavaArray(nsIArray parameters) {
    // The native length is a long and is narrowed to int to size the Java array.
    int length = (int) parameters.getLength();
    Object[] args = new Object[length];
    for (int i = 0; i < args.length; i++) {
      // Each element is queried as a variant by interface ID before it is converted.
      nsIVariant element = (nsIVariant) parameters.queryElementAt(i, "{81e4c2de-acac-4ad6-901a-b5fb1b851a0d}");
      args[i] = toJavaValue(element);
    }
    return args;
  }

  private nsIVariant toVariant(final Object object) {
    // A new variant is created for every result. For example, Integer 5 becomes an Int32 variant
    // holding 5, and Byte, Character, null or any other type leaves the variant unset.
    nsIWritableVariant variant =
      XPCOM.createComponent("@mozilla.org/variant;1", nsIWritableVariant.class);
    if (object instanceof String) {
      variant.setAsAString((String) object);
    } else if (object instanceof Integer) {
      variant.setAsInt32((Integer) object);
    } else if (object instanceof Short) {
      variant.setAsInt16((Short) object);
    } else if (object instanceof Float) {
      variant.setAsFloat((Float) object);
    } else if (object instanceof Double) {
      variant.setAsDouble((Double) object);
    } else if (object instanceof Long) {
      variant.setAsInt64((Long) object);
    } else if (object instanceof Boolean) {
      variant.setAsBool((Boolean) object);
    }
    return variant;
  }
}

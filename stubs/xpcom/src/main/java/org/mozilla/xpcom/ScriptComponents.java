// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.mozilla.interfaces.nsIMutableArray;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWritableVariant;

/**
 * Part of the engine stand-in: the {@code Components} object of a page's scripts, through which a
 * script makes the engine's components ({@code Components.classes[contractID].createInstance(
 * Components.interfaces.name)}), and the two components scripts hand values to Java with: the
 * array ({@code @mozilla.org/array;1}) and the variant ({@code @mozilla.org/variant;1}). An
 * interface is known by the IID the stand-in declares for it, or else by its name.
 */
public final class ScriptComponents {

  private static final long NS_ERROR_CANNOT_CONVERT_DATA = 0x80460001L;

  public Map<String, ScriptClass> getClasses() {
    return new Lookup<ScriptClass>() {
      public ScriptClass get(Object contractId) {
        return new ScriptClass((String) contractId);
      }
    };
  }

  public Map<String, String> getInterfaces() {
    return new Lookup<String>() {
      public String get(Object name) {
        try {
          return Mozilla.getInterfaceIID(Class.forName("org.mozilla.interfaces." + name));
        } catch (ClassNotFoundException e) {
          return (String) name;
        }
      }
    };
  }

  /** A component class as scripts see it: it makes an instance of its contract. */
  public static final class ScriptClass {
    private final String contractId;

    ScriptClass(String contractId) {
      this.contractId = contractId;
    }

    public nsISupports createInstance(String iid) {
      return Mozilla.getInstance().getComponentManager()
          .createInstanceByContractID(contractId, null, iid);
    }
  }

  /** Names looked up one at a time; there is no list of them. */
  private abstract static class Lookup<V> extends AbstractMap<String, V> {
    public boolean containsKey(Object name) {
      return true;
    }

    public Set<Map.Entry<String, V>> entrySet() {
      return Set.of();
    }
  }

  /** The array component: the elements in the order they were appended. */
  static final class MutableArray implements nsIMutableArray {
    private final List<nsISupports> elements = new CopyOnWriteArrayList<>();

    public long getLength() {
      return elements.size();
    }

    public nsISupports queryElementAt(int index, String iid) {
      return elements.get(index).queryInterface(iid);
    }

    public void appendElement(nsISupports element, boolean weak) {
      elements.add(element);
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  /**
   * The variant component: a script's value (a whole number, a number, a truth value or a
   * string; anything else is empty) with its data type code. A script that gets a variant back
   * sees its value as text.
   */
  static final class Variant implements nsIWritableVariant {
    private static final int INT32 = 2;
    private static final int DOUBLE = 9;
    private static final int BOOL = 10;
    private static final int ASTRING = 25;
    private static final int EMPTY = 255;

    private Object value;
    private int dataType = EMPTY;

    public void setFromVariant(Object value) {
      if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
        set(((Number) value).intValue(), INT32);
      } else if (value instanceof Number) {
        set(((Number) value).doubleValue(), DOUBLE);
      } else if (value instanceof Boolean) {
        set(value, BOOL);
      } else if (value instanceof CharSequence) {
        set(value.toString(), ASTRING);
      } else {
        set(null, EMPTY);
      }
    }

    public void setAsInt32(int value) {
      set(value, INT32);
    }

    public void setAsDouble(double value) {
      set(value, DOUBLE);
    }

    public void setAsBool(boolean value) {
      set(value, BOOL);
    }

    public void setAsAString(String value) {
      set(value, ASTRING);
    }

    private void set(Object value, int dataType) {
      this.value = value;
      this.dataType = dataType;
    }

    public int getDataType() {
      return dataType;
    }

    public int getAsInt32() {
      return number().intValue();
    }

    public double getAsDouble() {
      return number().doubleValue();
    }

    public boolean getAsBool() {
      if (!(value instanceof Boolean)) {
        throw new XPCOMException(NS_ERROR_CANNOT_CONVERT_DATA);
      }
      return (Boolean) value;
    }

    public String getAsAString() {
      return String.valueOf(value);
    }

    private Number number() {
      if (!(value instanceof Number)) {
        throw new XPCOMException(NS_ERROR_CANNOT_CONVERT_DATA);
      }
      return (Number) value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }
}

// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public class IllegalChildException
  extends LocalizableRuntimeException
{
  public IllegalChildException(String module, String key) { super(module, key); }
  public IllegalChildException(String module, String key, Object[] args) { super(module, key, args); }
}

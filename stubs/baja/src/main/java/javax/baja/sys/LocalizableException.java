// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import javax.baja.util.Lexicon;

/** An exception whose message is a lexicon entry of a module. */
public class LocalizableException
  extends BajaException
{
  public LocalizableException(String module, String key) { this(module, key, null, null); }
  public LocalizableException(String module, String key, Object[] args) { this(module, key, args, null); }

  public LocalizableException(String module, String key, Object[] args, Throwable cause)
  {
    super(Lexicon.make(module).getText(key, args), cause);
    this.module = module;
    this.key = key;
  }

  public String getLexiconModule() { return module; }
  public String getLexiconKey() { return key; }

  private final String module;
  private final String key;
}

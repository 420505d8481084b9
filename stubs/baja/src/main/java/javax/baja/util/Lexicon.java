// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.Type;

/**
 * A module's localized texts, read from the class path resource "lexicon/&lt;module&gt;.lexicon"
 * (properties format). A missing key reads as null from get and as the key from getText.
 */
public final class Lexicon
{
  private Lexicon(String module)
  {
    this.module = module;
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream("lexicon/" + module + ".lexicon"))
    {
      if (in != null) props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (IOException ignore)
    {
      // an unreadable lexicon has no entries
    }
  }

  public static Lexicon make(String module) { return CACHE.computeIfAbsent(module, Lexicon::new); }
  public static Lexicon make(Type type) { return make(type.getModuleName()); }
  public static Lexicon make(Class<?> cls) { return make(javax.baja.sys.Sys.loadType(cls)); }

  public String getModuleName() { return module; }

  public String get(String key) { return props.getProperty(key); }
  public String get(String key, String def) { return props.getProperty(key, def); }

  public String getText(String key) { return props.getProperty(key, key); }

  public String getText(String key, Object[] args)
  {
    String pattern = getText(key);
    return args == null || args.length == 0 ? pattern : MessageFormat.format(pattern, args);
  }

  private final String module;
  private final Properties props = new Properties();
  private static final ConcurrentHashMap<String, Lexicon> CACHE = new ConcurrentHashMap<>();
}

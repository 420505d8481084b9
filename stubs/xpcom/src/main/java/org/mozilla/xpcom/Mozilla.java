// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;

/**
 * Stand-in for JavaXPCOM's Mozilla class (not served). There is no Gecko runtime here: this is a
 * plain in-process engine that keeps preferences, registered factories, an engine ("main")
 * thread run by the app shell, proxies that run calls on that thread, and a plain web browser
 * component (WebBrowserComponent) that loads, parses and scripts pages but paints only plain
 * frames (Canvas), with an HTTP cache and cookies (Cookies), certificate checks of secure loads
 * (Certificates), a persist component that saves addresses and documents to files, and a console
 * that gets page script errors. No GRE is found on this machine, so getGREPathWithProperties fails as the real
 * one does when none is installed.
 */
public class Mozilla {

  private static final Mozilla INSTANCE = new Mozilla();

  private final Engine engine = new Engine();
  private File greDirectory;
  private boolean embedding;

  private Mozilla() {
  }

  public static Mozilla getInstance() {
    return INSTANCE;
  }

  public static File getGREPathWithProperties(GREVersionRange[] versions, Properties properties)
      throws FileNotFoundException {
    throw new FileNotFoundException("No GRE matching the requested versions is installed");
  }

  public static File getGREPath() {
    return INSTANCE.greDirectory;
  }

  public void initialize(File greDirectory) {
    this.greDirectory = greDirectory;
  }

  public void initEmbedding(File libXulDirectory, File appDirectory, IAppFileLocProvider provider) {
    embedding = true;
  }

  public void notifyProfile() {
    if (!embedding) {
      throw new XPCOMException(Engine.NS_ERROR_NOT_INITIALIZED);
    }
  }

  public void termEmbedding() {
    embedding = false;
  }

  public nsIServiceManager getServiceManager() {
    return engine.serviceManager();
  }

  public nsIComponentManager getComponentManager() {
    return engine.componentManager();
  }

  public nsIComponentRegistrar getComponentRegistrar() {
    return engine.registrar();
  }

  public nsILocalFile newLocalFile(String path, boolean followLinks) {
    return new LocalFile(new File(path));
  }

  /**
   * Answers the object itself when one of its interfaces carries the requested IID, null when the
   * IID belongs to an interface the object does not implement. An IID no interface here declares
   * is taken to be one of the object's own.
   */
  public static nsISupports queryInterface(nsISupports object, String iid) {
    if (object == null) {
      return null;
    }
    for (Class<?> type : interfacesOf(object.getClass())) {
      if (iid.equalsIgnoreCase(getInterfaceIID(type))) {
        return object;
      }
    }
    return Engine.isKnownIID(iid) ? null : object;
  }

  /**
   * The IID an interface declares in its NS_..._IID field; an interface without one gets an IID
   * made from its name.
   */
  public static String getInterfaceIID(Class<?> type) {
    String name = type.getSimpleName();
    String field = name.startsWith("ns") ? "NS_" + name.substring(2).toUpperCase() + "_IID"
        : name.toUpperCase() + "_IID";
    String iid;
    try {
      Field f = type.getField(field);
      iid = (String) f.get(null);
    } catch (ReflectiveOperationException | ClassCastException e) {
      iid = "{" + UUID.nameUUIDFromBytes(type.getName().getBytes()) + "}";
    }
    Engine.rememberIID(iid, type);
    return iid;
  }

  static Set<Class<?>> interfacesOf(Class<?> type) {
    Set<Class<?>> result = new LinkedHashSet<>();
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      for (Class<?> i : c.getInterfaces()) {
        collect(i, result);
      }
    }
    return result;
  }

  private static void collect(Class<?> type, Set<Class<?>> result) {
    if (result.add(type)) {
      for (Class<?> i : type.getInterfaces()) {
        collect(i, result);
      }
    }
  }
}

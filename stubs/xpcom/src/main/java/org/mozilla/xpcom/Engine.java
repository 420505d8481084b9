// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

import org.mozilla.interfaces.nsIAppShell;
import org.mozilla.interfaces.nsICache;
import org.mozilla.interfaces.nsICacheService;
import org.mozilla.interfaces.nsICacheSession;
import org.mozilla.interfaces.nsICacheVisitor;
import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIComponentManagerObsolete;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDocumentEncoder;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIFile;
import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIObserverService;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;
import org.mozilla.interfaces.nsIProxyObjectManager;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsIStringInputStream;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWindowCreator;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.w3c.dom.Node;

/**
 * Part of the engine stand-in: the services, components and the engine thread behind
 * {@link Mozilla}.
 */
final class Engine {

  static final long NS_ERROR_NOT_INITIALIZED = 0xC1F30001L;
  static final long NS_ERROR_FACTORY_NOT_REGISTERED = 0x80040154L;
  static final long NS_ERROR_UNEXPECTED = 0x8000FFFFL;
  static final long NS_ERROR_NOT_IMPLEMENTED = 0x80004001L;

  /** The class ID under which the code asks for the application shell. */
  static final String APP_SHELL_CID = "{2d96b3df-c051-11d1-a827-0040959a28c9}";
  static final String PROXY_OBJECT_MANAGER_CID = "{eea90d41-b059-11d2-915e-c12b696c9333}";

  private static final Map<String, Class<?>> KNOWN_IIDS = new ConcurrentHashMap<>();

  private final MainThread mainThread = new MainThread();
  private final Prefs prefs = new Prefs();
  private final Registrar registrar = new Registrar();
  private final Map<String, nsISupports> services = new ConcurrentHashMap<>();
  private final ConsoleService console = new ConsoleService();
  private final CacheService cache = new CacheService();
  private final Cookies cookies = new Cookies();
  private final Certificates certificates = new Certificates();
  private final Downloads downloads = new Downloads();
  private final WindowWatcher windows = new WindowWatcher();

  Engine() {
    services.put("@mozilla.org/preferences-service;1", prefs);
    services.put("@mozilla.org/thread-manager;1", new ThreadManager());
    services.put("@mozilla.org/consoleservice;1", console);
    services.put("@mozilla.org/embedcomp/window-watcher;1", windows);
    services.put("@mozilla.org/gfx/printsettings-service;1", new PrintSettingsService());
    ProxyObjectManager proxies = new ProxyObjectManager();
    services.put("@mozilla.org/xpcomproxy;1", proxies);
    services.put(PROXY_OBJECT_MANAGER_CID.toLowerCase(), proxies);
    // Components the engine ships under their own contracts; embedders replace them. Here only the
    // printing prompt service has something behind it.
    registrar.registerFactory(BUILTIN_PROMPT_SERVICE_CID, "nsPromptService",
        "@mozilla.org/embedcomp/prompt-service;1", new BuiltinFactory());
    registrar.registerFactory(BUILTIN_HELPER_APP_DIALOG_CID, "nsUnknownContentTypeDialog",
        "@mozilla.org/helperapplauncherdialog;1", new BuiltinFactory());
    registrar.registerFactory(BUILTIN_PRINTING_PROMPT_CID, "nsPrintingPromptService",
        "@mozilla.org/embedcomp/printingprompt-service;1",
        new ComponentFactory(PrintingPromptService::new));
    registrar.registerFactory(WEB_BROWSER_CID, "nsWebBrowser",
        "@mozilla.org/embedding/browser/nsWebBrowser;1",
        new ComponentFactory(() -> new WebBrowserComponent(this)));
    services.put("@mozilla.org/network/io-service;1", new IOService());
    services.put("@mozilla.org/network/cache-service;1", cache);
    services.put("@mozilla.org/cookiemanager;1", cookies);
    services.put("@mozilla.org/security/recentbadcerts;1", certificates.recentBadCerts);
    services.put("@mozilla.org/security/certoverride;1", certificates.certOverrides);
    services.put("@mozilla.org/download-manager;1", downloads.manager);
    services.put("@mozilla.org/download-manager-ui;1", downloads.window);
    registrar.registerFactory(PERSIST_CID, "nsWebBrowserPersist",
        "@mozilla.org/embedding/browser/nsWebBrowserPersist;1",
        new ComponentFactory(() -> new WebBrowserPersist(this)));
    registrar.registerFactory(LOCAL_FILE_CID, "nsLocalFile", "@mozilla.org/file/local;1",
        new ComponentFactory(() -> new LocalFile(null)));
    registrar.registerFactory(HTML_ENCODER_CID, "nsHTMLDocumentEncoder",
        "@mozilla.org/layout/documentEncoder;1?type=text/html",
        new ComponentFactory(DocumentEncoder::new));
    registrar.registerFactory(TEXT_ENCODER_CID, "nsTextDocumentEncoder",
        "@mozilla.org/layout/documentEncoder;1?type=text/plain",
        new ComponentFactory(DocumentEncoder::new));
    registrar.registerFactory(STRING_STREAM_CID, "nsStringInputStream",
        "@mozilla.org/io/string-input-stream;1", new ComponentFactory(StringInputStream::new));
    services.put("@mozilla.org/observer-service;1", new ObserverService());
    registrar.registerFactory(ARRAY_CID, "nsArray", "@mozilla.org/array;1",
        new ComponentFactory(ScriptComponents.MutableArray::new));
    registrar.registerFactory(VARIANT_CID, "nsVariant", "@mozilla.org/variant;1",
        new ComponentFactory(ScriptComponents.Variant::new));
  }

  private static final String WEB_BROWSER_CID = "{f1eac761-87e9-11d3-af80-00a024ffc08c}";
  private static final String PERSIST_CID = "{7e677795-c582-4cd1-9e8d-8271b3474d2a}";
  private static final String LOCAL_FILE_CID = "{2e23e220-60be-11d3-8c4a-000064657374}";
  private static final String HTML_ENCODER_CID = "{e7ba1480-1dea-11d3-830f-00104bed045e}";
  private static final String TEXT_ENCODER_CID = "{7c8a1f5e-3b2d-4e6a-9f01-d4c2b8e7a356}";
  private static final String STRING_STREAM_CID = "{0abb0835-5000-4790-af28-61b3ba17c295}";
  private static final String ARRAY_CID = "{35c66fd1-95e9-4e0a-80c5-c3bd2b375481}";
  private static final String VARIANT_CID = "{0d6ea1d0-879c-11d5-90ef-0010a4e73d9a}";

  /** Runs a task on the engine thread after the present one, or at once while no thread runs. */
  void dispatch(Runnable task) {
    if (mainThread.thread == null) {
      task.run();
    } else {
      mainThread.queue.add(task);
    }
  }

  /** A page script failed: the console gets the message, as the engine logs script errors. */
  void reportScriptError(String message, String sourceName, int lineNumber) {
    console.logMessage(new ConsoleService.ScriptError(message, sourceName, lineNumber));
  }

  /** Makes the engine's own components. */
  private static final class ComponentFactory extends Component implements nsIFactory {
    private final Supplier<nsISupports> maker;

    ComponentFactory(Supplier<nsISupports> maker) {
      this.maker = maker;
    }

    public nsISupports createInstance(nsISupports outer, String iid) {
      return maker.get();
    }

    public void lockFactory(boolean lock) {
    }
  }

  /**
   * Keeps the embedder's window creator (this engine opens no windows of its own, a page's new
   * window is the creator's) and knows the chrome of each browser's content window.
   */
  private static final class WindowWatcher extends Component implements nsIWindowWatcher {
    private volatile nsIWindowCreator creator;

    public void setWindowCreator(nsIWindowCreator creator) {
      this.creator = creator;
    }

    public nsIWebBrowserChrome getChromeForWindow(nsIDOMWindow window) {
      return window instanceof WebBrowserComponent.ContentWindow
          ? ((WebBrowserComponent.ContentWindow) window).chrome() : null;
    }
  }

  /** The embedder's window creator, which makes the chrome of a page's new window; null if none. */
  nsIWindowCreator windowCreator() {
    return windows.creator;
  }

  /** The certificate checks of secure loads. */
  Certificates certificates() {
    return certificates;
  }

  /** The engine's HTTP cache, which page loads read and fill. */
  CacheService cache() {
    return cache;
  }

  /**
   * The user agent of page loads: the preferences' override, else the engine's own followed by the
   * extras the embedder adds.
   */
  String userAgent() {
    Object override = prefs.values.get("general.useragent.override");
    if (override instanceof String) {
      return (String) override;
    }
    StringBuilder agent = new StringBuilder("Mozilla/5.0 (X11; U; Linux; rv:1.9) Gecko");
    new TreeMap<>(prefs.values).forEach((name, value) -> {
      if (name.startsWith("general.useragent.extra.")) {
        agent.append(' ').append(value);
      }
    });
    return agent.toString();
  }

  /**
   * The proxy of a page load: the HTTP proxy (the SSL one for a secure address) the preferences set
   * by hand, unless the address's host is one of those it is skipped for; none otherwise.
   */
  java.net.Proxy proxy(WebBrowserComponent.Uri uri) {
    String server = uri.getScheme().equals("https") ? "network.proxy.ssl" : "network.proxy.http";
    Object host = prefs.values.get(server);
    Object port = prefs.values.get(server + "_port");
    if (!Integer.valueOf(1).equals(prefs.values.get("network.proxy.type"))
        || !(host instanceof String) || ((String) host).isEmpty() || !(port instanceof Integer)
        || skipsProxy(uri.getHost())) {
      return java.net.Proxy.NO_PROXY;
    }
    return new java.net.Proxy(java.net.Proxy.Type.HTTP,
        new InetSocketAddress((String) host, (Integer) port));
  }

  private boolean skipsProxy(String host) {
    Object skipped = prefs.values.getOrDefault("network.proxy.no_proxies_on", "");
    for (String entry : ((String) skipped).split("[,\\s]+")) {
      if (!entry.isEmpty() && (host.equalsIgnoreCase(entry)
          || entry.startsWith(".") && host.toLowerCase().endsWith(entry.toLowerCase()))) {
        return true;
      }
    }
    return false;
  }

  /** The cookies, which page loads over HTTP send and keep. */
  Cookies cookies() {
    return cookies;
  }

  /**
   * The pages fetched over HTTP, kept in memory (this engine has no disk cache) and served again
   * until they are evicted or the page is reloaded.
   */
  static final class CacheService extends Component implements nsICacheService {
    final Map<String, WebBrowserComponent.Content> entries = new ConcurrentHashMap<>();

    public nsICacheSession createSession(String clientID, int storagePolicy, boolean streamBased) {
      throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
    }

    public void visitEntries(nsICacheVisitor visitor) {
      throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
    }

    public void evictEntries(int storagePolicy) {
      if (storagePolicy != nsICache.STORE_ON_DISK) {
        entries.clear();
      }
    }
  }

  /**
   * Makes address objects: an address resolved against a base, or a local file's address. A null
   * address is a malformed one.
   */
  private static final class IOService extends Component implements nsIIOService {
    private static final long NS_ERROR_MALFORMED_URI = 0x804B000AL;

    public nsIURI newURI(String spec, String charset, nsIURI base) {
      if (spec == null) {
        throw new XPCOMException(NS_ERROR_MALFORMED_URI);
      }
      String resolved = base == null ? spec : new WebBrowserComponent.Uri(base.getSpec()).toUri()
          .resolve(spec).toString();
      return new WebBrowserComponent.Uri(resolved);
    }

    public nsIURI newFileURI(Object file) {
      return new WebBrowserComponent.Uri(new java.io.File(((nsIFile) file).getPath()).toURI().toString());
    }
  }

  /** A stream over a string, as the embedder hands content to a page. */
  static final class StringInputStream extends Component implements nsIStringInputStream {
    private String data = "";

    /** The first length bytes of the string (all of it when length is negative). */
    public void setData(String data, int length) {
      byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
      this.data = length < 0 || length >= bytes.length ? data
          : new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    public Object shareData(String data, int length) {
      setData(data, length);
      return null;
    }

    String text() {
      return data;
    }
  }

  /** Nothing here raises a topic, so no observer is kept. */
  private static final class ObserverService extends Component implements nsIObserverService {
    public void addObserver(nsIObserver observer, String topic, boolean ownsWeak) {
    }
  }

  /**
   * Writes a page's document out as its HTML markup, or as text/plain the text its body shows: no
   * script, noscript or style, white space collapsed (kept in a pre), a line ended at a br and
   * around each block.
   */
  static final class DocumentEncoder extends Component implements nsIDocumentEncoder {
    private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList(
        "address", "article", "aside", "blockquote", "center", "dd", "div", "dl", "dt", "fieldset",
        "figure", "footer", "form", "h1", "h2", "h3", "h4", "h5", "h6", "header", "hr", "li", "main",
        "nav", "ol", "p", "pre", "section", "table", "tr", "ul"));

    private Object document;
    private String mimeType;

    public void init(nsIDOMDocument document, String mimeType, long flags) {
      this.document = Dom.unwrap(document);
      this.mimeType = mimeType;
    }

    public String encodeToString() {
      if ("text/plain".equals(mimeType)) {
        org.w3c.dom.Element body = Dom.body((org.w3c.dom.Document) document);
        StringBuilder text = new StringBuilder();
        if (body != null) {
          appendShown(body, false, text);
        }
        return text.toString().trim();
      }
      return Dom.serialize((org.w3c.dom.Node) document);
    }

    private static void appendShown(Node node, boolean pre, StringBuilder text) {
      for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
        String name = child.getNodeName().toLowerCase(Locale.ROOT);
        if (child.getNodeType() == Node.TEXT_NODE) {
          String shown = pre ? child.getNodeValue() : child.getNodeValue().replaceAll("\\s+", " ");
          boolean afterSpace = text.length() == 0 || " \n".indexOf(text.charAt(text.length() - 1)) >= 0;
          text.append(afterSpace && !pre ? shown.stripLeading() : shown);
        } else if (name.equals("br")) {
          endLine(text, true);
        } else if (child.getNodeType() == Node.ELEMENT_NODE && !name.equals("script")
            && !name.equals("style") && !name.equals("noscript")) {
          boolean block = BLOCKS.contains(name);
          if (block) {
            endLine(text, false);
          }
          appendShown(child, pre || name.equals("pre"), text);
          if (block) {
            endLine(text, false);
          }
        }
      }
    }

    /**
     * Ends the text's last line, without the spaces at its end; a line that has ended already, or
     * no text, only when always (an empty line).
     */
    private static void endLine(StringBuilder text, boolean always) {
      int end = text.length();
      while (end > 0 && text.charAt(end - 1) == ' ') {
        end--;
      }
      text.setLength(end);
      if (always || end > 0 && text.charAt(end - 1) != '\n') {
        text.append('\n');
      }
    }
  }

  private static final String BUILTIN_PROMPT_SERVICE_CID = "{3b4c6d3f-4b2e-4c1a-9a7e-2f0b8d1c5e60}";
  private static final String BUILTIN_HELPER_APP_DIALOG_CID = "{8a1f7c22-6d3b-4e59-b0c4-71e2d9a3f814}";
  private static final String BUILTIN_PRINTING_PROMPT_CID = "{c5d2e8a4-1f3b-4a6d-9e07-b3f4a9d1c2e7}";

  /** A component the stand-in does not have: asking for an instance fails. */
  private static final class BuiltinFactory extends Component implements nsIFactory {
    public nsISupports createInstance(nsISupports outer, String iid) {
      throw new XPCOMException(NS_ERROR_FACTORY_NOT_REGISTERED);
    }

    public void lockFactory(boolean lock) {
    }
  }

  static void rememberIID(String iid, Class<?> type) {
    KNOWN_IIDS.putIfAbsent(iid.toLowerCase(), type);
  }

  static boolean isKnownIID(String iid) {
    return KNOWN_IIDS.containsKey(iid.toLowerCase());
  }

  nsIServiceManager serviceManager() {
    return new ServiceManager();
  }

  nsIComponentManager componentManager() {
    return new ComponentManager();
  }

  nsIComponentRegistrar registrar() {
    return registrar;
  }

  private nsISupports service(String id) {
    nsISupports service = services.get(id.startsWith("{") ? id.toLowerCase() : id);
    if (service == null) {
      String cid = registrar.contracts.get(id);
      nsIFactory factory = registrar.factories.get((cid != null ? cid : id).toLowerCase());
      if (factory == null) {
        throw new XPCOMException(NS_ERROR_FACTORY_NOT_REGISTERED);
      }
      service = factory.createInstance(null, nsISupports.NS_ISUPPORTS_IID);
      services.put(id, service);
    }
    return service;
  }

  private nsISupports create(String cid, String iid) {
    if (APP_SHELL_CID.equalsIgnoreCase(cid)) {
      return new AppShell();
    }
    nsIFactory factory = registrar.factories.get(cid.toLowerCase());
    if (factory == null) {
      throw new XPCOMException(NS_ERROR_FACTORY_NOT_REGISTERED);
    }
    return factory.createInstance(null, iid);
  }

  private abstract static class Component implements nsISupports {
    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  private final class ServiceManager extends Component implements nsIServiceManager {
    public nsISupports getService(String cid, String iid) {
      return service(cid);
    }

    public nsISupports getServiceByContractID(String contractId, String iid) {
      return service(contractId);
    }
  }

  private final class ComponentManager extends Component implements nsIComponentManager {
    public nsISupports createInstance(String cid, nsISupports outer, String iid) {
      return create(cid, iid);
    }

    public nsISupports createInstanceByContractID(String contractId, nsISupports outer, String iid) {
      String cid = registrar.contracts.get(contractId);
      if (cid == null) {
        throw new XPCOMException(NS_ERROR_FACTORY_NOT_REGISTERED);
      }
      return create(cid, iid);
    }
  }

  private final class Registrar extends Component
      implements nsIComponentRegistrar, nsIComponentManagerObsolete {
    final Map<String, nsIFactory> factories = new ConcurrentHashMap<>();
    final Map<String, String> contracts = new ConcurrentHashMap<>();

    public void registerFactory(String cid, String className, String contractId, nsIFactory factory) {
      factories.put(cid.toLowerCase(), factory);
      if (contractId != null) {
        contracts.put(contractId, cid);
        services.remove(contractId);
      }
    }

    public void unregisterFactory(String cid, nsIFactory factory) {
      factories.remove(cid.toLowerCase(), factory);
    }

    public String contractIDToCID(String contractId) {
      String cid = contracts.get(contractId);
      if (cid == null) {
        throw new XPCOMException(NS_ERROR_FACTORY_NOT_REGISTERED);
      }
      return cid;
    }

    public nsIFactory findFactory(String cid) {
      nsIFactory factory = factories.get(cid.toLowerCase());
      if (factory == null) {
        throw new XPCOMException(NS_ERROR_FACTORY_NOT_REGISTERED);
      }
      return factory;
    }
  }

  /** Preferences kept in memory, each branch a prefix of the full names. */
  private static final class Prefs extends Component implements nsIPrefService {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public nsIPrefBranch getBranch(String root) {
      return new Branch(root == null ? "" : root);
    }

    public nsIPrefBranch getDefaultBranch(String root) {
      return getBranch(root);
    }

    public void savePrefFile(nsIFile file) {
    }

    private final class Branch extends Component implements nsIPrefBranch {
      private final String root;

      Branch(String root) {
        this.root = root;
      }

      private Object get(String name, Class<?> type) {
        Object value = values.get(root + name);
        if (!type.isInstance(value)) {
          throw new XPCOMException(NS_ERROR_UNEXPECTED);
        }
        return value;
      }

      public int getPrefType(String name) {
        Object value = values.get(root + name);
        if (value instanceof String) {
          return PREF_STRING;
        }
        if (value instanceof Integer) {
          return PREF_INT;
        }
        return value instanceof Boolean ? PREF_BOOL : PREF_INVALID;
      }

      public boolean getBoolPref(String name) {
        return (Boolean) get(name, Boolean.class);
      }

      public void setBoolPref(String name, int value) {
        values.put(root + name, value != 0);
      }

      public String getCharPref(String name) {
        return (String) get(name, String.class);
      }

      public void setCharPref(String name, String value) {
        values.put(root + name, value);
      }

      public int getIntPref(String name) {
        return (Integer) get(name, Integer.class);
      }

      public void setIntPref(String name, int value) {
        values.put(root + name, value);
      }

      public void clearUserPref(String name) {
        values.remove(root + name);
      }
    }
  }

  /** The engine thread: whichever thread runs an app shell takes the queued calls. */
  private static final class MainThread extends Component implements nsIThread {
    final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    volatile Thread thread;

    boolean isCurrent() {
      return Thread.currentThread() == thread;
    }

    public boolean hasPendingEvents() {
      return !queue.isEmpty();
    }

    public boolean processNextEvent(boolean mayWait) {
      Runnable event;
      try {
        event = mayWait ? queue.take() : queue.poll();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
      if (event == null) {
        return false;
      }
      event.run();
      return true;
    }
  }

  private final class ThreadManager extends Component implements nsIThreadManager {
    public nsIThread getMainThread() {
      return mainThread;
    }
  }

  private final class AppShell extends Component implements nsIAppShell {
    private volatile boolean exited;

    public void run() {
      mainThread.thread = Thread.currentThread();
      try {
        while (!exited) {
          try {
            mainThread.queue.take().run();
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
          }
        }
      } finally {
        mainThread.thread = null;
      }
    }

    public void exit() {
      exited = true;
      mainThread.queue.add(() -> { });
    }
  }

  /**
   * Proxies run each call on the engine thread: a synchronous proxy waits for the result, an
   * asynchronous one queues the call. A call made on the engine thread, or while no app shell
   * runs, goes straight to the object.
   */
  private final class ProxyObjectManager extends Component implements nsIProxyObjectManager {
    public nsISupports getProxyForObject(nsIThread thread, String iid, nsISupports object, int flags) {
      if (object == null) {
        return null;
      }
      final boolean sync = (flags & INVOKE_SYNC) != 0;
      Class<?>[] types = Mozilla.interfacesOf(object.getClass()).toArray(new Class<?>[0]);
      InvocationHandler handler = (proxy, method, args) -> call(object, method, args, sync);
      return (nsISupports) Proxy.newProxyInstance(object.getClass().getClassLoader(), types, handler);
    }

    private Object call(Object target, Method method, Object[] args, boolean sync) throws Throwable {
      FutureTask<Object> task = new FutureTask<>(() -> {
        try {
          return method.invoke(target, args);
        } catch (InvocationTargetException e) {
          Throwable cause = e.getCause();
          if (cause instanceof Exception) {
            throw (Exception) cause;
          }
          throw (Error) cause;
        }
      });
      if (mainThread.thread == null || mainThread.isCurrent()) {
        task.run();
      } else {
        mainThread.queue.add(task);
        if (!sync) {
          return defaultValue(method.getReturnType());
        }
      }
      try {
        return task.get();
      } catch (ExecutionException e) {
        throw e.getCause();
      }
    }
  }

  private static Object defaultValue(Class<?> type) {
    if (!type.isPrimitive() || type == void.class) {
      return null;
    }
    if (type == boolean.class) {
      return false;
    }
    if (type == char.class) {
      return '\0';
    }
    if (type == long.class) {
      return 0L;
    }
    if (type == float.class) {
      return 0f;
    }
    if (type == double.class) {
      return 0d;
    }
    return type == int.class ? 0 : type == short.class ? (short) 0 : (byte) 0;
  }
}

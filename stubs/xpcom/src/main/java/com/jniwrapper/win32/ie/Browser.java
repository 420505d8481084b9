/*
 * Stand-in for the IE bridge's browser component com.jniwrapper.win32.ie.Browser (the maker's
 * library, not fetched; there is no Internet Explorer here). A plain Swing panel that loads pages
 * (a file or a server on this machine) or the HTML it is given on its own thread, as the engine
 * does, keeps the history, parses the page into a DOM with upper-case tag names as that engine
 * reports them, which match in any case (the id attributes are the elements' IDs; the document
 * has its title), runs scripts with a served script engine on that DOM as their {@code document}
 * (a number comes back as the page writes it; alert and confirm, and script errors, go to the
 * dialog handler), and tells the
 * navigation listeners. It paints nothing: a screen shot is a plain white picture of the
 * component's size.
 */
package com.jniwrapper.win32.ie;

import com.jniwrapper.win32.ie.event.AuthenticationHandler;
import com.jniwrapper.win32.ie.event.DialogEventHandler;
import com.jniwrapper.win32.ie.event.NavigationEventAdapter;
import com.jniwrapper.win32.ui.Wnd;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.JPanel;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLDocument;

public class Browser extends JPanel implements WebBrowser {

  private static final String BLANK = "<html><head></head><body></body></html>";
  private static final String DEFAULT_USER_AGENT =
      "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)";
  private static final int ALERT = 48;
  private static final int CONFIRM = 33;
  private static final int SCRIPT_ERROR = 52;
  private static final int IDOK = 1;

  private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "IE browser");
    thread.setDaemon(true);
    return thread;
  });
  private final List<NavigationEventAdapter> listeners = new CopyOnWriteArrayList<>();
  private final List<String> history = new ArrayList<>();
  private int index = -1;
  private volatile String location = "about:blank";
  private volatile String content = BLANK;
  private volatile Document document = parse(BLANK, "about:blank");
  private volatile String userAgent;
  private volatile DialogEventHandler dialogEventHandler;
  private volatile boolean closed;

  public void addNavigationListener(NavigationEventAdapter listener) {
    listeners.add(listener);
  }

  public void removeNavigationListener(NavigationEventAdapter listener) {
    listeners.remove(listener);
  }

  public void setDialogEventHandler(DialogEventHandler handler) {
    dialogEventHandler = handler;
  }

  /** Proxy and server logins are not asked for here: no request goes through a proxy. */
  public void setAuthenticationHandler(AuthenticationHandler handler) {
  }

  public void navigate(String url) {
    loader.execute(() -> {
      synchronized (history) {
        while (history.size() > index + 1) {
          history.remove(history.size() - 1);
        }
        history.add(url);
        index = history.size() - 1;
      }
      load(url);
    });
  }

  /** There is one frame only: every target is this browser. */
  public void navigate(String url, String target) {
    navigate(url);
  }

  public void goBack() {
    go(-1);
  }

  public void goForward() {
    go(1);
  }

  private void go(int step) {
    loader.execute(() -> {
      String url;
      synchronized (history) {
        if (index + step < 0 || index + step >= history.size()) {
          return;
        }
        index += step;
        url = history.get(index);
      }
      load(url);
    });
  }

  public void refresh() {
    loader.execute(() -> load(location));
  }

  /** Loads finish on their own thread before stop could reach them. */
  public void stop() {
  }

  /** Writes the HTML into a blank page, as a new document with no history entry. */
  public void setContent(String html) {
    loader.execute(() -> show("about:blank", html));
  }

  private void load(String url) {
    if (url.equals("about:blank")) {
      show(url, BLANK);
      return;
    }
    try {
      URLConnection connection = new URL(url).openConnection();
      connection.setRequestProperty("User-Agent", getUserAgent() != null ? getUserAgent()
          : DEFAULT_USER_AGENT);
      connection.setConnectTimeout(10_000);
      connection.setReadTimeout(10_000);
      try (InputStream in = connection.getInputStream()) {
        show(url, new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    } catch (IOException e) {
      for (NavigationEventAdapter listener : listeners) {
        listener.statusTextChanged(this, e.toString());
      }
      show(url, BLANK);
    }
  }

  private void show(String url, String html) {
    location = url;
    content = html;
    document = parse(html, url);
    NodeList titles = document.getElementsByTagName("TITLE");
    String title = titles.getLength() > 0 ? titles.item(0).getTextContent() : url;
    boolean canGoBack;
    boolean canGoForward;
    synchronized (history) {
      canGoBack = index > 0;
      canGoForward = index < history.size() - 1;
    }
    for (NavigationEventAdapter listener : listeners) {
      listener.documentTitleChanged(this, title);
      listener.historyStateChanged(this, canGoBack, canGoForward);
      listener.entireDocumentCompleted(this, url);
      listener.statusTextChanged(this, "Done");
    }
  }

  private static Document parse(String html, String url) {
    Document document = W3CDom.convert(Jsoup.parse(html, url));
    NodeList elements = document.getElementsByTagName("*");
    List<Element> all = new ArrayList<>();
    for (int i = 0; i < elements.getLength(); i++) {
      all.add((Element) elements.item(i));
    }
    for (Element element : all) {
      Element renamed = (Element) document.renameNode(element, null,
          element.getTagName().toUpperCase(Locale.ROOT));
      if (renamed.hasAttribute("id")) {
        renamed.setIdAttribute("id", true);
      }
    }
    return document;
  }

  public String getContent() {
    return content;
  }

  public Document getDocument() {
    return (Document) HtmlNode.of(document);
  }

  /**
   * A node, list or map of the page as the engine's DOM hands it out: a name given to
   * createElement or getElementsByTagName is taken in upper case, as the tree holds the names, and
   * the document has its title. A node is handed out as the same object each time.
   */
  private static final class HtmlNode implements InvocationHandler {
    private final Object node;

    private HtmlNode(Object node) {
      this.node = node;
    }

    static Object of(Object node) {
      if (!(node instanceof Node || node instanceof NodeList || node instanceof NamedNodeMap)) {
        return node;
      }
      if (node instanceof Node && ((Node) node).getUserData(HtmlNode.class.getName()) != null) {
        return ((Node) node).getUserData(HtmlNode.class.getName());
      }
      LinkedHashSet<Class<?>> types = new LinkedHashSet<>();
      for (Class<?> type = node.getClass(); type != null; type = type.getSuperclass()) {
        for (Class<?> face : type.getInterfaces()) {
          if (face.getName().startsWith("org.w3c.dom.")) {
            types.add(face);
          }
        }
      }
      if (node instanceof Document) {
        types.add(HTMLDocument.class);
      }
      Object proxy = Proxy.newProxyInstance(Browser.class.getClassLoader(),
          types.toArray(new Class<?>[0]), new HtmlNode(node));
      if (node instanceof Node) {
        ((Node) node).setUserData(HtmlNode.class.getName(), proxy, null);
      }
      return proxy;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      if (method.getDeclaringClass() == HTMLDocument.class) {
        if (!method.getName().equals("getTitle")) {
          return null; // the document's HTML members other than its title answer null
        }
        NodeList titles = ((Document) node).getElementsByTagName("TITLE");
        return titles.getLength() > 0 ? titles.item(0).getTextContent() : "";
      }
      for (int i = 0; args != null && i < args.length; i++) {
        if (args[i] != null && Proxy.isProxyClass(args[i].getClass())
            && Proxy.getInvocationHandler(args[i]) instanceof HtmlNode) {
          args[i] = ((HtmlNode) Proxy.getInvocationHandler(args[i])).node;
        }
      }
      if (method.getName().equals("createElement")
          || method.getName().equals("getElementsByTagName")) {
        args[0] = ((String) args[0]).toUpperCase(Locale.ROOT);
      }
      try {
        return of(method.invoke(node, args));
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }
  }

  public String getLocationURL() {
    return location;
  }

  /**
   * Runs the script in the page's script engine; a script error is shown to the dialog handler
   * in the engine's error text and gives no result.
   */
  public Object executeScript(String script) {
    ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine();
    engine.put("__dialogs", new Dialogs());
    engine.put("document", getDocument());
    try {
      engine.eval("function alert(m) { __dialogs.alert(String(m)); }\n"
          + "function confirm(m) { return __dialogs.confirm(String(m)); }");
      Object value = engine.eval(script);
      return value instanceof Number ? ((Invocable) engine).invokeFunction("String", value) : value;
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException(e);
    } catch (ScriptException e) {
      String text = "Line:\t" + Math.max(e.getLineNumber(), 1) + "\nChar\t"
          + Math.max(e.getColumnNumber(), 1) + "\nError:\t" + e.getMessage() + "\nCode:\t0\nURL:\t"
          + location + "\n\nDo you want to continue running scripts on this page?";
      showDialog("Script Error", text, SCRIPT_ERROR);
      return null;
    }
  }

  private int showDialog(String title, String text, int type) {
    DialogEventHandler handler = dialogEventHandler;
    return handler == null ? IDOK : handler.showDialog(new Wnd(), title, text, type);
  }

  /** The dialogs a page's script opens. */
  public final class Dialogs {
    public void alert(String message) {
      showDialog("Message from webpage", message, ALERT);
    }

    public boolean confirm(String message) {
      return showDialog("Message from webpage", message, CONFIRM) == IDOK;
    }
  }

  public Image getScreenShot(boolean entirePage) {
    BufferedImage image = new BufferedImage(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
        BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics = image.createGraphics();
    graphics.setColor(Color.WHITE);
    graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
    graphics.dispose();
    return image;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public String getDefaultUserAgent() {
    return DEFAULT_USER_AGENT;
  }

  public void close() {
    closed = true;
    loader.shutdown();
  }

  public boolean isClosed() {
    return closed;
  }
}

// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIClipboardCommands;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMMimeType;
import org.mozilla.interfaces.nsIDOMMimeTypeArray;
import org.mozilla.interfaces.nsIDOMNavigator;
import org.mozilla.interfaces.nsIDOMWindowInternal;
import org.mozilla.interfaces.nsIDocShell;
import org.mozilla.interfaces.nsIDocShellTreeItem;
import org.mozilla.interfaces.nsIEmbeddingSiteWindow;
import org.mozilla.interfaces.nsIHistoryEntry;
import org.mozilla.interfaces.nsIHttpChannel;
import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISHistory;
import org.mozilla.interfaces.nsISHistoryListener;
import org.mozilla.interfaces.nsIStreamListener;
import org.mozilla.interfaces.nsIStringInputStream;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIURIContentListener;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWebBrowserFind;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebBrowserPrint;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebPageDescriptor;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventTarget;

/**
 * Part of the engine stand-in: the web browser component
 * ({@code @mozilla.org/embedding/browser/nsWebBrowser;1}). A plain renderer, not a layout engine:
 * it loads a page (a file, a loopback server, a data: URL, about:blank or content handed over as
 * a stream), parses it into a DOM, runs its inline scripts with a served script engine, keeps the
 * session history, whose listeners are told of each new entry and move and may stop it (and the
 * pages fetched over HTTP in the engine's cache, which a reload bypasses), and tells the progress
 * listeners (with an HTTP load's response status) and the container window (title) what happens,
 * on the engine thread as the real engine does. It draws nothing.
 */
final class WebBrowserComponent implements nsIWebBrowser, nsIWebNavigation, nsIBaseWindow,
    nsIDocShellTreeItem, nsIWebBrowserFocus, nsIInterfaceRequestor, nsIWebPageDescriptor,
    nsIWebProgress, nsIClipboardCommands, nsIWebBrowserFind, nsIDocShell {

  static final long NS_ERROR_UNKNOWN_PROTOCOL = 0x804B0012L;
  static final long NS_ERROR_FILE_NOT_FOUND = 0x80520012L;
  static final long NS_ERROR_UNTRUSTED_CERT = 0x805A1FF3L;
  private static final String BLANK = "<html><head></head><body></body></html>";

  private final Engine engine;
  private final WebBrowserPersist persist;
  private final List<nsIWebProgressListener> progressListeners = new CopyOnWriteArrayList<>();
  private final List<Page> history = new ArrayList<>();
  private final List<nsISHistoryListener> historyListeners = new CopyOnWriteArrayList<>();
  private final ContentWindow window = new ContentWindow();
  private int index = -1;
  private Page page = new Page(new Uri("about:blank"), BLANK);
  private nsIWebBrowserChrome container;
  private nsIURIContentListener parentContentListener;
  private boolean loading;
  private String selection = "";
  private String searchString = "";
  private Page findPage;
  private int findFrom;
  private boolean visible;
  private int itemType;
  private final int[] bounds = new int[4];
  private final Map<String, Boolean> allowed = new ConcurrentHashMap<>();
  private final Print print = new Print();

  WebBrowserComponent(Engine engine) {
    this.engine = engine;
    this.persist = new WebBrowserPersist(engine);
  }

  /** A loaded page: its address, markup, DOM and script engine. */
  private final class Page implements nsISupports, nsIHistoryEntry {
    final Uri uri;
    final String source;
    final Document document;
    /** The focused field, if any. */
    Element focused;
    private ScriptEngine scripts;

    Page(Uri uri, String source) {
      this.uri = uri;
      this.source = source;
      this.document = Dom.parse(source, uri.getSpec());
      // a click focuses its target if that is a text field (else none), and runs the onclick
      // handlers of its target and of the target's ancestors, in turn
      ((EventTarget) document).addEventListener("click", event -> {
        focused = FieldEditor.isField(event.getTarget()) ? (Element) event.getTarget() : null;
        for (Node node = (Node) event.getTarget(); node != null; node = node.getParentNode()) {
          if (node instanceof Element && ((Element) node).hasAttribute("onclick")) {
            try {
              run(((Element) node).getAttribute("onclick"));
            } catch (ScriptException e) {
              engine.reportScriptError(e.getMessage(), uri.getSpec(), e.getLineNumber());
            }
          }
        }
      }, false);
    }

    Object run(String script) throws ScriptException {
      if (scripts == null) {
        scripts = new NashornScriptEngineFactory().getScriptEngine();
        scripts.put("document", new ScriptDocument(document));
        // the page's global object is its window, its top window too (a page has no frames); its
        // scripts may make the engine's components, and the privileges they ask for are granted;
        // its alert and confirm go to the prompt service, its open to the window creator
        scripts.put("Components", new ScriptComponents());
        scripts.put("prompts", new ScriptPrompts(window));
        scripts.put("windows", new ScriptWindows(engine, container, uri.getSpec()));
        scripts.eval("var window = this; var top = window;"
            + " var netscape = {security: {PrivilegeManager: {enablePrivilege: function (p) {}}}};"
            + " function open(url) { return windows.open(String(url)); }"
            + " function alert(message) { prompts.alert(String(message)); }"
            + " function confirm(message) { return prompts.confirm(String(message)); }");
      }
      return scripts.eval(script);
    }

    public nsIURI getURI() {
      return uri;
    }

    public String getTitle() {
      return Dom.title(document);
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  /** The browser saves its pages through a persist object of its own, as the engine's does. */
  public nsISupports queryInterface(String iid) {
    if (iid.equalsIgnoreCase(nsIWebBrowserPersist.NS_IWEBBROWSERPERSIST_IID)) {
      return persist;
    }
    return Mozilla.queryInterface(this, iid);
  }

  // nsIWebBrowser

  public void addWebBrowserListener(nsISupports listener, String iid) {
    if (listener instanceof nsIWebProgressListener) {
      progressListeners.add((nsIWebProgressListener) listener);
    }
    if (listener instanceof nsISHistoryListener) {
      historyListeners.add((nsISHistoryListener) listener);
    }
  }

  public void removeWebBrowserListener(nsISupports listener, String iid) {
    progressListeners.remove(listener);
    historyListeners.remove(listener);
  }

  public nsIWebBrowserChrome getContainerWindow() {
    return container;
  }

  public void setContainerWindow(nsIWebBrowserChrome containerWindow) {
    container = containerWindow;
  }

  public void setParentURIContentListener(nsIURIContentListener listener) {
    parentContentListener = listener;
  }

  public nsIDOMWindow getContentDOMWindow() {
    return window;
  }

  // nsIWebNavigation

  public boolean getCanGoBack() {
    return index > 0;
  }

  public boolean getCanGoForward() {
    return index < history.size() - 1;
  }

  public void goBack() {
    gotoIndex(index - 1);
  }

  public void goForward() {
    gotoIndex(index + 1);
  }

  public void gotoIndex(int entry) {
    if (entry < 0 || entry >= history.size()) {
      throw new XPCOMException(Engine.NS_ERROR_UNEXPECTED);
    }
    Uri uri = history.get(entry).uri;
    for (nsISHistoryListener listener : historyListeners) {
      boolean go = entry == index - 1 ? listener.onHistoryGoBack(uri)
          : entry == index + 1 ? listener.onHistoryGoForward(uri)
          : listener.onHistoryGotoIndex(entry, uri);
      if (!go) {
        return;
      }
    }
    index = entry;
    String url = uri.getSpec();
    engine.dispatch(() -> load(url, false));
  }

  /**
   * A javascript: address runs in the current page at once; any other page loads after this call
   * has returned, as the engine thread gets to it.
   */
  public void loadURI(String uri, long loadFlags, nsIURI referrer, nsIInputStream postData,
      nsIInputStream headers) {
    if (uri.startsWith("javascript:")) {
      try {
        page.run(uri.substring("javascript:".length()));
      } catch (ScriptException e) {
        engine.reportScriptError(e.getMessage(), page.uri.getSpec(), e.getLineNumber());
      }
      return;
    }
    engine.dispatch(() -> load(uri, true));
  }

  public void reload(long reloadFlags) {
    String url = page.uri.getSpec();
    for (nsISHistoryListener listener : historyListeners) {
      if (!listener.onHistoryReload(page.uri, reloadFlags)) {
        return;
      }
    }
    engine.cache().entries.remove(url);
    engine.dispatch(() -> load(url, false));
  }

  public void stop(long stopFlags) {
    loading = false;
  }

  public nsIDOMDocument getDocument() {
    return (nsIDOMDocument) Dom.wrap(page.document);
  }

  public nsIURI getCurrentURI() {
    return page.uri;
  }

  public nsISHistory getSessionHistory() {
    return new SessionHistory();
  }

  private void load(String url, boolean newEntry) {
    load(url, newEntry, null);
  }

  /** Loads the address, or the content given for it. */
  private void load(String url, boolean newEntry, Content given) {
    Uri uri = new Uri(url);
    Request request = uri.getScheme().equals("http") || uri.getScheme().equals("https")
        ? new HttpRequest(uri) : new Request(uri);
    loading = true;
    fireState(request, nsIWebProgressListener.STATE_START | nsIWebProgressListener.STATE_IS_REQUEST
        | nsIWebProgressListener.STATE_IS_DOCUMENT | nsIWebProgressListener.STATE_IS_NETWORK
        | nsIWebProgressListener.STATE_IS_WINDOW, 0);
    Content content;
    try {
      content = given != null ? given : fetch(uri, request);
    } catch (IOException | IllegalArgumentException e) {
      long status = NS_ERROR_FILE_NOT_FOUND;
      if (Certificates.isBadCertificate(e)) {
        status = NS_ERROR_UNTRUSTED_CERT;
        for (nsIWebProgressListener listener : progressListeners) {
          listener.onSecurityChange(this, request, nsIWebProgressListener.STATE_IS_BROKEN);
        }
      }
      for (nsIWebProgressListener listener : progressListeners) {
        listener.onStatusChange(this, request, status, e.getMessage());
      }
      finish(request, status);
      return;
    }
    if (handOver(request, content)) {
      finish(request, 0);
      return;
    }
    String source = content.text();
    page = new Page(uri, source);
    selection = "";
    if (newEntry) {
      for (nsISHistoryListener listener : historyListeners) {
        listener.onHistoryNewEntry(uri);
      }
      history.subList(index + 1, history.size()).clear();
      history.add(page);
      index = history.size() - 1;
    } else {
      history.set(index, page);
    }
    for (nsIWebProgressListener listener : progressListeners) {
      listener.onLocationChange(this, request, uri);
    }
    if (getAllowJavascript()) {
      runScripts();
    }
    if (container != null) {
      nsIEmbeddingSiteWindow site = (nsIEmbeddingSiteWindow) container
          .queryInterface(nsIEmbeddingSiteWindow.NS_IEMBEDDINGSITEWINDOW_IID);
      if (site != null) {
        site.setTitle(page.getTitle());
      }
    }
    int length = source.length();
    for (nsIWebProgressListener listener : progressListeners) {
      listener.onProgressChange(this, request, length, length, length, length);
      listener.onStatusChange(this, request, 0, "Done");
    }
    finish(request, 0);
  }

  private void finish(Request request, long status) {
    loading = false;
    fireState(request, nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_REQUEST
        | nsIWebProgressListener.STATE_IS_DOCUMENT, status);
    fireState(request, nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_NETWORK
        | nsIWebProgressListener.STATE_IS_WINDOW, status);
  }

  private void fireState(Request request, long stateFlags, long status) {
    for (nsIWebProgressListener listener : progressListeners) {
      listener.onStateChange(this, request, stateFlags, status);
    }
  }

  /** The page's inline scripts, in document order; an error stops that script only. */
  private void runScripts() {
    NodeList scripts = page.document.getElementsByTagName("script");
    for (int i = 0; i < scripts.getLength(); i++) {
      Element script = (Element) scripts.item(i);
      if (script.hasAttribute("src")) {
        continue;
      }
      try {
        page.run(script.getTextContent());
      } catch (ScriptException e) {
        engine.reportScriptError(e.getMessage(), page.uri.getSpec(), e.getLineNumber());
      }
    }
  }

  /**
   * What an address holds: its content type and bytes, and for a page kept in the cache the
   * response status it was fetched with.
   */
  static final class Content {
    final String type;
    final byte[] data;
    long status;
    String statusText;

    Content(String type, byte[] data) {
      this.type = type;
      this.data = data;
    }

    String text() {
      return new String(data, StandardCharsets.UTF_8);
    }
  }

  private Content fetch(Uri uri, Request request) throws IOException {
    String spec = uri.getSpec();
    if (spec.equals("about:blank")) {
      return new Content("text/html", BLANK.getBytes(StandardCharsets.UTF_8));
    }
    if (spec.startsWith("data:")) {
      int comma = spec.indexOf(',');
      if (comma < 0) {
        throw new IllegalArgumentException("Malformed data: address");
      }
      Charset charset = StandardCharsets.UTF_8;
      boolean base64 = false;
      String type = "text/plain";
      for (String parameter : spec.substring(5, comma).split(";")) {
        String name = parameter.startsWith("charset=") ? parameter.substring(8) : parameter;
        if (name.equals("base64")) {
          base64 = true;
        } else if (name.contains("/")) {
          type = name;
        } else if (!name.isEmpty() && Charset.isSupported(name)) {
          charset = Charset.forName(name);
        }
      }
      String data = spec.substring(comma + 1);
      String text = base64 ? new String(Base64.getDecoder().decode(data), charset)
          : URLDecoder.decode(data, charset);
      return new Content(type, text.getBytes(StandardCharsets.UTF_8));
    }
    boolean http = uri.getScheme().equals("http") || uri.getScheme().equals("https");
    Content cached = http ? engine.cache().entries.get(spec) : null;
    if (cached != null) {
      ((HttpRequest) request).respond(cached.status, cached.statusText);
      return cached;
    }
    URLConnection connection = uri.getScheme().equals("https")
        ? engine.certificates().open(uri.toUri().toURL(), engine.proxy(uri))
        : http ? uri.toUri().toURL().openConnection(engine.proxy(uri))
        : uri.toUri().toURL().openConnection();
    connection.setConnectTimeout(10_000);
    connection.setReadTimeout(10_000);
    if (http) {
      connection.setRequestProperty("User-Agent", engine.userAgent());
      engine.cookies().send(uri.toUri(), connection);
    }
    Content content;
    try (InputStream in = body(connection, request)) {
      if (http) {
        engine.cookies().keep(uri.toUri(), connection);
      }
      String type = connection.getContentType();
      type = type == null || type.startsWith("content/unknown") ? "text/html" : type.split(";")[0].trim();
      content = new Content(type, in.readAllBytes());
    }
    if (http && ((HttpRequest) request).getRequestSucceeded()) {
      content.status = ((HttpRequest) request).getResponseStatus();
      content.statusText = ((HttpRequest) request).getResponseStatusText();
      engine.cache().entries.put(spec, content);
    }
    return content;
  }

  /**
   * The response's body. An HTTP request learns the response's status, and an error status gives
   * the server's error page, as the engine shows it.
   */
  private static InputStream body(URLConnection connection, Request request) throws IOException {
    if (!(connection instanceof HttpURLConnection)) {
      return connection.getInputStream();
    }
    HttpURLConnection http = (HttpURLConnection) connection;
    ((HttpRequest) request).respond(http.getResponseCode(), http.getResponseMessage());
    InputStream error = http.getErrorStream();
    return error != null ? error : http.getInputStream();
  }

  /**
   * Content the embedder's content listener prefers goes to it, as a stream, instead of into the
   * page.
   */
  private boolean handOver(Request request, Content content) {
    if (parentContentListener == null
        || !parentContentListener.isPreferred(content.type, new String[1])) {
      return false;
    }
    nsIStreamListener[] streamListener = new nsIStreamListener[1];
    boolean abort;
    try {
      abort = parentContentListener.doContent(content.type, true, request, streamListener);
    } catch (XPCOMException e) {
      // a listener that fails to take the content leaves it to the browser
      return false;
    }
    if (!abort && streamListener[0] != null) {
      nsIInputStream stream = new nsIInputStream() {
        public nsISupports queryInterface(String iid) {
          return Mozilla.queryInterface(this, iid);
        }
      };
      streamListener[0].onStartRequest(request, null);
      streamListener[0].onDataAvailable(request, null, stream, 0, content.data.length);
      streamListener[0].onStopRequest(request, null, 0);
    }
    return true;
  }

  // nsIClipboardCommands: the page's selection is the text it shows (selectAll), as its text/plain
  // encoder writes it; a copy or a cut takes the focused field's selection (a copy, where the field
  // has none, the page's) and a paste goes into the focused field, through its editor. Copies, cuts
  // and pastes go through the system clipboard.

  public void selectAll() {
    Engine.DocumentEncoder encoder = new Engine.DocumentEncoder();
    encoder.init(getDocument(), "text/plain", 0);
    selection = encoder.encodeToString();
  }

  public boolean canCopySelection() {
    return page.focused != null && FieldEditor.of(page.focused).canCopy() || !selection.isEmpty();
  }

  public void copySelection() {
    if (page.focused != null && FieldEditor.of(page.focused).canCopy()) {
      FieldEditor.of(page.focused).copy();
    } else if (canCopySelection()) {
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(selection), null);
    }
  }

  public boolean canCutSelection() {
    return page.focused != null && FieldEditor.of(page.focused).canCut();
  }

  public void cutSelection() {
    if (canCutSelection()) {
      FieldEditor.of(page.focused).cut();
    }
  }

  public void paste() {
    if (page.focused != null) {
      FieldEditor.of(page.focused).paste(1);
    }
  }

  // nsIWebBrowserFind: looks for the search string in the page's text, ignoring case as the
  // engine does by default; each find of the same string goes on after the last match, which
  // becomes the selection, and without wrapping the search ends after the last match.

  public void setSearchString(String searchString) {
    String text = searchString == null ? "" : searchString;
    if (!text.equals(this.searchString)) {
      this.searchString = text;
      findPage = null;
    }
  }

  public boolean findNext() {
    if (findPage != page) {
      findPage = page;
      findFrom = 0;
    }
    org.w3c.dom.Node body = page.document.getElementsByTagName("body").item(0);
    String text = body == null ? "" : body.getTextContent();
    int at = text.toLowerCase(Locale.ROOT).indexOf(searchString.toLowerCase(Locale.ROOT), findFrom);
    if (searchString.isEmpty() || at < 0) {
      return false;
    }
    findFrom = at + searchString.length();
    selection = text.substring(at, findFrom);
    return true;
  }

  // nsIBaseWindow

  public void initWindow(long parentNativeWindow, long parentWidget, int x, int y, int cx, int cy) {
    setPositionAndSize(x, y, cx, cy, false);
  }

  public void create() {
  }

  public void destroy() {
    progressListeners.clear();
  }

  public void setPositionAndSize(int x, int y, int cx, int cy, boolean repaint) {
    bounds[0] = x;
    bounds[1] = y;
    bounds[2] = cx;
    bounds[3] = cy;
  }

  public void getPositionAndSize(int[] x, int[] y, int[] cx, int[] cy) {
    x[0] = bounds[0];
    y[0] = bounds[1];
    cx[0] = bounds[2];
    cy[0] = bounds[3];
  }

  public void setSize(int cx, int cy, boolean repaint) {
    bounds[2] = cx;
    bounds[3] = cy;
  }

  public void repaint(boolean force) {
  }

  public boolean getVisibility() {
    return visible;
  }

  public void setVisibility(boolean visibility) {
    visible = visibility;
  }

  public void setFocus() {
  }

  // nsIDocShellTreeItem, nsIWebBrowserFocus, nsIInterfaceRequestor, nsIWebProgress

  public void setItemType(int type) {
    itemType = type;
  }

  public void activate() {
  }

  public void deactivate() {
  }

  /** Focuses the page's first text field (the only elements that take focus here), if any. */
  public void setFocusAtFirstElement() {
    NodeList elements = page.document.getElementsByTagName("*");
    page.focused = null;
    for (int i = 0; i < elements.getLength() && page.focused == null; i++) {
      if (FieldEditor.isField(elements.item(i))) {
        page.focused = (Element) elements.item(i);
      }
    }
  }

  public nsIDOMElement getFocusedElement() {
    return (nsIDOMElement) Dom.wrap(page.focused);
  }

  public nsISupports getInterface(String iid) {
    return iid.equalsIgnoreCase(nsIWebBrowserPrint.NS_IWEBBROWSERPRINT_IID) ? print
        : queryInterface(iid);
  }

  /**
   * The page's print. There is no printer: a print job, or a preview of the page as one page,
   * starts and ends at once, as the given progress listener is told.
   */
  private static final class Print implements nsIWebBrowserPrint {
    private boolean previewing;

    public void print(nsIPrintSettings settings, nsIWebProgressListener listener) {
      report(listener);
    }

    public void printPreview(nsIPrintSettings settings, Object window,
        nsIWebProgressListener listener) {
      previewing = true;
      report(listener);
    }

    public void printPreviewNavigate(short navigationType, int pageNumber) {
    }

    public void exitPrintPreview() {
      previewing = false;
    }

    public boolean getDoingPrint() {
      return false;
    }

    public boolean getDoingPrintPreview() {
      return previewing;
    }

    public int getPrintPreviewNumPages() {
      return previewing ? 1 : 0;
    }

    private static void report(nsIWebProgressListener listener) {
      if (listener != null) {
        listener.onStateChange(null, null, nsIWebProgressListener.STATE_START
            | nsIWebProgressListener.STATE_IS_DOCUMENT, 0);
        listener.onStateChange(null, null, nsIWebProgressListener.STATE_STOP
            | nsIWebProgressListener.STATE_IS_DOCUMENT, 0);
      }
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  public boolean getIsLoadingDocument() {
    return loading;
  }

  // nsIDocShell: a stream's content loads as a page under the given address, after this call has
  // returned; the allow switches are kept as set (all on at first).

  public void loadStream(nsIInputStream stream, nsIURI uri, String contentType, String charset,
      Object loadInfo) {
    Engine.StringInputStream data = (Engine.StringInputStream)
        stream.queryInterface(nsIStringInputStream.NS_ISTRINGINPUTSTREAM_IID);
    Content content = new Content(contentType, data.text().getBytes(StandardCharsets.UTF_8));
    engine.dispatch(() -> load(uri.getSpec(), true, content));
  }

  public float getZoom() {
    return 1.0f;
  }

  public boolean getAllowAuth() {
    return allowed.getOrDefault("auth", true);
  }

  public void setAllowAuth(boolean allow) {
    allowed.put("auth", allow);
  }

  public boolean getAllowImages() {
    return allowed.getOrDefault("images", true);
  }

  public void setAllowImages(boolean allow) {
    allowed.put("images", allow);
  }

  public boolean getAllowJavascript() {
    return allowed.getOrDefault("javascript", true);
  }

  public void setAllowJavascript(boolean allow) {
    allowed.put("javascript", allow);
  }

  public boolean getAllowMetaRedirects() {
    return allowed.getOrDefault("metaRedirects", true);
  }

  public void setAllowMetaRedirects(boolean allow) {
    allowed.put("metaRedirects", allow);
  }

  public boolean getAllowPlugins() {
    return allowed.getOrDefault("plugins", true);
  }

  public void setAllowPlugins(boolean allow) {
    allowed.put("plugins", allow);
  }

  public boolean getAllowSubframes() {
    return allowed.getOrDefault("subframes", true);
  }

  public void setAllowSubframes(boolean allow) {
    allowed.put("subframes", allow);
  }

  // nsIWebPageDescriptor

  public nsISupports getCurrentDescriptor() {
    return page;
  }

  /** Shows the described page again, or its markup as text when asked for the source. */
  public void loadPage(nsISupports pageDescriptor, long displayType) {
    Page described = (Page) pageDescriptor;
    if (displayType != DISPLAY_AS_SOURCE) {
      engine.dispatch(() -> load(described.uri.getSpec(), true));
      return;
    }
    String text = described.source.replace("&", "&amp;").replace("<", "&lt;");
    String view = "<html><head><title>" + described.uri.getSpec() + "</title></head><body><pre>"
        + text + "</pre></body></html>";
    String url = "data:text/html;base64,"
        + Base64.getEncoder().encodeToString(view.getBytes(StandardCharsets.UTF_8));
    engine.dispatch(() -> load(url, true));
  }

  private final class SessionHistory implements nsISHistory {
    public int getCount() {
      return history.size();
    }

    public int getIndex() {
      return index;
    }

    public nsIHistoryEntry getEntryAtIndex(int entry, boolean modifyIndex) {
      if (modifyIndex) {
        index = entry;
      }
      return history.get(entry);
    }

    public void purgeHistory(int numEntries) {
      for (nsISHistoryListener listener : historyListeners) {
        if (!listener.onHistoryPurge(numEntries)) {
          return;
        }
      }
      history.subList(0, Math.min(numEntries, history.size())).clear();
      index = Math.max(-1, index - numEntries);
    }

    public void addSHistoryListener(nsISHistoryListener listener) {
      historyListeners.add(listener);
    }

    public nsISimpleEnumerator getSHistoryEnumerator() {
      List<Page> entries = new ArrayList<>(history);
      return new nsISimpleEnumerator() {
        private int next;

        public boolean hasMoreElements() {
          return next < entries.size();
        }

        public nsISupports getNext() {
          return entries.get(next++);
        }

        public nsISupports queryInterface(String iid) {
          return Mozilla.queryInterface(this, iid);
        }
      };
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  /** The content window: its document, scrolling (none here) and the root for DOM events. */
  final class ContentWindow implements nsIDOMWindowInternal, nsIDOMEventTarget,
      nsIInterfaceRequestor {
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();

    /** The window gives what its browser gives, the page's print among it. */
    public nsISupports getInterface(String iid) {
      return WebBrowserComponent.this.getInterface(iid);
    }

    /** The chrome of the browser showing the window. */
    nsIWebBrowserChrome chrome() {
      return container;
    }

    // the window shows the page at the browser's size; this engine lays out nothing, so the page
    // never overflows the window
    public int getInnerWidth() {
      return bounds[2];
    }

    public int getInnerHeight() {
      return bounds[3];
    }

    public int getScrollMaxX() {
      return 0;
    }

    public int getScrollMaxY() {
      return 0;
    }

    /** The navigator of an engine without plug-ins: it lists no MIME types of plug-ins. */
    public nsIDOMNavigator getNavigator() {
      return new nsIDOMNavigator() {
        public nsIDOMMimeTypeArray getMimeTypes() {
          return new nsIDOMMimeTypeArray() {
            public long getLength() {
              return 0;
            }

            public nsIDOMMimeType item(int index) {
              return null;
            }

            public nsISupports queryInterface(String iid) {
              return Mozilla.queryInterface(this, iid);
            }
          };
        }

        public nsISupports queryInterface(String iid) {
          return Mozilla.queryInterface(this, iid);
        }
      };
    }

    public nsIDOMDocument getDocument() {
      return WebBrowserComponent.this.getDocument();
    }

    public String getName() {
      return "";
    }

    public nsIDOMWindow getTop() {
      return this;
    }

    public int getScrollX() {
      return 0;
    }

    public int getScrollY() {
      return 0;
    }

    public void scrollTo(int xScroll, int yScroll) {
    }

    public void scrollByPages(int numPages) {
    }

    public void sizeToContent() {
    }

    public nsIDOMEventTarget getWindowRoot() {
      return this;
    }

    public void addEventListener(String type, nsIDOMEventListener listener, boolean useCapture) {
      listeners.add(new Object[] {type, listener});
    }

    public void removeEventListener(String type, nsIDOMEventListener listener, boolean useCapture) {
      listeners.removeIf(entry -> entry[0].equals(type) && entry[1] == listener);
    }

    public boolean dispatchEvent(nsIDOMEvent event) {
      for (Object[] entry : listeners) {
        if (entry[0].equals(event.getType())) {
          ((nsIDOMEventListener) entry[1]).handleEvent(event);
        }
      }
      return true;
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  /** The request for one page load, named by its address. */
  static class Request implements nsIRequest {
    final Uri uri;

    Request(Uri uri) {
      this.uri = uri;
    }

    public String getName() {
      return uri.getSpec();
    }

    public boolean isPending() {
      return false;
    }

    public long getLoadFlags() {
      return 0;
    }

    /** A request of another protocol is no HTTP channel: it has no response status to tell. */
    public nsISupports queryInterface(String iid) {
      return iid.equalsIgnoreCase(nsIHttpChannel.NS_IHTTPCHANNEL_IID) ? null
          : Mozilla.queryInterface(this, iid);
    }
  }

  /** A page load over HTTP: its channel tells the response's status once the response came. */
  static final class HttpRequest extends Request implements nsIHttpChannel {
    private static final long NS_ERROR_NOT_AVAILABLE = 0x80040111L;

    private long status;
    private String statusText;

    HttpRequest(Uri uri) {
      super(uri);
    }

    void respond(long status, String statusText) {
      this.status = status;
      this.statusText = statusText == null ? "" : statusText;
    }

    public nsIURI getURI() {
      return uri;
    }

    public boolean getRequestSucceeded() {
      return status >= 200 && status < 300;
    }

    public long getResponseStatus() {
      if (statusText == null) {
        throw new XPCOMException(NS_ERROR_NOT_AVAILABLE);
      }
      return status;
    }

    public String getResponseStatusText() {
      if (statusText == null) {
        throw new XPCOMException(NS_ERROR_NOT_AVAILABLE);
      }
      return statusText;
    }

    @Override
    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  /** An address. */
  static final class Uri implements nsIURI {
    private final String spec;

    Uri(String spec) {
      this.spec = spec;
    }

    URI toUri() {
      try {
        return new URI(spec);
      } catch (URISyntaxException e) {
        throw new IllegalArgumentException(e);
      }
    }

    public String getSpec() {
      return spec;
    }

    public String getAsciiSpec() {
      return toUri().toASCIIString();
    }

    public String getScheme() {
      return spec.substring(0, Math.max(0, spec.indexOf(':')));
    }

    public String getHost() {
      String host = toUri().getHost();
      return host == null ? "" : host;
    }

    public String getPath() {
      String path = toUri().getRawPath();
      return path == null ? "" : path;
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }
}

/*
 * Stand-in for the browser engine process of the embedded browser library (a renderer, which is
 * not rebuilt here). It is joined behind the library's connection in the JVM: it implements the
 * library's transport Connection and answers the RPC requests and streams that the library's
 * service stubs send through NewServiceChannel. Each answer is computed from the calls it got:
 * it keeps the state of each browser (size, user agent) and tells the subscribers of a browser's
 * events when that state changes. Input that a user gives the engine's window (it has none) is
 * played by {@link #pressKey}: the library's key callback of that browser is asked, and its answer
 * tells whether the key reaches the page. It makes engines and browsers, loads pages (file: URLs
 * and http(s) servers on this machine; about:blank), keeps each browser's history, url, title and
 * HTML (the title from the page's title element), makes each browser's main frame through the
 * library's frame callback and tells the navigation events; it asks the library's navigation
 * callback before a load. A page's DOM is its HTML parsed (jsoup), served to the library's DOM
 * types; scripts run in a served script engine (Nashorn) with the page's {@code document} (its
 * title and base URI). The engine's process stands apart ({@link EngineProcess}): this part is
 * only reached behind the licence check, which it neither makes nor passes.
 */
package standin.engine;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Any;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserProto;
import com.teamdev.jxbrowser.browser.internal.rpc.UserAgent;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.BrowserThread;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.ConnectionId;
import com.teamdev.jxbrowser.internal.rpc.ResponseData;
import com.teamdev.jxbrowser.internal.rpc.RpcRequest;
import com.teamdev.jxbrowser.internal.rpc.RpcResponse;
import com.teamdev.jxbrowser.internal.rpc.Status;
import com.teamdev.jxbrowser.internal.rpc.StreamData;
import com.teamdev.jxbrowser.internal.rpc.StreamMessage;
import com.teamdev.jxbrowser.internal.rpc.event.ConnectionClosed;
import com.teamdev.jxbrowser.internal.rpc.event.ConnectionEvent;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.internal.rpc.transport.RpcThread;
import com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed;
import com.teamdev.jxbrowser.ui.event.internal.rpc.PressKey;
import com.teamdev.jxbrowser.ui.internal.rpc.Size;

import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.DynamicMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Int32Value;
import com.teamdev.jxbrowser.browser.internal.rpc.TitleChanged;
import com.teamdev.jxbrowser.frame.internal.rpc.CreateFrame;
import com.teamdev.jxbrowser.frame.internal.rpc.FrameCreated;
import com.teamdev.jxbrowser.frame.internal.rpc.FramesProto;
import com.teamdev.jxbrowser.frame.internal.rpc.LoadHtmlRequest;
import com.teamdev.jxbrowser.frame.internal.rpc.LoadUrlRequest;
import com.teamdev.jxbrowser.internal.rpc.EngineFactoryProto;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.internal.rpc.FrameIdList;
import com.teamdev.jxbrowser.internal.rpc.ProfileId;
import com.teamdev.jxbrowser.navigation.internal.rpc.FrameDocumentLoadFinished;
import com.teamdev.jxbrowser.navigation.internal.rpc.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.internal.rpc.FrameLoadFinished;
import com.teamdev.jxbrowser.navigation.internal.rpc.Index;
import com.teamdev.jxbrowser.navigation.internal.rpc.LoadRequest;
import com.teamdev.jxbrowser.navigation.internal.rpc.NavigationEntry;
import com.teamdev.jxbrowser.navigation.internal.rpc.NavigationFinished;
import com.teamdev.jxbrowser.navigation.internal.rpc.NavigationProto;
import com.teamdev.jxbrowser.navigation.internal.rpc.NavigationStarted;
import com.teamdev.jxbrowser.navigation.internal.rpc.ReloadRequest;
import com.teamdev.jxbrowser.navigation.internal.rpc.StartNavigation;
import com.teamdev.jxbrowser.net.NetError;
import com.teamdev.jxbrowser.dom.internal.rpc.AttributeRequest;
import com.teamdev.jxbrowser.dom.internal.rpc.Attributes;
import com.teamdev.jxbrowser.dom.internal.rpc.ChildRequest;
import com.teamdev.jxbrowser.dom.internal.rpc.CreateNodeRequest;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfoList;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeType;
import com.teamdev.jxbrowser.dom.internal.rpc.SetStringRequest;
import com.teamdev.jxbrowser.dom.event.internal.rpc.EventTargetInfo;
import com.teamdev.jxbrowser.frame.internal.rpc.ExecuteJavaScriptRequest;
import com.teamdev.jxbrowser.internal.rpc.JsObjectId;
import com.teamdev.jxbrowser.internal.rpc.NodeId;
import com.teamdev.jxbrowser.js.internal.rpc.JsValue;
import java.io.IOException;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.DocumentType;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import com.teamdev.jxbrowser.frame.internal.rpc.InvokeMethod;
import com.teamdev.jxbrowser.js.internal.rpc.JsPropertyInfo;
import com.teamdev.jxbrowser.js.internal.rpc.JsPropertyValue;
import org.openjdk.nashorn.api.scripting.AbstractJSObject;
import org.openjdk.nashorn.api.scripting.JSObject;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EngineStandIn implements Connection {

    private static final String BROWSER_SERVICE =
            BrowserProto.getDescriptor().getServices().get(0).getFullName();

    private final ConnectionId id = ConnectionId.newBuilder().setUuid(java.util.UUID.randomUUID().toString()).build();
    private final RpcThread rpcThread = new BrowserThread("engine stand-in");
    /** The engine's own thread: every request is handled here, in the order it came. */
    private final ExecutorService engineThread = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "Engine stand-in"));
    private final AtomicBoolean closed = new AtomicBoolean();
    private final List<Observer<ConnectionEvent>> observers = new CopyOnWriteArrayList<>();

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final long CALLBACK_TIMEOUT_SECONDS = 30;
    /** The IDs of script objects start here, apart from the IDs of the DOM's nodes. */
    private static final int SCRIPT_OBJECTS = 1 << 20;

    /** Loads run here, apart from the engine's thread: they wait for the library's callbacks. */
    private final ExecutorService loader = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "Engine stand-in loader"));
    private final Map<BrowserId, BrowserState> browsers = new ConcurrentHashMap<>();
    /** The open streams of the library's callbacks other than the key callback. */
    private final List<CallbackStream> callbackStreams = new CopyOnWriteArrayList<>();
    private final ProfileId defaultProfile = ProfileId.newBuilder().setUuid("default").build();
    private volatile Runnable engineClosed = () -> { };
    /** The open event streams: the method they were opened for, and whom they subscribed to. */
    private final List<EventStream> eventStreams = new CopyOnWriteArrayList<>();
    /** The open streams of the library's key callbacks. */
    private final List<PressKeyStream> pressKeyStreams = new CopyOnWriteArrayList<>();

    @Override
    public ConnectionId id() {
        return id;
    }

    @Override
    public RpcThread rpcThread() {
        return rpcThread;
    }

    @Override
    public void send(RpcRequest request, RpcCallback<RpcResponse> response) {
        engineThread.execute(() -> {
            Message result;
            try {
                result = call(request.getServiceName(), request.getMethodName(),
                              request.getRequestData().getSerializedMessage());
            } catch (RuntimeException | InvalidProtocolBufferException e) {
                response.run(RpcResponse.newBuilder()
                                        .setRequestId(request.getId())
                                        .setResponseData(ResponseData.newBuilder()
                                                                     .setStatus(Status.FAILED))
                                        .build());
                return;
            }
            response.run(RpcResponse.newBuilder()
                                    .setRequestId(request.getId())
                                    .setResponseData(ResponseData.newBuilder()
                                                                 .setStatus(Status.OK)
                                                                 .setSerializedMessage(result.toByteString()))
                                    .build());
        });
    }

    @Override
    public Stream<RpcRequest> send(RpcRequest request, StreamObserver<RpcResponse> observer) {
        boolean browserService = request.getServiceName().equals(BROWSER_SERVICE);
        if (browserService && request.getMethodName().equals("OnPressKey")) {
            PressKeyStream stream = new PressKeyStream(request, observer);
            engineThread.execute(() -> pressKeyStreams.add(stream));
            return stream;
        }
        if (!request.getMethodName().startsWith("When")) {
            if (method(request) == null) {
                // a callback this stand-in never asks
                return ignored -> { };
            }
            CallbackStream stream = new CallbackStream(request, observer);
            callbackStreams.add(stream);
            return stream;
        }
        EventStream stream = new EventStream(request, observer);
        engineThread.execute(() -> eventStreams.add(stream));
        return stream;
    }

    /**
     * A key pressed in the window of {@code browserId}: asks the library's key callback of that
     * browser, if one is subscribed, and completes with whether the key goes on to the page.
     */
    public CompletableFuture<Boolean> pressKey(BrowserId browserId, KeyPressed event) {
        CompletableFuture<Boolean> reachesPage = new CompletableFuture<>();
        engineThread.execute(() -> {
            for (PressKeyStream stream : pressKeyStreams) {
                if (browserId.equals(stream.target)) {
                    stream.ask(event, reachesPage);
                    return;
                }
            }
            reachesPage.complete(true);
        });
        return reachesPage;
    }

    /**
     * Runs {@code action} when an engine is closed: the engine's process ends then.
     */
    public void whenEngineClosed(Runnable action) {
        engineClosed = action;
    }

    /** Handles a unary call of a service and returns its response. */
    private Message call(String service, String method, ByteString data)
            throws InvalidProtocolBufferException {
        String name = service.substring(service.lastIndexOf('.') + 1) + "." + method;
        switch (name) {
            case "EngineFactory.CreateEngine":
                return EngineId.newBuilder().setUuid(java.util.UUID.randomUUID().toString()).build();
            case "Engine.CreateBrowser": {
                BrowserId browserId = BrowserId.newBuilder()
                        .setUuid(java.util.UUID.randomUUID().toString()).build();
                browser(browserId);
                return browserId;
            }
            case "Engine.Close":
                engineClosed.run();
                return Empty.getDefaultInstance();
            case "ProfileManager.GetDefaultProfile":
                return defaultProfile;
            case "Browser.SetSize": {
                com.teamdev.jxbrowser.browser.internal.rpc.Size request =
                        com.teamdev.jxbrowser.browser.internal.rpc.Size.parseFrom(data);
                browser(request.getBrowserId()).size = request.getSize();
                return Empty.getDefaultInstance();
            }
            case "Browser.GetSize":
                return browser(BrowserId.parseFrom(data)).size;
            case "Browser.SetUserAgent": {
                UserAgent request = UserAgent.parseFrom(data);
                browser(request.getBrowserId()).userAgent = request.getUserAgent();
                return Empty.getDefaultInstance();
            }
            case "Browser.GetUserAgent":
                return StringValue.of(browser(BrowserId.parseFrom(data)).userAgent);
            case "Browser.GetMainFrame":
            case "Browser.GetFocusedFrame":
                return browser(BrowserId.parseFrom(data)).mainFrame;
            case "Browser.GetFavicon":
                // the stand-in fetches no icons: a page has none
                return com.teamdev.jxbrowser.ui.internal.rpc.Bitmap.getDefaultInstance();
            case "Browser.GetAllFrames": {
                BrowserState browser = browser(BrowserId.parseFrom(data));
                FrameIdList.Builder frames = FrameIdList.newBuilder();
                if (browser.hasMainFrame) {
                    frames.addFrameId(browser.mainFrame);
                }
                return frames.build();
            }
            case "Browser.Close": {
                BrowserId browserId = BrowserId.parseFrom(data);
                if (browsers.remove(browserId) != null) {
                    tell("WhenBrowserClosed", browserId,
                         BrowserClosed.newBuilder().setBrowserId(browserId).build());
                }
                return Empty.getDefaultInstance();
            }
            case "WebPage.GetUrl":
                return StringValue.of(browser(BrowserId.parseFrom(data)).url());
            case "WebPage.GetTitle":
                return StringValue.of(browser(BrowserId.parseFrom(data)).title);
            case "Navigation.Load": {
                LoadRequest request = LoadRequest.parseFrom(data);
                load(request.getBrowserId(), request.getUrl(), null, true);
                return Empty.getDefaultInstance();
            }
            case "Navigation.IsLoading":
                return BoolValue.of(browser(BrowserId.parseFrom(data)).loading);
            case "Navigation.CanGoBack": {
                BrowserState browser = browser(BrowserId.parseFrom(data));
                return BoolValue.of(browser.current > 0);
            }
            case "Navigation.CanGoForward": {
                BrowserState browser = browser(BrowserId.parseFrom(data));
                return BoolValue.of(browser.current < browser.history.size() - 1);
            }
            case "Navigation.GoBack":
                return goTo(BrowserId.parseFrom(data), -1);
            case "Navigation.GoForward":
                return goTo(BrowserId.parseFrom(data), 1);
            case "Navigation.GoToEntry": {
                Index index = Index.parseFrom(data);
                BrowserState browser = browser(index.getBrowserId());
                return goTo(index.getBrowserId(), index.getValue() - browser.current);
            }
            case "Navigation.Reload": {
                BrowserId browserId = ReloadRequest.parseFrom(data).getBrowserId();
                load(browserId, browser(browserId).url(), null, false);
                return Empty.getDefaultInstance();
            }
            case "Navigation.Stop": {
                BrowserState browser = browser(BrowserId.parseFrom(data));
                browser.stopped = true;
                return Empty.getDefaultInstance();
            }
            case "Navigation.GetSize":
                return Int32Value.of(browser(BrowserId.parseFrom(data)).history.size());
            case "Navigation.GetCurrentIndex":
                return Int32Value.of(browser(BrowserId.parseFrom(data)).current);
            case "Navigation.GetEntry": {
                Index index = Index.parseFrom(data);
                String url = browser(index.getBrowserId()).history.get(index.getValue());
                return NavigationEntry.newBuilder().setUrl(url).setOriginalUrl(url).build();
            }
            case "Frame.IsMainFrame":
                return BoolValue.of(frameBrowser(FrameId.parseFrom(data)) != null);
            case "Frame.GetName":
                return StringValue.of("");
            case "Frame.GetHtml": {
                return StringValue.of(page(FrameId.parseFrom(data)).dom.outerHtml());
            }
            case "Frame.LoadUrl": {
                LoadUrlRequest request = LoadUrlRequest.parseFrom(data);
                load(browserOf(request.getFrameId()), request.getUrl(), null, true);
                return Empty.getDefaultInstance();
            }
            case "Frame.LoadHtml": {
                LoadHtmlRequest request = LoadHtmlRequest.parseFrom(data);
                load(browserOf(request.getFrameId()), request.getBaseUrl().isEmpty()
                        ? "about:blank" : request.getBaseUrl(), request.getHtml(), true);
                return Empty.getDefaultInstance();
            }
            case "Frame.ExecuteJavaScript": {
                ExecuteJavaScriptRequest request = ExecuteJavaScriptRequest.parseFrom(data);
                return page(request.getFrameId()).execute(request.getJavaScript());
            }
            case "JsObject.GetProperty": {
                JsPropertyInfo request = JsPropertyInfo.parseFrom(data);
                Page page = page(request.getJsObjectInfo().getFrameId());
                return page.value(page.object(request.getJsObjectInfo().getJsObjectId())
                                          .getMember(request.getPropertyName()));
            }
            case "JsObject.SetProperty": {
                JsPropertyValue request = JsPropertyValue.parseFrom(data);
                JsPropertyInfo property = request.getJsPropertyInfo();
                Page page = page(property.getJsObjectInfo().getFrameId());
                page.object(property.getJsObjectInfo().getJsObjectId()).setMember(
                        property.getPropertyName(), page.object(request.getJsPropertyValue()));
                return BoolValue.of(true);
            }
            case "Frame.GetDocument":
                return page(FrameId.parseFrom(data)).info(page(FrameId.parseFrom(data)).dom);
            case "Document.GetDocumentElement": {
                Page page = page(FrameId.parseFrom(data));
                return page.info(page.dom.children().first());
            }
            case "Document.GetBaseUri":
                return StringValue.of(page(FrameId.parseFrom(data)).dom.location());
            case "Document.CreateElement": {
                CreateNodeRequest request = CreateNodeRequest.parseFrom(data);
                Page page = page(request.getFrameId());
                return page.info(page.dom.createElement(request.getValue()));
            }
            case "Document.CreateTextNode": {
                CreateNodeRequest request = CreateNodeRequest.parseFrom(data);
                return page(request.getFrameId()).info(new TextNode(request.getValue()));
            }
            case "Node.GetNodeName":
                return StringValue.of(nodeName(node(EventTargetInfo.parseFrom(data))));
            case "Node.GetNodeValue": {
                Node node = node(EventTargetInfo.parseFrom(data));
                return StringValue.of(node instanceof TextNode ? ((TextNode) node).getWholeText() : "");
            }
            case "Node.GetParent": {
                EventTargetInfo target = EventTargetInfo.parseFrom(data);
                return page(target.getFrameId()).info(node(target).parent());
            }
            case "Node.GetChildren": {
                EventTargetInfo target = EventTargetInfo.parseFrom(data);
                Page page = page(target.getFrameId());
                NodeInfoList.Builder children = NodeInfoList.newBuilder();
                node(target).childNodes().forEach(child -> children.addNodeInfo(page.info(child)));
                return children.build();
            }
            case "Node.GetNextSibling": {
                EventTargetInfo target = EventTargetInfo.parseFrom(data);
                return page(target.getFrameId()).info(node(target).nextSibling());
            }
            case "Node.GetPreviousSibling": {
                EventTargetInfo target = EventTargetInfo.parseFrom(data);
                return page(target.getFrameId()).info(node(target).previousSibling());
            }
            case "Node.GetTextContent": {
                Node node = node(EventTargetInfo.parseFrom(data));
                return StringValue.of(node instanceof Element ? ((Element) node).wholeText()
                                      : node instanceof TextNode ? ((TextNode) node).getWholeText() : "");
            }
            case "Node.SetTextContent": {
                SetStringRequest request = SetStringRequest.parseFrom(data);
                Node node = node(request.getNode());
                if (node instanceof Element) {
                    ((Element) node).text(request.getValue());
                }
                return Empty.getDefaultInstance();
            }
            case "Node.AppendChild": {
                ChildRequest request = ChildRequest.parseFrom(data);
                Page page = page(request.getNode().getFrameId());
                Node parent = node(request.getNode());
                Node child = page.node(request.getChild());
                if (!(parent instanceof Element) || child == null) {
                    return BoolValue.of(false);
                }
                ((Element) parent).appendChild(child);
                return BoolValue.of(true);
            }
            case "Node.RemoveChild": {
                ChildRequest request = ChildRequest.parseFrom(data);
                Node child = page(request.getNode().getFrameId()).node(request.getChild());
                if (child == null || child.parent() != node(request.getNode())) {
                    return BoolValue.of(false);
                }
                child.remove();
                return BoolValue.of(true);
            }
            case "Element.GetAttribute": {
                AttributeRequest request = AttributeRequest.parseFrom(data);
                return StringValue.of(node(request.getNode()).attr(request.getName()));
            }
            case "Element.PutAttribute": {
                AttributeRequest request = AttributeRequest.parseFrom(data);
                node(request.getNode()).attr(request.getName(), request.getValue());
                return Empty.getDefaultInstance();
            }
            case "Element.RemoveAttribute": {
                AttributeRequest request = AttributeRequest.parseFrom(data);
                node(request.getNode()).removeAttr(request.getName());
                return Empty.getDefaultInstance();
            }
            case "Element.HasAttribute": {
                AttributeRequest request = AttributeRequest.parseFrom(data);
                return BoolValue.of(node(request.getNode()).hasAttr(request.getName()));
            }
            case "Element.GetAttributes": {
                Attributes.Builder attributes = Attributes.newBuilder();
                node(EventTargetInfo.parseFrom(data)).attributes()
                        .forEach(attribute -> attributes.putAttribute(attribute.getKey(), attribute.getValue()));
                return attributes.build();
            }
            case "Element.GetInnerHtml":
                return StringValue.of(element(EventTargetInfo.parseFrom(data)).html());
            case "Element.SetInnerHtml": {
                SetStringRequest request = SetStringRequest.parseFrom(data);
                element(request.getNode()).html(request.getValue());
                return BoolValue.of(true);
            }
            case "Element.GetInnerText":
                return StringValue.of(element(EventTargetInfo.parseFrom(data)).text());
            case "Element.SetInnerText": {
                SetStringRequest request = SetStringRequest.parseFrom(data);
                element(request.getNode()).text(request.getValue());
                return BoolValue.of(true);
            }
            default:
                throw new IllegalArgumentException("No such method: " + service + "." + method);
        }
    }

    /** The page loaded in the frame. */
    private Page page(FrameId frameId) {
        BrowserState browser = frameBrowser(frameId);
        if (browser == null) {
            throw new IllegalArgumentException("No such frame: " + frameId);
        }
        return browser.page;
    }

    private Node node(EventTargetInfo target) {
        Node node = page(target.getFrameId()).node(target.getNodeId());
        if (node == null) {
            throw new IllegalArgumentException("No such node: " + target.getNodeId());
        }
        return node;
    }

    private Element element(EventTargetInfo target) {
        Node node = node(target);
        if (!(node instanceof Element)) {
            throw new IllegalArgumentException("Not an element: " + target.getNodeId());
        }
        return (Element) node;
    }

    private static String nodeName(Node node) {
        if (node instanceof Document) {
            return "#document";
        }
        if (node instanceof Element) {
            return ((Element) node).tagName().toUpperCase(java.util.Locale.ROOT);
        }
        return node.nodeName();
    }

    private BrowserId browserOf(FrameId frameId) {
        for (Map.Entry<BrowserId, BrowserState> entry : browsers.entrySet()) {
            if (entry.getValue().mainFrame.equals(frameId)) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("No such frame: " + frameId);
    }

    private BrowserState frameBrowser(FrameId frameId) {
        for (BrowserState browser : browsers.values()) {
            if (browser.hasMainFrame && browser.mainFrame.equals(frameId)) {
                return browser;
            }
        }
        return null;
    }

    private Message goTo(BrowserId browserId, int offset) {
        BrowserState browser = browser(browserId);
        int index = browser.current + offset;
        if (offset != 0 && index >= 0 && index < browser.history.size()) {
            browser.current = index;
            load(browserId, browser.history.get(index), null, false);
        }
        return Empty.getDefaultInstance();
    }

    /**
     * Loads {@code url} into the main frame of a browser, or {@code html} under that URL: asks the
     * library's navigation callback, reads the page, makes the main frame if the browser has none
     * and tells the navigation events. A new entry of the history is made when {@code newEntry}.
     */
    private void load(BrowserId browserId, String url, String html, boolean newEntry) {
        BrowserState browser = browser(browserId);
        browser.loading = true;
        browser.stopped = false;
        loader.execute(() -> {
            try {
                FrameId frame = mainFrame(browserId, browser);
                StartNavigation.Response answer = (StartNavigation.Response) ask(
                        "OnStartNavigation", browserId, StartNavigation.Request.newBuilder()
                                .setBrowserId(browserId)
                                .setFrameId(frame)
                                .setUrl(url)
                                .setInMainFrame(true)
                                .build(), StartNavigation.Response.getDefaultInstance());
                if (answer != null && answer.hasIgnore() || browser.stopped) {
                    return;
                }
                tell("WhenNavigationStarted", browserId, NavigationStarted.newBuilder()
                        .setBrowserId(browserId).setFrameId(frame).setUrl(url).setInMainFrame(true)
                        .build());
                NetError error = NetError.OK;
                String page = html;
                if (page == null) {
                    try {
                        page = read(url);
                    } catch (NetErrorException e) {
                        error = e.error;
                        page = "";
                    }
                }
                if (newEntry) {
                    while (browser.history.size() > browser.current + 1) {
                        browser.history.remove(browser.history.size() - 1);
                    }
                    browser.history.add(url);
                    browser.current = browser.history.size() - 1;
                }
                browser.html = page;
                browser.page = new Page(browserId, browser, Jsoup.parse(page, url));
                String title = title(url, page);
                boolean titleChanged = !title.equals(browser.title);
                browser.title = title;
                tell("WhenNavigationFinished", browserId, NavigationFinished.newBuilder()
                        .setBrowserId(browserId).setFrameId(frame).setUrl(url).setInMainFrame(true)
                        .setCommitted(true).setErrorPage(error != NetError.OK)
                        .setErrorValue(error.getNumber())
                        .build());
                if (titleChanged) {
                    tell("WhenTitleChanged", browserId, TitleChanged.newBuilder()
                            .setBrowserId(browserId).setTitle(title).build());
                }
                if (error != NetError.OK) {
                    tell("WhenFrameLoadFailed", browserId, FrameLoadFailed.newBuilder()
                            .setBrowserId(browserId).setFrameId(frame).setUrl(url)
                            .setErrorValue(error.getNumber()).build());
                } else {
                    tell("WhenFrameDocumentLoadFinished", browserId, FrameDocumentLoadFinished
                            .newBuilder().setBrowserId(browserId).setFrameId(frame).build());
                    tell("WhenFrameLoadFinished", browserId, FrameLoadFinished.newBuilder()
                            .setBrowserId(browserId).setFrameId(frame).setUrl(url).build());
                }
            } finally {
                browser.loading = false;
            }
        });
    }

    /** The main frame of a browser: made through the library's frame callback the first time. */
    private FrameId mainFrame(BrowserId browserId, BrowserState browser) {
        if (!browser.hasMainFrame) {
            FrameId frame = FrameId.newBuilder().setUuid(java.util.UUID.randomUUID().toString()).build();
            browser.mainFrame = frame;
            browser.hasMainFrame = true;
            ask("OnCreateFrame", browserId, CreateFrame.Request.newBuilder()
                    .setEvent(FrameCreated.newBuilder()
                                      .setBrowserId(browserId)
                                      .setFrameId(frame)
                                      .setIsMainFrame(true))
                    .build(), CreateFrame.Response.getDefaultInstance());
        }
        return browser.mainFrame;
    }

    /**
     * The page at {@code url}: a file, a page of an http(s) server on this machine, or the blank
     * page; any other address fails as the engine's network would.
     */
    private static String read(String url) throws NetErrorException {
        if (url.equals("about:blank")) {
            return "";
        }
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            throw new NetErrorException(NetError.INVALID_URL);
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        try {
            switch (scheme) {
                case "file":
                    return Files.readString(Path.of(uri), StandardCharsets.UTF_8);
                case "http":
                case "https": {
                    InetAddress host = InetAddress.getByName(uri.getHost());
                    if (!host.isLoopbackAddress()) {
                        throw new NetErrorException(NetError.INTERNET_DISCONNECTED);
                    }
                    HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
                    connection.setConnectTimeout(10_000);
                    connection.setReadTimeout(10_000);
                    try (InputStream in = connection.getResponseCode() < 400
                            ? connection.getInputStream() : connection.getErrorStream()) {
                        return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    } finally {
                        connection.disconnect();
                    }
                }
                default:
                    throw new NetErrorException(NetError.UNKNOWN_URL_SCHEME);
            }
        } catch (NoSuchFileException e) {
            throw new NetErrorException(NetError.FILE_NOT_FOUND);
        } catch (java.net.ConnectException e) {
            throw new NetErrorException(NetError.CONNECTION_REFUSED);
        } catch (java.net.UnknownHostException e) {
            throw new NetErrorException(NetError.NAME_NOT_RESOLVED);
        } catch (IOException | IllegalArgumentException e) {
            throw new NetErrorException(NetError.FAILED);
        }
    }

    /** The title of a page: its title element, or its address when it has none. */
    private static String title(String url, String html) {
        Matcher matcher = TITLE.matcher(html);
        if (matcher.find()) {
            return matcher.group(1).trim()
                    .replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        }
        return url.equals("about:blank") ? "" : url;
    }

    /**
     * Asks the library's callback of {@code method} subscribed for {@code target} and waits for
     * its answer; {@code null} when no callback is subscribed.
     */
    private Message ask(String method, Message target, Message request, Message responsePrototype) {
        for (CallbackStream stream : callbackStreams) {
            if (stream.method.equals(method) && target.equals(stream.target)) {
                try {
                    DynamicMessage response = stream.ask(request)
                            .get(CALLBACK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    return responsePrototype.getParserForType().parseFrom(response.toByteString());
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** A page that failed to load, with the engine's network error. */
    private static final class NetErrorException extends Exception {

        private final NetError error;

        private NetErrorException(NetError error) {
            super(error.name());
            this.error = error;
        }
    }

    private BrowserState browser(BrowserId browserId) {
        return browsers.computeIfAbsent(browserId, key -> new BrowserState());
    }

    /** Sends {@code event} to the streams of {@code method} subscribed to {@code target}. */
    private void tell(String method, Message target, Message event) {
        for (EventStream stream : eventStreams) {
            if (stream.method.equals(method) && stream.targets.contains(Any.pack(target))) {
                stream.send(event);
            }
        }
    }

    @Override
    public void close() {
        if (closed.compareAndSet(false, true)) {
            engineThread.shutdownNow();
            loader.shutdownNow();
            rpcThread.close();
            observers.forEach(observer -> observer.on(new ConnectionClosed()));
        }
    }

    @Override
    public boolean isClosed() {
        return closed.get();
    }

    @Override
    public <T extends ConnectionEvent> Subscription on(Class<T> eventClass, Observer<T> observer) {
        Observer<ConnectionEvent> filter = event -> {
            if (eventClass.isInstance(event)) {
                observer.on(eventClass.cast(event));
            }
        };
        observers.add(filter);
        return () -> observers.remove(filter);
    }

    /** The state of a browser that the engine keeps. */
    private final class BrowserState {
        private volatile Size size = Size.getDefaultInstance();
        private volatile String userAgent = "";
        private volatile FrameId mainFrame = FrameId.getDefaultInstance();
        private volatile boolean hasMainFrame;
        private final List<String> history = new CopyOnWriteArrayList<>();
        private volatile int current = -1;
        private volatile String html = "";
        private volatile Page page = new Page(null, this, Jsoup.parse("", "about:blank"));
        private volatile String title = "";
        private volatile boolean loading;
        private volatile boolean stopped;

        private String url() {
            return current < 0 ? "about:blank" : history.get(current);
        }
    }

    /** An event stream opened by the library: its subscriptions come in as its messages. */
    private final class EventStream implements Stream<RpcRequest> {

        private final RpcRequest opening;
        private final String method;
        private final StreamObserver<RpcResponse> observer;
        private final List<Any> targets = new CopyOnWriteArrayList<>();

        private EventStream(RpcRequest opening, StreamObserver<RpcResponse> observer) {
            this.opening = opening;
            this.method = opening.getMethodName();
            this.observer = observer;
        }

        @Override
        public void write(RpcRequest request) {
            engineThread.execute(() -> {
                StreamData data = request.getStreamData();
                if (data.getStageCase() != StreamData.StageCase.MESSAGE) {
                    return;
                }
                try {
                    EventSubscription subscription =
                            EventSubscription.parseFrom(data.getMessage().getBytes());
                    if (subscription.hasSubscribe()) {
                        targets.add(subscription.getSubscribe());
                    } else if (subscription.hasUnsubscribe()) {
                        targets.remove(subscription.getUnsubscribe());
                    }
                } catch (InvalidProtocolBufferException e) {
                    fail();
                }
            });
        }

        private void send(Message event) {
            observer.onNext(RpcResponse.newBuilder()
                                       .setRequestId(opening.getId())
                                       .setStreamData(StreamData.newBuilder()
                                                                .setMessage(StreamMessage.newBuilder()
                                                                                         .setBytes(event.toByteString())))
                                       .build());
        }

        private void fail() {
            observer.onNext(RpcResponse.newBuilder()
                                       .setRequestId(opening.getId())
                                       .setStreamData(StreamData.newBuilder().setStatus(Status.FAILED))
                                       .build());
        }
    }

    /**
     * The stream of a browser's key callback: the library subscribes for a browser, then answers
     * each key the engine asks about, in order.
     */
    private final class PressKeyStream implements Stream<RpcRequest> {

        private final RpcRequest opening;
        private final StreamObserver<RpcResponse> observer;
        private final Queue<CompletableFuture<Boolean>> asked = new ConcurrentLinkedQueue<>();
        private volatile BrowserId target;

        private PressKeyStream(RpcRequest opening, StreamObserver<RpcResponse> observer) {
            this.opening = opening;
            this.observer = observer;
        }

        @Override
        public void write(RpcRequest request) {
            engineThread.execute(() -> {
                StreamData data = request.getStreamData();
                if (data.getStageCase() != StreamData.StageCase.MESSAGE) {
                    return;
                }
                try {
                    PressKey message = PressKey.parseFrom(data.getMessage().getBytes());
                    if (message.getStageCase() == PressKey.StageCase.SUBSCRIBE) {
                        target = message.getSubscribe() ? message.getTarget() : null;
                    } else if (message.hasResponse()) {
                        CompletableFuture<Boolean> answer = asked.poll();
                        if (answer != null) {
                            answer.complete(!message.getResponse().getResponse().hasSuppress());
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    observer.onError(e);
                }
            });
        }

        private void ask(KeyPressed event, CompletableFuture<Boolean> reachesPage) {
            asked.add(reachesPage);
            PressKey request = PressKey.newBuilder()
                                       .setTarget(target)
                                       .setRequest(PressKey.Request.newBuilder().setEvent(event))
                                       .build();
            observer.onNext(RpcResponse.newBuilder()
                                       .setRequestId(opening.getId())
                                       .setStreamData(StreamData.newBuilder()
                                                                .setMessage(StreamMessage.newBuilder()
                                                                                         .setBytes(request.toByteString())))
                                       .build());
        }
    }

    /**
     * The stream of one of the library's callbacks: the library subscribes for a target, then
     * answers each request the engine sends, in order.
     */
    private final class CallbackStream implements Stream<RpcRequest> {

        private final RpcRequest opening;
        private final String method;
        private final StreamObserver<RpcResponse> observer;
        private final Descriptors.Descriptor type;
        private final Queue<CompletableFuture<DynamicMessage>> asked = new ConcurrentLinkedQueue<>();
        private volatile Message target;

        private CallbackStream(RpcRequest opening, StreamObserver<RpcResponse> observer) {
            this.opening = opening;
            this.method = opening.getMethodName();
            this.observer = observer;
            this.type = method(opening).getInputType();
        }

        @Override
        public void write(RpcRequest request) {
            StreamData data = request.getStreamData();
            if (data.getStageCase() != StreamData.StageCase.MESSAGE) {
                return;
            }
            try {
                DynamicMessage message = DynamicMessage.parseFrom(type, data.getMessage().getBytes());
                Descriptors.FieldDescriptor subscribe = type.findFieldByName("subscribe");
                Descriptors.FieldDescriptor response = type.findFieldByName("response");
                if (subscribe != null && message.hasField(subscribe)) {
                    Descriptors.FieldDescriptor targetField = type.findFieldByName("target");
                    target = (Boolean) message.getField(subscribe)
                             ? targetOf((DynamicMessage) message.getField(targetField)) : null;
                } else if (response != null && message.hasField(response)) {
                    CompletableFuture<DynamicMessage> answer = asked.poll();
                    if (answer != null) {
                        answer.complete((DynamicMessage) message.getField(response));
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                observer.onError(e);
            }
        }

        private CompletableFuture<DynamicMessage> ask(Message request) {
            CompletableFuture<DynamicMessage> answer = new CompletableFuture<>();
            asked.add(answer);
            DynamicMessage message;
            try {
                Descriptors.FieldDescriptor targetField = type.findFieldByName("target");
                Descriptors.FieldDescriptor requestField = type.findFieldByName("request");
                message = DynamicMessage.newBuilder(type)
                        .setField(targetField, DynamicMessage.parseFrom(
                                targetField.getMessageType(), target.toByteString()))
                        .setField(requestField, DynamicMessage.parseFrom(
                                requestField.getMessageType(), request.toByteString()))
                        .build();
            } catch (InvalidProtocolBufferException e) {
                answer.completeExceptionally(e);
                return answer;
            }
            observer.onNext(RpcResponse.newBuilder()
                                       .setRequestId(opening.getId())
                                       .setStreamData(StreamData.newBuilder()
                                                                .setMessage(StreamMessage.newBuilder()
                                                                                         .setBytes(message.toByteString())))
                                       .build());
            return answer;
        }
    }

    /** The target of a subscription as the message of its own type (an ID such as BrowserId). */
    private static Message targetOf(DynamicMessage target) throws InvalidProtocolBufferException {
        String name = target.getDescriptorForType().getName();
        switch (name) {
            case "BrowserId":
                return BrowserId.parseFrom(target.toByteString());
            case "FrameId":
                return FrameId.parseFrom(target.toByteString());
            case "ProfileId":
                return ProfileId.parseFrom(target.toByteString());
            case "EngineId":
                return EngineId.parseFrom(target.toByteString());
            default:
                return target;
        }
    }

    /** The method of a service that a stream was opened for. */
    private static Descriptors.MethodDescriptor method(RpcRequest opening) {
        for (Descriptors.FileDescriptor file : List.of(NavigationProto.getDescriptor(),
                                                       FramesProto.getDescriptor(),
                                                       com.teamdev.jxbrowser.frame.internal.rpc.FrameProto.getDescriptor(),
                                                       BrowserProto.getDescriptor(),
                                                       EngineFactoryProto.getDescriptor())) {
            for (Descriptors.ServiceDescriptor service : file.getServices()) {
                if (service.getFullName().equals(opening.getServiceName())) {
                    return service.findMethodByName(opening.getMethodName());
                }
            }
        }
        return null;
    }

    /**
     * The page loaded in a browser's main frame: its DOM, whose nodes are numbered as the library
     * asks for them, and the script engine its scripts run in.
     */
    private final class Page {

        private final BrowserId browserId;
        private final BrowserState browser;
        private final Document dom;
        private final List<Node> nodes = new CopyOnWriteArrayList<>();
        private final List<JSObject> scriptObjects = new CopyOnWriteArrayList<>();
        private ScriptEngine scripts;

        private Page(BrowserId browserId, BrowserState browser, Document dom) {
            this.browserId = browserId;
            this.browser = browser;
            this.dom = dom;
        }

        /** The node's info; the empty info (ID 0) for no node. */
        private NodeInfo info(Node node) {
            if (node == null) {
                return NodeInfo.getDefaultInstance();
            }
            int index = -1;
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i) == node) {
                    index = i;
                }
            }
            if (index < 0) {
                nodes.add(node);
                index = nodes.size() - 1;
            }
            int id = index + 1;
            NodeType type = node instanceof Document ? NodeType.DOCUMENT_NODE
                            : node instanceof Element ? NodeType.ELEMENT_NODE
                            : node instanceof Comment ? NodeType.COMMENT_NODE
                            : node instanceof DocumentType ? NodeType.DOCUMENT_TYPE_NODE
                            : NodeType.TEXT_NODE;
            return NodeInfo.newBuilder()
                    .setNodeId(NodeId.newBuilder().setValue(id))
                    .setNodeType(type)
                    .setTagName(node instanceof Element ? nodeName(node) : "")
                    .setJsObjectId(JsObjectId.newBuilder().setValue(id))
                    .build();
        }

        private Node node(NodeId id) {
            int index = id.getValue() - 1;
            return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
        }

        /** Runs a script of the page and returns its value. */
        private JsValue execute(String script) {
            if (scripts == null) {
                scripts = new NashornScriptEngineFactory().getScriptEngine();
                scripts.put("document", new ScriptDocument(this));
                try {
                    scripts.eval("var window = this;");
                } catch (ScriptException e) {
                    throw new IllegalStateException(e);
                }
            }
            try {
                return value(scripts.eval(script));
            } catch (ScriptException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }

        /** The value of a script as the library gets it; script objects by their ID. */
        private JsValue value(Object result) {
            JsValue.Builder value = JsValue.newBuilder();
            if (result instanceof Number) {
                value.setNumberValue(((Number) result).doubleValue());
            } else if (result instanceof Boolean) {
                value.setBoolValue((Boolean) result);
            } else if (result instanceof CharSequence) {
                value.setStringValue(result.toString());
            } else if (result instanceof JavaObject) {
                value.setObjectProxyId(((JavaObject) result).id);
            } else if (result instanceof JSObject) {
                int index = scriptObjects.indexOf(result);
                if (index < 0) {
                    scriptObjects.add((JSObject) result);
                    index = scriptObjects.size() - 1;
                }
                value.setObjectId(JsObjectId.newBuilder().setValue(SCRIPT_OBJECTS + index));
            } else {
                value.setIsNullOrUndefined(true);
            }
            return value.build();
        }

        /** The script's value of one the library gives; its Java objects by a proxy. */
        private Object object(JsValue value) {
            switch (value.getValueCase()) {
                case NUMBER_VALUE:
                    return value.getNumberValue();
                case STRING_VALUE:
                    return value.getStringValue();
                case BOOL_VALUE:
                    return value.getBoolValue();
                case OBJECT_ID:
                    return object(value.getObjectId());
                case OBJECT_PROXY_ID:
                    return new JavaObject(this, value.getObjectProxyId());
                default:
                    return null;
            }
        }

        private JSObject object(JsObjectId id) {
            int index = id.getValue() - SCRIPT_OBJECTS;
            if (index < 0 || index >= scriptObjects.size()) {
                throw new IllegalArgumentException("No such object: " + id);
            }
            return scriptObjects.get(index);
        }
    }

    /** The {@code document} of a page's scripts: its title and base URI. */
    public final class ScriptDocument {

        private final Page page;

        private ScriptDocument(Page page) {
            this.page = page;
        }

        public String getTitle() {
            return page.dom.title();
        }

        public void setTitle(String title) {
            page.dom.title(title);
            if (page.browserId != null && !title.equals(page.browser.title)) {
                page.browser.title = title;
                tell("WhenTitleChanged", page.browserId, TitleChanged.newBuilder()
                        .setBrowserId(page.browserId).setTitle(title).build());
            }
        }

        public String getBaseURI() {
            return page.dom.location();
        }
    }

    /**
     * A Java object the library put into a page's script: each of its methods is called through
     * the library's method callback of the page's frame.
     */
    private final class JavaObject extends AbstractJSObject {

        private final Page page;
        private final com.teamdev.jxbrowser.internal.rpc.JsObjectProxyId id;

        private JavaObject(Page page, com.teamdev.jxbrowser.internal.rpc.JsObjectProxyId id) {
            this.page = page;
            this.id = id;
        }

        @Override
        public Object getMember(String name) {
            return new AbstractJSObject() {
                @Override
                public boolean isFunction() {
                    return true;
                }

                @Override
                public Object call(Object thiz, Object... args) {
                    InvokeMethod.Request.Builder request = InvokeMethod.Request.newBuilder()
                            .setObjectProxyId(id)
                            .setMethodName(name);
                    for (Object arg : args) {
                        request.addArg(page.value(arg));
                    }
                    InvokeMethod.Response response = (InvokeMethod.Response) ask(
                            "OnInvokeMethod", page.browser.mainFrame, request.build(),
                            InvokeMethod.Response.getDefaultInstance());
                    if (response == null) {
                        throw new IllegalStateException("No one answers the method " + name);
                    }
                    if (response.getReturnValue().hasJsError()) {
                        throw new IllegalStateException(response.getReturnValue().getJsError().getMessage());
                    }
                    return page.object(response.getReturnValue().getJsValue());
                }
            };
        }
    }
}

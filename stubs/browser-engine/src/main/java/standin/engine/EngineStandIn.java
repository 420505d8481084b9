/*
 * Stand-in for the browser engine process of the embedded browser library (a renderer, which is
 * not rebuilt here). It is joined behind the library's connection in the JVM: it implements the
 * library's transport Connection and answers the RPC requests and streams that the library's
 * service stubs send through NewServiceChannel. Each answer is computed from the calls it got:
 * it keeps the state of each browser (size, user agent, zoom, drag and drop, settings) and tells the subscribers
 * of a browser's events when that state changes. It makes engines and browsers, loads pages
 * (file: URLs, http(s) servers on this machine, about:blank), keeps each browser's history, url,
 * title, icon and HTML (the title from the page's title element, the icon from its icon link),
 * makes each browser's main frame through the library's frame callback and tells the navigation
 * events; it asks the library's navigation callback before a load, and the profile's network
 * callbacks for each request (redirect or cancel, the scheme interceptor whose job answers the
 * request, the headers sent and received, Basic credentials, the certificate callback for TLS),
 * keeps the cookies the servers set and hands an attachment to the browser's download callback.
 * A page's DOM is its HTML parsed (jsoup), served to the library's DOM types with its events and
 * XPath; file and colour inputs ask the library's choosers. The page's own scripts and the
 * library's scripts run in a served script engine (Nashorn) with the page's {@code document} (its
 * title, base URI and its element's inner HTML), a console, the dialogs (alert, confirm, prompt, before-unload), popups,
 * printing, notifications' permission and screen capture, each asked of the library's callbacks.
 * Each page is painted as a plain frame (white, its text in lines) into a shared-memory file for
 * the views, whose points the library may inspect. With a remote debugging port among its
 * switches it lists its pages on that port of this machine.
 * Input that the library dispatches (or that {@link #pressKey} plays as a key of the engine's
 * window) reaches the page unless the library's input callbacks suppress it; a form sent with a
 * login and password asks the password callbacks, and the profile's autofill fills it again;
 * so do a payment form's card and a form's name and address, through the save-card and the save
 * and update user-data callbacks. Ctrl+S saves a page where the save-file callback says (the
 * library's save call where it says, with the page's resources or as MHTML as it asks), and
 * Ctrl+A, Ctrl+C, Ctrl+X and Ctrl+V run the editor commands below. Pages
 * print to PDF through the print preview or with the PDF printer and settings the print callback
 * gives, and to the machine's printers through its print service. Requests go through the
 * proxy the library sets; the media devices are the machine's; the editable text of a page is
 * spell-checked against the machine's word list and the profile's custom dictionary.
 * The editor commands select a page's text, copy and cut it to the system clipboard and paste
 * from there into the text field that a click or a script's focus() focused.
 * The engine's process stands apart ({@link EngineProcess}): this part is only reached behind the
 * licence check, which it neither makes nor passes.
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
import com.teamdev.jxbrowser.ui.internal.rpc.Font;
import com.teamdev.jxbrowser.ui.internal.rpc.FontList;

import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.DynamicMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Int32Value;
import com.teamdev.jxbrowser.browser.internal.rpc.TitleChanged;
import com.teamdev.jxbrowser.frame.internal.rpc.CreateFrame;
import com.teamdev.jxbrowser.frame.internal.rpc.FrameCreated;
import com.teamdev.jxbrowser.frame.internal.rpc.FramesProto;
import com.teamdev.jxbrowser.frame.internal.rpc.LoadDataRequest;
import com.teamdev.jxbrowser.frame.internal.rpc.LoadHtmlRequest;
import com.teamdev.jxbrowser.frame.internal.rpc.LoadUrlRequest;
import com.teamdev.jxbrowser.frame.internal.rpc.Location;
import com.teamdev.jxbrowser.frame.internal.rpc.PointInspection;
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
import com.teamdev.jxbrowser.navigation.internal.rpc.NavigationRedirected;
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
import com.teamdev.jxbrowser.internal.rpc.UrlRequestId;
import com.teamdev.jxbrowser.browser.internal.rpc.FaviconChanged;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;
import com.teamdev.jxbrowser.browser.internal.rpc.GpuProto;
import com.teamdev.jxbrowser.password.internal.rpc.PasswordsProto;
import com.teamdev.jxbrowser.password.internal.rpc.SavePassword;
import com.teamdev.jxbrowser.password.internal.rpc.UpdatePassword;
import com.teamdev.jxbrowser.browser.internal.rpc.ViewCallbacksProto;
import com.teamdev.jxbrowser.browser.internal.rpc.SaveFile;
import com.teamdev.jxbrowser.browser.internal.rpc.SavePage;
import com.teamdev.jxbrowser.browser.internal.rpc.SavePageType;
import com.teamdev.jxbrowser.card.internal.rpc.CreditCard;
import com.teamdev.jxbrowser.card.internal.rpc.SaveCreditCard;
import com.teamdev.jxbrowser.user.internal.rpc.SaveUserDataProfile;
import com.teamdev.jxbrowser.user.internal.rpc.UpdateUserDataProfile;
import com.teamdev.jxbrowser.user.internal.rpc.UserDataProfile;
import com.teamdev.jxbrowser.internal.rpc.MediaDeviceId;
import com.teamdev.jxbrowser.media.internal.rpc.MediaDeviceList;
import com.teamdev.jxbrowser.media.internal.rpc.MediaDeviceType;
import com.teamdev.jxbrowser.media.internal.rpc.MediaDeviceTypeValue;
import com.teamdev.jxbrowser.capture.internal.rpc.CaptureSessionStarted;
import com.teamdev.jxbrowser.capture.internal.rpc.CaptureSessionStopped;
import com.teamdev.jxbrowser.capture.internal.rpc.CaptureSource;
import com.teamdev.jxbrowser.capture.internal.rpc.CaptureSourceList;
import com.teamdev.jxbrowser.capture.internal.rpc.CaptureSourceType;
import com.teamdev.jxbrowser.capture.internal.rpc.CaptureSourcesList;
import com.teamdev.jxbrowser.capture.internal.rpc.StartCaptureSession;
import com.teamdev.jxbrowser.internal.rpc.CaptureSessionId;
import com.teamdev.jxbrowser.internal.rpc.OpenFile;
import com.teamdev.jxbrowser.internal.rpc.OpenFiles;
import com.teamdev.jxbrowser.internal.rpc.OpenFolder;
import com.teamdev.jxbrowser.internal.rpc.SelectColor;
import com.teamdev.jxbrowser.ui.internal.rpc.Color;
import com.teamdev.jxbrowser.internal.rpc.ShowContextMenu;
import com.teamdev.jxbrowser.js.internal.rpc.BeforeUnload;
import com.teamdev.jxbrowser.ui.internal.rpc.MouseButton;
import com.teamdev.jxbrowser.browser.internal.rpc.CreatePopup;
import com.teamdev.jxbrowser.browser.internal.rpc.OpenPopup;
import com.teamdev.jxbrowser.browser.internal.rpc.PopupCreatorProto;
import com.teamdev.jxbrowser.browser.internal.rpc.BoolSetting;
import com.teamdev.jxbrowser.ui.internal.rpc.GetColorResponse;
import com.teamdev.jxbrowser.ui.internal.rpc.SetThemeColorRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.PrintRequest;
import com.teamdev.jxbrowser.internal.rpc.FolderPath;
import com.teamdev.jxbrowser.internal.rpc.Print;
import com.teamdev.jxbrowser.internal.rpc.SaveAsPdf;
import com.teamdev.jxbrowser.profile.internal.rpc.SetPreferenceRequest;
import com.teamdev.jxbrowser.permission.internal.rpc.PermissionType;
import com.teamdev.jxbrowser.permission.internal.rpc.PermissionsProto;
import com.teamdev.jxbrowser.permission.internal.rpc.RequestPermission;
import com.teamdev.jxbrowser.search.internal.rpc.FindRequest;
import com.teamdev.jxbrowser.search.internal.rpc.FindResult;
import com.teamdev.jxbrowser.zoom.ZoomLevel;
import com.teamdev.jxbrowser.zoom.internal.rpc.BrowserZoomLevel;
import com.teamdev.jxbrowser.zoom.internal.rpc.SetZoomEnabledRequest;
import com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue;
import com.teamdev.jxbrowser.browser.internal.rpc.DispatchInputEvent;
import com.teamdev.jxbrowser.browser.internal.rpc.FocusGained;
import com.teamdev.jxbrowser.browser.internal.rpc.FocusLost;
import com.teamdev.jxbrowser.ui.event.internal.rpc.PressMouse;
import com.teamdev.jxbrowser.internal.rpc.DownloadId;
import com.teamdev.jxbrowser.download.event.internal.rpc.DownloadInterruptReason;
import com.teamdev.jxbrowser.download.internal.rpc.BrowserDownloadsProto;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadCanceled;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadFinished;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadInterrupted;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadRequest;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadState;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadStateValue;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadTarget;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadUpdated;
import com.teamdev.jxbrowser.download.internal.rpc.StartDownload;
import com.teamdev.jxbrowser.internal.rpc.FileName;
import com.teamdev.jxbrowser.js.internal.rpc.Alert;
import com.teamdev.jxbrowser.js.internal.rpc.Confirm;
import com.teamdev.jxbrowser.js.internal.rpc.JsDialogsProto;
import com.teamdev.jxbrowser.js.internal.rpc.Prompt;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.browser.internal.rpc.ConsoleMessageReceived;
import com.teamdev.jxbrowser.dom.event.internal.rpc.AddEventListenerRequest;
import com.teamdev.jxbrowser.dom.event.internal.rpc.EventParams;
import com.teamdev.jxbrowser.dom.event.EventPhase;
import com.teamdev.jxbrowser.dom.event.internal.rpc.EventTargetProto;
import com.teamdev.jxbrowser.dom.event.internal.rpc.PreventDefaultRequest;
import com.teamdev.jxbrowser.dom.event.internal.rpc.ProcessEvent;
import com.teamdev.jxbrowser.dom.event.internal.rpc.RemoveEventListenerRequest;
import com.teamdev.jxbrowser.dom.event.internal.rpc.StopPropagationRequest;
import com.teamdev.jxbrowser.internal.rpc.EventId;
import com.teamdev.jxbrowser.internal.rpc.EventListenerId;
import com.teamdev.jxbrowser.js.internal.rpc.ConsoleMessage;
import com.teamdev.jxbrowser.js.internal.rpc.ConsoleMessageLevel;
import com.teamdev.jxbrowser.internal.rpc.UrlRequestJobId;
import com.teamdev.jxbrowser.net.internal.rpc.BeforeSendHeaders;
import com.teamdev.jxbrowser.net.internal.rpc.BeforeUrlRequest;
import com.teamdev.jxbrowser.net.internal.rpc.HttpHeader;
import com.teamdev.jxbrowser.net.internal.rpc.ReceiveHeaders;
import com.teamdev.jxbrowser.net.internal.rpc.CertVerificationError;
import com.teamdev.jxbrowser.net.internal.rpc.Certificate;
import com.teamdev.jxbrowser.net.internal.rpc.CertificateVerifierProto;
import com.teamdev.jxbrowser.net.internal.rpc.Host;
import com.teamdev.jxbrowser.net.internal.rpc.HostPort;
import com.teamdev.jxbrowser.net.internal.rpc.Port;
import com.teamdev.jxbrowser.profile.internal.rpc.Authenticate;
import com.teamdev.jxbrowser.net.internal.rpc.VerifyCertificate;
import com.teamdev.jxbrowser.net.tls.internal.rpc.CertVerificationStatus;
import com.teamdev.jxbrowser.net.internal.rpc.InterceptRequest;
import com.teamdev.jxbrowser.net.internal.rpc.NetworkProto;
import com.teamdev.jxbrowser.net.internal.rpc.RedirectResponseCodeReceived;
import com.teamdev.jxbrowser.net.internal.rpc.RequestInterceptorProto;
import com.teamdev.jxbrowser.net.internal.rpc.UrlRequestJobData;
import com.teamdev.jxbrowser.net.internal.rpc.UrlRequestJobOptions;
import java.io.File;
import java.io.IOException;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import com.teamdev.jxbrowser.dom.internal.rpc.EvaluateRequest;
import com.teamdev.jxbrowser.dom.internal.rpc.XPathResult;
import com.teamdev.jxbrowser.dom.internal.rpc.XPathResultType;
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
import java.net.InetSocketAddress;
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
    /** The thread of {@link #engineThread}, once it runs. */
    private volatile Thread engineWorker;
    /** The engine's own thread: every request is handled here, in the order it came. */
    private final ExecutorService engineThread = Executors.newSingleThreadExecutor(
            runnable -> engineWorker = new Thread(runnable, "Engine stand-in"));
    private final AtomicBoolean closed = new AtomicBoolean();
    private final List<Observer<ConnectionEvent>> observers = new CopyOnWriteArrayList<>();

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final long CALLBACK_TIMEOUT_SECONDS = 30;
    private static final String REMOTE_DEBUGGING_PORT = "--remote-debugging-port=";
    /** The elements whose text the plain frames show, a line each (a pre's, a line of its text each). */
    private static final String BLOCKS = "title, h1, h2, h3, p, li, a, td, pre, div:matchesOwn(\\S)";
    /** The text fields of a page: a click or a script's focus() focuses them, a paste types into them. */
    private static final String TEXT_FIELDS = "textarea, input:not([type]), input[type=text], input[type=search], "
            + "input[type=email], input[type=url], input[type=tel], input[type=password], [contenteditable]";
    /** The editor commands that a key pressed with Ctrl runs. */
    private static final Map<com.teamdev.jxbrowser.ui.internal.rpc.KeyCode, String> EDITING_KEYS = Map.of(
            com.teamdev.jxbrowser.ui.internal.rpc.KeyCode.KEY_CODE_A, "SelectAll",
            com.teamdev.jxbrowser.ui.internal.rpc.KeyCode.KEY_CODE_C, "Copy",
            com.teamdev.jxbrowser.ui.internal.rpc.KeyCode.KEY_CODE_X, "Cut",
            com.teamdev.jxbrowser.ui.internal.rpc.KeyCode.KEY_CODE_V, "Paste");
    /** The height of a line of the plain frames: that of the default font. */
    private static final int LINE_HEIGHT = new java.awt.image.BufferedImage(1, 1,
            java.awt.image.BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics().getHeight();
    /** The redirects of one request that the engine follows, as a browser's network does. */
    private static final int MAX_REDIRECTS = 20;
    /** The credentials asked for one request, at most. */
    private static final int MAX_AUTH_ATTEMPTS = 3;
    /** The IDs of script objects start here, apart from the IDs of the DOM's nodes. */
    private static final int SCRIPT_OBJECTS = 1 << 20;
    /** The icon of the pages that name none, or whose icon can't be read, as an engine's default icon. */
    private static final Bitmap DEFAULT_ICON = defaultIcon();

    /** Loads run here, apart from the engine's thread: they wait for the library's callbacks. */
    private final ExecutorService loader = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "Engine stand-in loader"));
    private final Map<BrowserId, BrowserState> browsers = new ConcurrentHashMap<>();
    /** The open streams of the library's callbacks other than the key callback. */
    private final List<CallbackStream> callbackStreams = new CopyOnWriteArrayList<>();
    /** DOM events are told to the library's listeners here, apart from the calls that start them. */
    private final ExecutorService events = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "Engine stand-in DOM events"));
    private final java.util.concurrent.atomic.AtomicInteger listenerIds = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicInteger eventIds = new java.util.concurrent.atomic.AtomicInteger();
    /** The last ID of a node of the pages. */
    private final java.util.concurrent.atomic.AtomicInteger nodeIds = new java.util.concurrent.atomic.AtomicInteger();
    /** The events whose propagation a listener stopped. */
    private final java.util.Set<Integer> stopped = ConcurrentHashMap.newKeySet();
    /** The events whose default action a listener prevented. */
    private final java.util.Set<Integer> prevented = ConcurrentHashMap.newKeySet();
    /** The types of the events the library created, by their IDs. */
    private final Map<Integer, String> created = new ConcurrentHashMap<>();
    /** The last ID of a browser's shared memory: unique in this machine's temporary directory. */
    private static final java.util.concurrent.atomic.AtomicLong memoryIds =
            new java.util.concurrent.atomic.AtomicLong(ProcessHandle.current().pid() << 20);
    /** The cookies of the profile: set by the servers' answers, sent with the requests. */
    private final java.net.CookieManager cookies = new java.net.CookieManager(
            null, java.net.CookiePolicy.ACCEPT_ALL);
    /** The theme of the engine's native UI. */
    private volatile int theme;
    /** The capture sessions going on. */
    private final java.util.Set<CaptureSessionId> captures = ConcurrentHashMap.newKeySet();
    /** The logins and passwords the profile keeps, by site, and the sites it never keeps them for. */
    private final Map<String, String[]> passwords = new ConcurrentHashMap<>();
    private final java.util.Set<String> neverSave = ConcurrentHashMap.newKeySet();
    /** The cards and the user data (names and addresses) that the profile keeps for autofill. */
    private final List<CreditCard> cards = new CopyOnWriteArrayList<>();
    private final List<UserDataProfile> userData = new CopyOnWriteArrayList<>();
    /** The words that the profile's custom dictionary adds to the spell checker's. */
    private final java.util.Set<String> customWords = ConcurrentHashMap.newKeySet();
    /** The profiles whose autofill is disabled. */
    private final java.util.Set<ProfileId> noAutofill = ConcurrentHashMap.newKeySet();
    /** The Basic credentials of the profile, by the server they are for. */
    private final Map<String, String> credentials = new ConcurrentHashMap<>();
    /** The states of the downloads of the profile. */
    private final Map<DownloadId, DownloadState> downloadStates = new ConcurrentHashMap<>();
    /** The jobs the library made for intercepted requests, by their IDs. */
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong requestIds = new java.util.concurrent.atomic.AtomicLong();
    private final ProfileId defaultProfile = ProfileId.newBuilder().setUuid("default").build();
    private volatile Runnable engineClosed = () -> { };
    /** The engine this stand-in made, and the zoom level of its pages that have no level of their own. */
    private volatile EngineId engineId = EngineId.getDefaultInstance();
    private volatile int defaultZoomLevel = ZoomLevel.P_100_VALUE;
    /** The proxy configuration that the library set for the profile's requests. */
    private volatile com.teamdev.jxbrowser.net.internal.rpc.ProxyConfig proxyConfig =
            com.teamdev.jxbrowser.net.internal.rpc.ProxyConfig.getDefaultInstance();
    /** The open event streams: the method they were opened for, and whom they subscribed to. */
    private final List<EventStream> eventStreams = new CopyOnWriteArrayList<>();
    /** The open streams of the library's key callbacks. */
    private final List<PressKeyStream> pressKeyStreams = new CopyOnWriteArrayList<>();

    /** The remote debugging server, when the engine is given a port for it. */
    private final com.sun.net.httpserver.HttpServer debugging;

    /** An engine started with no switches. */
    public EngineStandIn() {
        this(List.of());
    }

    /**
     * An engine started with the library's {@code switches}: with
     * {@code --remote-debugging-port=N} it serves the list of its pages on that port of this
     * machine, as the engine's remote debugging server does.
     */
    public EngineStandIn(List<String> switches) {
        int port = switches.stream()
                .filter(name -> name.startsWith(REMOTE_DEBUGGING_PORT))
                .mapToInt(name -> Integer.parseInt(name.substring(REMOTE_DEBUGGING_PORT.length())))
                .findFirst().orElse(0);
        if (port == 0) {
            debugging = null;
            return;
        }
        try {
            debugging = com.sun.net.httpserver.HttpServer.create(
                    new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("The remote debugging port is taken: " + port, e);
        }
        com.sun.net.httpserver.HttpHandler pageList = exchange -> {
            StringBuilder pages = new StringBuilder("[");
            browsers.forEach((browserId, browser) -> pages.append(pages.length() > 1 ? "," : "")
                    .append("{\"id\":").append(json(browserId.getUuid()))
                    .append(",\"type\":\"page\",\"title\":").append(json(browser.title))
                    .append(",\"url\":").append(json(browser.url()))
                    .append(",\"devtoolsFrontendUrl\":").append(json(debuggingUrl(browserId)))
                    .append("}"));
            byte[] body = pages.append("]").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
        // the list of pages, also at the server's root address
        debugging.createContext("/json", pageList);
        debugging.createContext("/", pageList);
        debugging.start();
    }

    /** The address of the DevTools of a browser on the remote debugging server; none without one. */
    private String debuggingUrl(BrowserId browserId) {
        if (debugging == null) {
            return "";
        }
        String host = "localhost:" + debugging.getAddress().getPort();
        return "http://" + host + "/devtools/inspector.html?ws=" + host + "/devtools/page/"
                + browserId.getUuid();
    }

    /** A JSON string of {@code text}. */
    private static String json(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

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
        // A script runs apart, as in a page's own process: while it waits for a dialog's answer,
        // the engine still takes the other calls (the view's focus, bounds and input). So does a
        // dispatched event: the engine takes its listeners' calls while it waits for them.
        // A page being saved takes the calls of the interceptor's jobs that serve its resources.
        ExecutorService thread = request.getMethodName().equals("ExecuteJavaScript")
                                 || request.getMethodName().equals("DispatchEvent")
                                 || request.getServiceName().endsWith("WebPage") && request.getMethodName().equals("Save")
                                 ? events : engineThread;
        thread.execute(() -> {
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
        if (request.getMethodName().equals("Find")) {
            return find(request, observer);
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
                engineId = EngineId.newBuilder().setUuid(java.util.UUID.randomUUID().toString()).build();
                return engineId;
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
            case "Dictionary.AddWord":
                customWords.add(com.teamdev.jxbrowser.spellcheck.internal.rpc.AddWordRequest.parseFrom(data)
                        .getWord().toLowerCase(java.util.Locale.ROOT));
                return Empty.getDefaultInstance();
            case "Browser.ReplaceMisspelledWord": {
                com.teamdev.jxbrowser.browser.internal.rpc.ReplaceMisspelledWordRequest request =
                        com.teamdev.jxbrowser.browser.internal.rpc.ReplaceMisspelledWordRequest.parseFrom(data);
                BrowserState browser = browser(request.getBrowserId());
                Element field = browser.misspelledIn;
                if (field != null) {
                    String text = field.is("input") ? field.attr("value") : field.wholeText();
                    int end = browser.misspelledAt + browser.misspelledLength;
                    if (end <= text.length()) {
                        text = text.substring(0, browser.misspelledAt) + request.getWord() + text.substring(end);
                        if (field.is("input")) {
                            field.attr("value", text);
                        } else {
                            field.text(text);
                        }
                    }
                    events.execute(() -> spellCheck(request.getBrowserId(), browser));
                }
                return Empty.getDefaultInstance();
            }
            case "Proxy.SetConfig":
                proxyConfig = com.teamdev.jxbrowser.net.internal.rpc.SetProxyConfigRequest.parseFrom(data)
                        .getProxyConfig();
                return Empty.getDefaultInstance();
            case "Proxy.GetConfig":
                return proxyConfig;
            case "MediaDeviceManager.GetDevices":
                return mediaDevices(MediaDeviceTypeValue.parseFrom(data).getMediaDeviceType());
            case "BrowserWidget.SetBounds": {
                // a view places the browser's widget: the page takes the size of its bounds
                com.teamdev.jxbrowser.browser.internal.rpc.WidgetBounds request =
                        com.teamdev.jxbrowser.browser.internal.rpc.WidgetBounds.parseFrom(data);
                browser(request.getBrowserId()).size = request.getBoundsInWindow().getSize();
                loader.execute(() -> paint(request.getBrowserId()));
                return Empty.getDefaultInstance();
            }
            case "Browser.SetSize": {
                com.teamdev.jxbrowser.browser.internal.rpc.Size request =
                        com.teamdev.jxbrowser.browser.internal.rpc.Size.parseFrom(data);
                browser(request.getBrowserId()).size = request.getSize();
                loader.execute(() -> paint(request.getBrowserId()));
                return Empty.getDefaultInstance();
            }
            case "Gpu.ResendLastFrame": {
                BrowserId browserId = BrowserId.parseFrom(data);
                loader.execute(() -> paint(browserId));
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
                return browser(BrowserId.parseFrom(data)).favicon;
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
                BrowserState closedBrowser = browsers.remove(browserId);
                if (closedBrowser != null) {
                    closedBrowser.memoryFile.toFile().delete();
                    tell("WhenBrowserClosed", browserId,
                         BrowserClosed.newBuilder().setBrowserId(browserId).build());
                }
                return Empty.getDefaultInstance();
            }
            case "WebPage.GetUrl":
                return StringValue.of(browser(BrowserId.parseFrom(data)).url());
            case "WebPage.GetTitle":
                return StringValue.of(browser(BrowserId.parseFrom(data)).title);
            case "WebPage.Save": {
                SavePage request = SavePage.parseFrom(data);
                return BoolValue.of(save(request.getBrowserId(), Path.of(request.getTargetFilePath().getValue()),
                        Path.of(request.getTargetFolderPath().getValue()), request.getType()));
            }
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
            case "Navigation.RemoveEntry": {
                Index index = Index.parseFrom(data);
                BrowserState browser = browser(index.getBrowserId());
                browser.history.remove(index.getValue());
                browser.originalUrls.remove(index.getValue());
                if (index.getValue() < browser.current) {
                    browser.current--;
                }
                return BoolValue.of(true);
            }
            case "Navigation.GetSize":
                return Int32Value.of(browser(BrowserId.parseFrom(data)).history.size());
            case "Navigation.GetCurrentIndex":
                return Int32Value.of(browser(BrowserId.parseFrom(data)).current);
            case "Navigation.GetEntry": {
                Index index = Index.parseFrom(data);
                BrowserState browser = browser(index.getBrowserId());
                return NavigationEntry.newBuilder().setUrl(browser.history.get(index.getValue()))
                        .setOriginalUrl(browser.originalUrls.get(index.getValue())).build();
            }
            case "Frame.IsMainFrame":
                return BoolValue.of(frameBrowser(FrameId.parseFrom(data)) != null);
            case "Frame.GetParentFrame":
                // the pages have their main frames only: none has a parent or children
                return FrameId.getDefaultInstance();
            case "Frame.GetChildren":
                return FrameIdList.getDefaultInstance();
            case "Node.Evaluate": {
                EvaluateRequest request = EvaluateRequest.parseFrom(data);
                return page(request.getNode().getFrameId()).evaluate(node(request.getNode()),
                        request.getExpression(), request.getType());
            }
            case "Frame.Inspect": {
                Location request = Location.parseFrom(data);
                return inspect(page(request.getFrameId()), request.getPoint().getY());
            }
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
            case "Frame.LoadData": {
                LoadDataRequest request = LoadDataRequest.parseFrom(data);
                // plain text is shown as text, other data loads as HTML does
                load(browserOf(request.getFrameId()), request.getBaseUrl().isEmpty()
                        ? "about:blank" : request.getBaseUrl(), request.getMimeType().startsWith("text/plain")
                        ? "<pre>" + org.jsoup.nodes.Entities.escape(request.getData()) + "</pre>"
                        : request.getData(), true);
                return Empty.getDefaultInstance();
            }
            case "Frame.ExecuteJavaScript": {
                ExecuteJavaScriptRequest request = ExecuteJavaScriptRequest.parseFrom(data);
                Page page = page(request.getFrameId());
                try {
                    return page.execute(request.getJavaScript());
                } catch (RuntimeException e) {
                    // a script that throws has no value; its error goes to the page's console
                    page.console(ConsoleMessageLevel.LEVEL_ERROR, String.valueOf(e.getMessage()));
                    return JsValue.newBuilder().setIsNullOrUndefined(true).build();
                }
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
            case "JsObject.HasProperty": {
                JsPropertyInfo request = JsPropertyInfo.parseFrom(data);
                return BoolValue.of(page(request.getJsObjectInfo().getFrameId())
                        .object(request.getJsObjectInfo().getJsObjectId()).hasMember(request.getPropertyName()));
            }
            case "JsObject.GetPropertyNames": {
                com.teamdev.jxbrowser.js.internal.rpc.JsObjectInfo request =
                        com.teamdev.jxbrowser.js.internal.rpc.JsObjectInfo.parseFrom(data);
                return com.teamdev.jxbrowser.js.internal.rpc.PropertyNameList.newBuilder()
                        .addAllPropertyName(page(request.getFrameId()).object(request.getJsObjectId()).keySet())
                        .build();
            }
            case "JsObject.GetOwnPropertyNames": {
                com.teamdev.jxbrowser.js.internal.rpc.JsObjectInfo request =
                        com.teamdev.jxbrowser.js.internal.rpc.JsObjectInfo.parseFrom(data);
                JSObject object = page(request.getFrameId()).object(request.getJsObjectId());
                // a script's object names its own properties, the enumerable and the others
                return com.teamdev.jxbrowser.js.internal.rpc.PropertyNameList.newBuilder()
                        .addAllPropertyName(object instanceof org.openjdk.nashorn.api.scripting.ScriptObjectMirror
                                ? java.util.Arrays.asList(((org.openjdk.nashorn.api.scripting.ScriptObjectMirror)
                                        object).getOwnKeys(true)) : object.keySet())
                        .build();
            }
            case "JsObject.RemoveProperty": {
                JsPropertyInfo request = JsPropertyInfo.parseFrom(data);
                JSObject object = page(request.getJsObjectInfo().getFrameId())
                        .object(request.getJsObjectInfo().getJsObjectId());
                object.removeMember(request.getPropertyName());
                return BoolValue.of(!object.hasMember(request.getPropertyName()));
            }
            case "JsObject.CallMethod": {
                com.teamdev.jxbrowser.js.internal.rpc.JsMethodInfo request =
                        com.teamdev.jxbrowser.js.internal.rpc.JsMethodInfo.parseFrom(data);
                Page page = page(request.getJsObjectInfo().getFrameId());
                JSObject object = page.object(request.getJsObjectInfo().getJsObjectId());
                com.teamdev.jxbrowser.js.internal.rpc.ReturnValue.Builder result =
                        com.teamdev.jxbrowser.js.internal.rpc.ReturnValue.newBuilder();
                try {
                    Object function = object.getMember(request.getMethodName());
                    if (!(function instanceof JSObject)) {
                        throw new IllegalArgumentException(request.getMethodName() + " is not a function");
                    }
                    return result.setJsValue(page.value(((JSObject) function).call(object,
                            request.getArgsList().stream().map(page::object).toArray()))).build();
                } catch (RuntimeException e) {
                    // the function threw: the library gets the script's error
                    return result.setJsError(com.teamdev.jxbrowser.js.internal.rpc.JsError.newBuilder()
                            .setMessage(String.valueOf(e.getMessage()))).build();
                }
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
            case "Document.CreateEvent": {
                com.teamdev.jxbrowser.dom.internal.rpc.CreateEventRequest request =
                        com.teamdev.jxbrowser.dom.internal.rpc.CreateEventRequest.parseFrom(data);
                int eventId = eventIds.incrementAndGet();
                created.put(eventId, request.getType().getValue());
                return EventId.newBuilder().setValue(eventId).build();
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
            case "Node.SetNodeValue":
            case "Node.SetTextContent": {
                SetStringRequest request = SetStringRequest.parseFrom(data);
                Node node = node(request.getNode());
                if (node instanceof Element && name.equals("Node.SetTextContent")) {
                    ((Element) node).text(request.getValue());
                } else if (node instanceof TextNode) {
                    ((TextNode) node).text(request.getValue());
                }
                repaint(page(request.getNode().getFrameId()));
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
                repaint(page);
                return BoolValue.of(true);
            }
            case "Node.InsertChild": {
                ChildRequest request = ChildRequest.parseFrom(data);
                Page page = page(request.getNode().getFrameId());
                Node parent = node(request.getNode());
                Node child = page.node(request.getChild());
                Node reference = page.node(request.getReference());
                if (!(parent instanceof Element) || child == null
                        || reference != null && reference.parent() != parent) {
                    return BoolValue.of(false);
                }
                // before the reference child, or last without one
                if (reference == null) {
                    ((Element) parent).appendChild(child);
                } else {
                    reference.before(child);
                }
                repaint(page);
                return BoolValue.of(true);
            }
            case "Node.RemoveChild": {
                ChildRequest request = ChildRequest.parseFrom(data);
                Node child = page(request.getNode().getFrameId()).node(request.getChild());
                if (child == null || child.parent() != node(request.getNode())) {
                    return BoolValue.of(false);
                }
                child.remove();
                repaint(page(request.getNode().getFrameId()));
                return BoolValue.of(true);
            }
            case "Node.ReplaceChild": {
                ChildRequest request = ChildRequest.parseFrom(data);
                Page page = page(request.getNode().getFrameId());
                Node child = page.node(request.getChild());
                Node old = page.node(request.getReference());
                if (child == null || old == null || old.parent() != node(request.getNode())) {
                    return BoolValue.of(false);
                }
                old.replaceWith(child);
                repaint(page);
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
                repaint(page(request.getNode().getFrameId()));
                return BoolValue.of(true);
            }
            case "Element.GetInnerText":
                return StringValue.of(element(EventTargetInfo.parseFrom(data)).text());
            case "Element.SetInnerText": {
                SetStringRequest request = SetStringRequest.parseFrom(data);
                element(request.getNode()).text(request.getValue());
                repaint(page(request.getNode().getFrameId()));
                return BoolValue.of(true);
            }
            case "EventTarget.AddEventListener": {
                AddEventListenerRequest request = AddEventListenerRequest.parseFrom(data);
                Page page = page(request.getEventTargetInfo().getFrameId());
                Listener listener = new Listener(page.node(request.getEventTargetInfo().getNodeId()),
                        request.getEventType().getValue(), request.getUseCapture(),
                        listenerIds.incrementAndGet());
                page.listeners.add(listener);
                return EventListenerId.newBuilder().setValue(listener.id).build();
            }
            case "EventTarget.RemoveEventListener": {
                RemoveEventListenerRequest request = RemoveEventListenerRequest.parseFrom(data);
                page(request.getEventTargetInfo().getFrameId()).listeners.removeIf(
                        listener -> listener.id == request.getEventListenerId().getValue());
                return Empty.getDefaultInstance();
            }
            case "EventTarget.DispatchEvent": {
                com.teamdev.jxbrowser.dom.event.internal.rpc.DispatchEventRequest request =
                        com.teamdev.jxbrowser.dom.event.internal.rpc.DispatchEventRequest.parseFrom(data);
                String type = created.get(request.getEventId().getValue());
                if (type == null) {
                    throw new IllegalArgumentException("No such event: " + request.getEventId());
                }
                Page page = page(request.getEventTargetInfo().getFrameId());
                Node node = node(request.getEventTargetInfo());
                return BoolValue.of(page.dispatch(type, node));
            }
            case "Event.StopPropagation": {
                stopped.add(StopPropagationRequest.parseFrom(data).getEventId().getValue());
                return Empty.getDefaultInstance();
            }
            case "Event.PreventDefault": {
                prevented.add(PreventDefaultRequest.parseFrom(data).getEventId().getValue());
                return Empty.getDefaultInstance();
            }
            case "Node.Click": {
                EventTargetInfo target = EventTargetInfo.parseFrom(data);
                Page page = page(target.getFrameId());
                Node node = node(target);
                // a click focuses the text field it is on (else none) and ends the selection
                page.focused = node instanceof Element && ((Element) node).is(TEXT_FIELDS) ? (Element) node : null;
                page.selected = null;
                events.execute(() -> {
                    if (!page.dispatch("click", node)) {
                        // a listener prevented the click's default action
                        return;
                    }
                    if (node instanceof Element && node.nodeName().equals("input")
                            && node.attr("type").equalsIgnoreCase("file")) {
                        chooseFiles(page, (Element) node);
                    } else if (node instanceof Element && node.nodeName().equals("input")
                            && node.attr("type").equalsIgnoreCase("color")) {
                        chooseColor(page, (Element) node);
                    } else if (node instanceof Element && ((Element) node).is(
                            "input[type=submit], button:not([type]), button[type=submit]")) {
                        submit(page, ((Element) node).closest("form"));
                    }
                });
                return Empty.getDefaultInstance();
            }
            case "BrowserInput.Dispatch": {
                DispatchInputEvent request = DispatchInputEvent.parseFrom(data);
                BrowserId browserId = request.getBrowserId();
                if (request.hasKeyPressed()) {
                    pressKey(browserId, request.getKeyPressed()).thenAcceptAsync(reachesPage -> {
                        if (reachesPage) {
                            input(browserId, "keydown");
                            KeyPressed key = request.getKeyPressed();
                            String command = key.getKeyModifiers().getControlDown()
                                             ? EDITING_KEYS.get(key.getKeyCode()) : null;
                            if (key.getKeyModifiers().getControlDown()
                                    && key.getKeyCode() == com.teamdev.jxbrowser.ui.internal.rpc.KeyCode.KEY_CODE_S) {
                                savePage(browserId);
                            } else if (command != null) {
                                onEngineThread(() -> edit(browser(browserId).page, command));
                            }
                        }
                    }, events);
                } else if (request.hasMousePressed()) {
                    events.execute(() -> {
                        PressMouse.Response answer = (PressMouse.Response) ask("OnPressMouse", browserId,
                                PressMouse.Request.newBuilder().setEvent(request.getMousePressed()).build(),
                                PressMouse.Response.getDefaultInstance());
                        if (answer == null || !answer.getResponse().hasSuppress()) {
                            input(browserId, "mousedown");
                            if (request.getMousePressed().getButtonValue() == MouseButton.SECONDARY_VALUE) {
                                contextMenu(browserId, request.getMousePressed().getLocation());
                            }
                        }
                    });
                }
                return Empty.getDefaultInstance();
            }
            case "BrowserInput.Focus": {
                BrowserId browserId = BrowserId.parseFrom(data);
                tell("WhenFocusGained", browserId, FocusGained.newBuilder().setBrowserId(browserId).build());
                return Empty.getDefaultInstance();
            }
            case "BrowserInput.Unfocus": {
                BrowserId browserId = BrowserId.parseFrom(data);
                tell("WhenFocusLost", browserId, FocusLost.newBuilder().setBrowserId(browserId).build());
                return Empty.getDefaultInstance();
            }
            case "TextFinder.StopFindingAndClearSelection": {
                BrowserState browser = browser(BrowserId.parseFrom(data));
                browser.found = "";
                browser.selectedMatch = 0;
                return Empty.getDefaultInstance();
            }
            case "Frame.ExecuteEditorCommand": {
                com.teamdev.jxbrowser.frame.internal.rpc.EditorCommandName request =
                        com.teamdev.jxbrowser.frame.internal.rpc.EditorCommand.parseFrom(data).getCommandName();
                return BoolValue.of(edit(page(request.getFrameId()), request.getCommandName()));
            }
            case "Frame.IsEditorCommandEnabled": {
                com.teamdev.jxbrowser.frame.internal.rpc.EditorCommandName request =
                        com.teamdev.jxbrowser.frame.internal.rpc.EditorCommandName.parseFrom(data);
                return BoolValue.of(enabled(page(request.getFrameId()), request.getCommandName()));
            }
            case "Frame.HasSelection":
                return BoolValue.of(!selection(page(FrameId.parseFrom(data))).isEmpty());
            case "Frame.GetSelectionAsText":
                return StringValue.of(selection(page(FrameId.parseFrom(data))));
            case "Frame.GetSelectionAsMarkup": {
                Element selected = page(FrameId.parseFrom(data)).selected;
                return StringValue.of(selected == null ? ""
                        : selected.is(TEXT_FIELDS) ? org.jsoup.nodes.Entities.escape(fieldText(selected))
                        : selected.html());
            }
            case "Zoom.GetLevel":
                return ZoomLevelValue.newBuilder()
                        .setZoomLevelValue(browser(BrowserId.parseFrom(data)).zoomLevel).build();
            case "Zoom.SetLevel": {
                BrowserZoomLevel request = BrowserZoomLevel.parseFrom(data);
                zoom(request.getBrowserId(), request.getZoomLevelValue());
                return Empty.getDefaultInstance();
            }
            case "Zoom.In": {
                BrowserId browserId = BrowserId.parseFrom(data);
                zoom(browserId, Math.min(ZoomLevel.P_500_VALUE, browser(browserId).zoomLevel + 1));
                return Empty.getDefaultInstance();
            }
            case "Zoom.Out": {
                BrowserId browserId = BrowserId.parseFrom(data);
                zoom(browserId, Math.max(ZoomLevel.P_25_VALUE, browser(browserId).zoomLevel - 1));
                return Empty.getDefaultInstance();
            }
            case "Zoom.Reset":
                zoom(BrowserId.parseFrom(data), defaultZoomLevel);
                return Empty.getDefaultInstance();
            case "ZoomService.GetDefaultZoomLevel":
                return ZoomLevelValue.newBuilder().setZoomLevelValue(defaultZoomLevel).build();
            case "ZoomService.SetDefaultZoomLevel":
                defaultZoomLevel = ZoomLevelValue.parseFrom(data).getZoomLevelValue();
                return Empty.getDefaultInstance();
            case "Zoom.SetEnabled": {
                SetZoomEnabledRequest request = SetZoomEnabledRequest.parseFrom(data);
                browser(request.getBrowserId()).zoomEnabled = request.getZoomEnabled();
                return Empty.getDefaultInstance();
            }
            case "Zoom.GetEnabled":
                return BoolValue.of(browser(BrowserId.parseFrom(data)).zoomEnabled);
            case "DragAndDrop.Enable":
            case "DragAndDrop.Disable":
                browser(BrowserId.parseFrom(data)).dragAndDrop = method.equals("Enable");
                return Empty.getDefaultInstance();
            case "DragAndDrop.IsEnabled":
                return BoolValue.of(browser(BrowserId.parseFrom(data)).dragAndDrop);
            case "DragAndDrop.EnableExternalDrag":
            case "DragAndDrop.DisableExternalDrag":
                browser(BrowserId.parseFrom(data)).externalDrag = method.equals("EnableExternalDrag");
                return Empty.getDefaultInstance();
            case "DragAndDrop.IsExternalDragEnabled":
                return BoolValue.of(browser(BrowserId.parseFrom(data)).externalDrag);
            case "Audio.Mute":
            case "Audio.Unmute":
                browser(BrowserId.parseFrom(data)).muted = method.equals("Mute");
                return Empty.getDefaultInstance();
            case "Audio.IsMuted":
                return BoolValue.of(browser(BrowserId.parseFrom(data)).muted);
            case "Browser.GetRemoteDebuggingUrl":
                return StringValue.of(debuggingUrl(BrowserId.parseFrom(data)));
            case "DevTools.Show":
            case "DevTools.Hide":
                // the stand-in has no windows: its DevTools are those of the remote debugging server
                return Empty.getDefaultInstance();
            case "PrintService.Print": {
                BrowserId browserId = PrintRequest.parseFrom(data).getBrowserId();
                loader.execute(() -> print(browserId));
                return Empty.getDefaultInstance();
            }
            case "NativeTheme.SetColorMode":
                theme = SetThemeColorRequest.parseFrom(data).getThemeValue();
                return Empty.getDefaultInstance();
            case "NativeTheme.GetColorMode":
                return GetColorResponse.newBuilder().setEngineId(EngineId.parseFrom(data))
                        .setThemeValue(theme).build();
            case "BrowserSettings.IsJavaScriptEnabled":
                return BoolValue.of(browser(BrowserId.parseFrom(data)).scriptsEnabled);
            case "BrowserSettings.SetJavaScriptEnabled": {
                BoolSetting request = BoolSetting.parseFrom(data);
                browser(request.getBrowserId()).scriptsEnabled = request.getValue();
                return Empty.getDefaultInstance();
            }
            case "CaptureSession.IsActive":
                return BoolValue.of(captures.contains(CaptureSessionId.parseFrom(data)));
            case "CaptureSession.Stop": {
                CaptureSessionId session = CaptureSessionId.parseFrom(data);
                if (captures.remove(session)) {
                    tell("WhenCaptureSessionStopped", session, CaptureSessionStopped.newBuilder()
                            .setCaptureId(session).build());
                }
                return Empty.getDefaultInstance();
            }
            case "Profile.Name":
                return StringValue.of(ProfileId.parseFrom(data).equals(defaultProfile) ? "Default" : "");
            case "ProfilePreferences.IsAutofillEnabled":
                return BoolValue.of(!noAutofill.contains(ProfileId.parseFrom(data)));
            case "ProfilePreferences.SetAutofillEnabled": {
                SetPreferenceRequest request = SetPreferenceRequest.parseFrom(data);
                if (request.getIsEnabled()) {
                    noAutofill.remove(request.getProfileId());
                } else {
                    noAutofill.add(request.getProfileId());
                }
                return Empty.getDefaultInstance();
            }
            case "CookieStore.DeleteAllCookies": {
                int deleted = cookies.getCookieStore().getCookies().size();
                cookies.getCookieStore().removeAll();
                return Int32Value.of(deleted);
            }
            case "Downloads.GetState":
                return DownloadStateValue.newBuilder().setValue(downloadStates.getOrDefault(
                        DownloadRequest.parseFrom(data).getDownloadId(), DownloadState.COMPLETE)).build();
            case "HttpCache.Clear":
                // the stand-in's network keeps no pages
                return Empty.getDefaultInstance();
            case "HttpAuthCache.Clear":
                credentials.clear();
                return Empty.getDefaultInstance();
            case "UrlRequestJobFactory.CreateUrlRequestJob": {
                String uuid = java.util.UUID.randomUUID().toString();
                jobs.put(uuid, new Job(UrlRequestJobOptions.parseFrom(data)));
                return UrlRequestJobId.newBuilder().setUuid(uuid).build();
            }
            case "UrlRequestJob.Write": {
                UrlRequestJobData request = UrlRequestJobData.parseFrom(data);
                job(request.getUrlRequestJobId()).written.writeBytes(request.getData().toByteArray());
                return Empty.getDefaultInstance();
            }
            case "UrlRequestJob.Complete": {
                Job job = job(UrlRequestJobId.parseFrom(data));
                job.body.complete(job.written.toByteArray());
                return Empty.getDefaultInstance();
            }
            case "UrlRequestJob.Fail":
                job(UrlRequestJobId.parseFrom(data)).body.completeExceptionally(
                        new IOException("The job failed"));
                return Empty.getDefaultInstance();
            default:
                if (service.endsWith(".BrowserSettings")) {
                    return setting(method, data);
                }
                throw new IllegalArgumentException("No such method: " + service + "." + method);
        }
    }

    /** The settings of a browser that are on until they are set. */
    private static final java.util.Set<String> SETTINGS_ON = java.util.Set.of(
            "ImagesEnabled", "AllowLoadingImagesAutomatically", "LocalStorageEnabled",
            "PluginsEnabled", "AllowJavaScriptAccessCookies");

    /**
     * A setting of a browser: {@code Set<Name>} keeps the value of its request (a font under its
     * family), {@code Is<Name>} and {@code Get<Name>} answer it in the method's reply type. The
     * font list is the font families of this machine.
     */
    private Message setting(String method, ByteString data) throws InvalidProtocolBufferException {
        Descriptors.MethodDescriptor rpc = com.teamdev.jxbrowser.browser.internal.rpc
                .BrowserSettingsProto.getDescriptor().findServiceByName("BrowserSettings")
                .findMethodByName(method);
        if (rpc == null) {
            throw new IllegalArgumentException("No such method: BrowserSettings." + method);
        }
        if (method.equals("GetFontList")) {
            FontList.Builder fonts = FontList.newBuilder();
            for (String family : java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getAvailableFontFamilyNames()) {
                fonts.addFonts(Font.newBuilder().setFontName(family).setDisplayName(family));
            }
            return fonts.build();
        }
        Descriptors.Descriptor type = rpc.getInputType();
        DynamicMessage request = DynamicMessage.parseFrom(type, data);
        Descriptors.FieldDescriptor id = type.findFieldByName("browser_id");
        BrowserState browser = browser(id == null ? BrowserId.parseFrom(data)
                : BrowserId.parseFrom(((Message) request.getField(id)).toByteString()));
        Descriptors.FieldDescriptor family = type.findFieldByName("family");
        String name = method.replaceFirst("^(Is|Get|Set)", "")
                + (family == null ? "" : request.getField(family));
        if (method.startsWith("Set")) {
            browser.settings.put(name, request.getField(type.findFieldByName("value")));
            return Empty.getDefaultInstance();
        }
        Descriptors.Descriptor reply = rpc.getOutputType();
        Object value = browser.settings.get(name);
        if (value instanceof Message
                && ((Message) value).getDescriptorForType().getFullName().equals(reply.getFullName())) {
            return (Message) value;
        }
        DynamicMessage.Builder answer = DynamicMessage.newBuilder(reply);
        if (value != null || SETTINGS_ON.contains(name)) {
            answer.setField(reply.findFieldByName("value"), value != null ? value : true);
        }
        return answer.build();
    }

    private Job job(UrlRequestJobId id) {
        Job job = jobs.get(id.getUuid());
        if (job == null) {
            throw new IllegalArgumentException("No such job: " + id.getUuid());
        }
        return job;
    }

    /** A job that answers an intercepted request: its headers, the body written, complete at its end. */
    private static final class Job {
        private final UrlRequestJobOptions options;
        private final java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
        private final CompletableFuture<byte[]> body = new CompletableFuture<>();

        private Job(UrlRequestJobOptions options) {
            this.options = options;
        }
    }

    /** What the network read for a request: the body, the answer's headers by lower-case name and status. */
    private static final class Resource {
        private final byte[] body;
        private final Map<String, String> headers;
        private final int status;
        /** The address it is read from: the one asked, or where a redirect leads it. */
        private String url;

        private Resource(byte[] body, Map<String, String> headers) {
            this(body, headers, 200);
        }

        private Resource(byte[] body, Map<String, String> headers, int status) {
            this.body = body;
            this.headers = headers;
            this.status = status;
        }

        private Resource at(String address) {
            url = address;
            return this;
        }

        private String header(String name) {
            return headers.getOrDefault(name, "");
        }
    }

    /**
     * A resource that the server gives as an attachment: the library's download callback of the
     * browser is asked where to save it; the file is written there, with the download's events.
     */
    private void download(BrowserId browserId, FrameId frame, String url, Resource resource) {
        Matcher named = Pattern.compile("filename=\"?([^\";]+)").matcher(resource.header("content-disposition"));
        String fileName = named.find() ? named.group(1)
                          : url.substring(url.lastIndexOf('/') + 1);
        DownloadId downloadId = DownloadId.newBuilder().setUuid(java.util.UUID.randomUUID().toString()).build();
        downloadStates.put(downloadId, DownloadState.IN_PROGRESS);
        StartDownload.Response answer = (StartDownload.Response) ask("OnStartDownload", browserId,
                StartDownload.Request.newBuilder()
                        .setFrameId(frame)
                        .setDownloadId(downloadId)
                        .setDownloadTarget(DownloadTarget.newBuilder()
                                .setUrl(url)
                                .setMimeType(com.teamdev.jxbrowser.net.internal.rpc.MimeType.newBuilder()
                                        .setValue(resource.header("content-type")))
                                .setSuggestedFileName(FileName.newBuilder().setValue(fileName)))
                        .setProfileId(defaultProfile)
                        .build(), StartDownload.Response.getDefaultInstance());
        if (answer == null || !answer.hasSaveTo()) {
            downloadStates.put(downloadId, DownloadState.CANCELLED);
            engineThread.execute(() -> tell("WhenDownloadCanceled", defaultProfile, DownloadCanceled
                    .newBuilder().setDownloadId(downloadId).setProfileId(defaultProfile).build()));
            return;
        }
        try {
            Files.write(Path.of(answer.getSaveTo().getValue()), resource.body);
        } catch (IOException e) {
            downloadStates.put(downloadId, DownloadState.INTERRUPTED);
            engineThread.execute(() -> tell("WhenDownloadInterrupted", defaultProfile, DownloadInterrupted
                    .newBuilder().setDownloadId(downloadId).setProfileId(defaultProfile)
                    .setInterruptReason(DownloadInterruptReason.FILE_FAILED).build()));
            return;
        }
        downloadStates.put(downloadId, DownloadState.COMPLETE);
        // told on the engine's thread, after the subscriptions the callback made
        engineThread.execute(() -> {
            tell("WhenDownloadUpdated", defaultProfile, DownloadUpdated.newBuilder()
                    .setDownloadId(downloadId).setProfileId(defaultProfile)
                    .setTotalBytes(resource.body.length).setReceivedBytes(resource.body.length)
                    .build());
            tell("WhenDownloadFinished", defaultProfile, DownloadFinished.newBuilder()
                    .setDownloadId(downloadId).setProfileId(defaultProfile).build());
        });
    }

    /**
     * Tells the page of a browser an input event of {@code type} that reached it: at its body,
     * which holds the focus (the stand-in lays nothing out to find what is under the mouse).
     */
    private void input(BrowserId browserId, String type) {
        Page page = browser(browserId).page;
        Element body = page.dom.body();
        if (body != null) {
            page.dispatch(type, body);
        }
    }

    /**
     * Sets the zoom level of a browser, unless its zoom is disabled, and tells the engine's zoom
     * level events when the level of the browser's page (its host) changes.
     */
    private void zoom(BrowserId browserId, int level) {
        BrowserState browser = browser(browserId);
        if (browser.zoomEnabled && browser.zoomLevel != level) {
            browser.zoomLevel = level;
            String host = URI.create(browser.url()).getHost();
            tell("WhenZoomLevelChanged", engineId,
                 com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged.newBuilder()
                         .setEngineId(engineId)
                         .setHost(com.teamdev.jxbrowser.net.internal.rpc.Host.newBuilder()
                                          .setValue(host == null ? "" : host))
                         .setZoomLevelValue(level).build());
        }
    }

    /**
     * A search of a browser's page: each request counts the matches of its text in the page's
     * text and selects the next one (the previous one when searching backward), as a repeated
     * search of the same text goes on from the selected match; the result ends the search.
     */
    private Stream<RpcRequest> find(RpcRequest opening, StreamObserver<RpcResponse> observer) {
        return request -> engineThread.execute(() -> {
            StreamData data = request.getStreamData();
            if (data.getStageCase() != StreamData.StageCase.MESSAGE) {
                return;
            }
            FindRequest find;
            try {
                find = FindRequest.parseFrom(data.getMessage().getBytes());
            } catch (InvalidProtocolBufferException e) {
                observer.onError(e);
                return;
            }
            BrowserState browser = browser(find.getBrowserId());
            boolean matchCase = find.getOptions().getMatchCase();
            String text = browser.page.dom.text();
            String wanted = find.getText();
            if (!matchCase) {
                text = text.toLowerCase(java.util.Locale.ROOT);
                wanted = wanted.toLowerCase(java.util.Locale.ROOT);
            }
            int matches = 0;
            for (int at = wanted.isEmpty() ? -1 : text.indexOf(wanted); at >= 0;
                 at = text.indexOf(wanted, at + wanted.length())) {
                matches++;
            }
            int selected = 0;
            if (matches > 0) {
                boolean again = wanted.equals(browser.found) && browser.selectedMatch > 0;
                int step = find.getOptions().getSearchBackward() ? -1 : 1;
                selected = !again ? (step > 0 ? 1 : matches)
                                  : Math.floorMod(browser.selectedMatch - 1 + step, matches) + 1;
            }
            browser.found = wanted;
            browser.selectedMatch = selected;
            observer.onNext(RpcResponse.newBuilder()
                    .setRequestId(opening.getId())
                    .setStreamData(StreamData.newBuilder()
                            .setMessage(StreamMessage.newBuilder().setBytes(
                                    FindResult.newBuilder().setNumberOfMatches(matches)
                                              .setSelectedMatch(selected).build().toByteString())))
                    .build());
        });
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
     * Loads {@code given} (written as an engine writes it) into the main frame of a browser, or
     * {@code html} under that URL: asks the library's navigation callback (for a URL), reads the
     * page, makes the main frame if the browser has none and tells the navigation events. A new
     * entry of the history is made when {@code newEntry}.
     */
    private void load(BrowserId browserId, String given, String html, boolean newEntry) {
        String url = address(given);
        BrowserState browser = browser(browserId);
        // a new load ends the one still running, as stop does
        int load = browser.loads.incrementAndGet();
        browser.loading = true;
        browser.stopped = false;
        loader.execute(() -> {
            java.util.function.BooleanSupplier ended = () -> browser.stopped || browser.loads.get() != load;
            try {
                if (!unload(browserId, browser, html == null && url.equals(browser.url()))) {
                    return;
                }
                FrameId frame = mainFrame(browserId, browser);
                // given HTML is shown as given: only a load of a URL asks the navigation callback
                StartNavigation.Response answer = html != null ? null : (StartNavigation.Response) ask(
                        "OnStartNavigation", browserId, StartNavigation.Request.newBuilder()
                                .setBrowserId(browserId)
                                .setFrameId(frame)
                                .setUrl(url)
                                .setInMainFrame(true)
                                .build(), StartNavigation.Response.getDefaultInstance());
                if (ended.getAsBoolean()) {
                    return;
                }
                // an ignore ends the navigation as an engine ends one: aborted, not committed
                if (answer != null && answer.hasIgnore()) {
                    tell("WhenNavigationFinished", browserId, NavigationFinished.newBuilder()
                            .setBrowserId(browserId).setFrameId(frame).setUrl(url).setInMainFrame(true)
                            .setErrorValue(NetError.ABORTED.getNumber()).build());
                    return;
                }
                tell("WhenNavigationStarted", browserId, NavigationStarted.newBuilder()
                        .setBrowserId(browserId).setFrameId(frame).setUrl(url).setInMainFrame(true)
                        .build());
                NetError error = NetError.OK;
                String page = html;
                // the address of the page: the one a redirect leads the load to
                String address = url;
                AtomicBoolean serverRedirect = new AtomicBoolean();
                // the target of a redirect hop the navigation callback ignored
                java.util.concurrent.atomic.AtomicReference<String> ignored =
                        new java.util.concurrent.atomic.AtomicReference<>();
                if (page == null) {
                    try {
                        // each hop of a redirect asks the navigation callback again, as the first address did
                        Resource resource = fetch(browserId, url, (target, server) -> {
                            if (ended.getAsBoolean()) {
                                return false;
                            }
                            StartNavigation.Response hop = (StartNavigation.Response) ask(
                                    "OnStartNavigation", browserId, StartNavigation.Request.newBuilder()
                                            .setBrowserId(browserId).setFrameId(frame).setUrl(target)
                                            .setInMainFrame(true).setRedirect(true).build(),
                                    StartNavigation.Response.getDefaultInstance());
                            if (hop != null && hop.hasIgnore()) {
                                ignored.set(target);
                                return false;
                            }
                            // true once a server's answer redirected the load
                            serverRedirect.compareAndSet(false, server);
                            tell("WhenNavigationRedirected", browserId, NavigationRedirected.newBuilder()
                                    .setBrowserId(browserId).setFrameId(frame).setDestinationUrl(target).build());
                            return true;
                        });
                        // an ignore ends the load there, told as at the address asked; one that a newer
                        // load or stop ended is told below
                        if (resource == null && !ended.getAsBoolean()) {
                            tell("WhenNavigationFinished", browserId, NavigationFinished.newBuilder()
                                    .setBrowserId(browserId).setFrameId(frame).setUrl(ignored.get())
                                    .setInMainFrame(true).setErrorValue(NetError.ABORTED.getNumber()).build());
                            return;
                        }
                        if (resource != null) {
                            address = resource.url;
                            if (resource.header("content-disposition").startsWith("attachment")) {
                                download(browserId, frame, address, resource);
                                return;
                            }
                            page = new String(resource.body, StandardCharsets.UTF_8);
                        }
                    } catch (NetErrorException e) {
                        error = e.error;
                        address = e.url;
                        page = "";
                    }
                }
                if (ended.getAsBoolean()) {
                    tell("WhenFrameLoadFailed", browserId, FrameLoadFailed.newBuilder()
                            .setBrowserId(browserId).setFrameId(frame).setUrl(address)
                            .setErrorValue(NetError.ABORTED.getNumber()).build());
                    return;
                }
                if (newEntry) {
                    while (browser.history.size() > browser.current + 1) {
                        browser.history.remove(browser.history.size() - 1);
                        browser.originalUrls.remove(browser.originalUrls.size() - 1);
                    }
                    browser.history.add(address);
                    browser.originalUrls.add(url);
                    browser.current = browser.history.size() - 1;
                }
                browser.html = page;
                browser.page = new Page(browserId, browser, Jsoup.parse(page, address));
                String title = title(address, page);
                boolean titleChanged = !title.equals(browser.title);
                browser.title = title;
                tell("WhenNavigationFinished", browserId, NavigationFinished.newBuilder()
                        .setBrowserId(browserId).setFrameId(frame).setUrl(address).setInMainFrame(true)
                        .setCommitted(true).setServerRedirect(serverRedirect.get()).setErrorPage(error != NetError.OK)
                        .setErrorValue(error.getNumber())
                        .build());
                if (titleChanged) {
                    tell("WhenTitleChanged", browserId, TitleChanged.newBuilder()
                            .setBrowserId(browserId).setTitle(title).build());
                }
                autofill(browser);
                if (error == NetError.OK && browser.scriptsEnabled) {
                    browser.page.runScripts();
                }
                paint(browserId);
                Bitmap favicon = favicon(browserId, browser.page.dom);
                if (!favicon.equals(browser.favicon)) {
                    browser.favicon = favicon;
                    tell("WhenFaviconChanged", browserId, FaviconChanged.newBuilder()
                            .setBrowserId(browserId).setFavicon(favicon).build());
                }
                if (error != NetError.OK) {
                    tell("WhenFrameLoadFailed", browserId, FrameLoadFailed.newBuilder()
                            .setBrowserId(browserId).setFrameId(frame).setUrl(address)
                            .setErrorValue(error.getNumber()).build());
                } else {
                    tell("WhenFrameDocumentLoadFinished", browserId, FrameDocumentLoadFinished
                            .newBuilder().setBrowserId(browserId).setFrameId(frame).build());
                    tell("WhenFrameLoadFinished", browserId, FrameLoadFinished.newBuilder()
                            .setBrowserId(browserId).setFrameId(frame).setUrl(address).build());
                    spellCheck(browserId, browser);
                }
            } finally {
                if (browser.loads.get() == load) {
                    browser.loading = false;
                }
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
     * The page at {@code url}: asks the library's interceptor of the profile first; the body of
     * the job it answers with is the page, else the page is read from the network. Each redirect
     * is handed to {@code hop} (its target, and whether a server's answer made it); where it
     * answers false the request ends there, with no page (null).
     */
    private Resource fetch(BrowserId browserId, String url,
                           java.util.function.BiPredicate<String, Boolean> hop) throws NetErrorException {
        if (url.equals("about:blank")) {
            return new Resource(new byte[0], Map.of()).at(url);
        }
        com.teamdev.jxbrowser.net.internal.rpc.UrlRequest request = urlRequest(browserId, url);
        // the network's callback may redirect the request, or cancel it; the server's answer may redirect it too
        for (int redirects = 0; ; redirects++) {
            BeforeUrlRequest.Response before = (BeforeUrlRequest.Response) ask(
                    "OnBeforeUrlRequest", defaultProfile, BeforeUrlRequest.Request.newBuilder()
                            .setUrlRequest(request).build(),
                    BeforeUrlRequest.Response.getDefaultInstance());
            if (before != null && before.hasCancel()) {
                throw new NetErrorException(NetError.BLOCKED_BY_CLIENT).at(url);
            }
            Resource resource = before != null && before.hasChangeUrlTo() ? null : answer(url, request);
            if (resource != null && (resource.status / 100 != 3 || resource.header("location").isEmpty())) {
                return resource;
            }
            if (redirects == MAX_REDIRECTS) {
                throw new NetErrorException(NetError.TOO_MANY_REDIRECTS).at(url);
            }
            String target;
            try {
                target = address(resource == null ? before.getChangeUrlTo()
                                 : URI.create(url).resolve(resource.header("location")).toString());
            } catch (IllegalArgumentException e) {
                throw new NetErrorException(NetError.INVALID_REDIRECT).at(url);
            }
            tell("WhenRedirectResponseCodeReceived", defaultProfile, RedirectResponseCodeReceived
                    .newBuilder().setUrlRequest(request).setNewUrl(target)
                    .setResponseCode(resource == null ? 307 : resource.status)
                    .setProfileId(defaultProfile).build());
            if (!hop.test(target, resource != null)) {
                return null;
            }
            url = target;
            request = urlRequest(browserId, url);
        }
    }

    /** The answer to a request of {@code url}: the job of the profile's interceptor, else the network's. */
    private Resource answer(String url, com.teamdev.jxbrowser.net.internal.rpc.UrlRequest request)
            throws NetErrorException {
        InterceptRequest.Response answer = (InterceptRequest.Response) ask(
                "OnInterceptRequest", defaultProfile, InterceptRequest.Request.newBuilder()
                        .setUrlRequest(request)
                        .build(), InterceptRequest.Response.getDefaultInstance());
        if (answer == null || !answer.hasInterceptWith()) {
            try {
                return read(url, request).at(url);
            } catch (NetErrorException e) {
                throw e.at(url);
            }
        }
        Job job = jobs.get(answer.getInterceptWith().getUuid());
        if (job == null) {
            throw new NetErrorException(NetError.FAILED).at(url);
        }
        try {
            Map<String, String> headers = new java.util.HashMap<>();
            job.options.getHttpHeaderList().forEach(header -> headers.put(
                    header.getName().toLowerCase(java.util.Locale.ROOT), header.getValue()));
            return new Resource(job.body.get(CALLBACK_TIMEOUT_SECONDS, TimeUnit.SECONDS), headers).at(url);
        } catch (Exception e) {
            throw new NetErrorException(NetError.FAILED).at(url);
        } finally {
            jobs.remove(answer.getInterceptWith().getUuid());
        }
    }

    /**
     * Paints the page of a browser as a plain frame of its size, when its view asks for frames:
     * white, with the page's text in lines, into the browser's shared memory (the file that the
     * toolkit library's {@code updatePixels} reads, BGRA rows), then hands the view the frame.
     */
    private void paint(BrowserId browserId) {
        BrowserState browser = browsers.get(browserId);
        Size size = browser == null ? Size.getDefaultInstance() : browser.size;
        if (size.getWidth() <= 0 || size.getHeight() <= 0 || callbackStreams.stream().noneMatch(
                stream -> stream.method.equals("OnPaint") && browserId.equals(stream.target))) {
            return;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
                size.getWidth(), size.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, size.getWidth(), size.getHeight());
        graphics.setColor(java.awt.Color.BLACK);
        int lineHeight = LINE_HEIGHT;
        int y = lineHeight;
        for (String line : lines(browser.page.dom)) {
            if (y > size.getHeight()) {
                break;
            }
            graphics.drawString(line, 8, y);
            y += lineHeight;
        }
        graphics.dispose();
        java.nio.ByteBuffer frame = java.nio.ByteBuffer.allocate(4 * size.getWidth() * size.getHeight())
                .order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int row = 0; row < size.getHeight(); row++) {
            for (int x = 0; x < size.getWidth(); x++) {
                frame.putInt(image.getRGB(x, row));
            }
        }
        try {
            Files.write(browser.memoryFile, frame.array());
        } catch (IOException e) {
            return;
        }
        ask("OnPaint", browserId, Paint.Request.newBuilder()
                .setPaintRequest(PaintRequest.newBuilder()
                        .setViewSize(size)
                        .setDirtyRect(com.teamdev.jxbrowser.ui.internal.rpc.Rect.newBuilder()
                                .setSize(size))
                        .setScaleFactor(1)
                        .setMemoryId(MemoryId.newBuilder().setValue(browser.memoryId)))
                .build(), Paint.Response.getDefaultInstance());
    }

    /**
     * Whether the page of a browser may be left: its script's {@code onbeforeunload} handler is
     * run, and when it gives a message, the library's before-unload callback decides.
     */
    private boolean unload(BrowserId browserId, BrowserState browser, boolean reload) {
        Page page = browser.page;
        Object handler = page.scripts == null ? null : page.scripts.get("onbeforeunload");
        if (!(handler instanceof JSObject) || !((JSObject) handler).isFunction()) {
            return true;
        }
        Object message;
        try {
            message = ((JSObject) handler).call(null);
        } catch (RuntimeException e) {
            return true;
        }
        if (!(message instanceof CharSequence)) {
            return true;
        }
        BeforeUnload.Response answer = (BeforeUnload.Response) ask("OnBeforeUnload", browserId,
                BeforeUnload.Request.newBuilder()
                        .setFrameId(browser.mainFrame)
                        .setUrl(browser.url())
                        .setTitle(browser.title)
                        .setMessage(message.toString())
                        .setIsReload(reload)
                        .setLeaveActionText("Leave")
                        .setStayActionText("Stay")
                        .build(), BeforeUnload.Response.getDefaultInstance());
        return answer == null || !answer.hasStay();
    }

    /**
     * The files chosen for a file input of a page, as the library's open-file callback (or
     * open-files callback, for an input of several files) answers: the input then holds them and
     * tells its change.
     */
    private void chooseFiles(Page page, Element input) {
        List<String> extensions = new ArrayList<>();
        for (String accept : input.attr("accept").split(",")) {
            if (accept.trim().startsWith(".")) {
                extensions.add(accept.trim().substring(1));
            }
        }
        FolderPath home = FolderPath.newBuilder().setValue(System.getProperty("user.home")).build();
        List<String> chosen = new ArrayList<>();
        if (input.hasAttr("webkitdirectory")) {
            OpenFolder.Response answer = (OpenFolder.Response) ask("OnOpenFolder", page.browserId,
                    OpenFolder.Request.newBuilder().setTitle("Open").setDefaultDirectory(home).build(),
                    OpenFolder.Response.getDefaultInstance());
            if (answer != null && answer.hasOpen()) {
                chosen.add(answer.getOpen().getValue());
            }
        } else if (input.hasAttr("multiple")) {
            OpenFiles.Response answer = (OpenFiles.Response) ask("OnOpenFiles", page.browserId,
                    OpenFiles.Request.newBuilder().setTitle("Open").setDefaultDirectory(home)
                            .addAllAcceptExtension(extensions).build(),
                    OpenFiles.Response.getDefaultInstance());
            if (answer != null && answer.hasOpen()) {
                answer.getOpen().getFilePathList().forEach(path -> chosen.add(path.getValue()));
            }
        } else {
            OpenFile.Response answer = (OpenFile.Response) ask("OnOpenFile", page.browserId,
                    OpenFile.Request.newBuilder().setTitle("Open").setDefaultDirectory(home)
                            .addAllAcceptExtension(extensions).setAcceptAll(extensions.isEmpty())
                            .build(), OpenFile.Response.getDefaultInstance());
            if (answer != null && answer.hasOpen()) {
                chosen.add(answer.getOpen().getValue());
            }
        }
        if (!chosen.isEmpty()) {
            // a page sees no paths of the machine: the first file's name, as browsers show it
            input.attr("value", "C:\\fakepath\\" + Path.of(chosen.get(0)).getFileName());
            page.dispatch("change", input);
        }
    }

    /**
     * The media devices of this machine of a type: the sound system's mixers that record (for
     * audio) and the video devices of the system's device folder (for video).
     */
    private static MediaDeviceList mediaDevices(MediaDeviceType type) {
        List<String> names = new ArrayList<>();
        if (type == MediaDeviceType.AUDIO_DEVICE) {
            for (javax.sound.sampled.Mixer.Info mixer : javax.sound.sampled.AudioSystem.getMixerInfo()) {
                if (javax.sound.sampled.AudioSystem.getMixer(mixer).getTargetLineInfo().length > 0) {
                    names.add(mixer.getName());
                }
            }
        } else if (type == MediaDeviceType.VIDEO_DEVICE) {
            File[] video = new File("/dev").listFiles((folder, name) -> name.startsWith("video"));
            for (File device : video == null ? new File[0] : video) {
                names.add(device.getName());
            }
            names.sort(null);
        }
        MediaDeviceList.Builder list = MediaDeviceList.newBuilder();
        for (String name : names) {
            list.addMediaDevice(com.teamdev.jxbrowser.media.internal.rpc.MediaDevice.newBuilder()
                    .setId(MediaDeviceId.newBuilder().setValue(type + ":" + name))
                    .setName(name)
                    .setType(type));
        }
        return list.build();
    }

    /**
     * Saves the page of a browser (Ctrl+S) to the file that the library's save-file callback
     * names: the page's HTML as it stands, under the name its title suggests.
     */
    private void savePage(BrowserId browserId) {
        BrowserState browser = browser(browserId);
        String name = (browser.title.isEmpty() ? "page" : browser.title).replaceAll("[\\\\/:*?\"<>|]", "_");
        SaveFile.Response answer = (SaveFile.Response) ask("OnSaveFile", browserId,
                SaveFile.Request.newBuilder()
                        .setSuggestedFileName(name + ".html")
                        .setSuggestedDirectory(FolderPath.newBuilder()
                                .setValue(System.getProperty("user.home")))
                        .addAcceptableExtensions("html")
                        .setFilterDescription("Web page, HTML only")
                        .build(), SaveFile.Response.getDefaultInstance());
        if (answer != null && answer.hasSave()) {
            save(browserId, Path.of(answer.getSave().getValue()), null, SavePageType.ONLY_HTML);
        }
    }

    /**
     * Writes the page of a browser as it stands to {@code file}, as {@code type} says: its HTML
     * only; also its images, style sheets and scripts that can be read, into {@code folder} with
     * the page pointing at them there; or the page and those as one multipart (MHTML) file.
     * False where a file can't be written: the page stays unsaved then.
     */
    private boolean save(BrowserId browserId, Path file, Path folder, SavePageType type) {
        Document page = browser(browserId).page.dom.clone();
        Map<Path, byte[]> resources = new java.util.LinkedHashMap<>();
        String boundary = "----=_Part_" + java.util.UUID.randomUUID();
        StringBuilder parts = new StringBuilder();
        for (Element element : type == SavePageType.ONLY_HTML ? List.<Element>of()
                : page.select("img[src], script[src], link[rel~=(?i)stylesheet][href]")) {
            String attribute = element.hasAttr("href") ? "href" : "src";
            String url = element.absUrl(attribute);
            Resource resource;
            try {
                resource = fetch(browserId, url, (target, server) -> true);
            } catch (NetErrorException e) {
                // one the stand-in can't read stays where the page names it
                continue;
            }
            if (resource.status >= 400) {
                continue;
            }
            if (type == SavePageType.MHTML) {
                String mimeType = resource.header("content-type").isEmpty() ? java.util.Objects.requireNonNullElse(
                        java.net.URLConnection.guessContentTypeFromName(url), "application/octet-stream")
                        : resource.header("content-type");
                parts.append(part(boundary, mimeType, url, resource.body));
            } else {
                String name = url.replaceAll("[?#].*", "").replaceAll(".*/", "").replaceAll("[\\\\:*?\"<>|%]", "_");
                Path saved = folder.resolve(name.isEmpty() || resources.containsKey(folder.resolve(name))
                                            ? resources.size() + "_" + name : name);
                resources.put(saved, resource.body);
                element.attr(attribute, file.toAbsolutePath().getParent().relativize(saved.toAbsolutePath())
                        .toString().replace('\\', '/'));
            }
        }
        try {
            if (type == SavePageType.MHTML) {
                Files.writeString(file, "MIME-Version: 1.0\r\nContent-Type: multipart/related; type=\"text/html\";"
                        + " boundary=\"" + boundary + "\"\r\n\r\n" + part(boundary, "text/html; charset=utf-8",
                        page.location(), page.outerHtml().getBytes(StandardCharsets.UTF_8)) + parts
                        + "--" + boundary + "--\r\n");
            } else {
                if (!resources.isEmpty()) {
                    Files.createDirectories(folder);
                }
                Files.writeString(file, page.outerHtml());
            }
            for (Map.Entry<Path, byte[]> resource : resources.entrySet()) {
                Files.write(resource.getKey(), resource.getValue());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A part of a multipart (MHTML) file: the body of {@code url}, in base64. */
    private static String part(String boundary, String mimeType, String url, byte[] body) {
        return "--" + boundary + "\r\nContent-Type: " + mimeType + "\r\nContent-Location: " + url
                + "\r\nContent-Transfer-Encoding: base64\r\n\r\n"
                + java.util.Base64.getMimeEncoder().encodeToString(body) + "\r\n";
    }

    /**
     * Submits a form of a page: its fields go to its action as a query (the stand-in's network
     * reads pages only). A form with a login and a password asks the library's password
     * callbacks whether the profile keeps them, for its autofill of the site's forms.
     */
    private void submit(Page page, Element form) {
        if (form == null || page.browserId == null) {
            return;
        }
        StringBuilder query = new StringBuilder();
        for (Element field : form.select("input[name], textarea[name], select[name]")) {
            if (!field.is("[type=submit], [type=button], [type=file]")) {
                query.append(query.length() == 0 ? "" : "&")
                     .append(java.net.URLEncoder.encode(field.attr("name"), StandardCharsets.UTF_8)).append('=')
                     .append(java.net.URLEncoder.encode(field.is("textarea") ? field.text() : field.attr("value"),
                                                       StandardCharsets.UTF_8));
            }
        }
        Element password = form.selectFirst("input[type=password]");
        Element login = form.selectFirst("input[type=text], input[type=email], input:not([type])");
        String site = origin(page.dom.location());
        if (password != null && login != null && !password.attr("value").isEmpty()
                && !neverSave.contains(site)) {
            String[] saved = passwords.get(site);
            if (saved == null || !saved[0].equals(login.attr("value"))) {
                SavePassword.Response answer = (SavePassword.Response) ask("OnSavePassword",
                        page.browserId, SavePassword.Request.newBuilder().setUrl(site)
                                .setLogin(login.attr("value")).build(),
                        SavePassword.Response.getDefaultInstance());
                if (answer != null && answer.hasSave()) {
                    passwords.put(site, new String[] {login.attr("value"), password.attr("value")});
                } else if (answer != null && answer.hasNeverSave()) {
                    neverSave.add(site);
                }
            } else if (!saved[1].equals(password.attr("value"))) {
                UpdatePassword.Response answer = (UpdatePassword.Response) ask("OnUpdatePassword",
                        page.browserId, UpdatePassword.Request.newBuilder().setUrl(site)
                                .setLogin(login.attr("value")).build(),
                        UpdatePassword.Response.getDefaultInstance());
                if (answer != null && answer.hasUpdate()) {
                    passwords.put(site, new String[] {login.attr("value"), password.attr("value")});
                }
            }
        }
        keepCard(page, form);
        keepUserData(page, form);
        String action = form.hasAttr("action") ? form.absUrl("action") : page.dom.location();
        String target = action.replaceAll("\\?.*", "") + (query.length() == 0 ? "" : "?" + query);
        load(page.browserId, target, null, true);
    }

    /** The value of the field of a form that its autocomplete attribute names, or an empty string. */
    private static String field(Element form, String autocomplete) {
        Element field = form.selectFirst("[autocomplete=" + autocomplete + "]");
        return field == null ? "" : field.is("textarea") ? field.text() : field.attr("value");
    }

    /** Sets the field of a form that its autocomplete attribute names, where it has one. */
    private static void fill(Element form, String autocomplete, String value) {
        Element field = form.selectFirst("[autocomplete=" + autocomplete + "]");
        if (field != null && !value.isEmpty()) {
            field.attr("value", value);
        }
    }

    /**
     * A card sent with a payment form (its fields named by their autocomplete attributes) that the
     * profile doesn't keep yet: the library's save-card callback says whether it keeps it.
     */
    private void keepCard(Page page, Element form) {
        String number = field(form, "cc-number").replaceAll("[\\s-]", "");
        if (number.isEmpty() || cards.stream().anyMatch(card -> card.getNumber().equals(number))) {
            return;
        }
        CreditCard card = CreditCard.newBuilder()
                .setGuid(java.util.UUID.randomUUID().toString())
                .setNumber(number)
                .setCardholder(field(form, "cc-name"))
                .setExpirationMonth(number(field(form, "cc-exp-month")))
                .setExpirationYear(number(field(form, "cc-exp-year")))
                .build();
        SaveCreditCard.Response answer = (SaveCreditCard.Response) ask("OnSaveCreditCard", page.browserId,
                SaveCreditCard.Request.newBuilder().setCreditCard(card).build(),
                SaveCreditCard.Response.getDefaultInstance());
        if (answer != null && answer.hasSave()) {
            cards.add(card);
        }
    }

    /**
     * The name and address sent with a form (its fields named by their autocomplete attributes):
     * the library's save callback says whether the profile keeps a new name's data, its update
     * callback whether it replaces the data it keeps for the name by the data sent.
     */
    private void keepUserData(Page page, Element form) {
        String name = field(form, "name");
        if (name.isEmpty()) {
            return;
        }
        UserDataProfile.Builder sent = UserDataProfile.newBuilder()
                .setFullName(name)
                .setEmail(field(form, "email"))
                .setCompany(field(form, "organization"))
                .setPhoneNumber(field(form, "tel"))
                .setAddress(com.teamdev.jxbrowser.user.internal.rpc.Address.newBuilder()
                        .setStreetAddress(field(form, "street-address"))
                        .setCity(field(form, "address-level2"))
                        .setState(field(form, "address-level1"))
                        .setZipCode(field(form, "postal-code"))
                        .setCountryCode(field(form, "country")));
        UserDataProfile kept = userData.stream().filter(data -> data.getFullName().equals(name))
                                       .findFirst().orElse(null);
        if (kept == null) {
            UserDataProfile data = sent.setGuid(java.util.UUID.randomUUID().toString()).build();
            SaveUserDataProfile.Response answer = (SaveUserDataProfile.Response) ask(
                    "OnSaveUserDataProfile", page.browserId,
                    SaveUserDataProfile.Request.newBuilder().setUserDataProfile(data).build(),
                    SaveUserDataProfile.Response.getDefaultInstance());
            if (answer != null && answer.hasSave()) {
                userData.add(data);
            }
        } else if (!sent.setGuid(kept.getGuid()).build().equals(kept)) {
            UserDataProfile data = sent.build();
            UpdateUserDataProfile.Response answer = (UpdateUserDataProfile.Response) ask(
                    "OnUpdateUserDataProfile", page.browserId,
                    UpdateUserDataProfile.Request.newBuilder().setUserDataProfile(data)
                            .setOriginalUserDataProfile(kept).build(),
                    UpdateUserDataProfile.Response.getDefaultInstance());
            if (answer != null && answer.hasUpdate()) {
                userData.set(userData.indexOf(kept), data);
            }
        }
    }

    /**
     * Checks the spelling of the editable text of a browser's page (its text areas, text inputs
     * and editable elements) against the words of the system's dictionary (the word list of the
     * setting {@code standin.engine.dictionary}, by default /usr/share/dict/words) and of the
     * profile's custom dictionary, and tells the library the misspelled words of each; without a
     * dictionary it checks nothing. The last misspelled word told is the one the library may
     * replace.
     */
    private void spellCheck(BrowserId browserId, BrowserState browser) {
        Path list = Path.of(System.getProperty("standin.engine.dictionary", "/usr/share/dict/words"));
        java.util.Set<String> words = new java.util.HashSet<>(customWords);
        try {
            for (String word : Files.readAllLines(list, StandardCharsets.UTF_8)) {
                words.add(word.trim().toLowerCase(java.util.Locale.ROOT));
            }
        } catch (IOException e) {
            return;
        }
        for (Element field : browser.page.dom.select("textarea, input[type=text], [contenteditable]")) {
            String text = field.is("input") ? field.attr("value") : field.wholeText();
            com.teamdev.jxbrowser.frame.internal.rpc.SpellCheckCompleted.Builder checked =
                    com.teamdev.jxbrowser.frame.internal.rpc.SpellCheckCompleted.newBuilder()
                            .setBrowserId(browserId).setFrameId(browser.mainFrame).setCheckedText(text);
            Matcher word = Pattern.compile("\\p{L}+").matcher(text);
            while (word.find()) {
                if (!words.contains(word.group().toLowerCase(java.util.Locale.ROOT))) {
                    checked.addResult(com.teamdev.jxbrowser.spellcheck.internal.rpc.SpellCheckingResult
                            .newBuilder().setLocation(word.start()).setLength(word.end() - word.start()));
                    browser.misspelledIn = field;
                    browser.misspelledAt = word.start();
                    browser.misspelledLength = word.end() - word.start();
                }
            }
            tell("WhenSpellCheckCompleted", browser.mainFrame, checked.build());
        }
    }

    /** The number that {@code text} holds, or 0. */
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fills the forms of a page: the login forms with the login and password the profile keeps for
     * its site, the payment forms with the card it keeps and the address forms with the user data
     * it keeps (the first of each).
     */
    private void autofill(BrowserState browser) {
        if (noAutofill.contains(defaultProfile)) {
            return;
        }
        for (Element form : browser.page.dom.select("form")) {
            if (!cards.isEmpty()) {
                CreditCard card = cards.get(0);
                fill(form, "cc-number", card.getNumber());
                fill(form, "cc-name", card.getCardholder());
                fill(form, "cc-exp-month", card.getExpirationMonth() == 0 ? "" : String.valueOf(card.getExpirationMonth()));
                fill(form, "cc-exp-year", card.getExpirationYear() == 0 ? "" : String.valueOf(card.getExpirationYear()));
            }
            if (!userData.isEmpty()) {
                UserDataProfile data = userData.get(0);
                fill(form, "name", data.getFullName());
                fill(form, "email", data.getEmail());
                fill(form, "organization", data.getCompany());
                fill(form, "tel", data.getPhoneNumber());
                fill(form, "street-address", data.getAddress().getStreetAddress());
                fill(form, "address-level2", data.getAddress().getCity());
                fill(form, "address-level1", data.getAddress().getState());
                fill(form, "postal-code", data.getAddress().getZipCode());
                fill(form, "country", data.getAddress().getCountryCode());
            }
        }
        String[] saved = passwords.get(origin(browser.page.dom.location()));
        if (saved == null) {
            return;
        }
        for (Element password : browser.page.dom.select("form input[type=password]")) {
            Element login = password.closest("form")
                    .selectFirst("input[type=text], input[type=email], input:not([type])");
            if (login != null) {
                login.attr("value", saved[0]);
                password.attr("value", saved[1]);
            }
        }
    }

    /** The origin of {@code url}: its scheme, host and port. */
    private static String origin(String url) {
        try {
            URI uri = URI.create(url);
            return uri.getScheme() + "://" + (uri.getAuthority() == null ? "" : uri.getAuthority());
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * The colour chosen for a colour input of a page, as the library's select-colour callback
     * answers: the input then holds it (as {@code #rrggbb}) and tells its change.
     */
    private void chooseColor(Page page, Element input) {
        java.awt.Color current;
        try {
            current = java.awt.Color.decode(input.attr("value").isEmpty() ? "#000000" : input.attr("value"));
        } catch (NumberFormatException e) {
            current = java.awt.Color.BLACK;
        }
        SelectColor.Response answer = (SelectColor.Response) ask("OnSelectColor", page.browserId,
                SelectColor.Request.newBuilder().setDefaultColor(Color.newBuilder()
                        .setRed(current.getRed() / 255f).setGreen(current.getGreen() / 255f)
                        .setBlue(current.getBlue() / 255f).setAlpha(1)).build(),
                SelectColor.Response.getDefaultInstance());
        if (answer != null && answer.hasSelect()) {
            Color color = answer.getSelect();
            input.attr("value", String.format("#%02x%02x%02x", Math.round(color.getRed() * 255),
                    Math.round(color.getGreen() * 255), Math.round(color.getBlue() * 255)));
            page.dispatch("change", input);
        }
    }

    /** Shows the context menu of a browser's page at {@code location}, through the library's callback. */
    private void contextMenu(BrowserId browserId, com.teamdev.jxbrowser.ui.internal.rpc.Point location) {
        BrowserState browser = browser(browserId);
        ask("OnShowContextMenu", browserId, ShowContextMenu.Request.newBuilder()
                .setBrowserId(browserId)
                .setLocation(location)
                .setPageUrl(browser.url())
                .setFrameUrl(browser.url())
                .setIsMainFrame(true)
                .setFrameId(browser.mainFrame)
                .build(), ShowContextMenu.Response.getDefaultInstance());
    }

    /**
     * Runs an editor command on a page, when {@link #enabled} lets it: select-all selects the text
     * of the focused text field, or else the page's text; copy puts the selected text on the
     * system clipboard; cut copies the focused field's selected text and takes it out; paste puts
     * the clipboard's text into the focused field, in place of its selected text. Other commands
     * are not run.
     */
    private boolean edit(Page page, String command) {
        if (!enabled(page, command)) {
            return false;
        }
        switch (command) {
            case "SelectAll":
                page.selected = page.focused != null ? page.focused : page.dom.body();
                return true;
            case "Copy":
                copy(selection(page));
                return true;
            case "Cut":
                copy(selection(page));
                setFieldText(page.focused, "");
                page.selected = null;
                return true;
            case "Paste": {
                Element field = page.focused;
                boolean replace = page.selected == field;
                // the clipboard is read apart from the engine's thread: its owner may be the
                // toolkit of the window whose thread waits for this command
                events.execute(() -> {
                    String text = clipboardText();
                    onEngineThread(() -> {
                        setFieldText(field, (replace ? "" : fieldText(field)) + text);
                        page.selected = null;
                    });
                });
                return true;
            }
            default:
                return false;
        }
    }

    /** Whether an editor command can run on a page as it stands (see {@link #edit}). */
    private static boolean enabled(Page page, String command) {
        switch (command) {
            case "SelectAll":
                return true;
            case "Copy":
                return !selection(page).isEmpty();
            case "Cut":
                return page.focused != null && page.selected == page.focused && !selection(page).isEmpty();
            case "Paste":
                return page.focused != null;
            default:
                return false;
        }
    }

    /** The text selected on a page: the whole text of the selected field or element; empty for none. */
    private static String selection(Page page) {
        Element selected = page.selected;
        return selected == null ? "" : selected.is(TEXT_FIELDS) ? fieldText(selected) : selected.text();
    }

    /** The text of a text field: an input's value, the text of another field. */
    private static String fieldText(Element field) {
        return field.is("input") ? field.attr("value") : field.wholeText();
    }

    private static void setFieldText(Element field, String text) {
        if (field.is("input")) {
            field.attr("value", text);
        } else {
            field.text(text);
        }
    }

    /** Puts {@code text} on the system clipboard. */
    private static void copy(String text) {
        java.awt.datatransfer.StringSelection contents = new java.awt.datatransfer.StringSelection(text);
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
    }

    /** The text on the system clipboard; empty when it holds none. */
    private static String clipboardText() {
        try {
            Object text = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                    .getData(java.awt.datatransfer.DataFlavor.stringFlavor);
            return text == null ? "" : text.toString();
        } catch (java.awt.datatransfer.UnsupportedFlavorException | IOException | IllegalStateException e) {
            return "";
        }
    }

    /**
     * Starts capturing a source for the page of a browser, as the library's capture callback
     * chooses among the sources (this machine's screen, and the engine's browsers); the session
     * is told started, and its ID is what the page gets ({@code null} when none is chosen).
     */
    private String capture(BrowserId browserId, String url, boolean audio) {
        CaptureSourceList.Builder others = CaptureSourceList.newBuilder();
        browsers.forEach((id, other) -> {
            if (!id.equals(browserId)) {
                others.addItem(CaptureSource.newBuilder().setId(others.getItemCount() + 2)
                        .setName(other.title).setType(CaptureSourceType.BROWSER));
            }
        });
        StartCaptureSession.Response answer = (StartCaptureSession.Response) ask(
                "OnStartCaptureSession", browserId, StartCaptureSession.Request.newBuilder()
                        .setAudioRequested(audio)
                        .setFrameId(browser(browserId).mainFrame)
                        .setUrl(url)
                        .setCaptureSources(CaptureSourcesList.newBuilder()
                                .setScreens(CaptureSourceList.newBuilder().addItem(CaptureSource.newBuilder()
                                        .setId(1).setName("Screen 1").setType(CaptureSourceType.SCREEN)))
                                .setBrowsers(others))
                        .build(), StartCaptureSession.Response.getDefaultInstance());
        if (answer == null || !answer.hasSelectSource()) {
            return null;
        }
        CaptureSessionId session = CaptureSessionId.newBuilder().setBrowserId(browserId)
                .setSessionId(java.util.UUID.randomUUID().toString()).build();
        captures.add(session);
        CaptureSessionStarted.Builder started = CaptureSessionStarted.newBuilder()
                .setCaptureId(session).setBrowserId(browserId);
        if (answer.getSelectSource().hasSource()) {
            started.setSource(answer.getSelectSource().getSource());
        } else {
            started.setBrowser(answer.getSelectSource().getBrowserId());
        }
        tell("WhenCaptureSessionStarted", browserId, started.build());
        return session.getSessionId();
    }

    /** An http(s) address as an engine writes it: an empty path is {@code /}. */
    private static String address(String url) {
        return url.replaceFirst("(?i)^(https?://[^/?#]+)(?=[?#]|$)", "$1/");
    }

    /** The absolute URL of {@code url} on the page. */
    private static String resolve(Document dom, String url) {
        try {
            return URI.create(dom.location()).resolve(url).toString();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * Opens a popup of the browser {@code opener}, as its page asks, when the library's popup
     * callbacks let it: the popup is a new browser that loads {@code url}.
     */
    private void popup(BrowserId opener, String initiator, String url, String name) {
        CreatePopup.Response create = (CreatePopup.Response) ask("OnCreatePopup", opener,
                CreatePopup.Request.newBuilder()
                        .setTargetUrl(url)
                        .setTargetName(name)
                        .setInitiatorUrl(initiator)
                        .build(), CreatePopup.Response.getDefaultInstance());
        if (create == null || !create.hasCreate()) {
            return;
        }
        BrowserId popupId = BrowserId.newBuilder().setUuid(java.util.UUID.randomUUID().toString()).build();
        BrowserState popup = browser(popupId);
        popup.size = browser(opener).size;
        ask("OnOpenPopup", opener, OpenPopup.Request.newBuilder()
                .setPopupBrowserId(popupId)
                .setInitialBounds(com.teamdev.jxbrowser.ui.internal.rpc.Rect.newBuilder().setSize(popup.size))
                .setScaleFactor(1)
                .build(), OpenPopup.Response.getDefaultInstance());
        load(popupId, url, null, true);
    }

    /**
     * The element a point of a page's plain frame shows (its line's block), with the link it is
     * in: none below the page's lines.
     */
    private PointInspection inspect(Page page, int y) {
        List<Element> blocks = new ArrayList<>();
        for (Element block : page.dom.select(BLOCKS)) {
            blocks.addAll(java.util.Collections.nCopies(lines(block).length, block));
        }
        int line = y / LINE_HEIGHT;
        if (y < 0 || line >= blocks.size()) {
            return PointInspection.getDefaultInstance();
        }
        Element block = blocks.get(line);
        Element link = block;
        while (link != null && !(link.tagName().equals("a") && link.hasAttr("href"))) {
            link = link.parent();
        }
        return PointInspection.newBuilder()
                .setNode(page.info(block))
                .setAbsoluteLinkUrl(link == null ? "" : link.absUrl("href"))
                .build();
    }

    /** The lines of text a page shows, of each block in turn, as the plain frames and prints show them. */
    private static List<String> lines(Document dom) {
        List<String> lines = new ArrayList<>();
        for (Element block : dom.select(BLOCKS)) {
            lines.addAll(List.of(lines(block)));
        }
        return lines;
    }

    /** The lines of a block's own text: one, but a pre's text keeps its line breaks. */
    private static String[] lines(Element block) {
        return block.is("pre") ? block.ownText().split("\\R") : new String[] {block.ownText()};
    }

    /**
     * Prints the page of a browser, as the library's print callback answers: its print preview
     * saves the page as a PDF file where the library's save-as-PDF callback says, one line of
     * text a block; the stand-in has no system printers.
     */
    private void print(BrowserId browserId) {
        Print.Request.Builder request = Print.Request.newBuilder().addPrinters(
                com.teamdev.jxbrowser.print.internal.rpc.Printer.newBuilder()
                        .setDeviceName("Save as PDF").setPdf(true));
        for (javax.print.PrintService service : javax.print.PrintServiceLookup.lookupPrintServices(null, null)) {
            request.addPrinters(com.teamdev.jxbrowser.print.internal.rpc.Printer.newBuilder()
                    .setDeviceName(service.getName()));
        }
        Print.Response answer = (Print.Response) ask("OnPrint", browserId,
                request.build(), Print.Response.getDefaultInstance());
        BrowserState browser = browser(browserId);
        if (answer != null && answer.hasPrint()) {
            print(browser, answer.getPrint());
            return;
        }
        if (answer == null || !answer.hasShowPrintPreview()) {
            return;
        }
        SaveAsPdf.Response save = (SaveAsPdf.Response) ask("OnSaveAsPdf", browserId,
                SaveAsPdf.Request.newBuilder()
                        .setSuggestedFileName((browser.title.isEmpty() ? "page" : browser.title) + ".pdf")
                        .setSuggestedDirectory(FolderPath.newBuilder()
                                .setValue(System.getProperty("user.home")))
                        .build(), SaveAsPdf.Response.getDefaultInstance());
        if (save == null || !save.hasSave()) {
            return;
        }
        try {
            Files.write(Path.of(save.getSave().getValue()), pdf(lines(browser.page.dom)));
        } catch (IOException e) {
            // the page is not saved, as a failed print job isn't
        }
    }

    /**
     * Prints the page of a browser with the printer and settings the library's print callback
     * chose: the PDF printer writes the file its settings name, in their paper size, orientation,
     * margins and scale, with the header and footer when they are printed; a printer of the
     * machine gets the same document through the system's print service, with the copies, sides
     * and colour the settings ask for.
     */
    private void print(BrowserState browser, com.teamdev.jxbrowser.print.internal.rpc.PrintSettings settings) {
        List<String> lines = new ArrayList<>(lines(browser.page.dom));
        if (settings.getPrintHeaderFooter()) {
            lines.add(0, template(settings.getHeaderTemplate(), browser));
            lines.add(template(settings.getFooterTemplate(), browser));
        }
        int width = 595;
        int height = 842;
        if (settings.hasPaperSize()) {
            width = Math.round(settings.getPaperSize().getWidthMicrons() * 72 / 25400f);
            height = Math.round(settings.getPaperSize().getHeightMicrons() * 72 / 25400f);
        }
        if (settings.getOrientation() == com.teamdev.jxbrowser.print.internal.rpc.Orientation.LANDSCAPE) {
            int portraitWidth = width;
            width = height;
            height = portraitWidth;
        }
        int left = settings.hasPageMargins() ? settings.getPageMargins().getLeft() : 56;
        int top = settings.hasPageMargins() ? settings.getPageMargins().getTop() : 56;
        int size = Math.max(1, 12 * (settings.getScaling() == 0 ? 100 : settings.getScaling()) / 100);
        byte[] pdf = pdf(lines, width, height, left, top, size);
        try {
            if (settings.getPrinter().getPdf()) {
                Files.write(Path.of(settings.getPdfFilePath()), pdf);
                return;
            }
            for (javax.print.PrintService service : javax.print.PrintServiceLookup.lookupPrintServices(null, null)) {
                if (service.getName().equals(settings.getPrinter().getDeviceName())) {
                    javax.print.attribute.HashPrintRequestAttributeSet attributes =
                            new javax.print.attribute.HashPrintRequestAttributeSet();
                    attributes.add(new javax.print.attribute.standard.Copies(Math.max(1, settings.getCopies())));
                    attributes.add(settings.getDuplexMode() == com.teamdev.jxbrowser.print.internal.rpc.DuplexMode.LONG_EDGE
                                   ? javax.print.attribute.standard.Sides.TWO_SIDED_LONG_EDGE
                                   : settings.getDuplexMode() == com.teamdev.jxbrowser.print.internal.rpc.DuplexMode.SHORT_EDGE
                                     ? javax.print.attribute.standard.Sides.TWO_SIDED_SHORT_EDGE
                                     : javax.print.attribute.standard.Sides.ONE_SIDED);
                    service.createPrintJob().print(new javax.print.SimpleDoc(pdf,
                            javax.print.DocFlavor.BYTE_ARRAY.AUTOSENSE, null), attributes);
                }
            }
        } catch (IOException | javax.print.PrintException e) {
            // the page is not printed, as a failed print job isn't
        }
    }

    /**
     * The text of a header or footer template: its elements of the classes title, url,
     * pageNumber and totalPages hold the page's title, its address and the page numbers.
     */
    private static String template(String template, BrowserState browser) {
        Document html = Jsoup.parseBodyFragment(template);
        html.select(".title").forEach(element -> element.text(browser.title));
        html.select(".url").forEach(element -> element.text(browser.url()));
        html.select(".pageNumber").forEach(element -> element.text("1"));
        html.select(".totalPages").forEach(element -> element.text("1"));
        return html.body().text();
    }

    /** A PDF document of one A4 page with {@code lines} of text. */
    private static byte[] pdf(List<String> lines) {
        return pdf(lines, 595, 842, 56, 56, 12);
    }

    /**
     * A PDF document of one page of the given size (in points) with {@code lines} of text in a
     * font of the given size, from the given left and top margins.
     */
    private static byte[] pdf(List<String> lines, int width, int height, int left, int top, int size) {
        StringBuilder text = new StringBuilder("BT /F1 " + size + " Tf " + (size + size / 6) + " TL "
                + left + " " + (height - top) + " Td");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[^\\x20-\\x7e]", "?")
                    .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        List<String> objects = List.of(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        offsets.forEach(offset -> pdf.append(String.format("%010d 00000 n \n", offset)));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1)
           .append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The icon of a page: the image its icon link names (read as the page is, BGRA pixels), or
     * the default icon when it names none or it can't be read.
     */
    private Bitmap favicon(BrowserId browserId, Document dom) {
        Element link = dom.selectFirst("link[rel~=(?i)icon][href]");
        if (link == null) {
            return DEFAULT_ICON;
        }
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(
                    new java.io.ByteArrayInputStream(
                            fetch(browserId, link.absUrl("href"), (target, server) -> true).body));
            if (image == null) {
                return DEFAULT_ICON;
            }
            byte[] pixels = new byte[image.getWidth() * image.getHeight() * 4];
            for (int y = 0, i = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int argb = image.getRGB(x, y);
                    pixels[i++] = (byte) argb;
                    pixels[i++] = (byte) (argb >> 8);
                    pixels[i++] = (byte) (argb >> 16);
                    pixels[i++] = (byte) (argb >>> 24);
                }
            }
            return Bitmap.newBuilder()
                    .setPixels(ByteString.copyFrom(pixels))
                    .setSize(Size.newBuilder().setWidth(image.getWidth()).setHeight(image.getHeight()))
                    .build();
        } catch (IOException | NetErrorException e) {
            return DEFAULT_ICON;
        }
    }

    /** The icon of a page that has none of its own: a plain grey square of 16 by 16 (BGRA pixels). */
    private static Bitmap defaultIcon() {
        byte[] pixels = new byte[16 * 16 * 4];
        for (int i = 0; i < pixels.length; i += 4) {
            pixels[i] = pixels[i + 1] = pixels[i + 2] = (byte) 0x9e;
            pixels[i + 3] = (byte) 0xff;
        }
        return Bitmap.newBuilder()
                .setPixels(ByteString.copyFrom(pixels))
                .setSize(Size.newBuilder().setWidth(16).setHeight(16))
                .build();
    }

    /**
     * The TLS of the requests to {@code host}: the server's certificate is checked as this
     * machine's trust store does, then the library's certificate callback of the profile is asked;
     * its answer decides, its default action keeps the check's result.
     */
    private javax.net.ssl.SSLSocketFactory verifying(String host) throws IOException {
        try {
            javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance(
                    javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            trust.init((java.security.KeyStore) null);
            javax.net.ssl.X509TrustManager system = (javax.net.ssl.X509TrustManager) trust.getTrustManagers()[0];
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(null, new javax.net.ssl.TrustManager[] {new javax.net.ssl.X509TrustManager() {
                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                    boolean trusted = true;
                    try {
                        system.checkServerTrusted(chain, authType);
                    } catch (java.security.cert.CertificateException e) {
                        trusted = false;
                    }
                    VerifyCertificate.Request.Builder request = VerifyCertificate.Request.newBuilder()
                            .setHost(Host.newBuilder().setValue(host))
                            .setCertificate(Certificate.newBuilder().setDerEncodedValue(
                                    ByteString.copyFrom(chain[0].getEncoded())));
                    for (int i = 1; i < chain.length; i++) {
                        request.addIntermediateCertificates(Certificate.newBuilder().setDerEncodedValue(
                                ByteString.copyFrom(chain[i].getEncoded())));
                    }
                    if (!trusted) {
                        request.addVerificationError(CertVerificationError.newBuilder()
                                .setStatusCode(CertVerificationStatus.AUTHORITY_INVALID)
                                .setShortDescription("The certificate's authority is not trusted"));
                    }
                    VerifyCertificate.Response answer = (VerifyCertificate.Response) ask(
                            "OnVerifyCertificate", defaultProfile, request.build(),
                            VerifyCertificate.Response.getDefaultInstance());
                    boolean valid = answer != null && answer.hasValid()
                            || (answer == null || answer.hasDefault()) && trusted;
                    if (!valid) {
                        throw new java.security.cert.CertificateException("Not valid for " + host);
                    }
                }

                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                    system.checkClientTrusted(chain, authType);
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return system.getAcceptedIssuers();
                }
            }}, null);
            return tls.getSocketFactory();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** A new request of a browser for {@code url}. */
    private com.teamdev.jxbrowser.net.internal.rpc.UrlRequest urlRequest(BrowserId browserId, String url) {
        return com.teamdev.jxbrowser.net.internal.rpc.UrlRequest.newBuilder()
                .setId(UrlRequestId.newBuilder().setValue(requestIds.incrementAndGet()))
                .setUrl(url)
                .setMethod("GET")
                .setBrowserId(browserId)
                .build();
    }

    /**
     * The page at {@code url}: a file, a page of an http(s) server on this machine, or the blank
     * page; any other address fails as the engine's network would.
     */
    private Resource read(String url, com.teamdev.jxbrowser.net.internal.rpc.UrlRequest request)
            throws NetErrorException {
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
                    // a file's page with a query (a form sent to it) is the file
                    return new Resource(Files.readAllBytes(Path.of(uri.getPath())), Map.of());
                case "http":
                case "https": {
                    // the server reached is the proxy of the request when it has one
                    java.net.Proxy proxy = proxy(uri);
                    InetAddress host = InetAddress.getByName(proxy == null || proxy.type() == java.net.Proxy.Type.DIRECT
                            ? uri.getHost() : ((InetSocketAddress) proxy.address()).getHostString());
                    if (!host.isLoopbackAddress()) {
                        throw new NetErrorException(NetError.INTERNET_DISCONNECTED);
                    }
                    // a server that wants credentials gets those the profile's callback gives,
                    // which the profile keeps for the server until its auth cache is cleared
                    String server = uri.getScheme() + "://" + uri.getAuthority();
                    Resource resource = get(uri, credentials.get(server), request);
                    for (int attempt = 0; attempt < MAX_AUTH_ATTEMPTS && resource.status == 401
                            && resource.header("www-authenticate").toLowerCase(java.util.Locale.ROOT)
                                       .startsWith("basic"); attempt++) {
                        Matcher realm = Pattern.compile("realm=\"([^\"]*)\"")
                                .matcher(resource.header("www-authenticate"));
                        Authenticate.Response answer = (Authenticate.Response) ask("OnAuthenticate",
                                defaultProfile, Authenticate.Request.newBuilder()
                                        .setUrl(url)
                                        .setScheme("basic")
                                        .setHostPort(HostPort.newBuilder()
                                                .setHost(Host.newBuilder().setValue(uri.getHost()))
                                                .setPort(Port.newBuilder().setValue(uri.getPort())))
                                        .setRealm(realm.find() ? realm.group(1) : "")
                                        .build(), Authenticate.Response.getDefaultInstance());
                        if (answer == null || !answer.hasAuthenticateWith()) {
                            break;
                        }
                        credentials.put(server, java.util.Base64.getEncoder().encodeToString(
                                (answer.getAuthenticateWith().getUserName() + ":"
                                        + answer.getAuthenticateWith().getPassword())
                                        .getBytes(StandardCharsets.UTF_8)));
                        resource = get(uri, credentials.get(server), request);
                    }
                    return resource;
                }
                default:
                    throw new NetErrorException(NetError.UNKNOWN_URL_SCHEME);
            }
        } catch (NoSuchFileException e) {
            throw new NetErrorException(NetError.FILE_NOT_FOUND);
        } catch (java.net.ConnectException e) {
            throw new NetErrorException(NetError.CONNECTION_REFUSED);
        } catch (javax.net.ssl.SSLException e) {
            throw new NetErrorException(NetError.CERT_AUTHORITY_INVALID);
        } catch (java.net.UnknownHostException e) {
            throw new NetErrorException(NetError.NAME_NOT_RESOLVED);
        } catch (IOException | IllegalArgumentException e) {
            throw new NetErrorException(NetError.FAILED);
        }
    }

    /**
     * The proxy that a request of {@code uri} goes through, as the library's proxy configuration
     * says: none for a direct one, the proxy of the custom rules for the URI's scheme (or of the
     * rule for all schemes) unless its host is an exception, the proxy the PAC script finds for
     * it; {@code null} for the system's (and for a found one, which this machine's network lacks).
     */
    private java.net.Proxy proxy(URI uri) throws IOException {
        com.teamdev.jxbrowser.net.internal.rpc.ProxyConfig config = proxyConfig;
        String proxy;
        switch (config.getType()) {
            case DIRECT:
                return java.net.Proxy.NO_PROXY;
            case CUSTOM: {
                for (String exception : config.getProxyExceptions().split(",")) {
                    String pattern = exception.trim().replace(".", "\\.").replace("*", ".*");
                    if (!pattern.isEmpty() && uri.getHost().matches(pattern)) {
                        return java.net.Proxy.NO_PROXY;
                    }
                }
                proxy = null;
                for (String rule : config.getProxyRules().split(";")) {
                    String[] parts = rule.trim().split("=", 2);
                    if (parts.length == 1 && proxy == null) {
                        proxy = parts[0];
                    } else if (parts.length == 2 && parts[0].equalsIgnoreCase(uri.getScheme())) {
                        proxy = parts[1];
                    }
                }
                break;
            }
            case PAC: {
                Object found;
                try {
                    ScriptEngine pac = new NashornScriptEngineFactory().getScriptEngine();
                    java.net.URL script = URI.create(config.getAutoConfigUrl()).toURL();
                    try (InputStream in = script.getProtocol().startsWith("http")
                                          ? script.openConnection(java.net.Proxy.NO_PROXY).getInputStream()
                                          : script.openStream()) {
                        pac.eval(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                    found = ((javax.script.Invocable) pac).invokeFunction("FindProxyForURL",
                            uri.toString(), uri.getHost());
                } catch (javax.script.ScriptException | NoSuchMethodException e) {
                    throw new IOException(e);
                }
                proxy = null;
                String first = String.valueOf(found).split(";")[0].trim();
                if (first.startsWith("PROXY ")) {
                    proxy = first.substring("PROXY ".length()).trim();
                } else if (first.equals("DIRECT")) {
                    return java.net.Proxy.NO_PROXY;
                }
                break;
            }
            default:
                return null;
        }
        if (proxy == null || proxy.isEmpty()) {
            return java.net.Proxy.NO_PROXY;
        }
        proxy = proxy.replaceFirst("^https?://", "");
        int colon = proxy.lastIndexOf(':');
        return new java.net.Proxy(java.net.Proxy.Type.HTTP, InetSocketAddress.createUnresolved(
                colon < 0 ? proxy : proxy.substring(0, colon),
                colon < 0 ? 80 : Integer.parseInt(proxy.substring(colon + 1))));
    }

    /**
     * The answer of a server on this machine to a GET of {@code uri}, with Basic
     * {@code credentials} if any: the network's callbacks may change the headers sent and the
     * headers received.
     */
    private Resource get(URI uri, String credentials,
                         com.teamdev.jxbrowser.net.internal.rpc.UrlRequest request) throws IOException {
        java.net.Proxy proxy = proxy(uri);
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? uri.toURL().openConnection()
                                                                        : uri.toURL().openConnection(proxy));
        if (connection instanceof javax.net.ssl.HttpsURLConnection) {
            ((javax.net.ssl.HttpsURLConnection) connection).setSSLSocketFactory(verifying(uri.getHost()));
        }
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        // a server's redirect is followed as the network callback's is (fetch)
        connection.setInstanceFollowRedirects(false);
        List<HttpHeader> sent = new ArrayList<>();
        sent.add(HttpHeader.newBuilder().setName("Accept").setValue("text/html,*/*").build());
        if (credentials != null) {
            sent.add(HttpHeader.newBuilder().setName("Authorization").setValue("Basic " + credentials).build());
        }
        // the cookies for the address go out in one header, as a browser sends them
        cookies.get(uri, Map.of()).forEach((name, values) -> {
            if (!values.isEmpty()) {
                sent.add(HttpHeader.newBuilder().setName(name).setValue(String.join("; ", values)).build());
            }
        });
        BeforeSendHeaders.Response send = (BeforeSendHeaders.Response) ask("OnBeforeSendHeaders",
                defaultProfile, BeforeSendHeaders.Request.newBuilder()
                        .setUrlRequest(request).addAllHttpHeader(sent).build(),
                BeforeSendHeaders.Response.getDefaultInstance());
        (send != null && send.hasOverrideWith() ? send.getOverrideWith().getHttpHeaderList() : sent)
                .forEach(header -> connection.addRequestProperty(header.getName(), header.getValue()));
        try (InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream()) {
            List<HttpHeader> received = new ArrayList<>();
            connection.getHeaderFields().forEach((name, values) -> {
                if (name != null) {
                    values.forEach(value -> received.add(
                            HttpHeader.newBuilder().setName(name).setValue(value).build()));
                }
            });
            String type = connection.getContentType() == null ? "" : connection.getContentType();
            Matcher charset = Pattern.compile("charset=([^;]+)").matcher(type);
            ReceiveHeaders.Response receive = (ReceiveHeaders.Response) ask("OnReceiveHeaders",
                    defaultProfile, ReceiveHeaders.Request.newBuilder()
                            .setUrlRequest(request)
                            .addAllHttpHeader(received)
                            .setContentLength(connection.getContentLengthLong())
                            .setCharset(charset.find() ? charset.group(1).trim() : "")
                            .setMimeType(com.teamdev.jxbrowser.net.internal.rpc.MimeType.newBuilder()
                                    .setValue(type.replaceAll(";.*", "").trim()))
                            .setStatusLine(String.valueOf(connection.getHeaderField(0)))
                            .setStatusText(String.valueOf(connection.getResponseMessage()))
                            .setResponseCode(connection.getResponseCode())
                            .build(), ReceiveHeaders.Response.getDefaultInstance());
            Map<String, String> headers = new java.util.HashMap<>();
            Map<String, List<String>> fields = new java.util.HashMap<>();
            (receive != null && receive.hasOverrideWith()
                    ? receive.getOverrideWith().getHttpHeaderList() : received).forEach(header -> {
                        headers.putIfAbsent(header.getName().toLowerCase(java.util.Locale.ROOT), header.getValue());
                        fields.computeIfAbsent(header.getName(), name -> new ArrayList<>()).add(header.getValue());
                    });
            cookies.put(uri, fields);
            return new Resource(in == null ? new byte[0] : in.readAllBytes(), headers,
                                connection.getResponseCode());
        } finally {
            connection.disconnect();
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
        /** The address that failed: the one asked, or where a redirect led it. */
        private String url;

        private NetErrorException(NetError error) {
            super(error.name());
            this.error = error;
        }

        private NetErrorException at(String address) {
            url = address;
            return this;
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
            events.shutdownNow();
            browsers.values().forEach(browser -> browser.memoryFile.toFile().delete());
            if (debugging != null) {
                debugging.stop(0);
            }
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
        /** The address each entry of the history was asked for, before its redirects. */
        private final List<String> originalUrls = new CopyOnWriteArrayList<>();
        private volatile int current = -1;
        private volatile String html = "";
        private volatile Page page = new Page(null, this, Jsoup.parse("", "about:blank"));
        private volatile String title = "";
        private volatile Bitmap favicon = Bitmap.getDefaultInstance();
        private volatile int zoomLevel = defaultZoomLevel;
        /** Whether the pages' own scripts run. */
        private volatile boolean scriptsEnabled = true;
        private volatile boolean zoomEnabled = true;
        /** Whether drag and drop is on, and drags from outside the browser. */
        private volatile boolean dragAndDrop = true;
        private volatile boolean externalDrag = true;
        /** Whether the browser's audio is muted. */
        private volatile boolean muted;
        /** The other settings set through the library, by name (see {@link #setting}). */
        private final Map<String, Object> settings = new ConcurrentHashMap<>();
        /** The text last searched for, and its match that is selected (from 1; 0 for none). */
        private volatile String found = "";
        private volatile int selectedMatch;
        /** The shared memory of the browser's frames: a file named by its ID. */
        private final long memoryId = memoryIds.incrementAndGet();
        private final Path memoryFile = Path.of(System.getProperty("java.io.tmpdir"),
                                                "jxbrowser-memory-" + memoryId);
        private volatile boolean loading;
        private volatile boolean stopped;
        /** The loads begun: a load whose number is not the last one was ended by a newer one. */
        private final java.util.concurrent.atomic.AtomicInteger loads = new java.util.concurrent.atomic.AtomicInteger();
        /** The field, place and length of the misspelled word last told. */
        private volatile Element misspelledIn;
        private volatile int misspelledAt;
        private volatile int misspelledLength;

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
                    if (target == null) {
                        // the library answers nothing asked before it left the stream
                        for (CompletableFuture<DynamicMessage> left; (left = asked.poll()) != null; ) {
                            left.cancel(false);
                        }
                    }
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
            case "EventTargetInfo":
                return EventTargetInfo.parseFrom(target.toByteString());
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
                                                       RequestInterceptorProto.getDescriptor(),
                                                       NetworkProto.getDescriptor(),
                                                       com.teamdev.jxbrowser.profile.internal.rpc.ProfileProto.getDescriptor(),
                                                       CertificateVerifierProto.getDescriptor(),
                                                       EventTargetProto.getDescriptor(),
                                                       GpuProto.getDescriptor(),
                                                       PasswordsProto.getDescriptor(),
                                                       ViewCallbacksProto.getDescriptor(),
                                                       com.teamdev.jxbrowser.internal.rpc.ContextMenuProto.getDescriptor(),
                                                       PopupCreatorProto.getDescriptor(),
                                                       com.teamdev.jxbrowser.internal.rpc.DialogsProto.getDescriptor(),
                                                       PermissionsProto.getDescriptor(),
                                                       BrowserDownloadsProto.getDescriptor(),
                                                       JsDialogsProto.getDescriptor(),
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
     * asks for them (on from the nodes of the pages before, so no ID of an earlier page names one
     * of this page), and the script engine its scripts run in.
     */
    private final class Page {

        private final BrowserId browserId;
        private final BrowserState browser;
        private final Document dom;
        private final Map<Integer, Node> nodes = new ConcurrentHashMap<>();
        private final List<JSObject> scriptObjects = new CopyOnWriteArrayList<>();
        private ScriptEngine scripts;
        private final List<Listener> listeners = new CopyOnWriteArrayList<>();
        /** The text field that has the focus, and the element whose whole text is selected: null for none. */
        private volatile Element focused;
        private volatile Element selected;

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
            int id = nodes.entrySet().stream().filter(entry -> entry.getValue() == node)
                    .mapToInt(Map.Entry::getKey).findFirst().orElse(0);
            if (id == 0) {
                id = nodeIds.incrementAndGet();
                nodes.put(id, node);
            }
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
            return nodes.get(id.getValue());
        }

        /**
         * Tells an event of {@code type} at {@code target} to the listeners on its way: those
         * that capture on the target's ancestors, those on the target, and those of the ancestors
         * as it bubbles up, until one stops it. False when one of them prevented its default action.
         */
        private boolean dispatch(String type, Node target) {
            List<Node> ancestors = new ArrayList<>();
            for (Node node = target.parent(); node != null; node = node.parent()) {
                ancestors.add(0, node);
            }
            int eventId = eventIds.incrementAndGet();
            for (Node node : ancestors) {
                tell(type, target, node, EventPhase.CAPTURING_PHASE, eventId, true);
            }
            tell(type, target, target, EventPhase.AT_TARGET, eventId, null);
            for (int i = ancestors.size() - 1; i >= 0; i--) {
                tell(type, target, ancestors.get(i), EventPhase.BUBBLING_PHASE, eventId, false);
            }
            stopped.remove(eventId);
            return !prevented.remove(eventId);
        }

        private void tell(String type, Node target, Node current, EventPhase phase, int eventId,
                          Boolean capture) {
            boolean listened = listeners.stream().anyMatch(listener -> listener.node == current
                    && listener.type.equals(type) && (capture == null || listener.capture == capture));
            if (!listened || stopped.contains(eventId) || !browser.hasMainFrame) {
                return;
            }
            NodeInfo currentInfo = info(current);
            ask("OnProcessEvent", EventTargetInfo.newBuilder()
                    .setFrameId(browser.mainFrame)
                    .setNodeId(currentInfo.getNodeId())
                    .build(), ProcessEvent.Request.newBuilder()
                    .setEventId(EventId.newBuilder().setValue(eventId))
                    .setEventType(com.teamdev.jxbrowser.dom.event.internal.rpc.EventType.newBuilder()
                                          .setValue(type))
                    .setTarget(info(target))
                    .setCurrentTarget(currentInfo)
                    .setEventPhase(phase)
                    .setEvent(EventParams.newBuilder().setBubbles(true).setCancelable(true))
                    .build(), ProcessEvent.Response.getDefaultInstance());
        }

        /**
         * Asks the library's dialog callback of the browser, as the page's script does; no
         * answer when the page is not in a browser or no one answers.
         */
        private Message dialog(String method, Message request, Message prototype) {
            return browserId == null ? null : EngineStandIn.this.ask(method, browserId, request, prototype);
        }

        /**
         * The result of an XPath expression at {@code context}: of the type asked, or of the
         * expression's own type; nodes by their infos.
         */
        private XPathResult evaluate(Node context, String expression, XPathResultType type) {
            W3CDom w3c = new W3CDom().namespaceAware(false);
            org.w3c.dom.Document document = context instanceof Element && !(context instanceof Document)
                    ? w3c.fromJsoup((Element) context) : w3c.fromJsoup(dom);
            org.w3c.dom.Node at = context instanceof Element && !(context instanceof Document)
                    ? w3c.contextNode(document) : document;
            javax.xml.xpath.XPath xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();
            XPathResult.Builder result = XPathResult.newBuilder();
            try {
                switch (type) {
                    case NUMBER:
                        return result.setType(type).setNumberValue((Double) xpath.evaluate(
                                expression, at, javax.xml.xpath.XPathConstants.NUMBER)).build();
                    case STRING:
                        return result.setType(type).setStringValue(xpath.evaluate(expression, at)).build();
                    case BOOLEAN:
                        return result.setType(type).setBooleanValue((Boolean) xpath.evaluate(
                                expression, at, javax.xml.xpath.XPathConstants.BOOLEAN)).build();
                    case ANY:
                    case XPATH_RESULT_TYPE_UNSPECIFIED:
                        break;
                    default:
                        return nodes(result.setType(type), (org.w3c.dom.NodeList) xpath.evaluate(
                                expression, at, javax.xml.xpath.XPathConstants.NODESET));
                }
                javax.xml.xpath.XPathEvaluationResult<?> any = xpath.evaluateExpression(expression, at);
                switch (any.type()) {
                    case NUMBER:
                        return result.setType(XPathResultType.NUMBER)
                                .setNumberValue(((Number) any.value()).doubleValue()).build();
                    case STRING:
                        return result.setType(XPathResultType.STRING)
                                .setStringValue((String) any.value()).build();
                    case BOOLEAN:
                        return result.setType(XPathResultType.BOOLEAN)
                                .setBooleanValue((Boolean) any.value()).build();
                    default:
                        return nodes(result.setType(XPathResultType.UNORDERED_NODE_ITERATOR),
                                (org.w3c.dom.NodeList) xpath.evaluate(
                                        expression, at, javax.xml.xpath.XPathConstants.NODESET));
                }
            } catch (javax.xml.xpath.XPathExpressionException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }

        /** A result of the nodes of the page that {@code found} holds; the first one only when asked. */
        private XPathResult nodes(XPathResult.Builder result, org.w3c.dom.NodeList found) {
            boolean first = result.getType() == XPathResultType.FIRST_ORDERED_NODE
                    || result.getType() == XPathResultType.ANY_UNORDERED_NODE;
            for (int i = 0; i < found.getLength() && !(first && result.getNodeCount() > 0); i++) {
                Object node = found.item(i).getUserData(W3CDom.SourceProperty);
                if (node instanceof Node) {
                    result.addNode(info((Node) node));
                }
            }
            return result.build();
        }

        /** Runs the page's own scripts, in order; an error goes to the console as it would. */
        private void runScripts() {
            for (Element script : dom.select("script:not([src])")) {
                String type = script.attr("type");
                if (type.isEmpty() || type.contains("javascript")) {
                    try {
                        execute(script.data());
                    } catch (RuntimeException e) {
                        console(ConsoleMessageLevel.LEVEL_ERROR, String.valueOf(e.getMessage()));
                    }
                }
            }
        }

        /** Tells a message of the page's console. */
        private void console(ConsoleMessageLevel level, String message) {
            if (browserId != null) {
                EngineStandIn.this.tell("WhenConsoleMessageReceived", browserId,
                        ConsoleMessageReceived.newBuilder()
                                .setBrowserId(browserId)
                                .setConsoleMessage(ConsoleMessage.newBuilder()
                                        .setLevel(level)
                                        .setMessage(message)
                                        .setSource(dom.location()))
                                .build());
            }
        }

        /** Runs a script of the page and returns its value. */
        private JsValue execute(String script) {
            if (scripts == null) {
                scripts = new NashornScriptEngineFactory().getScriptEngine();
                scripts.put("document", new ScriptDocument(this));
                scripts.put("console", new ScriptConsole(this));
                scripts.put("Notification", new AbstractJSObject() {
                    @Override
                    public Object getMember(String name) {
                        return !name.equals("requestPermission") ? null : function(args -> {
                            RequestPermission.Response answer = browserId == null ? null
                                    : (RequestPermission.Response) EngineStandIn.this.ask(
                                            "OnRequestPermission", defaultProfile,
                                            RequestPermission.Request.newBuilder()
                                                    .setBrowserId(browserId)
                                                    .setUrl(dom.location())
                                                    .setPermissionType(PermissionType.NOTIFICATIONS)
                                                    .build(),
                                            RequestPermission.Response.getDefaultInstance());
                            String permission = answer != null && answer.hasGrant() ? "granted" : "denied";
                            if (args.length > 0 && args[0] instanceof JSObject
                                    && ((JSObject) args[0]).isFunction()) {
                                ((JSObject) args[0]).call(null, permission);
                            }
                            return permission;
                        });
                    }
                });
                scripts.put("navigator", new AbstractJSObject() {
                    @Override
                    public Object getMember(String name) {
                        return !name.equals("mediaDevices") ? null : new AbstractJSObject() {
                            @Override
                            public Object getMember(String member) {
                                return !member.equals("getDisplayMedia") ? null : function(args -> {
                                    boolean audio = args.length > 0 && args[0] instanceof JSObject
                                            && Boolean.TRUE.equals(((JSObject) args[0]).getMember("audio"));
                                    return browserId == null ? null
                                           : capture(browserId, dom.location(), audio);
                                });
                            }
                        };
                    }
                });
                scripts.put("open", function(args -> {
                    if (browserId != null) {
                        String url = text(args, 0).isEmpty() ? "about:blank" : resolve(dom, text(args, 0));
                        String name = text(args, 1);
                        loader.execute(() -> popup(browserId, dom.location(), url, name));
                    }
                    return null;
                }));
                scripts.put("print", function(args -> {
                    if (browserId != null) {
                        EngineStandIn.this.print(browserId);
                    }
                    return null;
                }));
                scripts.put("alert", function(args -> {
                    dialog("OnAlert", Alert.Request.newBuilder()
                            .setFrameId(browser.mainFrame).setUrl(dom.location())
                            .setTitle(dom.location()).setMessage(text(args, 0))
                            .setOkActionText("OK").build(), Alert.Response.getDefaultInstance());
                    return null;
                }));
                scripts.put("confirm", function(args -> {
                    Confirm.Response answer = (Confirm.Response) dialog("OnConfirm",
                            Confirm.Request.newBuilder()
                                    .setFrameId(browser.mainFrame).setUrl(dom.location())
                                    .setTitle(dom.location()).setMessage(text(args, 0))
                                    .setOkActionText("OK").setCancelActionText("Cancel").build(),
                            Confirm.Response.getDefaultInstance());
                    return answer != null && answer.hasOk();
                }));
                scripts.put("prompt", function(args -> {
                    Prompt.Response answer = (Prompt.Response) dialog("OnPrompt",
                            Prompt.Request.newBuilder()
                                    .setFrameId(browser.mainFrame).setUrl(dom.location())
                                    .setTitle(dom.location()).setMessage(text(args, 0))
                                    .setText(text(args, 1))
                                    .setOkActionText("OK").setCancelActionText("Cancel").build(),
                            Prompt.Response.getDefaultInstance());
                    return answer != null && answer.hasOk() ? answer.getOk() : null;
                }));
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

    /** A function of a page's script that Java answers. */
    private static JSObject function(java.util.function.Function<Object[], Object> body) {
        return new AbstractJSObject() {
            @Override
            public boolean isFunction() {
                return true;
            }

            @Override
            public Object call(Object thiz, Object... args) {
                return body.apply(args);
            }
        };
    }

    /** The text of a script function's argument, empty when it is not given. */
    private static String text(Object[] args, int index) {
        return args.length > index && args[index] != null ? String.valueOf(args[index]) : "";
    }

    /** A listener of DOM events that the library added to a node of a page. */
    private static final class Listener {
        private final Node node;
        private final String type;
        private final boolean capture;
        private final int id;

        private Listener(Node node, String type, boolean capture, int id) {
            this.node = node;
            this.type = type;
            this.capture = capture;
            this.id = id;
        }
    }

    /** The {@code console} of a page's scripts: each message is told to the library. */
    public final class ScriptConsole {

        private final Page page;

        private ScriptConsole(Page page) {
            this.page = page;
        }

        public void log(Object... args) {
            page.console(ConsoleMessageLevel.LOG, join(args));
        }

        public void info(Object... args) {
            page.console(ConsoleMessageLevel.LOG, join(args));
        }

        public void debug(Object... args) {
            page.console(ConsoleMessageLevel.DEBUG, join(args));
        }

        public void warn(Object... args) {
            page.console(ConsoleMessageLevel.WARNING, join(args));
        }

        public void error(Object... args) {
            page.console(ConsoleMessageLevel.LEVEL_ERROR, join(args));
        }

        private String join(Object... args) {
            StringBuilder message = new StringBuilder();
            for (Object arg : args) {
                message.append(message.length() > 0 ? " " : "").append(arg);
            }
            return message.toString();
        }
    }

    /** The {@code document} of a page's scripts: its title, base URI, element and elements by ID. */
    public final class ScriptDocument {

        private final Page page;

        private ScriptDocument(Page page) {
            this.page = page;
        }

        public String getTitle() {
            return page.dom.title();
        }

        public void setTitle(String title) {
            onEngineThread(() -> page.dom.title(title));
            repaint(page);
            if (page.browserId != null && !title.equals(page.browser.title)) {
                page.browser.title = title;
                tell("WhenTitleChanged", page.browserId, TitleChanged.newBuilder()
                        .setBrowserId(page.browserId).setTitle(title).build());
            }
        }

        public String getBaseURI() {
            return page.dom.location();
        }

        public ScriptElement getDocumentElement() {
            return new ScriptElement(page, page.dom.children().first());
        }

        public ScriptElement getElementById(String id) {
            Element element = page.dom.getElementById(id);
            return element == null ? null : new ScriptElement(page, element);
        }
    }

    /** An element of a page's scripts: its inner HTML, and the focus a text field takes. */
    public final class ScriptElement {

        private final Page page;
        private final Element element;

        private ScriptElement(Page page, Element element) {
            this.page = page;
            this.element = element;
        }

        public String getInnerHTML() {
            return element.html();
        }

        public void setInnerHTML(String html) {
            onEngineThread(() -> element.html(html));
            repaint(page);
        }

        public void focus() {
            if (element.is(TEXT_FIELDS)) {
                page.focused = element;
            }
        }
    }

    /** Paints a page of a browser again after its script or the library's DOM calls changed it, as after a load. */
    private void repaint(Page page) {
        if (page.browserId != null) {
            loader.execute(() -> paint(page.browserId));
        }
    }

    /**
     * Changes a page's DOM on the engine's thread, where the library's DOM calls read it. A script
     * run by a library callback the engine thread waits for (ask) would wait here until that times out.
     */
    private void onEngineThread(Runnable change) {
        if (Thread.currentThread() == engineWorker) {
            change.run();
        } else {
            CompletableFuture.runAsync(change, engineThread).join();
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

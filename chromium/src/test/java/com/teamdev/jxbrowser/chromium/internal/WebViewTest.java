package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.AuthDialogParams;
import com.teamdev.jxbrowser.chromium.BrowserFactory;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.FileChooserParams;
import com.teamdev.jxbrowser.chromium.UnloadDialogParams;
import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.dom.DOMNode;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeType;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventListener;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventType;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.LoadParams;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.NetError;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChromiumProcess;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCException;
import com.teamdev.jxbrowser.chromium.internal.ipc.Server;
import com.teamdev.jxbrowser.chromium.internal.ipc.SocketUtil;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CreateBrowserMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnGetJSFunctionsMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnHandleLoadMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnInvokeJSFunctionMessage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The browser of the older line over the engine stand-in. BrowserFactory.create is refused by
 * the licence check (and on this Java by the environment check), both run when the browser
 * manager is made, so the browser is made the way the manager makes it behind those checks.
 */
class WebViewTest {
    @TempDir
    static Path chromiumDir;

    @BeforeAll
    static void setUp() {
        engineStandIn();
    }

    /** Points the library at the engine stand-in's folder, as the README does. */
    static void engineStandIn() {
        BrowserPreferences.setChromiumDir(Path.of(System.getProperty("basedir", "."), "../stubs/chromium-engine").toString());
    }

    @Test
    void createIsRefusedByTheLicenceCheck() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> StartupInitializer.getInstance().initialize());
        assertTrue(e.getMessage().contains("license check failed"), e.getMessage());
        // The browser manager runs that check when it is first made, and stays unusable after it.
        assertThrows(LinkageError.class, BrowserFactory::create);
    }

    @Test
    void browsesRunsScriptsZoomsAndDisposes() throws Exception {
        WebView browser = createBehindTheChecks(chromiumDir.resolve("cache").toString());

        load(browser, () -> browser.loadHTML("<html><head><title>First</title></head><body><p id='x'>hi</p></body></html>"));
        assertEquals("First", browser.getTitle());
        assertTrue(browser.getHTML().contains("<p id='x'>hi</p>"));

        File second = chromiumDir.resolve("second.html").toFile();
        Files.writeString(second.toPath(), "<html><head><title>Second</title></head></html>", StandardCharsets.UTF_8);
        String secondURL = second.toURI().toString();
        load(browser, () -> browser.loadURL(secondURL));
        assertEquals("Second", browser.getTitle());
        assertEquals(secondURL, browser.getURL());
        assertTrue(browser.canGoBack());
        assertFalse(browser.canGoForward());
        load(browser, browser::goBack);
        assertEquals("First", browser.getTitle());
        assertTrue(browser.canGoForward());
        load(browser, browser::goForward);
        assertEquals("Second", browser.getTitle());

        JSValue sum = browser.executeJavaScriptAndReturnValue("6 * 7");
        assertTrue(sum.isNumber());
        assertEquals(42, sum.getInteger());
        JSValue text = browser.executeJavaScriptAndReturnValue("document.title + '!'");
        assertTrue(text.isString());
        assertEquals("Second!", text.getString());
        assertTrue(browser.executeJavaScriptAndReturnValue("null").isNull());
        assertTrue(browser.executeJavaScriptAndReturnValue("undefined").isUndefined());

        browser.setZoomLevel(2.0);
        browser.zoomIn();
        assertEquals(2.5, browser.getZoomLevel());
        browser.zoomReset();
        assertEquals(0.0, browser.getZoomLevel());

        List<String> shown = new ArrayList<String>();
        browser.setDialogHandler(new DialogHandler() {
            public void onAlert(DialogParams params) {
                shown.add("alert " + params.getMessage());
            }

            public CloseStatus onConfirmation(DialogParams params) {
                shown.add("confirm " + params.getMessage());
                return params.getMessage().startsWith("yes") ? CloseStatus.OK : CloseStatus.CANCEL;
            }

            public CloseStatus onPrompt(PromptDialogParams params) {
                params.setPromptText(params.getPromptText() + " Smith");
                return params.getMessage().equals("name") ? CloseStatus.OK : CloseStatus.CANCEL;
            }

            public CloseStatus onAuthRequired(AuthDialogParams params) {
                return CloseStatus.CANCEL;
            }

            public CloseStatus onBeforeUnload(UnloadDialogParams params) {
                return CloseStatus.OK;
            }

            public CloseStatus onFileChooser(FileChooserParams params) {
                return CloseStatus.CANCEL;
            }
        });
        browser.executeJavaScriptAndReturnValue("alert('hello')");
        assertTrue(browser.executeJavaScriptAndReturnValue("confirm('yes?')").isTrue());
        assertTrue(browser.executeJavaScriptAndReturnValue("confirm('no?')").isFalse());
        assertEquals("Anna Smith", browser.executeJavaScriptAndReturnValue("prompt('name', 'Anna')").getString());
        assertTrue(browser.executeJavaScriptAndReturnValue("prompt('age', '7')").isNull());
        assertEquals(List.of("alert hello", "confirm yes?", "confirm no?"), shown);

        AtomicReference<FailLoadingEvent> failure = new AtomicReference<FailLoadingEvent>();
        CountDownLatch failed = new CountDownLatch(1);
        browser.addLoadListener(new LoadAdapter() {
            @Override
            public void onFailLoadingFrame(FailLoadingEvent event) {
                failure.set(event);
                failed.countDown();
            }
        });
        browser.loadURL(chromiumDir.resolve("missing.html").toUri().toString());
        assertTrue(failed.await(30, TimeUnit.SECONDS));
        assertTrue(failure.get().isMainFrame());

        browser.executeJavaScript("document.cookie = 'visited=yes; path=/'");
        assertEquals("visited=yes", browser.executeJavaScriptAndReturnValue("document.cookie").getString());
        assertEquals(1, browser.getCookieStorage().deleteAll());
        assertEquals("", browser.executeJavaScriptAndReturnValue("document.cookie").getString());

        // The cache storage of the later generation, over the same browser channel.
        CountDownLatch cleared = new CountDownLatch(1);
        new ChannelCacheStorage(browser.getChannel(), new ChromiumEventQueue()).clearCache(cleared::countDown);
        assertTrue(cleared.await(30, TimeUnit.SECONDS));

        // The engine closes the browser's channel; the manager's last step runs its checks.
        assertThrows(LinkageError.class, browser::dispose);
        assertTrue(browser.isDisposed());
    }

    @Test
    void readsAndChangesThePageDOM() throws Exception {
        WebView browser = createBehindTheChecks(chromiumDir.resolve("dom-cache").toString());
        load(browser, () -> browser.loadHTML("<html><head><title>T &amp; D</title></head><body>"
                + "<ul id='list' class='a'><li>one</li><li>two</li></ul><p>text</p></body></html>"));
        assertEquals("T & D", browser.getTitle());
        // What WebView.getDocument reaches through the browser manager: the render process of the
        // browser's render channel.
        RenderProcess renderProcess = new RenderProcess(renderChannel(browser));
        DOMDocument document = renderProcess.getDocument(WebView.MAIN_FRAME_ID);

        DOMElement root = document.getDocumentElement();
        assertEquals("HTML", root.getNodeName());
        DOMElement list = document.getElementById("list");
        assertEquals("a", list.getAttribute("class"));
        assertTrue(list.hasAttribute("id"));
        List<DOMNode> items = list.getElementsByTagName("li");
        assertEquals(2, items.size());
        assertEquals("two", items.get(1).getChildren().get(0).getNodeValue());
        assertEquals(DOMNodeType.TextNode, items.get(1).getChildren().get(0).getNodeType());
        assertEquals("UL", items.get(0).getParent().getNodeName());
        assertEquals(1, document.getElementsByTagName("p").size());
        assertTrue(document.getElementById("missing") == null);

        list.setAttribute("class", "b");
        assertEquals("b", document.getElementById("list").getAttribute("class"));
        list.removeAttribute("class");
        assertFalse(list.hasAttribute("class"));
    }

    @Test
    void domQueriesAddNoChannelListeners() throws Exception {
        WebView browser = createBehindTheChecks(chromiumDir.resolve("dom-listener-cache").toString());
        load(browser, () -> browser.loadHTML("<html><body><p>one</p><p>two</p></body></html>"));
        Channel render = renderChannel(browser);
        DOMDocument document = new RenderProcess(render).getDocument(WebView.MAIN_FRAME_ID);
        int listeners = render.getChannelListeners().size();
        assertEquals("HTML", document.getDocumentElement().getNodeName());
        assertEquals(2, document.getElementsByTagName("p").size());
        assertEquals(listeners, render.getChannelListeners().size());
    }

    @Test
    void aRemovedDOMEventListenerLeavesNoChannelListener() throws Exception {
        WebView browser = createBehindTheChecks(chromiumDir.resolve("dom-event-cache").toString());
        load(browser, () -> browser.loadHTML("<html><body><p id='x'>one</p></body></html>"));
        Channel render = renderChannel(browser);
        DOMElement p = new RenderProcess(render).getDocument(WebView.MAIN_FRAME_ID).getElementById("x");
        int listeners = render.getChannelListeners().size();
        DOMEventListener listener = event -> { };
        p.addEventListener(DOMEventType.OnClick, listener, false);
        assertEquals(listeners + 1, render.getChannelListeners().size());
        p.removeEventListener(DOMEventType.OnClick, listener, false);
        assertEquals(listeners, render.getChannelListeners().size());
    }

    @Test
    void pageScriptsCallRegisteredJavaFunctions() throws Exception {
        WebView browser = createBehindTheChecks(chromiumDir.resolve("function-cache").toString());
        List<String> names = new ArrayList<String>();
        browser.registerFunction("greet", args -> {
            names.add(args[0].getString());
            names.add(args[1].getString());
            return JSValue.create("Hello " + args[1].getString() + " " + args[2].getInteger());
        });
        browser.registerFunction("nothing", args -> JSValue.createUndefined());
        load(browser, () -> browser.loadHTML("<html><head><title>F</title></head></html>"));

        assertEquals("Hello Anna 2", browser.executeJavaScriptAndReturnValue("greet('Zo\\u00eb', 'Anna', 2)").getString());
        assertEquals(List.of("Zoë", "Anna"), names);
        assertEquals("undefined", browser.executeJavaScriptAndReturnValue("typeof nothing()").getString());
    }

    @Test
    void theLoadHandlerCancelsLoads() throws Exception {
        WebView browser = createBehindTheChecks(chromiumDir.resolve("load-cache").toString());
        List<String> asked = new ArrayList<String>();
        browser.setLoadHandler(params -> {
            asked.add(params.getType() + " " + params.getURL());
            return params.getURL().contains("blocked");
        });
        File page = chromiumDir.resolve("allowed.html").toFile();
        Files.writeString(page.toPath(), "<html><head><title>Allowed</title></head></html>", StandardCharsets.UTF_8);
        load(browser, () -> browser.loadURL(page.toURI().toString()));
        assertEquals("Allowed", browser.getTitle());

        File blocked = chromiumDir.resolve("blocked.html").toFile();
        Files.writeString(blocked.toPath(), "<html><head><title>Blocked</title></head></html>", StandardCharsets.UTF_8);
        AtomicReference<FailLoadingEvent> failure = new AtomicReference<FailLoadingEvent>();
        CountDownLatch failed = new CountDownLatch(1);
        browser.addLoadListener(new LoadAdapter() {
            @Override
            public void onFailLoadingFrame(FailLoadingEvent event) {
                failure.set(event);
                failed.countDown();
            }
        });
        browser.loadURL(blocked.toURI().toString());
        assertTrue(failed.await(30, TimeUnit.SECONDS));
        assertEquals(NetError.ABORTED, failure.get().getErrorCode());
        assertEquals("Allowed", browser.getTitle());
        assertEquals(List.of(LoadParams.LoadType.Other + " " + page.toURI(),
                LoadParams.LoadType.Other + " " + blocked.toURI()), asked);
    }

    /**
     * What the render process answers, for the browser the browser manager finds by the render
     * channel's browser id (the manager's lookup is behind its checks): the names of the browser's
     * functions, a function's value for a script call, and whether its load handler cancels a load.
     */
    static void answerAsTheRenderProcess(WebView browser) throws InterruptedException {
        Channel render = renderChannel(browser);
        render.addChannelListener(message -> {
            if (message.getType() == MessageType.OnGetJSFunctions) {
                OnGetJSFunctionsMessage names = (OnGetJSFunctionsMessage) message;
                names.setFunctionNames(String.join(" ", browser.getBrowserFunctionNames()) + " ");
                render.send(names);
            } else if (message.getType() == MessageType.OnInvokeJSFunction) {
                OnInvokeJSFunctionMessage call = (OnInvokeJSFunctionMessage) message;
                List<JSValue> args = JSValueParser.fromString(call.getArgs());
                JSValue value = browser.getBrowserFunction(call.getName()).invoke(args.toArray(new JSValue[0]));
                call.setReturnValue(JSValueParser.toString(value));
                render.send(call);
            } else if (message.getType() == MessageType.OnHandleLoadMessage) {
                OnHandleLoadMessage load = (OnHandleLoadMessage) message;
                if (browser.getLoadHandler() != null) {
                    load.setCancel(browser.getLoadHandler().onLoad(new LoadParams(load.getURL(),
                            LoadParams.LoadType.valueOf(load.getLoadType()),
                            LoadParams.LoadPolicy.valueOf(load.getLoadPpolicy()), load.isRedirect())));
                }
                render.send(load);
            }
        });
    }

    @Test
    void stopShutsTheEngineDown() throws Exception {
        IPC stopped = IPC.create();
        stopped.start();
        assertTrue(stopped.isStarted());
        stopped.stop();
        assertFalse(stopped.isStarted());
    }

    @Test
    void aRestartedEngineRunsUntilStopped() throws Exception {
        Server server = new Server(SocketUtil.getNextAvailablePort(SocketUtil.MIN_PORT_NUMBER));
        ChromiumProcess process = new ChromiumProcess(server.getPort(), BrowserPreferences.getChromiumDir());
        IPC restarted = new IPC(server, process);
        restarted.start();
        restarted.stop();
        // As the browser manager does when the last browser goes and the next one comes.
        restarted.start();
        assertTrue(process.isStarted());
        restarted.stop();
        assertFalse(process.isStarted());
    }

    @Test
    void stopAfterAFailedStartStopsTheServer() throws Exception {
        Server server = new Server(SocketUtil.getNextAvailablePort(SocketUtil.MIN_PORT_NUMBER));
        IPC failed = new IPC(server, new ChromiumProcess(server.getPort(), engine("exit 3")));
        assertThrows(IPCException.class, failed::start);
        awaitStarted(server);
        failed.stop();
        assertFalse(server.isStarted());
    }

    @Test
    void anInterruptedStartFails() throws Exception {
        Server server = new Server(SocketUtil.getNextAvailablePort(SocketUtil.MIN_PORT_NUMBER));
        IPC interrupted = new IPC(server, new ChromiumProcess(server.getPort(), engine("exit 0")));
        Thread.currentThread().interrupt();
        try {
            assertThrows(IPCException.class, interrupted::start);
        } finally {
            Thread.interrupted();
            awaitStarted(server);
            server.stop();
        }
    }

    /** A folder with an engine executable that runs the given shell line. */
    static String engine(String line) throws Exception {
        Path dir = Files.createTempDirectory(chromiumDir, "engine");
        File executable = dir.resolve("jxbrowser-chromium").toFile();
        Files.writeString(executable.toPath(), "#!/bin/sh\n" + line + "\n", StandardCharsets.UTF_8);
        assertTrue(executable.setExecutable(true));
        return dir.toString();
    }

    static void awaitStarted(Server server) throws InterruptedException {
        for (int i = 0; i < 100 && !server.isStarted(); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.isStarted());
    }

    /** The render channel the engine opened for the browser. */
    static Channel renderChannel(WebView browser) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Channel channel = ipc().findRenderChannel(browser.getChannel());
            if (channel != null) {
                return channel;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no render channel for browser " + browser.getChannel().getBrowserId());
    }

    private static IPC ipc;

    /** The engine process the tests share, started as the browser manager starts it. */
    static synchronized IPC ipc() {
        if (ipc == null) {
            ipc = IPC.create();
        }
        ipc.start();
        return ipc;
    }

    /**
     * The steps of WebViewManager.create and BrowserFactory.create that follow the manager's
     * licence and environment checks, with the answers of the render process the manager makes.
     */
    static WebView createBehindTheChecks(String cacheDir) throws Exception {
        IPC ipc = ipc();
        int channelId = ChannelIDGenerator.generate();
        ProxyParams proxy = ProxyParams.from(null);
        ipc.send(new CreateBrowserMessage(MessageUIDGenerator.generate(), channelId, cacheDir,
                BrowserPreferences.getDefaultMemoryDir(), proxy.getProxyType(), proxy.getProxyRules(),
                proxy.getProxyBypassRules(), proxy.getProxyAutoConfigURL()));
        ipc.waitChannel(channelId, ChannelType.Browser);
        Channel channel = ipc.getChannel(channelId, ChannelType.Browser);
        WebView webView = new WebView(new WidgetView(new Widget(channel, ipc)), null);
        answerAsTheRenderProcess(webView);
        load(webView, () -> webView.loadURL("about:blank"));
        return webView;
    }

    static void load(WebView browser, Runnable action) throws InterruptedException {
        CountDownLatch finished = new CountDownLatch(1);
        LoadAdapter listener = new LoadAdapter() {
            @Override
            public void onFinishLoadingFrame(FinishLoadingEvent event) {
                if (event.isMainFrame()) {
                    finished.countDown();
                }
            }
        };
        browser.addLoadListener(listener);
        try {
            action.run();
            assertTrue(finished.await(30, TimeUnit.SECONDS));
        } finally {
            browser.removeLoadListener(listener);
        }
    }
}

package standin.chromium;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Chromium engine process of the older browser line (a renderer, not rebuilt).
 * It speaks the line's socket protocol: it connects to the library's loopback port with the
 * hello line "id:0,type:Main,browserId:0", opens one "Browser" channel (its browserId is its own
 * id) and one "Render" channel for that browser per CreateBrowser request, and answers
 * each browser request from what it was given: pages loaded by URL (file:, http: on this machine,
 * about:blank) or as HTML (a missing file or a page off this machine fails the load), a script
 * context made for each page (the page's inline scripts run once the library has answered it),
 * their title, URL and HTML, history, zoom, scripts run by a served script engine (alert, confirm
 * and prompt become dialog requests, console calls console messages, document.cookie reads and
 * writes the engine's cookies; an object result is handed out by id, and the library reads and
 * sets that object's properties, Java objects among them, on the render channel), the Java functions the
 * library registers for the page (asked for on the render channel when a page's scripts start,
 * and called there), the library's load handler (asked on the render channel before each load,
 * which it may cancel), the page's DOM (parsed with a served HTML parser) on the render channel,
 * deleting cookies, clearing the cache (it keeps none), dispose and shutdown. It paints nothing and lays nothing out. Frames: int
 * type, int uid, int body size (big-endian), then the fields in order; strings and byte arrays are
 * an int byte length and the (UTF-8) bytes.
 */
public final class Engine {
    // Java to engine
    static final int CREATE_BROWSER = 0, DISPOSE_BROWSER = 1, LOAD_URL = 6, SHUTDOWN = 9,
            IS_LOADING = 10, GET_URL = 11, GET_TITLE = 12, GO_BACK = 14, GO_FORWARD = 15,
            CAN_GO_BACK = 16, CAN_GO_FORWARD = 17, RELOAD = 18, RELOAD_IGNORING_CACHE = 19,
            LOAD_HTML = 20, SET_ZOOM_LEVEL = 22, GET_ZOOM_LEVEL = 23, SET_ZOOM = 24, GET_HTML = 25,
            CLOSE_JS_DIALOG = 26, EXECUTE_JS = 27, MODIFY_COOKIES = 30, GET_DOCUMENT = 32,
            GET_DOCUMENT_ELEMENT = 33, GET_ELEMENT_BY_ID = 34, GET_ELEMENTS_BY_TAG_NAME = 35,
            GET_SET_ATTRIBUTE = 36, GET_NODE_DATA = 38, ADD_REMOVE_DOM_EVENTS_LISTENER = 39,
            GET_NODE_AT_POINT = 40, CLEAR_CACHE = 43, JS_GET = 83, JS_HAS = 84, JS_REMOVE = 85,
            JS_SET = 86, JS_NEW_OBJECT = 88;
    // engine to Java
    static final int ON_RENDER_VIEW_CREATED = 504, ON_START_LOAD = 508, ON_FINISH_LOAD = 509, ON_FAIL_PROVISIONAL_LOAD = 510,
            ON_DOCUMENT_AVAILABLE = 512, ON_TITLE_CHANGE = 515, ON_ZOOM_CHANGED = 520,
            ON_RUN_JS_DIALOG = 523, ON_GET_JS_FUNCTIONS = 527, ON_INVOKE_JS_FUNCTION = 528,
            ON_CONSOLE = 530, ON_HANDLE_LOAD = 531, ON_CACHE_CLEAR = 534,
            ON_DID_CREATE_SCRIPT_CONTEXT = 558, ON_DID_REMOVE_SCRIPT_CONTEXT = 568;
    /** Load types and the load policy the library's load handler is told about. */
    static final int LOAD_BACK_FORWARD = 2, LOAD_RELOAD = 3, LOAD_OTHER = 5, POLICY_CURRENT_TAB = 2;
    /** Render channel ids are the browser's id plus this. */
    static final int RENDER_CHANNEL_OFFSET = 1_000_000;
    /** The engine's cookies, shared by its browsers: name to value. */
    static final Map<String, String> COOKIES = new java.util.LinkedHashMap<String, String>();

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final int port;
    private final List<Connection> browsers = new ArrayList<Connection>();

    private Engine(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws Exception {
        new Engine(Integer.parseInt(args[0])).run();
        System.exit(0);
    }

    private void run() throws IOException {
        Connection main = new Connection(connect("id:0,type:Main,browserId:0"));
        Frame frame;
        while ((frame = main.read()) != null) {
            if (frame.type == CREATE_BROWSER) {
                int channelId = frame.body.getInt();
                Connection channel = new Connection(connect("id:" + channelId + ",type:Browser,browserId:" + channelId));
                Connection render = new Connection(connect("id:" + (channelId + RENDER_CHANNEL_OFFSET)
                        + ",type:Render,browserId:" + channelId));
                synchronized (browsers) {
                    browsers.add(channel);
                    browsers.add(render);
                }
                BrowserChannel browser = new BrowserChannel(channel, render);
                Thread thread = new Thread(browser, "Browser " + channelId);
                thread.setDaemon(true);
                thread.start();
                Thread renderThread = new Thread(browser::serveRender, "Render " + channelId);
                renderThread.setDaemon(true);
                renderThread.start();
            } else if (frame.type == SHUTDOWN) {
                synchronized (browsers) {
                    for (Connection browser : browsers) {
                        browser.close();
                    }
                }
                break;
            }
        }
        main.close();
    }

    private Socket connect(String hello) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        socket.getOutputStream().write((hello + "\n").getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
        return socket;
    }

    /** One received frame: its header and a buffer over its body. */
    static final class Frame {
        final int type;
        final int uid;
        final ByteBuffer body;

        Frame(int type, int uid, byte[] body) {
            this.type = type;
            this.uid = uid;
            this.body = ByteBuffer.wrap(body);
        }

        String string() {
            byte[] bytes = new byte[body.getInt()];
            body.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        boolean bool() {
            return body.get() == 1;
        }
    }

    /** A frame being written: fields are appended in wire order. */
    static final class Out {
        private final int type;
        private final int uid;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        Out(int type, int uid) {
            this.type = type;
            this.uid = uid;
        }

        Out i(int value) {
            body.write(ByteBuffer.allocate(4).putInt(value).array(), 0, 4);
            return this;
        }

        Out l(long value) {
            body.write(ByteBuffer.allocate(8).putLong(value).array(), 0, 8);
            return this;
        }

        Out d(double value) {
            body.write(ByteBuffer.allocate(8).putDouble(value).array(), 0, 8);
            return this;
        }

        Out b(boolean value) {
            body.write(value ? 1 : 0);
            return this;
        }

        Out s(String value) {
            byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
            i(bytes.length);
            body.write(bytes, 0, bytes.length);
            return this;
        }

        byte[] bytes() {
            byte[] data = body.toByteArray();
            return ByteBuffer.allocate(12 + data.length).putInt(type).putInt(uid).putInt(data.length)
                    .put(data).array();
        }
    }

    /** One socket channel: frames in, frames out. */
    static final class Connection {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = socket.getOutputStream();
        }

        Frame read() {
            try {
                int type = in.readInt();
                int uid = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                return new Frame(type, uid, body);
            } catch (IOException e) {
                return null;
            }
        }

        synchronized void write(Out frame) {
            try {
                out.write(frame.bytes());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The page state of one browser and its answers. */
    public static final class BrowserChannel implements Runnable {
        private static final long MAIN_FRAME = 1;
        private static final double ZOOM_STEP = 0.5;
        private final Connection channel;
        private final Connection render;
        private final Map<Integer, LinkedBlockingQueue<Frame>> renderReplies = new ConcurrentHashMap<>();
        private final Dom dom = new Dom();
        private final ExecutorService scripts = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "Scripts");
            thread.setDaemon(true);
            return thread;
        });
        private final Map<Integer, LinkedBlockingQueue<Frame>> dialogs = new ConcurrentHashMap<>();
        private final Map<Integer, LinkedBlockingQueue<Frame>> contextsMade = new ConcurrentHashMap<>();
        private final ScriptObjects scriptObjects = new ScriptObjects(new ScriptObjects.Library() {
            public Frame post(Out request, int uid) throws InterruptedException {
                return postRender(request, uid, 30_000);
            }

            public int nextUid() {
                return BrowserChannel.this.nextUid();
            }
        });
        private final List<String[]> history = new ArrayList<String[]>();
        private int index = -1;
        private String url = "";
        private String html = "";
        private String title = "";
        private double zoom;
        private int uids = 1_000_000;
        private int dialogIds;
        private boolean rendered;
        private ScriptEngine engine;

        BrowserChannel(Connection channel, Connection render) {
            this.channel = channel;
            this.render = render;
        }

        /**
         * Reads the render channel: replies to the engine's own requests go to their waiters, DOM
         * requests are answered from the page's document.
         */
        void serveRender() {
            Frame frame;
            while ((frame = render.read()) != null) {
                LinkedBlockingQueue<Frame> waiting = renderReplies.remove(frame.uid);
                if (waiting != null) {
                    waiting.offer(frame);
                } else if (frame.type >= JS_GET && frame.type <= JS_NEW_OBJECT) {
                    render.write(answerScriptObject(frame));
                } else {
                    Out reply = dom.answer(frame);
                    if (reply != null) {
                        render.write(reply);
                    }
                }
            }
        }

        /** Sends a request on the render channel and waits for the library to send it back. */
        private Frame postRender(Out request, int uid, long timeoutMillis) throws InterruptedException {
            LinkedBlockingQueue<Frame> answer = new LinkedBlockingQueue<Frame>();
            renderReplies.put(uid, answer);
            render.write(request);
            Frame reply = answer.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            renderReplies.remove(uid);
            return reply;
        }

        @Override
        public void run() {
            Frame frame;
            while ((frame = channel.read()) != null) {
                if (frame.type == DISPOSE_BROWSER) {
                    break;
                }
                handle(frame);
            }
            scripts.shutdownNow();
            render.close();
            channel.close();
        }

        private void handle(Frame f) {
            switch (f.type) {
                case LOAD_URL: {
                    String target = f.string();
                    navigate(target, null, true);
                    break;
                }
                case LOAD_HTML: {
                    String data = f.string();
                    f.string();
                    f.string();
                    String baseURL = f.string();
                    navigate(baseURL.isEmpty() ? "about:blank" : baseURL, data, true);
                    break;
                }
                case GET_URL:
                    reply(f).s(url).send();
                    break;
                case GET_TITLE:
                    reply(f).s(title).send();
                    break;
                case IS_LOADING:
                    reply(f).b(false).send();
                    break;
                case CAN_GO_BACK:
                    reply(f).b(index > 0).send();
                    break;
                case CAN_GO_FORWARD:
                    reply(f).b(index < history.size() - 1).send();
                    break;
                case GO_BACK:
                    if (index > 0 && !cancelled(history.get(index - 1)[0], LOAD_BACK_FORWARD)) {
                        index--;
                        show(history.get(index));
                    }
                    break;
                case GO_FORWARD:
                    if (index < history.size() - 1 && !cancelled(history.get(index + 1)[0], LOAD_BACK_FORWARD)) {
                        index++;
                        show(history.get(index));
                    }
                    break;
                case RELOAD:
                case RELOAD_IGNORING_CACHE:
                    if (index >= 0 && !cancelled(history.get(index)[0], LOAD_RELOAD)) {
                        show(history.get(index));
                    }
                    break;
                case SET_ZOOM_LEVEL:
                    setZoom(f.body.getDouble());
                    break;
                case SET_ZOOM: {
                    int flag = f.body.getInt();
                    setZoom(flag == 0 ? 0 : zoom + flag * ZOOM_STEP);
                    break;
                }
                case GET_ZOOM_LEVEL:
                    reply(f).d(zoom).send();
                    break;
                case GET_HTML:
                    reply(f).l(f.body.getLong()).s(html).send();
                    break;
                case EXECUTE_JS: {
                    final long frameId = f.body.getLong();
                    final String script = f.string();
                    final boolean returnValue = f.body.get() == 1;
                    final int uid = f.uid;
                    scripts.submit(() -> execute(uid, frameId, script, returnValue));
                    break;
                }
                case MODIFY_COOKIES: {
                    int flag = f.body.getInt();
                    int count;
                    synchronized (COOKIES) {
                        count = COOKIES.size();
                        COOKIES.clear();
                    }
                    reply(f).i(flag).i(count).send();
                    break;
                }
                case CLEAR_CACHE:
                    // Pages are fetched anew on each load, so there is no cache to empty.
                    channel.write(event(ON_CACHE_CLEAR).i(f.body.getInt()));
                    break;
                case ON_DID_CREATE_SCRIPT_CONTEXT: {
                    LinkedBlockingQueue<Frame> waiting = contextsMade.remove(f.uid);
                    if (waiting != null) {
                        waiting.offer(f);
                    }
                    break;
                }
                case CLOSE_JS_DIALOG: {
                    int dialogId = f.body.getInt();
                    f.body.rewind();
                    LinkedBlockingQueue<Frame> waiting = dialogs.remove(dialogId);
                    if (waiting != null) {
                        waiting.offer(f);
                    }
                    break;
                }
                default:
                    // focus, bounds, input and stop change nothing a stand-in shows
                    break;
            }
        }

        private final class Reply {
            private final Out out;

            Reply(Out out) {
                this.out = out;
            }

            Reply s(String v) {
                out.s(v);
                return this;
            }

            Reply b(boolean v) {
                out.b(v);
                return this;
            }

            Reply d(double v) {
                out.d(v);
                return this;
            }

            Reply l(long v) {
                out.l(v);
                return this;
            }

            Reply i(int v) {
                out.i(v);
                return this;
            }

            void send() {
                channel.write(out);
            }
        }

        private Reply reply(Frame request) {
            return new Reply(new Out(request.type, request.uid));
        }

        private synchronized int nextUid() {
            return ++uids;
        }

        private Out event(int type) {
            return new Out(type, nextUid());
        }

        private void navigate(String target, String content, boolean record) {
            if (cancelled(target, LOAD_OTHER)) {
                channel.write(event(ON_FAIL_PROVISIONAL_LOAD).l(MAIN_FRAME).b(true).s(target)
                        .i(-3).s("net::ERR_ABORTED"));
                return;
            }
            if (!rendered) {
                rendered = true;
                channel.write(event(ON_RENDER_VIEW_CREATED));
            }
            channel.write(event(ON_START_LOAD).l(MAIN_FRAME).l(-1).b(true).s(target).b(false));
            if (content == null) {
                try {
                    content = fetch(target);
                } catch (IOException e) {
                    channel.write(event(ON_FAIL_PROVISIONAL_LOAD).l(MAIN_FRAME).b(true).s(target)
                            .i(e instanceof FileNotFoundException ? -6 : -105).s(String.valueOf(e.getMessage())));
                    return;
                }
            }
            String[] entry = {target, content};
            if (record) {
                while (history.size() > index + 1) {
                    history.remove(history.size() - 1);
                }
                history.add(entry);
                index = history.size() - 1;
            }
            show(entry);
        }

        private void show(String[] entry) {
            url = entry[0];
            html = entry[1];
            Matcher matcher = TITLE.matcher(html);
            title = matcher.find() ? org.jsoup.parser.Parser.unescapeEntities(matcher.group(1).trim(), false) : url;
            engine = null;
            dom.parse(html, url);
            channel.write(event(ON_TITLE_CHANGE).s(title));
            channel.write(event(ON_DOCUMENT_AVAILABLE));
            // The page before's script context goes. The page's scripts run in a fresh script
            // context (window object) of the main frame, once the library has set it up: it
            // sends the message back after its listeners.
            if (!scriptObjects.context().isEmpty()) {
                channel.write(event(ON_DID_REMOVE_SCRIPT_CONTEXT).s(scriptObjects.context()));
            }
            final String[] shown = entry;
            final int uid = nextUid();
            final LinkedBlockingQueue<Frame> made = new LinkedBlockingQueue<Frame>();
            contextsMade.put(uid, made);
            channel.write(new Out(ON_DID_CREATE_SCRIPT_CONTEXT, uid).l(MAIN_FRAME).l(0)
                    .s(scriptObjects.newContext()).b(true));
            Thread waiter = new Thread(() -> {
                try {
                    made.poll(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                contextsMade.remove(uid);
                try {
                    scripts.submit(() -> {
                        runPageScripts(shown[1]);
                        channel.write(event(ON_FINISH_LOAD).l(MAIN_FRAME).s(shown[0]).b(true));
                    });
                } catch (java.util.concurrent.RejectedExecutionException e) {
                    // the browser was disposed meanwhile
                }
            }, "Script context " + uid);
            waiter.setDaemon(true);
            waiter.start();
        }

        /** Runs the page's inline scripts in order; a failing script stops only itself. */
        private void runPageScripts(String page) {
            for (org.jsoup.nodes.Element script : org.jsoup.Jsoup.parse(page).select("script:not([src])")) {
                try {
                    engine().eval(script.data());
                } catch (ScriptException | RuntimeException e) {
                    console(2, String.valueOf(e.getMessage()));
                }
            }
        }

        /**
         * Answers the library's requests on a script object of the page: read, test, remove or
         * set a property, or make a new object. A request for a context other than the page's
         * is answered with a bad-context code.
         */
        private Out answerScriptObject(Frame f) {
            if (f.type == JS_NEW_OBJECT) {
                f.string();
                String context = f.string();
                String id = "";
                int error = ScriptObjects.BAD_CONTEXT;
                if (scriptObjects.isCurrent(context)) {
                    try {
                        id = scriptObjects.idOf(engine().eval("new Object()"));
                        error = ScriptObjects.SUCCESS;
                    } catch (ScriptException e) {
                        error = ScriptObjects.BAD_CONTEXT;
                    }
                }
                return new Out(f.type, f.uid).s(id).s(context).i(error);
            }
            String id = f.string();
            String context = f.string();
            String key = f.string();
            Object target = scriptObjects.object(id);
            boolean found = scriptObjects.isCurrent(context)
                    && target instanceof org.openjdk.nashorn.api.scripting.ScriptObjectMirror;
            org.openjdk.nashorn.api.scripting.ScriptObjectMirror object =
                    found ? (org.openjdk.nashorn.api.scripting.ScriptObjectMirror) target : null;
            int error = found ? ScriptObjects.SUCCESS : ScriptObjects.BAD_CONTEXT;
            Out reply = new Out(f.type, f.uid).s(id).s(context).s(key);
            switch (f.type) {
                case JS_GET:
                    return reply.s(found ? scriptObjects.encode(object.getMember(key)) : "ou:").i(error);
                case JS_HAS:
                    return reply.b(found && object.hasMember(key)).i(error);
                case JS_REMOVE:
                    if (found) {
                        object.removeMember(key);
                    }
                    return reply.i(error);
                default: {
                    int index = f.body.getInt();
                    String value = f.string();
                    if (found) {
                        object.setMember(key, scriptObjects.decode(value));
                    }
                    return reply.i(index).s(value).i(error);
                }
            }
        }

        private static String fetch(String target) throws IOException {
            if (target.equals("about:blank")) {
                return "<html><head></head><body></body></html>";
            }
            URL location = new URL(target);
            String protocol = location.getProtocol();
            boolean local = protocol.equals("file") || (protocol.startsWith("http")
                    && InetAddress.getByName(location.getHost()).isLoopbackAddress());
            if (!local) {
                throw new IOException("net::ERR_NAME_NOT_RESOLVED (the stand-in loads only this machine's pages)");
            }
            try (InputStream stream = location.openStream()) {
                return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        private void setZoom(double level) {
            zoom = level;
            channel.write(event(ON_ZOOM_CHANGED).d(zoom).b(true).s(url));
        }

        private void execute(int uid, long frameId, String script, boolean returnValue) {
            Object result = null;
            boolean isNull = false;
            try {
                // Run through the global object, whose eval keeps the script's undefined apart from its null.
                result = ((org.openjdk.nashorn.api.scripting.ScriptObjectMirror) engine().eval("this")).eval(script);
                isNull = result == null;
                if (org.openjdk.nashorn.api.scripting.ScriptObjectMirror.isUndefined(result)) {
                    result = null;
                }
                Object newTitle = engine.eval("document.title");
                if (newTitle != null && !newTitle.toString().equals(title)) {
                    title = newTitle.toString();
                    channel.write(event(ON_TITLE_CHANGE).s(title));
                }
            } catch (ScriptException | RuntimeException e) {
                result = null;
                isNull = false;
            }
            if (!returnValue) {
                return;
            }
            boolean isBoolean = result instanceof Boolean;
            boolean isNumber = result instanceof Number;
            boolean isInteger = result instanceof Integer
                    || (isNumber && ((Number) result).doubleValue() == Math.rint(((Number) result).doubleValue())
                    && Math.abs(((Number) result).doubleValue()) <= Integer.MAX_VALUE);
            boolean isString = result instanceof String;
            boolean bool = isBoolean && (Boolean) result;
            Out out = new Out(EXECUTE_JS, uid).l(frameId).s(script).b(true)
                    .b(result == null && !isNull)
                    .b(result != null && !isBoolean && !isNumber && !isString)
                    .b(isNull)
                    .b(isBoolean && bool)
                    .b(isBoolean && !bool)
                    .b(isString)
                    .b(isBoolean)
                    .b(isNumber)
                    .b(isInteger)
                    .b(bool)
                    .d(isNumber ? ((Number) result).doubleValue() : 0)
                    .s(isString ? (String) result : (result == null ? null : result.toString()))
                    .i(isNumber ? ((Number) result).intValue() : 0)
                    .s(result instanceof org.openjdk.nashorn.api.scripting.ScriptObjectMirror
                            ? scriptObjects.idOf(result) : "");
            channel.write(out);
        }

        private ScriptEngine engine() throws ScriptException {
            if (engine == null) {
                engine = new org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory().getScriptEngine();
                engine.put("__page", this);
                engine.put("__title", title);
                engine.eval("var window = this; var document = { title: __title };"
                        + "Object.defineProperty(document, 'cookie', { get: function() { return __page.cookies(); },"
                        + " set: function(c) { __page.setCookie(String(c)); } });"
                        + "var console = { log: function(m) { __page.console(0, String(m)); },"
                        + " warn: function(m) { __page.console(1, String(m)); },"
                        + " error: function(m) { __page.console(2, String(m)); } };"
                        + "function alert(m) { __page.dialog(0, String(m), ''); }"
                        + "function confirm(m) { return __page.dialog(1, String(m), '') != null; }"
                        + "function prompt(m, d) { var r = __page.dialog(2, String(m), d === undefined ? '' : String(d));"
                        + " return r == null ? null : String(r); }");
                for (String name : functionNames()) {
                    engine.eval("function " + name + "() { return __page.invoke('" + name + "', arguments); }");
                }
            }
            return engine;
        }

        /**
         * Asks the library for the Java functions registered for the page. Nothing registered, or
         * no answer within five seconds, gives none.
         */
        private List<String> functionNames() {
            List<String> names = new ArrayList<String>();
            try {
                int uid = nextUid();
                Frame reply = postRender(new Out(ON_GET_JS_FUNCTIONS, uid).s(""), uid, 5000);
                if (reply != null) {
                    for (String name : reply.string().trim().split(" +")) {
                        if (name.matches("[A-Za-z_$][A-Za-z0-9_$]*")) {
                            names.add(name);
                        }
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return names;
        }

        /**
         * Asks the library's load handler whether a main-frame load may start: true when it
         * cancels it. No answer within five seconds lets the load start.
         */
        private boolean cancelled(String target, int loadType) {
            try {
                int uid = nextUid();
                Frame reply = postRender(new Out(ON_HANDLE_LOAD, uid).s(target).i(loadType).i(POLICY_CURRENT_TAB)
                        .b(false).b(true).b(loadType == LOAD_BACK_FORWARD).b(false), uid, 5000);
                if (reply == null) {
                    return false;
                }
                reply.string();
                reply.body.position(reply.body.position() + 11);
                return reply.bool();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }

        /** Calls a registered Java function with the script's arguments and returns its value. */
        public Object invoke(String name, Object arguments) throws InterruptedException {
            StringBuilder args = new StringBuilder();
            if (arguments instanceof Map) {
                for (Object arg : ((Map<?, ?>) arguments).values()) {
                    args.append(Values.encode(arg));
                }
            }
            int uid = nextUid();
            Frame reply = postRender(new Out(ON_INVOKE_JS_FUNCTION, uid).s(name).s(args.toString()).s("").s(""),
                    uid, 30_000);
            if (reply == null) {
                throw new IllegalStateException("No answer for " + name);
            }
            reply.string();
            reply.string();
            String returnValue = reply.string();
            String error = reply.string();
            if (!error.isEmpty()) {
                throw new IllegalStateException(error);
            }
            return Values.decode(returnValue);
        }

        /** Sends a console message of the page: 0 debug, 1 warning, 2 error. */
        public void console(int level, String message) {
            channel.write(event(ON_CONSOLE).i(level).i(0).s(message).s(url));
        }

        public String cookies() {
            StringBuilder text = new StringBuilder();
            synchronized (COOKIES) {
                for (Map.Entry<String, String> cookie : COOKIES.entrySet()) {
                    text.append(text.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=')
                            .append(cookie.getValue());
                }
            }
            return text.toString();
        }

        /** Stores a "name=value; attributes" cookie; its attributes are ignored. */
        public void setCookie(String cookie) {
            String pair = cookie.split(";", 2)[0];
            int equals = pair.indexOf('=');
            if (equals > 0) {
                synchronized (COOKIES) {
                    COOKIES.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
                }
            }
        }

        /**
         * Asks the library to show a dialog and waits for its answer: null when it was cancelled,
         * else the user's input.
         */
        public String dialog(int messageType, String message, String defaultText) throws InterruptedException {
            int dialogId = ++dialogIds;
            LinkedBlockingQueue<Frame> answer = new LinkedBlockingQueue<Frame>();
            dialogs.put(dialogId, answer);
            channel.write(event(ON_RUN_JS_DIALOG).i(dialogId).s(url).s("en-US").i(messageType).s(message)
                    .s(defaultText).b(false));
            Frame reply = answer.poll(60, TimeUnit.SECONDS);
            if (reply == null) {
                return null;
            }
            reply.body.getInt();
            boolean success = reply.body.get() == 1;
            String input = reply.string();
            return success ? input : null;
        }
    }
}

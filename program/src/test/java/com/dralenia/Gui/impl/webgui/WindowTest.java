package com.dralenia.Gui.impl.webgui;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.env.BrowserControlSet;
import com.dralenia.env.CommandType;
import com.dralenia.env.ControlType;
import com.dralenia.env.PeigCoreStore;
import com.dralenia.env.ServerCommand;
import com.dralenia.env.ServerMethod;
import com.dralenia.env.ServerMethods;
import com.dralenia.env.WebGuiPrototype;
import com.dralenia.stubs.catalog.WorkspaceCatalogStandIn;
import com.dralenia.stubs.identity.IdentityServerStandIn;
import com.dralenia.util.serial.Serializer;
import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.rpc.UrlRequestJobId;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.BeforeUrlRequestCallback;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.net.internal.rpc.BeforeUrlRequest;
import com.teamdev.jxbrowser.net.internal.rpc.UrlRequest;
import com.teamdev.jxbrowser.frame.EditorCommand;
import com.teamdev.jxbrowser.frame.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.internal.rpc.ShowContextMenu;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback;
import com.teamdev.jxbrowser.permission.internal.rpc.RequestPermission;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.rpc.OpenPopup;
import com.teamdev.jxbrowser.js.internal.rpc.BeforeUnload;
import com.teamdev.jxbrowser.js.internal.rpc.Confirm;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;
import javafx.scene.Group;
import javafx.scene.Parent;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import standin.engine.EngineStandIn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program's window, started by PeigApplication.main (--gui=WEBGUI --local=YES) under a display.
 * Its own engine start ends at the licence check; the tests go on behind the check, with two
 * engines of the engine stand-in handed to the window code.
 */
@Timeout(120)
class WindowTest {

    static Path tmp;
    static PeigApplication app;
    static FxApp fx;
    static WebGuiPC webGui;
    static Parent loadingRoot;
    static IdentityServerStandIn aim;
    static WorkspaceCatalogStandIn catalog;
    static HttpServer site;
    static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    static final List<EngineStandIn> standIns = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        tmp = Files.createTempDirectory("peig-window");
        aim = new IdentityServerStandIn(0, 180);
        catalog = new WorkspaceCatalogStandIn(WorkspaceCatalogStandIn.LOCAL_PORT, 180);
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            byte[] page = ("<html><head><title>" + path + "</title></head><body>" + path + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        site.start();
        catalog.add("Acme", "ABC123", host());

        System.setProperty("jxbrowser.chromium.dir",
                WindowBehindTheCheck.standInEngineDirectory(tmp).toString());
        File data = tmp.resolve("data").toFile();
        PeigApplication.main(new String[] {"--gui=WEBGUI", "--datadir=" + data,
                "--lock=" + tmp.resolve("lock"), "--local=YES"});
        waitFor(() -> PeigApplication.getInstance() != null && PeigApplication.getInstance().getWebGuiPC() != null,
                "the program is wired");
        app = PeigApplication.getInstance();
        webGui = app.getWebGuiPC();
        fx = webGui.getFxApp();
        File log = new File(data, "peig.log");
        waitFor(() -> read(log).contains("InvalidLicenseException"), "the engine refuses the program's key");
        loadingRoot = fx.getStage().getScene().getRoot();

        EngineOptions controlOptions = (EngineOptions) WindowBehindTheCheck.field(fx, "optionsControl");
        Engine control = WindowBehindTheCheck.engine(tmp.resolve("control"), standIn(), controlOptions);
        // the program makes its content engine's options only once its control engine has started
        Engine content = WindowBehindTheCheck.engine(tmp.resolve("content"), standIn(),
                EngineOptions.newBuilder(RenderingMode.OFF_SCREEN).chromiumDir(tmp).build());
        WindowBehindTheCheck.show(fx, control, content);
    }

    @AfterAll
    static void stop() {
        standIns.forEach(EngineStandIn::close);
        site.stop(0);
        catalog.close();
        aim.close();
    }

    private static EngineStandIn standIn() {
        EngineStandIn standIn = new EngineStandIn();
        standIns.add(standIn);
        return standIn;
    }

    private static String host() {
        return "127.0.0.1:" + site.getAddress().getPort();
    }

    private static String read(File file) {
        try {
            return file.isFile() ? Files.readString(file.toPath()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting: " + what);
            }
            Thread.sleep(100);
        }
    }

    /** A click in the control view: the request that the engine asks the control navigation about. */
    private static BeforeUrlRequestCallback.Response click(String url) {
        return new ControlNavigation(webGui).on(BeforeUrlRequest.Request.newBuilder()
                .setUrlRequest(UrlRequest.newBuilder().setUrl(url)).build());
    }

    /** What the control view's scheme handler answers for a request of the control view. */
    private static byte[] served(String url) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        AtomicBoolean completed = new AtomicBoolean();
        InterceptUrlRequestCallback.Params params = new InterceptUrlRequestCallback.Params() {
            @Override
            public com.teamdev.jxbrowser.net.UrlRequest urlRequest() {
                return UrlRequest.newBuilder().setUrl(url).build();
            }

            @Override
            public UrlRequestJob newUrlRequestJob(UrlRequestJob.Options options) {
                return new UrlRequestJob() {
                    @Override
                    public Id id() {
                        return UrlRequestJobId.getDefaultInstance();
                    }

                    @Override
                    public void write(byte[] data) {
                        body.writeBytes(data);
                    }

                    @Override
                    public void complete() {
                        completed.set(true);
                    }

                    @Override
                    public void fail() {
                    }
                };
            }
        };
        new ControlNavigationInterceptor(webGui).on(params);
        assertTrue(completed.get());
        return body.toByteArray();
    }

    /** The page at url is loaded in the current tab, and the tab's history stands on it. */
    private static boolean shown(String url) {
        return url.equals(fx.getContent().url()) && url.equals(webGui.getTabControl().getLastUrl())
                && !fx.getContent().navigation().isLoading();
    }

    private static String directive(String query) {
        return WebGuiPrototype.PEIG_DIRECTIVE + "?" + query;
    }

    @Test
    void mainWindowShowsLoadingThenBothViewsAndKeepsItsGeometry() throws Exception {
        // the loading scene, left in place by the refused engine start
        assertTrue(loadingRoot instanceof StackPane);
        assertTrue(((Group) ((StackPane) loadingRoot).getChildren().get(0)).getChildren().get(0) instanceof ImageView);
        // behind the check: control view on top, the first tab's content view below, in one window
        BorderPane panel = (BorderPane) WindowBehindTheCheck.field(fx, "panel");
        assertSame(panel, ((StackPane) fx.getStage().getScene().getRoot()).getChildren().get(0));
        assertSame(fx.controlView, panel.getTop());
        assertSame(fx.contentView, panel.getBottom());
        assertSame(fx.getContent(), fx.contentView.getBrowser());

        Platform.runLater(() -> {
            fx.getStage().setWidth(900);
            fx.getStage().setHeight(650);
        });
        waitFor(() -> webGui.getPrefs().getWidth() == 900 && webGui.getPrefs().getHeight() == 650,
                "the window's size kept in the settings");
    }

    @Test
    void screensAreServedAtTheDirectiveAndClicksHandled() throws Exception {
        for (String screen : new String[] {"SETTINGS", "DOWNLOADS", "ERROR", "MAIN"}) {
            assertEquals(BeforeUrlRequestCallback.Response.cancel(), click(directive("command=" + screen)));
            String body = "id=\"peig-" + screen.toLowerCase() + "\"";
            // the control view reloads the directive, which the program's scheme handler answers
            waitFor(() -> fx.getControl().mainFrame().map(frame -> frame.html().contains(body)).orElse(false),
                    "the control view shows " + screen);
        }
        assertTrue(new String(served(WebGuiPrototype.PEIG_DIRECTIVE + "/peig-download"), StandardCharsets.UTF_8)
                .length() > 0);
        click(directive("command=SET_LANGUAGE&VALUE=sk"));
        assertSame(PeigApplication.getLangTables().getLangTable("sk"), PeigApplication.getPeigRes().getLangTable());
        click(directive("command=SET_LANGUAGE&VALUE=en"));

        // the screens' resources
        assertTrue(new String(served(WebGuiPrototype.PEIG_DIRECTIVE + "/peig.js"), StandardCharsets.UTF_8)
                .contains("http://localhost:12011/workspace/find?name="));
        assertTrue(new String(served(WebGuiPrototype.PEIG_DIRECTIVE + "/style.css"), StandardCharsets.UTF_8)
                .contains("poppins_medium.ttf"));
        assertTrue(new String(served(WebGuiPrototype.PEIG_DIRECTIVE + "/sprite.svg"), StandardCharsets.UTF_8)
                .contains("id=\"icon-star\""));
        assertArrayEquals(WindowTest.class.getResourceAsStream("/poppins_bold.ttf").readAllBytes(),
                served(WebGuiPrototype.PEIG_DIRECTIVE + "/poppins_bold.ttf"));
    }

    @Test
    void settingsScreenEmptiesThePageOfItsTab() throws Exception {
        click(directive("command=SETTINGS"));
        waitFor(() -> fx.getContent() != null && fx.getContent().mainFrame().isPresent(), "the settings tab's page");
        // shown again, the settings tab's page is emptied by the program's script
        click(directive("command=SETTINGS"));
        assertTrue(fx.getContent().mainFrame().orElseThrow().html().contains("background-color:#1B1F26"));
    }

    @Test
    void tabsAndBrowsing() throws Exception {
        String one = "http://" + host() + "/one";
        String two = "http://" + host() + "/two";
        click(directive("openurl=" + one));
        waitFor(() -> shown(one), "the typed address loads in the tab");
        click(directive("openurl=" + two));
        // the typed address is loaded twice: by the click's handling and by its OPEN action, which ends the first
        waitFor(() -> shown(two),
                "the second address loads in the tab");
        click(directive("command=BROWSER_BACK"));
        waitFor(() -> shown(one), "back");
        int loads = hits.get("/one").get();
        click(directive("command=BROWSER_RELOAD"));
        waitFor(() -> hits.get("/one").get() > loads, "reload");

        String first = webGui.getTabControl().getCurrentTab();
        Browser firstBrowser = fx.getContent();
        click(directive("command=ADD_BROWSER_TAB"));
        assertEquals(2, webGui.getTabControl().count());
        waitFor(() -> fx.getContent() != firstBrowser && fx.contentView.getBrowser() == fx.getContent(),
                "the new tab shows its own browser");
        String second = webGui.getTabControl().getCurrentTab();

        click(directive("command=ACTIVATE_BROWSER_TAB&VALUE=" + first));
        waitFor(() -> fx.contentView.getBrowser() == firstBrowser, "the first tab is shown again");
        click(directive("command=CLOSE_BROWSER_TAB&VALUE=" + second));
        assertEquals(1, webGui.getTabControl().count());
        assertEquals(first, webGui.getTabControl().getCurrentTab());
    }

    @Test
    void theWindowsOwnLoadLinkLoadsItsAddressOnce() throws Exception {
        // in a tab of its own, so the other tests find the tabs as they left them
        Browser before = fx.getContent();
        click(directive("command=ADD_BROWSER_TAB"));
        waitFor(() -> fx.getContent() != before && fx.contentView.getBrowser() == fx.getContent(), "a new tab");
        // a link of the screens as WebGuiHtml.htmlHref writes it, followed in the control view
        String page = "http://" + host() + "/dralenia-linked";
        fx.getControl().navigation().loadUrl("https://load?" + host() + "/dralenia-linked");
        waitFor(() -> shown(page), "the link's address loads in the tab");
        assertEquals(1, hits.get("/dralenia-linked").get());
        click(directive("command=CLOSE_BROWSER_TAB&VALUE=" + webGui.getTabControl().getCurrentTab()));
    }

    @Test
    void draleniaLinkInTheContentViewAuthenticates() throws Exception {
        String link = "dralenia://auth?authId=QUJD&bindingId=WFlc&r3Url=" + aim.getUrl();
        String result = aim.getUrl() + "/result?bindingId=WFlc&status=OK&authId=QUJD&authKey=";
        int before = aim.getCalls().size();
        fx.getContent().navigation().loadUrl(link);
        waitFor(() -> fx.getContent().url() != null && fx.getContent().url().startsWith(result),
                "the result's return address loads in the tab");
        assertTrue(aim.getCalls().subList(before, aim.getCalls().size()).contains("ADUCIDbinding"));
    }

    @Test
    void aServersRedirectToADraleniaLinkAuthenticates() throws Exception {
        String link = "dralenia://auth?authId=REVG&bindingId=R0hJ&r3Url=" + aim.getUrl();
        String result = aim.getUrl() + "/result?bindingId=R0hJ&status=OK&authId=REVG&authKey=";
        site.createContext("/to-auth", exchange -> {
            exchange.getResponseHeaders().add("Location", link);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        int before = aim.getCalls().size();
        fx.getContent().navigation().loadUrl("http://" + host() + "/to-auth");
        waitFor(() -> fx.getContent().url() != null && fx.getContent().url().startsWith(result),
                "the result's return address loads in the tab");
        assertTrue(aim.getCalls().subList(before, aim.getCalls().size()).contains("ADUCIDbinding"));
    }

    @Test
    void browserControlRunsItsScriptOnTheProvidersPage() throws Exception {
        ServerMethod method = new ServerMethod();
        method.setType(CommandType.SCRIPT);
        method.setUrl("127\\.0\\.0\\.1:\\d+/newPeigAddedPage");
        method.setScript("document.title = 'signed in'");
        ServerMethods methods = new ServerMethods();
        methods.setList(new ArrayList<>(List.of(method)));
        ServerCommand command = new ServerCommand();
        command.setSpid("acme");
        command.setType(ControlType.BROWSER);
        command.setUrl("http://" + host() + "/");
        command.setMethods(methods);
        BrowserControlSet set = new BrowserControlSet(Serializer.serialize(command), "bc1", "http://" + host());
        set.setBcSpid("acme".toCharArray());
        // as the identity server's sync hands them to the store
        ((PeigCoreStore) app.getPeigCoreEnv().getStore()).replaceBrowserControlSets("acme", 1,
                new ArrayList<>(List.of(set)), 0);

        fx.getContent().navigation().loadUrl("http://" + host() + "/newPeigAddedPage");
        waitFor(() -> "signed in".equals(fx.getContent().title()), "the control's script ran in the page");

        // a server's redirect to a page without an icon: the script runs there too
        String shelf = "http://" + host() + "/newPeigAddedPage/shelf.html";
        site.createContext("/to-shelf", exchange -> {
            exchange.getResponseHeaders().add("Location", shelf);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        fx.getContent().mainFrame().get().executeJavaScript("document.title = ''");
        fx.getContent().navigation().loadUrl("http://" + host() + "/to-shelf");
        waitFor(() -> shelf.equals(fx.getContent().url()) && "signed in".equals(fx.getContent().title()),
                "the control's script ran in the redirect's target");
    }

    @Test
    void preauthIsAskedAgainWhenTheUserLeftItUnfinished() throws Exception {
        ServerMethod method = new ServerMethod();
        method.setType(CommandType.PREAUTH);
        method.setUrl("127\\.0\\.0\\.1:\\d+/members$");
        method.setUrlCheck("127\\.0\\.0\\.1:\\d+/members-checked");
        method.setUrlRedirect("http://" + host() + "/preauth");
        ServerMethods methods = new ServerMethods();
        methods.setList(new ArrayList<>(List.of(method)));
        ServerCommand command = new ServerCommand();
        command.setSpid("club");
        command.setType(ControlType.COMMAND);
        command.setMethods(methods);
        BrowserControlSet set = new BrowserControlSet(Serializer.serialize(command), "bc2", "http://" + host());
        set.setBcSpid("club".toCharArray());
        PeigCoreStore store = (PeigCoreStore) app.getPeigCoreEnv().getStore();
        store.replaceBrowserControlSets("club", 1, new ArrayList<>(List.of(set)), 0);
        webGui.readServerCommands(false);

        String members = "http://" + host() + "/members";
        fx.getContent().navigation().loadUrl(members);
        waitFor(() -> hits.containsKey("/preauth"), "the protected page asks for preauth");
        // the user leaves the preauth page unfinished; once its ten seconds have passed, it is asked again
        Thread.sleep(10500);
        fx.getContent().navigation().loadUrl(members);
        waitFor(() -> hits.get("/preauth").get() == 2, "the protected page asks for preauth again");
        assertTrue(!hits.containsKey("/members"));

        store.replaceBrowserControlSets("club", 2, new ArrayList<>(), 0);
        webGui.readServerCommands(false);
    }

    @Test
    void workspaceCatalogFindsTheReplicaHost() throws Exception {
        click(directive("command=CONNECT_REPLICA"));
        served(WebGuiPrototype.PEIG_DIRECTIVE);
        click(directive("textresult=ABC123"));
        String backup = "http://" + host() + "/dralenia-onboard/backupPage";
        waitFor(() -> backup.equals(fx.getContent().url()), "the replica host from the catalog loads");
    }

    @Test
    void dialogsContextMenuAndPopupsOfTheContentView() throws Exception {
        // a page's confirm, answered in the window's dialog
        CompletableFuture<Confirm.Response> confirmed = new CompletableFuture<>();
        fx.getContent().get(ConfirmCallback.class).get().on(
                Confirm.Request.newBuilder().setTitle("Leave?").setMessage("Really leave the page?").build(),
                new ConfirmCallback.Action(confirmed::complete));
        press(shownDialog("Really leave the page?"), ButtonType.YES);
        assertTrue(confirmed.get(10, TimeUnit.SECONDS).hasOk());

        // leaving a page that asks before it unloads: the user stays
        CompletableFuture<BeforeUnload.Response> unload = new CompletableFuture<>();
        fx.getContent().get(BeforeUnloadCallback.class).get().on(
                BeforeUnload.Request.newBuilder().setTitle("Unsaved").setMessage("Changes are not saved.").build(),
                new BeforeUnloadCallback.Action(unload::complete));
        press(shownDialog("Changes are not saved."), ButtonType.NO);
        assertTrue(unload.get(10, TimeUnit.SECONDS).hasStay());

        // a page's permission request, refused in the window's dialog
        CompletableFuture<RequestPermission.Response> permitted = new CompletableFuture<>();
        fx.engineContent.permissions().get(RequestPermissionCallback.class).get().on(
                RequestPermission.Request.newBuilder()
                        .setPermissionTypeValue(PermissionType.NOTIFICATIONS.getNumber()).build(),
                new RequestPermissionCallback.Action(permitted::complete));
        press(shownDialog("Allow the page to use: NOTIFICATIONS?"), ButtonType.NO);
        assertTrue(permitted.get(10, TimeUnit.SECONDS).hasDeny());

        // the context menu: its New tab item opens a tab
        int tabs = webGui.getTabControl().count();
        chooseInContextMenu("New tab");
        waitFor(() -> webGui.getTabControl().count() == tabs + 1, "New tab opens a tab");
        click(directive("command=CLOSE_BROWSER_TAB&VALUE=" + webGui.getTabControl().getCurrentTab()));

        // a popup opens in a new tab
        Browser popup = fx.engineContent.newBrowser();
        fx.getContent().get(OpenPopupCallback.class).get().on(
                OpenPopup.Request.newBuilder().setPopupBrowserId(((BrowserImpl) popup).id()).build());
        assertEquals(tabs + 1, webGui.getTabControl().count());
        waitFor(() -> fx.contentView.getBrowser() == popup, "the popup is shown in its new tab");
        click(directive("command=CLOSE_BROWSER_TAB&VALUE=" + webGui.getTabControl().getCurrentTab()));
        assertEquals(tabs, webGui.getTabControl().count());
    }

    @Test
    void contextMenuCopiesTheSelectionAndPastesIntoTheFocusedField() throws Exception {
        Frame frame = fx.getContent().mainFrame().orElseThrow();
        frame.loadHtml("<html><body><p>Amber lighthouse at dusk</p><input id='field'></body></html>");
        waitFor(() -> frame.html().contains("Amber"), "the page is loaded");
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(new StringSelection("before-copy-31"), null);

        frame.execute(EditorCommand.selectAll());
        chooseInContextMenu("Copy");
        waitFor(() -> {
            try {
                return "Amber lighthouse at dusk".equals(clipboard.getData(DataFlavor.stringFlavor));
            } catch (Exception e) {
                return false;
            }
        }, "Copy puts the selected text on the clipboard");
        frame.executeJavaScript("document.getElementById('field').focus()");
        chooseInContextMenu("Paste");
        waitFor(() -> frame.html().contains("value=\"Amber lighthouse at dusk\""), "Paste puts it into the field");
    }

    /** Shows the content view's context menu and chooses its item of that text. */
    private static void chooseInContextMenu(String text) throws Exception {
        CompletableFuture<ShowContextMenu.Response> menuClosed = new CompletableFuture<>();
        fx.getContent().get(ShowContextMenuCallback.class).get().on(
                ShowContextMenu.Request.newBuilder().setBrowserId(((BrowserImpl) fx.getContent()).id())
                        .setLocation(com.teamdev.jxbrowser.ui.internal.rpc.Point.newBuilder().setX(10).setY(10))
                        .build(),
                new ShowContextMenuCallback.Action(menuClosed::complete));
        assertTrue(menuClosed.get(10, TimeUnit.SECONDS).hasCancel());
        MenuItem item = onFx(() -> Window.getWindows().stream()
                .filter(w -> w instanceof ContextMenu && w.isShowing())
                .flatMap(w -> ((ContextMenu) w).getItems().stream())
                .filter(shown -> text.equals(shown.getText())).findFirst().orElse(null));
        assertTrue(item != null, "the context menu is shown");
        Platform.runLater(() -> {
            item.fire();
            item.getParentPopup().hide();
        });
    }

    private static <T> T onFx(java.util.concurrent.Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(task.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    private static void press(DialogPane dialog, ButtonType button) {
        Platform.runLater(() -> ((Button) dialog.lookupButton(button)).fire());
    }

    /** The window's dialog that shows text, once it is up. */
    private static DialogPane shownDialog(String text) throws Exception {
        AtomicReference<DialogPane> shown = new AtomicReference<>();
        waitFor(() -> {
            try {
                shown.set(onFx(() -> Window.getWindows().stream()
                        .filter(w -> w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane)
                        .map(w -> (DialogPane) w.getScene().getRoot())
                        .filter(pane -> text.equals(pane.getContentText()))
                        .findFirst().orElse(null)));
            } catch (Exception e) {
                return false;
            }
            return shown.get() != null;
        }, "the dialog is shown: " + text);
        return shown.get();
    }
}

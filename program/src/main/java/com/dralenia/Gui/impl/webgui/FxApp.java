/*
 * Runs the desktop window of a two-browser web GUI built on JavaFX and the JxBrowser Chromium
 * engine. One engine holds a single "control" browser that shows the app's own interface at the
 * top of a BorderPane; a second engine supplies one "content" browser per tab, and the selected
 * tab's view fills the bottom. start() shows a loading scene and builds both engines on a
 * background thread, then swaps in the real scene on the FX thread once the first tab exists.
 * Browser callbacks for navigation, history, popups, downloads, file pickers, keys, mouse and
 * context menus forward their work to the application's WebGuiPC. Stage size and position are
 * written to its prefs as they change and read back by calculateSize and createLoadingScene.
 */
package com.dralenia.Gui.impl.webgui;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;
import com.dralenia.env.DisplayMode;
import com.dralenia.env.PeigCommand;
import com.dralenia.env.Tab;
import com.dralenia.peig.env.PeigVersion;
import com.dralenia.peig.persistence.DownloadHistory;
import com.dralenia.tools.CommonSystem;
import com.dralenia.util.encoding.Base64;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.browser.event.BrowserBecameUnresponsive;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.CaptureSessionStarted;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.browser.event.FaviconChanged;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.capture.AudioCaptureMode;
import com.teamdev.jxbrowser.capture.CaptureSource;
import com.teamdev.jxbrowser.capture.CaptureSources;
import com.teamdev.jxbrowser.dom.PointInspection;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.DownloadState;
import com.teamdev.jxbrowser.download.DownloadTarget;
import com.teamdev.jxbrowser.download.event.DownloadFinished;
import com.teamdev.jxbrowser.download.event.DownloadInterrupted;
import com.teamdev.jxbrowser.download.event.DownloadUpdated;
import com.teamdev.jxbrowser.download.internal.DownloadImpl;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.ProprietaryFeature;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.Theme;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.frame.EditorCommand;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.ConsoleMessage;
import com.teamdev.jxbrowser.js.ConsoleMessageLevel;
import com.teamdev.jxbrowser.navigation.NavigationException;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.navigation.event.FrameDocumentLoadFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationRedirected;
import com.teamdev.jxbrowser.net.NetError;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.callback.BeforeUrlRequestCallback;
import com.teamdev.jxbrowser.net.callback.VerifyCertificateCallback;
import com.teamdev.jxbrowser.net.event.RedirectResponseCodeReceived;
import com.teamdev.jxbrowser.net.tls.Certificate;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback;
import com.teamdev.jxbrowser.search.FindOptions;
import com.teamdev.jxbrowser.search.TextFinder;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.graphics.BitmapImage;

import java.awt.desktop.QuitResponse;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.imageio.ImageIO;

/**
 * JavaFX entry point for the GUI; start() publishes the instance through the static app field, so
 * getApp() returns null until the FX runtime has called start.
 */
public class FxApp extends Application {
    protected static final String TAG = "FxApp";
    /**
     * Height in pixels given to the control view in BROWSER display mode; updateSize gives the
     * remaining height to the content view.
     */
    private static final int H_CONTROL_SMALL = 88;
    /**
     * Minimum stage width and height; calculateSize and updateSize also use them as lower bounds
     * for stored and measured sizes.
     */
    private static int minWidth = 600;
    private static int minHeight = 400;

    /**
     * The only browser of engineControl, which shows the app's own interface; createControl
     * replaces it with a new browser each time it runs.
     */
    private Browser control;
    /**
     * View of the control browser, placed at the top of panel by createScene.
     */
    BrowserView controlView;
    /**
     * View of the tab shown at the bottom of panel; addAndSelectTab and selectTab swap it.
     */
    BrowserView contentView;
    /**
     * Engine that creates every content browser through createContent; built in createEngine from
     * optionsContent.
     */
    Engine engineContent;
    EngineOptions optionsContent;
    Engine engineControl;
    /**
     * DEFAULT gives the whole height to the control view and hides the content view; BROWSER
     * splits the height between them in updateSize.
     */
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private Scene scene;
    private Stage stage;
    private StackPane stackPane;
    private BorderPane panel;

    /**
     * Padding applied to the control view in createScene and to each content view as it is swapped
     * in.
     */
    private Insets mPadControl = new Insets(0, 0, 0, 0);
    private Insets mPadContent = new Insets(0, 0, 0, 0);
    /**
     * Padding of the search dialog's pane in showSearch.
     */
    private Insets mPadDialog = new Insets(5, 15, 5, 15);
    private Image img;
    private ImageView imgView;
    /**
     * Pool of five threads used only by the Mac shortcuts that close or open a tab after a 10 ms
     * delay.
     */
    private final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(5);
    /**
     * Static, so the callbacks and nested classes below reach the application without an instance;
     * the constructor sets it.
     */
    private static PeigApplication peigApplication;
    /**
     * Set in start; other code reaches the window through getApp().
     */
    public static FxApp app = null;
    /**
     * Created lazily by the first switchUi call and reused afterwards.
     */
    private Region overlay;
    int change = 0;
    private String chromiumDir;
    private EngineOptions optionsControl;
    /**
     * Link URL under the last secondary-button press in any browser, written by handleMouseButton
     * and copied by the context menu's "Copy URL" item.
     */
    private String lastUrlClick = null;
    /**
     * Set to 100 by createLoadingScene when no size is saved; calculateSize uses it as the screen
     * margin on its first call (prevScene null), even on Mac where the margin would otherwise be
     * 0.
     */
    private int loadingBorder = 0;

    public static FxApp getApp() {
        return app;
    }

    public FxApp(PeigApplication peigApp) {
        peigApplication = peigApp;
    }

    /**
     * Runs r on a new plain thread, not on the FX thread, so any UI work inside r has to be posted
     * with Platform.runLater, as the caller in createEngine does.
     */
    public void invokeLater(Runnable r) {
        Thread t = new Thread(r);
        t.start();
    }

    @Override
    public void start(final Stage primaryStage) throws Exception {
        Log.d(TAG, "Start");
        app = this;
        stage = primaryStage;
        // Title resolution: the configured title wins, then the app-name system property, then the
        // fixed default set just before.
        String tmpTitle = PeigApplication.getInstance().getConfiguration().getTitle();
        stage.setTitle("Peig");
        if(tmpTitle != null) {
            stage.setTitle(tmpTitle);
        } else if(System.getProperty("io.peig.app.name") != null) {
            stage.setTitle(System.getProperty("io.peig.app.name"));
        }

        // These properties are set here, before the thread that creates the engines is started at
        // the end of this method.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
        System.setProperty("jxbrowser.license.key", "YOUR_JXBROWSER_LICENSE_KEY");
        System.setProperty("jxbrowser.logging.level", "DEBUG");
        // With implicit exit off, hiding or closing the last window does not end the FX runtime;
        // handleQuitEvent turns it back on for the Mac close path.
        Platform.setImplicitExit(false);

        // The icon is loaded once and shared by the stage icon list and imgView.
        img = new Image(FxApp.class.getResourceAsStream("/images/icon.png"));
        imgView = new ImageView(img);
        imgView.setFitHeight(50);
        imgView.setFitWidth(50);

        stage.getIcons().add(img);
        stage.setMinWidth(minWidth);
        stage.setMinHeight(minHeight);
        // On every maximize or restore the views are laid out again; after a restore a +1/-1
        // height nudge is queued so the height listener fires and updateSize runs with the
        // restored size.
        stage.maximizedProperty().addListener(
                (obs, oldVal, newVal) -> {
                    Log.d(TAG, "stage.maximizedProperty");
                    updateSize();
                    if(!stage.isMaximized()) { // fix resize after restore
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                stage.setHeight(stage.getHeight() + 1);
                                stage.setHeight(stage.getHeight() - 1);
                            }
                        });
                    }
                }
        );
        // Only the not-minimized to minimized transition is handled; minimizePostProcess then sets
        // the iconified flag again on the FX thread.
        stage.iconifiedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                Log.d(TAG, "stage.iconifiedProperty");
                if ((oldValue == false) && (newValue == true)) {
                    minimizePostProcess();
                }
            }
        });
        // Drops always-on-top first, then passes the close event to handleQuitEvent with no
        // QuitResponse, which selects its window-close path.
        stage.setOnCloseRequest(event -> {
            cancelBringFront();
            handleQuitEvent(event, null);
        });
        // Width and height changes are ignored while minimized, so the minimized size never
        // reaches the prefs; otherwise the views are laid out again and the new size is stored for
        // calculateSize and createLoadingScene to read back.
        stage.widthProperty().addListener(
                (obs, oldVal, newVal) -> {
                    Log.d(TAG, "stage.widthProperty");
                    if(stage.isIconified()) {
                        return;
                    }
                    updateSize();
                    peigApplication.getWebGuiPC().getPrefs().setWidth((int) stage.getWidth());
                }
        );
        stage.heightProperty().addListener(
                (obs, oldVal, newVal) -> {
                    Log.d(TAG, "stage.heightProperty");
                    if(stage.isIconified()) {
                        return;
                    }
                    updateSize();
                    peigApplication.getWebGuiPC().getPrefs().setHeight((int) stage.getHeight());
                }
        );
        // Position changes are stored the same way but need no relayout; calculateSize restores
        // them only if the window's centre lands on the primary screen.
        stage.xProperty().addListener(
                (obs, oldVal, newVal) -> {
                    Log.d(TAG, "stage.xProperty");
                    if(stage.isIconified()) {
                        return;
                    }
                    peigApplication.getWebGuiPC().getPrefs().setX((int) stage.getX());
                }
        );
        stage.yProperty().addListener(
                (obs, oldVal, newVal) -> {
                    Log.d(TAG, "stage.yProperty");
                    if(stage.isIconified()) {
                        return;
                    }
                    peigApplication.getWebGuiPC().getPrefs().setY((int) stage.getY());
                }
        );
        // Order matters: the loading scene gives the window content at once, calculateSize(null)
        // applies the saved or default geometry, and the slow engine start runs off the FX thread
        // so the window stays responsive.
        stage.setScene(createLoadingScene());
        calculateSize(null);
        stage.show();

        Log.d(TAG, "Loading scene show");

        new Thread(() -> createEngine()).start();
        Log.d(TAG, "Start finish");
    }

    /**
     * Runs on the background thread started by start(). It builds the control engine and browser
     * first, then the content engine, and posts the scene swap, first tab and all control-browser
     * callbacks to the FX thread. Any Throwable is logged and swallowed, so a failure before the
     * runLater leaves the loading scene showing.
     */
    private void createEngine() {
        Log.d(TAG, ".createEngine");
        try
        {
            // If the property is unset, Paths.get(null) below throws a NullPointerException, which
            // the catch at the end logs.
            chromiumDir = System.getProperty("jxbrowser.chromium.dir");
            Log.d(TAG, ".chromiumDir " + chromiumDir);

            Log.d(TAG, ".createEngine optionsControl");

            // Mac renders off screen and other systems use hardware acceleration. The control
            // engine keeps its profile under the data path's "brcontrol" folder, and both HTTP and
            // HTTPS requests go through a ControlNavigationInterceptor bound to the shared
            // WebGuiPC.
            optionsControl = EngineOptions.newBuilder(CommonSystem.isMac() ? RenderingMode.OFF_SCREEN : RenderingMode.HARDWARE_ACCELERATED)
                    .userDataDir(Paths.get(peigApplication.getDisc().getPeigParams().getDataPath() + "/brcontrol"))
                            .chromiumDir(Paths.get(chromiumDir))
                            .disableWebSecurity()
                            .addScheme(Scheme.HTTP, new ControlNavigationInterceptor(peigApplication.getWebGuiPC()))
                            .addScheme(Scheme.HTTPS, new ControlNavigationInterceptor(peigApplication.getWebGuiPC()))
                    .build();

            // Needs optionsControl, so it has to come after the builder above.
            createControl();

            Log.d(TAG, ".createEngine optionsContent");

            // Platform user agent from userAgent() with a marker token and the build version
            // appended, e.g. the Windows string followed by " ;DRALENIA;" and the version.
            String agent = userAgent() + " ;DRALENIA;" + PeigVersion.getBuildVersion();
            // The content engine enables the AAC and H.264 codecs, keeps its own "brcontent" data
            // folder apart from the control engine's and runs in incognito mode.
            optionsContent = EngineOptions.newBuilder(CommonSystem.isMac() ? RenderingMode.OFF_SCREEN : RenderingMode.HARDWARE_ACCELERATED)
                    .enableProprietaryFeature(ProprietaryFeature.AAC)
                    .enableProprietaryFeature(ProprietaryFeature.H_264)
                    .userDataDir(Paths.get(peigApplication.getDisc().getPeigParams().getDataPath() + "/brcontent"))
                    .userAgent(agent)
                    .enableIncognito()
                    .chromiumDir(Paths.get(chromiumDir))
                    .build();

            engineContent = Engine.newInstance(optionsContent);
            engineContent.setTheme(Theme.DARK);

            WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, ".createEngine > runLater");
                    // The first tab is created with no URL before any browser exists; its index is
                    // what the content browser's callbacks use to find it again.
                    Tab tab = webGui.addTabWithoutContent(null);

                    // controlView must exist before createScene, which pads it and places it at
                    // the top of panel.
                    controlView = BrowserView.newInstance(control);

                    // prevScene is the loading scene; createScene copies its size and
                    // calculateSize(prevScene) below then leaves the window where it is instead of
                    // recentering it.
                    Scene prevScene = stage.getScene();
                    createScene(prevScene);
                    stage.setScene(scene);

                    control.settings().enableJavaScript();
                    control.userAgent(control.userAgent() + " ;DRALENIA");
                    control.profile().preferences().disableAutofill();
                    // Keys pressed in the control browser go through the shared shortcut table
                    // with isControl true, which lets Ctrl+A or Cmd+A reach the page.
                    control.set(PressKeyCallback.class, params -> {
                        KeyPressed event = params.event();
                        return handleKeyEvent(event, true);
                    });
                    control.set(PressMouseCallback.class, params -> handleMouseButton(params.event(), control, true));
                    control.on(ConsoleMessageReceived.class, event -> {
                        ConsoleMessage consoleMessage = event.consoleMessage();
                        ConsoleMessageLevel level = consoleMessage.level();
                        String message = consoleMessage.message();
                        Log.d("CONTROL Console Message", "level: " + level + " msg: " + message + " line:" + consoleMessage.lineNumber() + " src: " + consoleMessage.source());
                    });
                    // Every URL request from the control engine is offered to ControlNavigation
                    // before it is sent.
                    control.engine().network().set(BeforeUrlRequestCallback.class, new ControlNavigation(peigApplication.getWebGuiPC()));
                    stage.show();

                    // The first tab's content browser and view are created here, stored on the tab
                    // and placed at the bottom of panel.
                    Browser newContent = createContent(tab.getIndex());
                    contentView = BrowserView.newInstance(newContent);
                    tab.setBrowser(contentView);

                    panel.setBottom(contentView);

                    // Set after createScene because the menu callback needs panel to turn page
                    // coordinates into screen coordinates.
                    control.set(ShowContextMenuCallback.class, new MyContextMenuCallback(panel, control, true));
                    webGui.init();
                    calculateSize(prevScene);
                    updateSize();
                    // Raises the height by 1 at once and lowers it again about a second later from
                    // a separate thread, so the height listener runs updateSize twice after the
                    // browser views have been shown.
                    invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    stage.setHeight(stage.getHeight() + 1);
                                }
                            });
                            try {
                                Thread.sleep(1000);
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        stage.setHeight(stage.getHeight() - 1);
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    });
                    webGui.refreshResources();
                    updateSize();
                }
            });
        } catch(Throwable t) {
            Log.e(TAG, t);
        }
        Log.d(TAG, "Engine created");
    }

    /**
     * Builds a new control engine from optionsControl and a browser on it, storing both in the
     * fields; createEngine calls it once and the Ctrl+Shift+G shortcut calls it again. Engine
     * crashes are only logged with their exit code.
     */
    private void createControl() {
        Log.d(TAG, ".createEngine engineControl");
        engineControl = Engine.newInstance(optionsControl);
        engineControl.setTheme(Theme.DARK);

        Log.d(TAG, ".createEngine control");
        control = engineControl.newBrowser();

        engineControl.on(EngineCrashed.class, event -> {
            int exitCode = event.exitCode();
            Log.d("EngineCrashed " + exitCode + " " + String.valueOf(event));
        });
    }

    /**
     * Applies saved or default size and position to the stage; it changes nothing in full screen.
     * With no previous scene and no saved size it starts from the primary screen's right and
     * bottom edges. The size is then raised to the minimums and capped at the screen edge minus a
     * margin (0 on Mac, 100 elsewhere, or loadingBorder on the first call). Example: no saved size
     * on a 1920x1080 screen under Windows gives 1820x980.
     */
    private void calculateSize(Scene prevScene) {
        Log.d(TAG, ".calculateSize, stage.isFullScreen()=" + stage.isFullScreen());

        if(stage.isFullScreen()) {
            return;
        }
        int w = peigApplication.getWebGuiPC().getPrefs().getWidth();
        int h = peigApplication.getWebGuiPC().getPrefs().getHeight();
        int x = peigApplication.getWebGuiPC().getPrefs().getX();
        int y = peigApplication.getWebGuiPC().getPrefs().getY();
        int border = CommonSystem.isMac() ? 0 : 100;

        // prevScene null means the first call from start(); the call after the engines are ready
        // passes the loading scene.
        if(prevScene == null) {
            if (w == 0 || h == 0) {
                w = (int) Screen.getPrimary().getBounds().getMaxX();
                h = (int) Screen.getPrimary().getBounds().getMaxY();
            }
            if(loadingBorder > 0) {
                border = loadingBorder;
            }
        }
        w = Math.max(w, minWidth);
        h = Math.max(h, minHeight);

        // Cap: the window may not exceed the screen edge minus the margin, e.g. a saved width of
        // 2500 on a 1920-wide screen with margin 100 becomes 1820.
        if (Screen.getPrimary().getBounds().getMaxX() - border < w) {
            w = (int) Screen.getPrimary().getBounds().getMaxX() - border;
        }
        if (Screen.getPrimary().getBounds().getMaxY() - border < h) {
            h = (int) Screen.getPrimary().getBounds().getMaxY() - border;
        }
        stage.setWidth(w);
        stage.setHeight(h);

        // The saved position is kept only if x and y are not negative and the window's centre is
        // on screen. Example: x=1500, w=800 on a 1920 screen gives 1900 and is kept; x=1600 gives
        // 2000, so the window is centred, but only on the first call.
        if (x < 0 || x + w/2 > Screen.getPrimary().getBounds().getMaxX() || y < 0 || y + h/2 > Screen.getPrimary().getBounds().getMaxY()) {
            if(prevScene == null) {
                stage.centerOnScreen();
            }
        } else {
            stage.setX(x);
            stage.setY(y);
        }
    }

    /**
     * Creates a content browser for the tab with this index. A NavigationException with
     * NetError.ABORTED is retried once, any other one is rethrown, and initContent then attaches
     * all per-tab handlers.
     */
    private Browser createContent(final String index) {
        Browser contentBrowser = null;
        try {
            contentBrowser = engineContent.newBrowser();
        } catch(NavigationException ne) {
            if(ne.netError() == NetError.ABORTED) {
                contentBrowser = engineContent.newBrowser();
            } else {
                throw ne;
            }
        }
        return initContent(contentBrowser, index);
    }

    /**
     * Attaches every content-browser handler to the browser and returns it. Each handler captures
     * tabId and looks the tab up again on every event, so events that arrive after the tab is
     * removed from the tab map are only logged. Used both for browsers from createContent and for
     * popup browsers passed in by the engine.
     */
    private Browser initContent(final Browser contentBrowser, final String tabId) {
        contentBrowser.settings().enableJavaScript();

        // selectTab later reads this same object back through StartNavigationCallback to check its
        // startLoading flag.
        ContentNavigation navigation = new ContentNavigation(contentBrowser, peigApplication.getWebGuiPC());
        contentBrowser.navigation().set(StartNavigationCallback.class, navigation);
        contentBrowser.on(BrowserBecameUnresponsive.class,
                event -> Log.d(TAG, "BrowserBecameUnresponsive, event " + event));

        // On a title change the favicon is turned into a Base64 PNG; any failure in that chain
        // leaves the image null and the history entry is still added. refreshResources runs only
        // when addHistory reports a change.
        contentBrowser.on(TitleChanged.class, consumer -> {
            WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();
            String tmpImg = null;
            try {
                Bitmap bitmap = contentBrowser.favicon();
                Image image = BitmapImage.toToolkit(bitmap);
                BufferedImage png = SwingFXUtils.fromFXImage(image, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(png, "PNG", baos);
                tmpImg = Base64.encode(baos.toByteArray());
            } catch(Exception e) {
                // no image
            }

            Tab tmpTab = webGui.getTabControl().getTabs().get(tabId);
            if(tmpTab != null) {
                if(tmpTab.addHistory(consumer.title(), consumer.browser().url(), tmpImg,false)) {
                    webGui.refreshResources();
                }
            } else {
                Log.d("TitleChanged: Tab is closed !" + tabId);
            }
        });
        // Redirect destinations are recorded with the URL as both key and value; the
        // NavigationFinished handler below uses the map to keep them out of history.
        contentBrowser.engine().network().on(RedirectResponseCodeReceived.class, event -> {
            WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();
            final String newUrl = event.newUrl();
            Tab tmpTab =  webGui.getTabControl().getTabs().get(tabId);
            if(tmpTab != null) {
                tmpTab.getRedirectTargets().put(newUrl, newUrl);
            }
        });
        contentBrowser.navigation().on(NavigationRedirected.class, event -> {
            WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();
            final String newUrl = event.destinationUrl();
            Tab tmpTab =  webGui.getTabControl().getTabs().get(tabId);
            if(tmpTab != null) {
                tmpTab.getRedirectTargets().put(newUrl, newUrl);
            }
        });

        // Only main-frame loads count, and about:blank is skipped. A changed history entry also
        // stores the tab sessions, and the server-command and certificate checks run for the URL
        // even when the tab has been closed.
        contentBrowser.navigation().on(FrameDocumentLoadFinished.class, event -> {
            if(!event.frame().isMain()) {
                return;
            }
            WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();
            String url = event.frame().document().get().baseUri();
            if(url != null && url.equalsIgnoreCase("about:blank")) {
                return; // ignore blank pages
            }
            String tmpImg = null;
            try {
                Bitmap bitmap = event.navigation().browser().favicon();
                Image image = BitmapImage.toToolkit(bitmap);
                BufferedImage png = SwingFXUtils.fromFXImage(image, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(png, "PNG", baos);

                tmpImg = Base64.encode(baos.toByteArray());
            } catch(Exception e) {
                // no image
            }

            // Add to history
            Tab tmpTab =  webGui.getTabControl().getTabs().get(tabId);
            if(tmpTab != null) {
                if(tmpTab.addHistory(event.navigation().browser().title(), url, tmpImg,true)) {
                    webGui.storeTabSessions();
                    webGui.refreshResources();
                }
            } else {
                Log.d("FrameDocumentLoadFinished: Tab is closed !" + tabId);
            }
            webGui.getControls().checkServerCommands(url);
            webGui.checkSiteCertificate(url);
        });

        // Uses the favicon carried by the event rather than asking the browser again;
        // onPageFinished is called only while the tab still exists.
        contentBrowser.on(FaviconChanged.class, faviconChanged -> {
            WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();

            String url = contentBrowser.url();
            Log.d(TAG, "<-- LoadFinished FaviconChanged " + url);
            String tmpImg = null;
            try {
                Bitmap bitmap = faviconChanged.favicon();
                Image image = BitmapImage.toToolkit(bitmap);
                BufferedImage png = SwingFXUtils.fromFXImage(image, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(png, "PNG", baos);

                tmpImg = Base64.encode(baos.toByteArray());
            } catch(Exception e) {
                // no image
            }
            // Add to history
            Tab tmpTab =  webGui.getTabControl().getTabs().get(tabId);
            if(tmpTab != null) {
                if(tmpTab.addHistory(contentBrowser.title(), url, tmpImg,true)) {
                    webGui.refreshResources();
                }
                webGui.onPageFinished();
            } else {
                Log.d(TAG, "FaviconChanged: Tab is closed !" + tabId);
            }
        });
        // Any finished navigation marks the ContentNavigation as started. Only same-document
        // navigations in the main frame are recorded here; full document loads are recorded by the
        // FrameDocumentLoadFinished handler above.
        contentBrowser.navigation().on(NavigationFinished.class, event -> {
            navigation.startLoading = true;
            WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();
            if (event.isSameDocument() && event.isInMainFrame()) {
                final String url = event.url();
                // Add to history
                Tab tmpTab =  webGui.getTabControl().getTabs().get(tabId);
                if(tmpTab != null) {
                    // A URL reached by a recorded redirect is left out of history.
                    if(tmpTab.getRedirectTargets().get(url) != null) {
                        Log.d(TAG, "Skipping redirect URL in history: " + url);
                        return;
                    }
                    Log.d(TAG, "Navigation Finished >>> " + url);
                    String tmpImg = null;
                    try {
                        Bitmap bitmap = event.navigation().browser().favicon();
                        Image image = BitmapImage.toToolkit(bitmap);
                        BufferedImage png = SwingFXUtils.fromFXImage(image, null);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        ImageIO.write(png, "PNG", baos);

                        tmpImg = Base64.encode(baos.toByteArray());
                    } catch(Exception e) {
                        // no image
                    }
                    if(tmpTab.addHistory(event.navigation().browser().title(), url, tmpImg,false)) {
                        webGui.storeTabSessions();
                        webGui.refreshResources();
                    }
                } else {
                    Log.d(TAG, "NavigationFinished: Tab is closed !" + tabId);
                }
            }
        });

        // Certificate verification is left to the default action
        contentBrowser.engine().network().set(VerifyCertificateCallback.class, params -> {
            Certificate certificate = params.certificate();
            try {
                if(certificate != null) {
                    if (contentBrowser.navigation() != null) {
                        Optional<StartNavigationCallback> callback = contentBrowser.navigation().get(StartNavigationCallback.class);
                        if (callback != null) {
                        }
                    }
                }
            } catch(Exception e) {

            }
            return VerifyCertificateCallback.Response.defaultAction();
        });
        // Ask the user before granting permission requests
        contentBrowser.engine().permissions().set(RequestPermissionCallback.class,
                (params, tell) -> {
                    PermissionType type = params.permissionType();
                    Log.w(TAG, "Permission request: " + type.toString());
                    askUserPermission("Allow the page to use: " + type.toString() + "?",
                            tell::grant, tell::deny);
                });

        // Only error-level messages from content pages are logged.
        contentBrowser.on(ConsoleMessageReceived.class, event -> {
            ConsoleMessage consoleMessage = event.consoleMessage();
            ConsoleMessageLevel level = consoleMessage.level();
            if(level != ConsoleMessageLevel.LEVEL_ERROR) {
                return;
            }
            String message = consoleMessage.message();
            Log.d("CONTENT Console Message", "level: " + level + " msg: " + message + " line:" + consoleMessage.lineNumber() + " src: " + consoleMessage.source());
        });

        // Downloads, file choosers and folder choosers each go through the handler methods below,
        // which check WebGuiPC first.
        contentBrowser.set(StartDownloadCallback.class, (params, tell) -> handleDownloadCallback(contentBrowser, params, tell)
        );

        contentBrowser.set(OpenFileCallback.class, (params, tell) -> handleOpenFileCallback(contentBrowser, params, tell));
        contentBrowser.set(OpenFilesCallback.class, (params, tell) -> handleOpenFilesCallback(contentBrowser, params, tell));
        contentBrowser.set(OpenFolderCallback.class, (params, tell) -> handleOpenFolderCallback(contentBrowser, params, tell)
        );
        // The dialog runs later on the FX thread; YES calls ok and NO calls cancel.
        contentBrowser.set(ConfirmCallback.class, (params, tell) -> {
            String title = params.title();
            String message = params.message();
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Alert alert = new Alert(Alert.AlertType.CONFIRMATION, title, ButtonType.YES, ButtonType.NO);
                    alert.setWidth(700);
                    alert.setTitle(title);
                    alert.setContentText(message);
                    alert.setHeaderText("");
                    alert.getDialogPane().getStylesheets().add(
                            getClass().getResource("/dialog.css")
                                    .toExternalForm());
                    alert.initModality(Modality.WINDOW_MODAL);
                    alert.initOwner(stage);
                    java.util.Optional<ButtonType> result = alert.showAndWait();
                    if(result.get() == ButtonType.YES) {
                        tell.ok();
                    } else {
                        tell.cancel();
                    }
                }
            });
        });
        // Every popup request is accepted here; OpenPopupCallback below decides where it is shown.
        contentBrowser.set(CreatePopupCallback.class, new CreatePopupCallback() {
            @Override
            public Response on(Params params) {
                Log.d(TAG, "Create Popup URL: " +params.targetUrl());

                return CreatePopupCallback.Response.create();
            }
        });
        // Open popups (window.open) in a new tab
        contentBrowser.set(OpenPopupCallback.class, new OpenPopupCallback() {
            @Override
            public Response on(final Params params) {
                final WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();
                String url = params.popupBrowser().url();
                if(url == null || "".equals(url) || "about:blank".equals(url)) {
                    url = null;
                }
                final Tab tab = webGui.addTabWithoutContent(url);
                tab.setScreenType(PeigCommand.BROWSER);
                tab.setNewRequest(true);

                Browser popup = initContent(params.popupBrowser(), tab.getIndex());
                addAndSelectTab(tab, popup);
                webGui.setScreen(PeigCommand.BROWSER);

                Log.d(TAG, "Open Popup URL: " + url);

                popup.on(BrowserClosed.class, event -> {
                    Log.d(TAG, "Browser close");

                    Tab tmpTab = webGui.getTabControl().getTabs().get(tab.getIndex());
                    if(tmpTab != null) {
                        webGui.closeTab(tab.getIndex());
                        webGui.refreshResources();
                    } else {
                        Log.d("BrowserClosed: Tab is closed !" + tab.getIndex());
                    }
                });
                webGui.selectTab(tab.getIndex());
                webGui.refreshResources();
                return OpenPopupCallback.Response.proceed();
            }
        });

        // The leave-page dialog runs later on the FX thread; YES leaves the page and NO stays.
        contentBrowser.set(BeforeUnloadCallback.class, (BeforeUnloadCallback.Params params, BeforeUnloadCallback.Action tell) -> {
            try {
                final String title = params.title();
                final String message = params.message();
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, title, ButtonType.YES, ButtonType.NO);
                        alert.setWidth(700);
                        alert.setTitle(title);
                        alert.setContentText(message);
                        alert.getDialogPane().getStylesheets().add(
                                getClass().getResource("/dialog.css")
                                        .toExternalForm());
                        alert.initModality(Modality.WINDOW_MODAL);
                        alert.initOwner(stage);
                        java.util.Optional<ButtonType> result = alert.showAndWait();
                        if (result.get() == ButtonType.YES) {
                            tell.leave();
                        } else {
                            tell.stay();
                        }
                    }
                });
            } catch(Exception e) {
                e.printStackTrace();
            }
        });

        // When a content browser closes, its tab is closed if it is still in the map; the
        // resources are refreshed in either case.
        contentBrowser.on(BrowserClosed.class, event -> {
            Log.d(TAG, "Browser close");

            WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();
            Tab tmpTab = webGui.getTabControl().getTabs().get(tabId);
            if(tmpTab != null) {
                webGui.closeTab(tabId);
            } else {
                Log.d("BrowserClosed: Tab is closed !" + tabId);
            }
            webGui.refreshResources();
        });
        // Offers the first screen from the capture sources, with audio, once the user confirms;
        // otherwise the capture is cancelled.
        contentBrowser.set(StartCaptureSessionCallback.class, (params, tell) -> {
            CaptureSources sources = params.sources();
            CaptureSource screen = sources.screens().get(0);
            askUserPermission("Allow the page to capture the screen?",
                    () -> tell.selectSource(screen, AudioCaptureMode.CAPTURE), tell::cancel);
        });
        contentBrowser.on(CaptureSessionStarted.class, (event) -> {
            event.capture();
        });
        // Content browsers use the shortcut table with isControl false, so Ctrl+A or Cmd+A is not
        // given its own branch for them.
        contentBrowser.set(PressKeyCallback.class, new PressKeyCallback() {
            @Override
            public Response on(Params params) {
                return handleKeyEvent(params.event(), false);
            }
        });
        contentBrowser.set(ShowContextMenuCallback.class, new MyContextMenuCallback(panel, contentBrowser, false));
        contentBrowser.set(PressMouseCallback.class, params -> handleMouseButton(params.event(), contentBrowser, false));
        return contentBrowser;
    }

    /**
     * Shows a window-modal yes/no dialog on the FX thread and runs onGrant only for an explicit
     * YES; NO or a dialog closed without a choice runs onDeny. The method returns before the user
     * answers.
     */
    private void askUserPermission(final String message, final Runnable onGrant, final Runnable onDeny) {
        Platform.runLater(() -> {
            Alert alert = new Alert(Alert.AlertType.CONFIRMATION, message, ButtonType.YES, ButtonType.NO);
            alert.setTitle("Permission request");
            alert.setHeaderText("");
            alert.getDialogPane().getStylesheets().add(
                    getClass().getResource("/dialog.css")
                            .toExternalForm());
            alert.initModality(Modality.WINDOW_MODAL);
            alert.initOwner(stage);
            Optional<ButtonType> result = alert.showAndWait();
            if (result.isPresent() && result.get() == ButtonType.YES) {
                onGrant.run();
            } else {
                onDeny.run();
            }
        });
    }

    /**
     * The URL check runs at once on the calling thread and cancels refused downloads. Allowed ones
     * open a save dialog on the FX thread that starts in the last used folder, or the user's home
     * folder. A chosen file stores its folder as the new last folder, starts the download to its
     * normalized absolute path and adds an unfinished DownloadHistory record that the event
     * handlers and a polling thread keep up to date.
     */
    private void handleDownloadCallback(final Browser tmp, final StartDownloadCallback.Params params, final StartDownloadCallback.Action tell) {
        final WebGuiPC webGui = peigApplication.getWebGuiPC();
        if(!webGui.canDownload(params.download().target().url())) {
            tell.cancel();
            return;
        }
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                Download download = params.download();
                DownloadTarget downloadTarget = download.target();
                FileChooser chooser = new FileChooser();
                chooser.setTitle("Download file - choose directory");
                chooser.setInitialFileName(downloadTarget.suggestedFileName());
                String lastDir = webGui.getPrefs().getLastDir();
                // With no saved folder the dialog starts in the user.home folder.
                if(lastDir == null) {
                    lastDir = System.getProperty("user.home");
                }
                File last = null;
                try {
                    last = new File(lastDir);
                } catch(Exception e) {

                }
                if(last != null) {
                    try {
                        chooser.setInitialDirectory(last);
                    } catch(Exception e) {

                    }
                }

                File file = chooser.showSaveDialog(stage);
                    if (file != null) {
                        lastDir = file.getParent();
                        webGui.getPrefs().setLastDir(lastDir);
                        webGui.saveSettings();
                        // Absolute and normalized, so relative segments in the chosen path are
                        // resolved before the engine receives it.
                        Path downloadPath = Paths.get(file.getAbsolutePath()).toAbsolutePath().normalize();
                        tell.download(downloadPath);

                        final DownloadHistory downHist = new DownloadHistory();
                        downHist.setLocalAddress(file.getAbsolutePath());
                        downHist.setFileName(file.getName());
                        downHist.setDate(LocalDate.now().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)));
                        downHist.setUrl(params.download().target().url());
                        downHist.setFinished(false);
                        webGui.getPeigPersistence().addDownload(downHist);

                        // Finishing marks the record done and closes the download object.
                        download.on(DownloadFinished.class, event -> {
                            downHist.setFinished(true);
                            ((DownloadImpl) download).close();
                        });

                        // Each progress event first checks the record's cancel flag, which lets
                        // outside code stop the download by setting it. With an unknown total size
                        // (0) only the received amount is stored, in whole MiB, e.g. 5,242,880
                        // bytes gives 5; otherwise the progress value is stored truncated to int.
                        download.on(DownloadUpdated.class, event -> {
                            long total = event.totalBytes();
                            if(downHist.isCancel()) {
                                download.cancel();
                                downHist.setDone(0);
                            } else if (total == 0) {
                                long rec = event.receivedBytes();
                                downHist.setReceived((int) (rec / 1024 / 1024));
                                downHist.setDone(0);
                            } else {
                                event.progress().ifPresent(progress -> downHist.setDone((int) progress.value()));
                            }
                        });
                        // An interruption cancels and closes the download and marks the record
                        // cancelled with progress 0.
                        download.on(DownloadInterrupted.class, event -> {
                            // setCancel not canceled, Interrupted
                            download.cancel();
                            ((DownloadImpl) download).close();
                            downHist.setCancel(true);
                            downHist.setDone(0);
                        });
                        // The watcher polls every 500 ms and stops on the first of: record
                        // cancelled, record finished, state COMPLETE (which marks it finished) or
                        // state INTERRUPTED (which marks it cancelled). shutdown() right after
                        // submit lets the running task go on and ends the thread once it returns.
                        ExecutorService watcher = Executors.newSingleThreadExecutor();
                        watcher.submit(() -> {
                            while (true) {
                                DownloadState state = download.state();
                                if(downHist.isCancel()) {
                                    return;
                                }
                                if(downHist.isFinished()) {
                                    return;
                                }
                                if (state == DownloadState.COMPLETE) {
                                    if (!downHist.isFinished()) {
                                        downHist.setFinished(true);
                                        return;
                                    }
                                }
                                if (state == DownloadState.INTERRUPTED) {
                                    downHist.setCancel(true);
                                    downHist.setDone(0);
                                    return;
                                }
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e1) {
                                }
                            }
                        });
                        watcher.shutdown();
                    } else {
                        // Closing the save dialog without choosing a file cancels the download.
                        tell.cancel();
                    }
                }
        });
    }

    /**
     * Upload access is checked against the page's current URL before any dialog opens. The chosen
     * file must still exist; anything else, including an exception, answers cancel.
     */
    private void handleOpenFileCallback(Browser tmp, OpenFileCallback.Params params, OpenFileCallback.Action tell) {
        Log.d(TAG, "handleOpenFileCallback");
        WebGuiPC webGui = peigApplication.getWebGuiPC();

        if(!webGui.canUpload(tmp.url())) {
            tell.cancel();
            return;
        }
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    FileChooser chooser = new FileChooser();
                    chooser.setTitle("Choose file");

                    file = chooser.showOpenDialog(stage);

                    if(file != null && file.exists()) {
                        tell.open(Paths.get(file.getAbsolutePath()));
                    } else {
                        tell.cancel();
                    }
                } catch(Exception e) {
                    Log.e(TAG, e);
                    tell.cancel();
                }
            }
        });
    }

    /**
     * Same check as the single-file case. Each chosen file becomes an absolute Path in the same
     * order; a dialog closed without a choice returns null and cancels.
     */
    private void handleOpenFilesCallback(Browser tmp, OpenFilesCallback.Params params, OpenFilesCallback.Action tell) {
        Log.d(TAG, "handleOpenFile_s_Callback");

        WebGuiPC webGui = peigApplication.getWebGuiPC();
        if(!webGui.canUpload(tmp.url())) {
            tell.cancel();
            return;
        }
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                List<File> files = null;
                try {
                    FileChooser chooser = new FileChooser();
                    chooser.setTitle("Choose files");

                    files = chooser.showOpenMultipleDialog(stage);

                    ArrayList<Path> list = new ArrayList<Path>();

                    if(files != null) {
                        for (File f : files) {
                            Path x = Paths.get(f.getAbsolutePath());
                            list.add(x);
                        }
                        Path[] res = new Path[files.size()];
                        for (int i = 0; i < files.size(); ++i) {
                            res[i] = list.get(i);
                        }

                        tell.open(res);
                    } else {
                        tell.cancel();
                    }
                } catch(Exception e) {
                    Log.e(TAG, e);
                    tell.cancel();
                }
            }
        });
    }

    /**
     * Only an existing directory is accepted; anything else, or an exception, answers cancel.
     */
    private void handleOpenFolderCallback(Browser tmp, OpenFolderCallback.Params params, OpenFolderCallback.Action tell) {
        Log.d(TAG, "OpenFolderCallback");

        WebGuiPC webGui = peigApplication.getWebGuiPC();

        if(!webGui.canUpload(tmp.url())) {
            tell.cancel();
            return;
        }
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    DirectoryChooser chooser = new DirectoryChooser();
                    chooser.setTitle("Choose folder");
                    file = chooser.showDialog(stage);

                    if (file != null && file.exists() && file.isDirectory()) {
                        tell.open(Paths.get(file.getAbsolutePath()));
                    } else {
                        tell.cancel();
                    }
                } catch(Exception e) {
                    Log.e(TAG, e);
                    tell.cancel();
                }
            }
        });
    }

    /**
     * Shortcut table shared by both browser kinds. Windows uses Ctrl and Mac mostly Cmd, and on
     * any other system every key goes to the page. suppress stops the key from reaching the page
     * and proceed passes it on. Branches are tested in order, so the first match wins.
     */
    private PressKeyCallback.Response handleKeyEvent(KeyPressed event, boolean isControl) {
        WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();

        if(CommonSystem.isWindows()) {
            // Ctrl+W or Ctrl+F4 closes the current tab, or exits the application when it is the
            // last one.
            if (event.keyModifiers().isControlDown() && (event.keyCode() == KeyCode.KEY_CODE_F4 || event.keyCode() == KeyCode.KEY_CODE_W)) {
                if (webGui.getTabControl().count() > 1) {
                    webGui.closeTab(webGui.getTabControl().getCurrentTab());
                    webGui.refreshResources();
                } else {
                    PeigApplication.exitApplication();
                }
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isControlDown() && (event.keyCode() == KeyCode.KEY_CODE_T || event.keyCode() == KeyCode.KEY_CODE_N)) {
                webGui.addTab();
                webGui.setScreen(PeigCommand.MAIN);
                webGui.refreshResources();
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isControlDown() && event.keyCode() == KeyCode.KEY_CODE_TAB) {
                if (webGui.getTabControl().count() > 1) {
                    if (event.keyModifiers().isShiftDown()) {
                        webGui.previousTab();
                    } else {
                        webGui.nextTab();
                    }
                    webGui.refreshResources();
                }
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isControlDown() && event.keyCode() == KeyCode.KEY_CODE_R) {
                webGui.browserReload();
                webGui.refreshResources();
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isMetaDown() && event.keyCode() == KeyCode.KEY_CODE_M) {
                minimizePostProcess();
                return PressKeyCallback.Response.suppress();
            } else if(isControl && event.keyModifiers().isControlDown() && event.keyCode() == KeyCode.KEY_CODE_A) {
                return PressKeyCallback.Response.proceed();
            } else if (event.keyModifiers().isControlDown() && event.keyModifiers().isShiftDown() && event.keyCode() == KeyCode.KEY_CODE_G) {
                createControl();
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isControlDown() && !event.keyModifiers().isShiftDown() && event.keyCode() == KeyCode.KEY_CODE_F) {
                showSearch();
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isControlDown() && event.keyModifiers().isShiftDown() && event.keyCode() == KeyCode.KEY_CODE_D) {
                if (contentView != null) {
                    contentView.getBrowser().devTools().show();
                }
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isControlDown() && event.keyModifiers().isShiftDown() && event.keyCode() == KeyCode.KEY_CODE_F) {
                if (controlView != null) {
                    controlView.getBrowser().devTools().show();
                }
                return PressKeyCallback.Response.suppress();
            }
        } else if(CommonSystem.isMac()) {
            // Cmd+W, Cmd+T and Cmd+N run 10 ms later on the scheduled pool, so the callback has
            // already returned suppress when the tab change happens.
            if (event.keyModifiers().isMetaDown() && event.keyCode() == KeyCode.KEY_CODE_W) {
                scheduledThreadPoolExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (webGui.getTabControl().count() > 1) {
                            webGui.closeTab(webGui.getTabControl().getCurrentTab());
                            webGui.refreshResources();
                        } else {
                            PeigApplication.exitApplication();
                        }
                    }
                }, 10, TimeUnit.MILLISECONDS);
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isMetaDown() && (event.keyCode() == KeyCode.KEY_CODE_T || event.keyCode() == KeyCode.KEY_CODE_N)) {
                scheduledThreadPoolExecutor.schedule(new Runnable() {
                    public @Override void run() {
                        webGui.addTab();
                        webGui.setScreen(PeigCommand.MAIN);
                        webGui.refreshResources();
                    }
                }, 10, TimeUnit.MILLISECONDS);
                return PressKeyCallback.Response.suppress();
            }  else if (event.keyModifiers().isControlDown() && event.keyCode() == KeyCode.KEY_CODE_TAB) {
                if (webGui.getTabControl().count() > 1) {
                    if (event.keyModifiers().isShiftDown()) {
                        webGui.previousTab();
                    } else {
                        webGui.nextTab();
                    }
                    webGui.refreshResources();
                }
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isMetaDown() && event.keyCode() == KeyCode.KEY_CODE_R) {
                webGui.browserReload();
                webGui.refreshResources();
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isMetaDown() && event.keyCode() == KeyCode.KEY_CODE_M) {
                minimizePostProcess();
                return PressKeyCallback.Response.suppress();
            } else if(isControl && event.keyModifiers().isMetaDown() && event.keyCode() == KeyCode.KEY_CODE_A) {
                return PressKeyCallback.Response.proceed();
            } else if (event.keyModifiers().isControlDown() && event.keyModifiers().isShiftDown() && event.keyCode() == KeyCode.KEY_CODE_G) {
                createControl();
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isMetaDown() && event.keyCode() == KeyCode.KEY_CODE_F) {
                showSearch();
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isControlDown() && event.keyModifiers().isShiftDown() && event.keyCode() == KeyCode.KEY_CODE_D) {
                if (contentView != null) {
                    contentView.getBrowser().devTools().show();
                }
                return PressKeyCallback.Response.suppress();
            } else if (event.keyModifiers().isControlDown() && event.keyModifiers().isShiftDown() && event.keyCode() == KeyCode.KEY_CODE_F) {
                if (controlView != null) {
                    controlView.getBrowser().devTools().show();
                }
                return PressKeyCallback.Response.suppress();
            }
        }
        return PressKeyCallback.Response.proceed();
    }

    /**
     * All clicks are suppressed while WebGuiPC reports the UI as disabled, and clicks pass through
     * when the browser has no main frame.
     */
    private PressMouseCallback.Response handleMouseButton(MousePressed event, Browser browser, boolean isControl) {
        WebGuiPC webGui = (WebGuiPC) peigApplication.getWebGui();
        if (webGui.isDisabledUi()) {
            return PressMouseCallback.Response.suppress();
        }
        Frame mainFrame = browser.mainFrame().orElse(null);
        if(mainFrame == null) {
            return PressMouseCallback.Response.proceed();
        }

        PointInspection loc;
        // A secondary-button press remembers the link URL under the pointer for the context menu's
        // "Copy URL" item.
        if(event.button() == MouseButton.SECONDARY) {
            loc = browser.mainFrame().get().inspect(event.location());
            String url = loc.absoluteLinkUrl();
            lastUrlClick = url;
        }
        if(!isControl) {
            // Since && binds tighter than ||, this reads (Windows and Ctrl) or (Mac and Cmd); such
            // a click on a link in a content browser opens the link in a new tab instead of
            // following it.
            if(CommonSystem.isWindows() && event.keyModifiers().isControlDown() || CommonSystem.isMac() && event.keyModifiers().isMetaDown()) {
                loc = browser.mainFrame().get().inspect(event.location());
                if (loc != null) {
                    String url = loc.absoluteLinkUrl();
                    if (url != null && !"".equals(url)) {
                        webGui.addTab(url);
                        return PressMouseCallback.Response.suppress();
                    }
                }
            }
        }
        return PressMouseCallback.Response.proceed();
    }

    /**
     * Opens a window-modal find dialog near the top-right of the stage, 500 px in from the right
     * edge and 80 px down. The browser to search is chosen once when it opens: the shown content
     * browser on the BROWSER screen, otherwise the control browser. Each edit starts a
     * case-insensitive search and shows the match count when the search ends; blank text clears
     * the highlight.
     */
    protected void showSearch() {
        Platform.runLater(() -> {
            Dialog<Void> dialog = new Dialog<>();
            dialog.setTitle("Search");
            dialog.initModality(Modality.WINDOW_MODAL);
            dialog.initOwner(stage);
            dialog.setX(stage.getX() + stage.getWidth() - 500);
            dialog.setY(stage.getY() + 80);
            dialog.getDialogPane().getButtonTypes().addAll(ButtonType.CLOSE);
            dialog.getDialogPane().setPadding(mPadDialog);

            TextField input = new TextField();
            input.setPromptText("Search");
            input.setMinWidth(400);

            Label resultLabel = new Label(" ");
            VBox vbox = new VBox(8, input, resultLabel);
            vbox.setPadding(new Insets(10));
            dialog.getDialogPane().setContent(vbox);

            // Queued from inside this runnable, so it runs after dialog.show() below and the field
            // gets focus in the visible dialog.
            Platform.runLater(input::requestFocus);

            Browser target;
            if (peigApplication.getWebGuiPC().getScreenType() == PeigCommand.BROWSER) {
                target = contentView.getBrowser();
            } else {
                target = control;
            }

            input.textProperty().addListener((obs, oldValue, newValue) -> {
                TextFinder textFinder = target.textFinder();
                if (newValue != null && !newValue.isBlank()) {
                    FindOptions findOptions = FindOptions.newBuilder().matchCase(false).build();
                    textFinder.find(newValue, findOptions, findResult -> {
                        if (!findResult.isSearching()) {
                            int matches = findResult.numberOfMatches();
                            Platform.runLater(() -> resultLabel.setText("Results found: " + matches));
                        }
                    });
                } else {
                    textFinder.stopFindingAndClearSelection();
                    Platform.runLater(() -> resultLabel.setText(" "));
                }
            });

            dialog.show();
        });
    }

    public void stop() throws Exception {
    }

    /**
     * False when the control browser or its engine is missing or closed, each case logged
     * separately.
     */
    public boolean isControlOpen() {
        if (getControl() == null || getControl().isClosed()) {
            Log.d(TAG, "Control closed!");
            return false;
        }
        if (getControl().engine() == null || getControl().engine().isClosed()) {
            Log.d(TAG, "Control ENGINE closed!");
            return false;
        }
        return true;
    }

    public Browser getControl() {
        return control;
    }

    /**
     * Browser of the current tab's view; a tab without a view gives null and a log line.
     */
    public Browser getContent() {
        Tab tab = peigApplication.getWebGuiPC().getTabControl().getCurrent();
        BrowserView result = (BrowserView) tab.getBrowser();
        if(result != null && result.getBrowser() != null) {
            return result.getBrowser();
        }
        Log.d(TAG, "getContent() is NULL!");
        return null;
    }

    /**
     * Loads page in every tab whose browser's toString() equals caller; a null caller returns
     * before any change. Afterwards the screen is chosen from the current tab: with no URL the
     * AUTH screen goes back to the last screen and any other screen goes to MAIN, and with a URL
     * the BROWSER screen is shown.
     */
    public void loadWithCaller(String page, String caller) {
        WebGuiPC webgui = peigApplication.getWebGuiPC();

        if(caller == null) {
            return;
        }
        for(Tab tab : webgui.getTabControl().getTabs().values()) {
            if(tab.getBrowser() != null) {
                BrowserView browser = (BrowserView) tab.getBrowser();
                if(browser.getBrowser().toString().equals(caller)) {
                    browser.getBrowser().navigation().loadUrl(page);
                }
            }
        }
        Tab currentTab = peigApplication.getWebGuiPC().getTabControl().getCurrent();
        if(currentTab.getUrl() == null) {
            if(webgui.getScreenType() == PeigCommand.AUTH) {
                webgui.setScreen(webgui.getLastScreen());
            } else {
                webgui.setScreen(PeigCommand.MAIN);
            }
        } else {
            webgui.setScreen(PeigCommand.BROWSER);
        }
    }

    /**
     * Loads url in the current tab's browser and skips closed or missing browsers; synchronized,
     * so concurrent callers run one at a time.
     */
    public synchronized void setContentUrl(final String url) {
        Log.i(TAG, "setContentUrl " + url);
        if (getContent() != null && getContent().navigation() != null) {
            if (getContent().isClosed()) {
                Log.d(TAG, "getContent() is Closed");
                return;
            }

            getContent().navigation().loadUrl(url);
            Log.i(TAG, "setContentUrl finished");
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            Log.d(TAG, "getContent() is NULL!");
        }
    }

    public synchronized void setContentHtml(final String data) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "setContentHtml");
                Log.d(TAG, "setContentHtml finished");
            }
        });
    }

    /**
     * Loading scene sized from the saved size, or the whole primary screen when nothing is saved;
     * in that case it also sets loadingBorder so the first calculateSize leaves a 100 px margin,
     * e.g. 1440x900 becomes 1340x800 even on Mac.
     */
    private Scene createLoadingScene() {
        Log.d(TAG, "Create loading scene");
        int w = peigApplication.getWebGuiPC().getPrefs().getWidth();
        int h = peigApplication.getWebGuiPC().getPrefs().getHeight();

        if (w == 0 || h == 0) {
            w = (int) Screen.getPrimary().getBounds().getMaxX();
            h = (int) Screen.getPrimary().getBounds().getMaxY();
            loadingBorder = 100;
        }
        Image image = new Image(getClass().getResourceAsStream("/peig_symbol_negative.png"));
        ImageView imageView = new ImageView(image);
        Group graphic = new Group(imageView);
        StackPane root = new StackPane(graphic);
        root.setStyle("-fx-background-color:  #1B1F26;");
        root.resize(w, h);

        return new Scene(root, w, h);
    }

    /**
     * Builds the main scene: controlView on top of a BorderPane, which sits in a StackPane so
     * switchUi can lay an overlay over it. The size comes from the previous scene if given, else
     * the saved size, else the full screen when the saved size is below the minimums. Also stores
     * panel, stackPane and scene in the fields, so controlView must already exist.
     */
    private Scene createScene(Scene prevScene) {
        Log.d(TAG, "Create scene");
        int w = peigApplication.getWebGuiPC().getPrefs().getWidth();
        int h = peigApplication.getWebGuiPC().getPrefs().getHeight();
        if (prevScene != null) {
            w = (int) prevScene.getWidth();
            h = (int) prevScene.getHeight();
        } else if (w < minWidth || h < minHeight) {
            w = (int) Screen.getPrimary().getBounds().getMaxX();
            h = (int) Screen.getPrimary().getBounds().getMaxY();
        }
        controlView.setPadding(mPadControl);
        panel = new BorderPane();
        panel.setTop(controlView);
        panel.setStyle("-fx-background-color: #1B1F26;");
        panel.setPrefSize(w, h);

        stackPane = new StackPane(panel);
        stackPane.setPrefSize(w, h);
        scene = new Scene(stackPane, w, h);

        return scene;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * The mode changes at once; the relayout runs on the FX thread.
     */
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                updateSize();
            }
        });
    }

    /**
     * Resets the window title to the app name from the resources on the FX thread.
     */
    public void setSecure(Boolean isSecure) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                stage.setTitle(PeigApplication.getPeigRes().get_app_name());
            }
        });
    }

    /**
     * Splits the available height between the control and content views. Height is reduced by 40
     * on maximized Windows, by 20 on maximized Mac and by 30 on non-maximized Mac in BROWSER mode.
     * Example, maximized Windows 1920x1080 in BROWSER mode: height 1040, control 88, content 952
     * and the content view asks for 957. In DEFAULT mode the control view takes all of it and the
     * content view is hidden.
     */
    public void updateSize() {
        // Before createScene there is no stackPane, so the stage size is used; a maximized stage
        // also uses the stage size.
        int width = (int) (stackPane != null ? stackPane.getWidth() : stage.getWidth());
        int height = (int) (stackPane != null ? stackPane.getHeight() : stage.getHeight());
        if (stage.isMaximized()) {
            width = (int) stage.getWidth();
            height = (int) stage.getHeight();
        }
        width = Math.max(width, minWidth);
        height = Math.max(height, minHeight);

        int controlH = 0;
        int contentH = 0;

        if(CommonSystem.isWindows()) {
            if (stage.isMaximized()) {
                height -= 40;
            }
        } else if(CommonSystem.isMac()) {
            if (stage.isMaximized()) {
                height -= 20;
            } else {
                height -= displayMode == DisplayMode.BROWSER ? 30 : 0;
            }
        }

        if (displayMode == DisplayMode.BROWSER) {
            controlH = H_CONTROL_SMALL;
            // On Mac 23 px are added back, e.g. an 800 px tall non-maximized window: 800-30=770,
            // then 770-88+23=705 and a 710 px preferred height.
            contentH = height - H_CONTROL_SMALL + (CommonSystem.isMac() ? 23 : 0);// CONTENT HEIGTH MAC
            if(contentH < 0) {
                contentH = H_CONTROL_SMALL;
            }
        } else {
            controlH = height;
            contentH = 0;
        }

        if (controlView != null) {
            controlView.setPrefWidth(width);
            controlView.setPrefHeight(controlH);
        }
        if (contentView != null) {
            contentView.setVisible(contentH != 0);
            contentView.setPrefWidth(width);
            contentView.setPrefHeight(contentH + 5);
        }
    }

    public void cancel() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Called from the shortcut table and the iconify listener; it only sets the iconified flag on
     * the FX thread.
     */
    public void minimizePostProcess() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                stage.setIconified(true);
            }
        });
    }

    /**
     * Restores a minimized window, then switches always-on-top on and off around show and
     * requestFocus so the window comes in front without staying pinned above others.
     */
    public void bringToFront() {
        Log.d(TAG, ".bringFront");
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (stage.isIconified()) {
                    stage.setIconified(false);
                }
                stage.setAlwaysOnTop(true);
                stage.show();
                stage.requestFocus();
                stage.setAlwaysOnTop(false);
            }
        });
    }

    /**
     * Minimizes the window if it is not already and clears always-on-top.
     */
    public void sendBack() {
        Log.d(TAG, ".sendBack");
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (!stage.isIconified()) {
                    stage.setIconified(true);
                }
                stage.setAlwaysOnTop(false);
            }
        });
    }

    /**
     * Shows the stage and clears minimization on the FX thread.
     */
    public void show() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                stage.show();
                stage.setIconified(false);
            }
        });
    }

    public void hide() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                stage.hide();
            }
        });
    }

    public void cancelBringFront() {
        Log.d(TAG, ".cancelBringFront");
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                stage.setAlwaysOnTop(false);
            }
        });
    }

    public void appMovedToBackground() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                cancelBringFront();
            }
        });
    }

    /**
     * Deactivates the application and stores the tab sessions at once, on the calling thread,
     * before the FX work below. A window close (event given) on Mac hides the minimized window,
     * consumes the event and turns implicit exit back on; on every system it then exits the
     * application. A system quit (response given) exits the FX runtime and the application, then
     * confirms the quit.
     */
    public void handleQuitEvent(final WindowEvent event, final QuitResponse response) {
        Log.d(TAG, ".handleQuitEvent, event=" + event + ", response=" + response);
        peigApplication.deactivatePeig();
        peigApplication.getWebGuiPC().storeTabSessions();
        Platform.runLater(() -> {
            if(event != null) {
                try {
                    if (CommonSystem.isMac()) {
                        stage.setIconified(true);
                        stage.hide();
                        event.consume();
                        Platform.setImplicitExit(true);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                PeigApplication.exitApplication();
            }
            if(response != null) {
                Platform.exit();
                PeigApplication.exitApplication();
                response.performQuit();
            }
        });
    }

    /**
     * Empty scripts are logged and skipped; otherwise the script runs in the current tab's main
     * frame if it has one, and its result is not used.
     */
    public void executeScript(String script) {
        if(StringUtils.isEmptyString(script)) {
            Log.i(TAG, "Cannot execute empty JS");
            return;
        }
        if(getContent() != null && getContent().mainFrame() != null) {
            getContent().mainFrame().ifPresent(frame -> {
                frame.executeJavaScript(script);
            });
        }
    }

    public void stopBrowserActions() {
    }

    /**
     * Runs on a new thread. For every tab with a view it clears its engine's cookies, HTTP auth
     * cache and HTTP cache; an error on one tab is logged and the loop goes on.
     */
    public void clearContentCache() {
        new Thread(() -> {
            for(Map.Entry<String, Tab> set : peigApplication.getWebGuiPC().getTabControl().getTabs().entrySet()) {
                try {
                    Tab tab = set.getValue();
                    BrowserView browser = (BrowserView) tab.getBrowser();
                    if(browser != null) {
                        browser.getBrowser().engine().cookieStore().deleteAll();
                        browser.getBrowser().engine().httpAuthCache().clear();
                        browser.getBrowser().engine().httpCache().clear();
                    }
                } catch(Exception e) {
                    Log.d(TAG, e);
                }
            }
        }).start();
    }

    public void restartContent() {
    }

    /**
     * Creates the tab's browser and view without showing them or loading a URL; selectTab later
     * places the view and starts the first load.
     */
    public void addTab(Tab tab) {
        Log.d(TAG, ".addTab, " + tab.getUrl());

        Browser newContent = createContent(tab.getIndex());
        tab.setBrowser(BrowserView.newInstance(newContent));
    }

    /**
     * Runs on the FX thread. It uses the passed browser or creates one, wraps it in a new view
     * stored on the tab and puts it in place of the current bottom view. The tab's URL is loaded
     * unless it is null or the tab is a shadow tab. Focus then goes back to the control browser.
     */
    public void addAndSelectTab(final Tab tab, Browser passedBrowser) {
        Log.d(TAG, ".addTabAndSelect, " + tab.getUrl());
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                Browser createdOrPassed = passedBrowser;
                if(createdOrPassed == null) {
                    createdOrPassed = createContent(tab.getIndex());
                }
                final BrowserView browserView = BrowserView.newInstance(createdOrPassed);

                tab.setBrowser(browserView);

                panel.getChildren().remove(contentView);

                contentView = browserView;
                contentView.setPadding(mPadContent);
                panel.setBottom(contentView);
                updateSize();

                if(tab.getUrl() != null && !tab.isShadow()) {
                    createdOrPassed.navigation().loadUrl(tab.getUrl());
                }

                peigApplication.getWebGuiPC().refreshResources();
                control.focus();

                com.dralenia.peig.tools.System.releaseGc();
            }
        });
    }

    /**
     * Returns false without any UI change for a tab that has no view. A browser whose
     * ContentNavigation has not started yet is marked started and its URL is handed to
     * WebGuiPC.loadPage, so that load is asked for only once per browser from here. The view swap
     * itself runs later on the FX thread.
     */
    public boolean selectTab(Tab tab) {
        Log.d(TAG, ".selectTab, " + tab.getUrl());

        final BrowserView browserView = (BrowserView) tab.getBrowser();
        Log.d(TAG, "browserView " + browserView);
        if(browserView != null) {
            Optional<StartNavigationCallback> callbackOpt = browserView.getBrowser().navigation().get(StartNavigationCallback.class);
            final ContentNavigation navigation = (ContentNavigation) callbackOpt.get();
            if(navigation != null && !navigation.startLoading) {
                navigation.startLoading = true;
                peigApplication.getWebGuiPC().loadPage(tab.getUrl());
            }
        } else {
            return false;
        }

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                control.focus();
                panel.getChildren().remove(contentView);

                contentView = null;
                contentView = browserView;
                contentView.setPadding(mPadContent);
                panel.setBottom(contentView);
                updateSize();

                com.dralenia.peig.tools.System.releaseGc();
            }
        });
        return true;
    }

    /**
     * Closes the tab's browser and returns true; a null tab or a tab with no browser gives false,
     * and an exception from close is ignored.
     */
    public boolean closeTab(Tab tab) {
        if(tab == null) {
            return false;
        }
        Log.d(TAG, ".closeTab, " + tab.getUrl());

        final BrowserView browser = (BrowserView) tab.getBrowser();
        Log.d(TAG, "browser " + browser);
        try {
            if(browser == null || browser.getBrowser() == null) {
                return false;
            }
            browser.getBrowser().close();
        } catch(Exception e) {
        }
        com.dralenia.peig.tools.System.releaseGc();
        return true;
    }

    /**
     * Desktop Chrome user agent, a Mac string on Mac and a Windows string everywhere else.
     */
    private String userAgent() {
        if(CommonSystem.isMac()) {
            return "Mozilla/5.0 (Macintosh; Intel Mac OS X 14_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36";
        }
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36";
    }

    /**
     * hide=true hides panel and shows a dark overlay that takes the mouse; hide=false reverses
     * both. The overlay is added to stackPane once and bound to its size, so this needs
     * createScene to have run.
     */
    public void switchUi(boolean hide) {
        Platform.runLater(() -> {
            if(overlay == null) {
                overlay = new Region();
                overlay.setStyle("-fx-background-color: rgba(0,0,0,0.9);");
                overlay.prefWidthProperty().bind(stackPane.widthProperty());
                overlay.prefHeightProperty().bind(stackPane.heightProperty());
                stackPane.getChildren().add(overlay);
            }
            panel.setVisible(!hide);
            overlay.setVisible(hide);
            overlay.setMouseTransparent(!hide);
        });
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Replaces the engine's context menu with a JavaFX one for either the control or a content
     * browser; "Copy URL" is offered only for content browsers.
     */
    private class MyContextMenuCallback implements ShowContextMenuCallback {
        private final Pane pane;
        private boolean isControl;
        private Browser browser;

        private MyContextMenuCallback(Pane parent, Browser browser, boolean isControl) {
            this.pane = parent;
            this.browser = browser;
            this.isControl = isControl;
        }

        @Override
        public void on(ShowContextMenuCallback.Params params, ShowContextMenuCallback.Action tell) {
            WebGuiPC webGui = peigApplication.getWebGuiPC();

            ContextMenu contextMenu = new ContextMenu();
            Point location = params.location();
            // Page coordinates are turned into screen coordinates through the pane given at
            // construction.
            Point2D screenLocation = pane.localToScreen(location.x(), location.y());
            // Replaces the browser's mouse handler so the next click hides this menu before the
            // usual handling; the replacement stays in place after the menu closes.
            params.browser().set(PressMouseCallback.class, (PressMouseCallback.Params pressMouseParams) -> {
                Platform.runLater(contextMenu::hide);
                return handleMouseButton(pressMouseParams.event(), params.browser(), isControl);
            });
            MenuItem back = new MenuItem("Back");
            back.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // The menu items act only while the browser has a main frame; Back and New tab
                    // then go through WebGuiPC, Copy and Paste run editor commands in that frame.
                    browser.mainFrame().ifPresent(mainFrame -> webGui.browserBack());
                }
            });
            MenuItem newTab = new MenuItem("New tab");
            newTab.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    browser.mainFrame().ifPresent(mainFrame -> {
                        webGui.addTab();
                        webGui.setScreen(PeigCommand.MAIN);
                        webGui.refreshResources();
                    });
                }
            });
            MenuItem copy = new MenuItem("Copy");
            copy.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    browser.mainFrame().ifPresent(mainFrame -> {
                        mainFrame.execute(EditorCommand.copy());
                    });
                }
            });
            MenuItem paste = new MenuItem("Paste");
            paste.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    browser.mainFrame().ifPresent(mainFrame -> {
                        mainFrame.execute(EditorCommand.paste());
                    });
                }
            });
            MenuItem copyUrl = new MenuItem("Copy URL");
            copyUrl.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    browser.mainFrame().ifPresent(mainFrame -> {
                                Clipboard clipboard = Clipboard.getSystemClipboard();
                                final ClipboardContent content = new ClipboardContent();
                                // Copies lastUrlClick, the link under the last secondary-button
                                // press in any browser.
                                content.putString(lastUrlClick);
                                clipboard.setContent(content);
                    });
                }
            });
            MenuItem search = new MenuItem("Search");
            search.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    showSearch();
                }
            });

            contextMenu.getItems().add(search);
            contextMenu.getItems().add(copy);
            contextMenu.getItems().add(paste);
            if(!isControl) {
                contextMenu.getItems().add(copyUrl);
            }
            contextMenu.getItems().add(newTab);
            contextMenu.getItems().add(back);
            // The menu is shown later on the FX thread while tell.close() answers the engine at
            // once, so the callback does not wait for the user.
            Platform.runLater(() -> contextMenu.show(pane, screenLocation.getX(), screenLocation.getY()));
            tell.close();
        }
    }
}

package com.dralenia.Gui.impl.webgui;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.convert.AbstractStorage;
import com.dralenia.convert.AppMode;
import com.dralenia.convert.AppSettings;
import com.dralenia.convert.LaunchMode;
import com.dralenia.convert.PeigPageController;
import com.dralenia.convert.StoreSession;
import com.dralenia.convert.TabManager;
import com.dralenia.data.BrowserStore;
import com.dralenia.operation.PlatformType;
import com.dralenia.system.util.IoHelper;
import com.dralenia.base64.Base64Util;
import com.dralenia.auth.client.AuthFlow;
import com.dralenia.auth.client.DefaultAuthFlow;
import com.dralenia.boot.AppInfo;
import com.dralenia.util2.OsDetector;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.graphics.BitmapImage;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;

import javax.imageio.ImageIO;

/**
 * Page controller for the desktop web GUI. It loads the bundled files once at construction, and
 * each UI call waits for the JavaFX app to exist.
 */
public class WebGuiHost extends PeigPageController {

    public WebGuiHost(AppSettings settings, AbstractStorage storage, StoreSession session, BrowserStore store) {
        super(settings, session, store);

        this.tabManager = new FxNotifyingFactory(this);

        StringBuilder s = new StringBuilder();
        // The stylesheet is style.css, then style2.css, then style_pc.css. Later files win where
        // rules of equal specificity clash.
        s.append(IoHelper.readAll(WebGuiHost.class.getResourceAsStream("/style.css")))
                .append(IoHelper.readAll(WebGuiHost.class.getResourceAsStream("/style2.css")));

        setSettingsToken(s.toString() + IoHelper.readAll(WebGuiHost.class.getResourceAsStream("/style_pc.css")));

        StringBuilder q = new StringBuilder();
        q.append(IoHelper.readAll(WebGuiHost.class.getResourceAsStream("/peig.js")));

        // The script served as peig.js is peig.js followed by peig_pc.js.
        setCatalogTemplate(q.toString() + IoHelper.readAll(WebGuiHost.class.getResourceAsStream("/peig_pc.js")));

        StringBuilder w = new StringBuilder();
        w.append(IoHelper.readAll(WebGuiHost.class.getResourceAsStream("/edit.js")));

        q = new StringBuilder();
        q.append(IoHelper.readAll(WebGuiHost.class.getResourceAsStream("/jquery.js")));
        setBackupKey(q.toString());

        q = new StringBuilder();
        q.append(IoHelper.readAll(WebGuiHost.class.getResourceAsStream("/sprite.svg")));
        setRecoveryData(q.toString());

        // The order of the add calls below sets the part indices that InterceptUrlRequestHandler
        // asks for. A missing resource gives a null stream; the exception is printed, that add
        // call is skipped and construction goes on.
        InputStream is = WebGuiHost.class.getResourceAsStream("/bcg_home_0.jpg");
        try {
            byte[] buffer = is.readAllBytes();
            addSecondaryKeyPart(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        is = WebGuiHost.class.getResourceAsStream("/bcg_home_in.jpg");
        try {
            byte[] buffer = is.readAllBytes();
            addSecondaryKeyPart(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        is = WebGuiHost.class.getResourceAsStream("/bcg_home_2.png");
        try {
            byte[] buffer = is.readAllBytes();
            addSecondaryKeyPart(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        is = WebGuiHost.class.getResourceAsStream("/poppins_medium.ttf");
        try {
            byte[] buffer = is.readAllBytes();
            addPrimaryKeyPart(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        is = WebGuiHost.class.getResourceAsStream("/poppins_semibold.ttf");
        try {
            byte[] buffer = is.readAllBytes();
            addPrimaryKeyPart(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        is = WebGuiHost.class.getResourceAsStream("/poppins_bold.ttf");
        try {
            byte[] buffer = is.readAllBytes();
            addPrimaryKeyPart(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        is = WebGuiHost.class.getResourceAsStream("/poppins_italic.ttf");
        try {
            byte[] buffer = is.readAllBytes();
            addPrimaryKeyPart(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final TabManager getTabManager() { return tabManager; }

    // Blocks until the JavaFX application instance exists
    private static FxApp getApp() {
        // Polls every 100 ms. An interrupt is swallowed and does not end the wait.
        while (true) {
            if (FxApp.instance == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            } else break;
        }

        return FxApp.instance;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onModeChanged(LaunchMode mode) {
        super.onModeChanged(mode);
        FxApp f = getApp();
        f.setViewMode(mode);
    }

    @Override
    public final void onMessage(String url) {

        // A null or empty URL is dropped before the base class sees it.
        if ((url == null) || url.equals("")) return;

        super.onMessage(url);
        long time = System.currentTimeMillis();

        FxApp f = getApp();
        f.setContentUrl(url);
    }

    public final void openUrlInWindow(String url, String browserId) {

        if (browserId == null) onMessage(url);

        if ((url == null) || url.equals("")) return;

        long time = System.currentTimeMillis();
        BrowserView browserView = (BrowserView) tabManager.getActiveTab().getUserData();
        // Same browser: the URL loads in the current view. Otherwise FxApp routes it to the tab
        // that owns browserId.
        if (browserView.getBrowser().toString().equals(browserId)) {

            super.onMessage(url);

            FxApp f = getApp();
            f.setContentUrl(url);
        }

        else {
            FxApp f = getApp();
            f.navigateTabs(url, browserId);
        }
    }

    /**
     * Synchronized, because navigation callbacks and worker threads can both ask for a refresh.
     */
    @Override
    public final synchronized void onInit() {

        String serverToken = "";
        if (currentAim != null)
            serverToken = currentAim.getName();

        String log = "refreshResources called; " + serverToken;

        FxApp app = getApp();
        if (app == null)
            return;

        // The first call only creates the control browser. The JavaFX thread then initialises it
        // and calls onInit again, so the load below runs only once the control browser is ready.
        if (!app.isControlReady()) {
            app.createControlBrowser();
            Platform.runLater(()-> {
                getApp().initControlBrowser();
                onInit();
            });
            return;
        }

        final long startTime = System.currentTimeMillis();

        // Waits a single 100 ms pause, not a loop, so a page that is still loading can be
        // replaced.
        if (app.getControlBrowser().navigation().isLoading()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
        }

        try {
            // Browser calls must run on the JavaFX thread. The try covers only the scheduling, not
            // the lambda.
            Platform.runLater(()-> {
                getApp().getControlBrowser().navigation().loadUrl("https://peigdirective");
                getApp().getControlBrowser().focus();
            });

        } catch (Throwable t) {
        }
    }

    @Override
    public final void onCancel() {
        FxApp app = getApp();
        app.bringToFront();
    }

    @Override
    public final void onClose() {
        FxApp app = getApp();
        app.disableAlwaysOnTop();
    }

    @Override
    protected final AuthFlow getServerConfig() {
        return new DefaultAuthFlow(getCrypto());
    }

    @Override
    public final String getVersion() {
        return AppInfo.getVersion() + " " + AppInfo.getBuildId();
    }

    @Override
    public final String getWorkspaceUrl() {

        String url = "https://app.workspace-prod.example/workspace";

        // An initialised AppMode selects the local workspace on port 12011, otherwise the
        // production one. InterceptUrlRequestHandler passes both URLs to the network.
        if (AppMode.isInitialized())
            url = "http://localhost:12011/workspace";

        return url;
    }

    @Override
    public final void runScript(String script) {
        String log = "Executing: " + script;
        FxApp f = getApp();
        f.executeScript(script);
    }

    @Override
    public final void closeBrowserTab() {
        FxApp f = getApp();
    }

    @Override
    public final byte[] getPinBytes() {
        return StartNavigationHandler.getKey();
    }

    @Override
    public final void restart() {
        FxApp f = getApp();
        f.clearBrowsingData();
    }

    @Override
    public final void onRefresh() {
        FxApp f = getApp();
        f.clearBrowsingData();

        f = getApp();
    }

    @Override
    protected final void onReload() {
        FxApp f = getApp();
        f.getActiveBrowser().navigation().reloadIgnoringCache();
    }

    @Override
    protected final void onBrowserBookmark() {

        String url = this.tabManager.getActiveUrl();
        String title = this.tabManager.getActiveTab().getTitle();

        String favIcon = null;

        try {
            FxApp f = getApp();
            // The favicon goes from an FX image to an AWT image, then PNG, then Base64. Any
            // failure leaves favIcon null, and the bookmark is still recorded without it.
            BufferedImage bufferedImage = SwingFXUtils.fromFXImage(BitmapImage.toToolkit(f.getActiveBrowser().favicon()), null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(bufferedImage, "PNG", baos);
            favIcon = Base64Util.encode(baos.toByteArray());
        } catch (Exception ignored) {
        }

        recordDownload(url, title, favIcon);
    }

    @Override
    public final boolean matchesAim(String aimPattern, String url) {
        // Uses find(), so the pattern matches anywhere in the URL and ignores case.
        return Pattern.compile(aimPattern, Pattern.CASE_INSENSITIVE).matcher(url).find();
    }

    @Override
    public final PlatformType getAimKind() {
        // Every non-Mac system reports Windows.
        if (OsDetector.isMac())
            return PlatformType.PT_OSX;
        else return PlatformType.PT_WINDOWS;
    }

    @Override
    public final String resolveUrl(String aimUrl) {
        String line;

        StringBuilder response = new StringBuilder();

        try {
            URL url = new URL(aimUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            // Lines are joined without separators. Any failure, including a 4xx/5xx status,
            // returns null.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }

            return response.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final void onClose2() {
        // Exits the whole application, unlike onClose, which only turns off always-on-top.
        PeigApplication.exitApplication();
    }
}

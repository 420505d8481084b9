/*
 * Builds the desktop web GUI on top of WebGuiPrototype. The constructor reads stylesheets,
 * scripts, jQuery, an SVG sprite, background images and fonts from the classpath and passes them
 * to the inherited setters and adders. Almost every later operation is forwarded to the JavaFX
 * application returned by getFxApp, which blocks the calling thread until FxApp.app has been set.
 * The two loadPage variants and refreshResources keep timestamps only to log calls that come
 * within 100 ms of the previous one; such calls are still carried out.
 */
package com.dralenia.Gui.impl.webgui;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.common.log.Log;
import com.dralenia.env.DisplayMode;
import com.dralenia.env.PeigCoreStore;
import com.dralenia.env.PeigStoreDisc;
import com.dralenia.env.Prefs;
import com.dralenia.env.TabControl;
import com.dralenia.env.WebGuiConfig;
import com.dralenia.env.WebGuiPrototype;
import com.dralenia.peig.communication.LoginProcessor;
import com.dralenia.peig.communication.LoginProcessorPC;
import com.dralenia.peig.env.PeigVersion;
import com.dralenia.peig.persistence.PeigPersistenceFile;
import com.dralenia.peig.tools.DiskUtils;
import com.dralenia.peig_core.enums.PeigType;
import com.dralenia.tools.CommonSystem;
import com.dralenia.util.encoding.Base64;
import com.teamdev.jxbrowser.ui.Bitmap;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

import javax.imageio.ImageIO;

public class WebGuiPC extends WebGuiPrototype {
	/**
	 * Text of the /edit.js resource, filled once by the constructor.
	 */
	String editString = "";

	public WebGuiPC(Prefs prefs, PeigStoreDisc disc, PeigCoreStore coreStore, PeigPersistenceFile peigPersistence) {
		super(prefs, disc, coreStore, peigPersistence);
		// getTabControl returns this instance, which is built with a reference back to this GUI.
		this.tabControl = new TabControlPC(this);
		StringBuilder sb = new StringBuilder();
		// css
		InputStream stream = WebGuiPC.class.getResourceAsStream("/style.css");
		// Three stylesheets are joined in this order into one CSS string, so when selectors are
		// equal the rules from later files win in the page.
		String tmp = DiskUtils.readTextStreamWithEol(stream);
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/style2.css");
		tmp += DiskUtils.readTextStreamWithEol(stream);
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/style_pc.css");
		tmp += DiskUtils.readTextStreamWithEol(stream);

		this.setFileCss(tmp);
		//js
		sb = new StringBuilder();
		closeQuietly(stream);
		// peig.js and then peig_pc.js are joined into one script string, so the second file's code
		// runs after the first.
		stream = WebGuiPC.class.getResourceAsStream("/peig.js");
		tmp = DiskUtils.readTextStreamWithEol(stream);
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/peig_pc.js");
		tmp += DiskUtils.readTextStreamWithEol(stream);
		this.setFileJs(tmp);
		//edit
		sb = new StringBuilder();
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/edit.js");
		sb.append(DiskUtils.readTextStreamWithEol(stream));
		editString = sb.toString();
		//jquery
		sb = new StringBuilder();
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/jquery.js");
		sb.append(DiskUtils.readTextStreamWithEol(stream));
		this.setFilejQuery(sb.toString());
		sb = new StringBuilder();
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/sprite.svg");
		sb.append(DiskUtils.readTextStreamWithEol(stream));
		this.setFileSprite(sb.toString());
		//images
		closeQuietly(stream);
		// Each image is read as raw bytes and added in this order. A missing resource gives a null
		// stream, so readAllBytes throws; the exception is printed, that image is skipped and
		// loading goes on.
		stream = WebGuiPC.class.getResourceAsStream("/bcg_home_0.jpg");
		try {
			this.addFileImg(stream.readAllBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/bcg_home_in.jpg");
		try {
			this.addFileImg(stream.readAllBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/bcg_home_2.png");
		try {
			this.addFileImg(stream.readAllBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		//fonts
		closeQuietly(stream);
		// The four font files follow the same pattern as the images: read fully, added in order,
		// and skipped on any exception.
		stream = WebGuiPC.class.getResourceAsStream("/poppins_medium.ttf");
		try {
			this.addFileFont(stream.readAllBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/poppins_semibold.ttf");
		try {
			this.addFileFont(stream.readAllBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/poppins_bold.ttf");
		try {
			this.addFileFont(stream.readAllBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeQuietly(stream);
		stream = WebGuiPC.class.getResourceAsStream("/poppins_italic.ttf");
		try {
			this.addFileFont(stream.readAllBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts null, which is what getResourceAsStream returns for a missing resource. Close
	 * failures are printed and not rethrown, so the constructor keeps loading the remaining files.
	 */
	private static void closeQuietly(InputStream s) {
		if (s == null) {
			return;
		}
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public TabControl getTabControl() {
		return this.tabControl;
	}

	/**
	 * Polls every 100 ms until FxApp.app is non-null. Interrupts are swallowed and the loop keeps
	 * waiting, so a caller that runs before the JavaFX side starts blocks here.
	 */
	public FxApp getFxApp() {
		while (FxApp.app == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		return FxApp.app;
	}

	@Override
	public boolean hasCamera() {
		return false;
	}

	@Override
	public boolean isLandscape() {
		return true;
	}

	@Override
	public void setDisplayMode(DisplayMode displayMode) {
		// The inherited state is updated first, and then the JavaFX window is told to switch mode.
		super.setDisplayMode(displayMode);
		getFxApp().setDisplayMode(displayMode);
	}

	private long lastContentRefresh = 0;

	@Override
	public void loadPage(String page) {
		// A null or empty page is ignored before any state or timestamp changes.
		if (page == null || page.equals("")) {
			return;
		}
		super.loadPage(page);
		long now = System.currentTimeMillis();
		// Calls at 1000 ms and then 1050 ms differ by 50, which is under 100, so a debug line is
		// logged. The page still loads and the timestamp becomes 1050.
		if (now - lastContentRefresh < 100) {
			Log.d("WebGuiPrototype", "Content Refresh called too early!");
		}
		lastContentRefresh = now;
		getFxApp().setContentUrl(page);
	}

	public void loadPage(String page, String caller) {
		// A null caller falls back to the one-argument overload, including its inherited
		// bookkeeping.
		if (caller == null) {
			this.loadPage(page);
			return;
		}
		if (page == null || page.equals("")) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - lastContentRefresh < 100) {
			Log.d("WebGuiPrototype", "Content Refresh called too early!");
		}
		lastContentRefresh = now;
		// The current tab's browser is cast to BrowserView, and its toString is compared with
		// caller. If they match, the request came from the visible tab and is handled like
		// loadPage(page). Otherwise loadWithCaller routes it to the caller's browser, and
		// super.loadPage is not called.
		BrowserView currentBrowser = (BrowserView) getTabControl().getCurrent().getBrowser();
		if (currentBrowser.getBrowser().toString().equals(caller)) {
			super.loadPage(page);
			getFxApp().setContentUrl(page);
			return;
		}

		getFxApp().loadWithCaller(page, caller);
	}

	private long lastControlRefresh = 0;

	@Override
	public void refreshResources() {
		Log.d("WebGuiPrototype", "refreshResources called");
		// Reloads the control browser with the URL from getPeigDirective and focuses it, but only
		// when that browser is open.
		if (getFxApp() != null && getFxApp().isControlOpen()) {
			long now = System.currentTimeMillis();
			if (now - lastControlRefresh < 100) {
				Log.d("WebGuiPrototype", "Control Refresh called too early!");
			}
			lastControlRefresh = now;
			// Throwable is caught so that a failure in the control browser is logged and does not
			// reach the caller.
			try {
				getFxApp().getControl().navigation().loadUrl(getPeigDirective());
				getFxApp().getControl().focus();
			} catch (Throwable e) {
				Log.d("WebGuiPrototype", "CONTROL Refresh HARD error");
				Log.e("WebGuiPrototype", e);
			}
		} else {
			Log.d("WebGuiPrototype", "CONTROL browser is DOWN");
		}
	}

	@Override
	public void bringFront() {
		getFxApp().bringToFront();
	}

	@Override
	public void show() {
		getFxApp().show();
	}

	@Override
	public void sendBack() {
		getFxApp().sendBack();
	}

	@Override
	public void cancelBringFront() {
		getFxApp().cancelBringFront();
	}

	@Override
	protected LoginProcessor getLoginProcessor() {
		return new LoginProcessorPC(this.getPeigCoreEnv());
	}

	@Override
	public String getVersion() {
		return PeigVersion.getBuildVersion() + " " + PeigVersion.getBuildNumber();
	}

	@Override
	public String getCatalogAddress() {
		String ret = null;
		ret = "https://app.directory.example/workspace";
		if (WebGuiConfig.isLocal()) {
			ret = "http://localhost:12011/workspace";
		}
		return ret;
	}

	@Override
	public void executeScript(String script) {
		Log.d("WebGuiPrototype", "Executing: " + script);
		getFxApp().executeScript(script);
	}

	@Override
	public void stopBrowserActions() {
		getFxApp().stopBrowserActions();
	}

	@Override
	public byte[] getBrowserCertificate(String url) {
		return ContentNavigation.getCertificate(url);
	}

	@Override
	public void clearContentCookies() {
		// Only clears the cache; clearContentCache below also restarts the content browser.
		getFxApp().clearContentCache();
	}

	@Override
	public void clearContentCache() {
		getFxApp().clearContentCache();
		getFxApp().restartContent();
	}

	@Override
	protected void browserReload() {
		// Reloads the current content page while bypassing cached resources.
		getFxApp().getContent().navigation().reloadIgnoringCache();
	}

	@Override
	protected void browserBookmark() {

		// The URL comes from the tab control's last URL and the title from the current tab. The
		// favicon goes from JavaFX image to BufferedImage to PNG bytes to Base64. If any step
		// fails, img stays null and the bookmark is still added, without an icon.
		String url = getTabControl().getLastUrl();
		String title = getTabControl().getCurrent().getTitle();
		String img = null;
		try {
			Bitmap bitmap = getFxApp().getContent().favicon();
			Image image = BitmapImage.toToolkit(bitmap);
			BufferedImage png = SwingFXUtils.fromFXImage(image, null);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(png, "PNG", baos);
			img = Base64.encode(baos.toByteArray());
		} catch (Exception e) {
			Log.e("WebGuiPrototype", e);
		}

		addBookmark(url, title, img);
	}

	@Override
	protected String getBrowserIcon() {
		// Uses the same favicon conversion as browserBookmark, but returns null instead of adding
		// a bookmark when any step throws.
		try {
			Bitmap bitmap = getFxApp().getContent().favicon();
			Image image = BitmapImage.toToolkit(bitmap);
			BufferedImage png = SwingFXUtils.fromFXImage(image, null);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(png, "PNG", baos);

			return Base64.encode(baos.toByteArray());
		} catch (Exception e) {
			Log.e("WebGuiPrototype", e);
		}
		return null;
	}

	@Override
	public boolean checkRegex(String pattern, String match) {
		// Matching is case-insensitive and uses find, so the pattern may match anywhere: "abc"
		// against "xxABCyy" returns true. An invalid pattern throws PatternSyntaxException to the
		// caller.
		Pattern patternObj = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher matcherObj = patternObj.matcher(match);
		return matcherObj.find();
	}

	@Override
	public PeigType getPlatform() {
		// Any system not detected as Mac is reported as Windows.
		return (CommonSystem.isMac()) ? PeigType.PT_OSX : PeigType.PT_WINDOWS;
	}

	@Override
	public String getHttp(String urlString) {
		StringBuilder result = new StringBuilder();
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return result.toString();
	}

	@Override
	protected void closePeig() {
		// Closing is delegated to PeigApplication.invokeAppFinishRemote.
		PeigApplication.invokeAppFinishRemote();
	}
}

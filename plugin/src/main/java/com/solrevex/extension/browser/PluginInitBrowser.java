package com.solrevex.extension.browser;

import com.solrevex.SolreVex;
import com.solrevex.core.license.ProductConstraintManager;
import com.solrevex.extension.browser.gui.BrowserComponent;
import com.solrevex.extension.browser.gui.DeveloperToolsDialog;
import com.solrevex.extension.browser.gui.HTML5ComponentFactory;
import com.solrevex.extension.browser.util.BrowserUtilities;
import com.solrevex.extension.professional.PluginInitProfessional;
import com.solrevex.gui.MainFrame;
import com.solrevex.gui.renderer.html.HTMLRenderer;
import com.solrevex.gui.renderer.html.HTMLRendererRegistry;
import com.solrevex.license.LicenseManagerRegistry;
import com.solrevex.license.verification.JarVerifier;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.tools.LogService;
import com.solrevex.tools.ParameterService;
import com.solrevex.tools.Tools;
import com.solrevex.tools.usagestats.ActionStatisticsCollector;
import com.solrevex.tools.usagestats.UsageStatistics;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;

import java.security.GeneralSecurityException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import javax.swing.JComponent;

/**
 * All the other registrations will be done usually by registering operators or providing
 * additional hooks (and event handlers). However, depending on your extension you may also want to
 * add custom logging handlers, register action or other similar things related to the SolreVex
 * UI. For these cases, we recommend to create a PluginInit-class. This method will be called if
 * available after Core and GUI has been properly loaded.
 */
public final class PluginInitBrowser {

	/**
	 * Released by the basic test thread once that test ends, whether it passed, failed or threw;
	 * the extended test waits on it.
	 */
	private static final CountDownLatch BASIC_TEST_LATCH = new CountDownLatch(1);
	/**
	 * Released only when BrowserFactory.init() returns normally. If init throws, it is never
	 * released and initGui waits its full 5 seconds, then skips.
	 */
	private static final CountDownLatch INIT_LATCH = new CountDownLatch(1);
	private static final String MAINFRAME_MISSING = "Mainframe did not exist in Browser!";
	private static final String TEST_HTML = "<html><header><title>Test Window</title></header><body>Test</body></html>";

	static {
		// jar verification
		try {
			// Throws if any of these classes fails verification, so this class cannot be
			// initialized and the extension does not load.
			JarVerifier.verify(LicenseManagerRegistry.INSTANCE.get().getClass(), SolreVex.class,
					PluginInitProfessional.class, PluginInitBrowser.class);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Static entry points only.
	 */
	private PluginInitBrowser() {
	}

	/**
	 * Called during core initialization. <strong>WARNING: This is called in any case! So also in
	 * case of running in GUI mode and the mode switching!
	 */
	public static void initPlugin() {
		// Registered before the headless check so the safe mode setting exists in every execution
		// mode.
		SolreVex.registerParameter(new ParameterTypeBoolean("solrevex.gui.html5.safemode", "", false), "gui");

		if (SolreVex.getExecutionMode().isHeadless()) {
			return;
		}

		// asynchronously initialize and run a test browser session
		new Thread(() -> {
			// initialize Browser Setup
			try {
				LogService.getRoot().log(Level.INFO, "Async: Init browser setup.");
				// Runs on its own thread so core startup does not block on the browser engine.
				BrowserFactory.init();
				INIT_LATCH.countDown();
			} catch (Throwable t) {
				LogService.getRoot().log(Level.SEVERE,
						"Async: Failed to initialize browser, HTML5 components will not be available!", t);
			}

			// Stays null if creation throws; the finally block still passes it to closeAsync.
			Browser barebonesTestBrowser = null;
			AtomicBoolean browserTestSuccess = new AtomicBoolean(false);
			// test browser setup: we create an off-screen browser whose sole purpose is to fail fast with an exception.
			try {
				LogService.getRoot().log(Level.INFO, "Async: Basic browser setup test starting.");
				ActionStatisticsCollector.getInstance().logHTML5VisualizationBrowserSetupTestStarted("basic");
				UsageStatistics.getInstance().save();

				// create off-screen browser, it is closed again after the setup test
				barebonesTestBrowser = BrowserFactory.createBrowser(RenderingMode.OFF_SCREEN);
				LogService.getRoot().log(Level.INFO, "Async: Created basic browser instance.");
				barebonesTestBrowser
						.mainFrame()
						.orElseThrow(() -> new IllegalStateException(MAINFRAME_MISSING))
						.loadHtml(TEST_HTML);
				LogService.getRoot().log(Level.INFO, "Async: Loaded basic browser test content. Executing functionality check.");

				// Success means the page answers a trivial script with a non-null value, not just
				// that the browser was created.
				browserTestSuccess.set(barebonesTestBrowser
						.mainFrame()
						.orElseThrow(() -> new IllegalStateException(MAINFRAME_MISSING))
						.executeJavaScript("window") != null);
				if (!browserTestSuccess.get()) {
					LogService.getRoot().log(Level.WARNING,
							"Async: Basic browser setup test did not complete in time, HTML5 components may not be available!");
				} else {
					LogService.getRoot().log(Level.INFO, "Async: Basic browser setup test successful.");
				}
			} catch (Throwable t) {
				LogService.getRoot().log(Level.WARNING, "Async: Basic browser setup test failed, HTML5 components may not be available!", t);
			} finally {
				// Released before closing so the extended test can start without waiting for this
				// browser to shut down.
				BASIC_TEST_LATCH.countDown();
				BrowserFactory.closeAsync(barebonesTestBrowser);
				ActionStatisticsCollector.getInstance().logHTML5VisualizationBrowserSetupTestFinished("basic", browserTestSuccess.get());
			}
		}, "Browser basic test").start();
	}

	/**
	 * Called during GUI initialization. <strong>WARNING: This is called in any case! So also in
	 * case of running in GUI mode and the mode switching! Remember to return immediately if you are
	 * running in headless mode.
	 */
	public static void initGui(final MainFrame mainframe) {
		if (SolreVex.getExecutionMode().isHeadless()) {
			return;
		}

		try {
			// Bounds GUI startup; if init is slow or failed, the extended test and the HTML
			// renderer are both skipped.
			if (!INIT_LATCH.await(5, TimeUnit.SECONDS)) {
				LogService.getRoot().log(Level.WARNING,
						"Async: Hardware accelerated browser setup test SKIPPED due to browser initialization not finishing in time, HTML5 components may not be available!");
				return;
			}
		} catch (InterruptedException e) {
			// Restores the flag and falls through to the initialization check below.
			Thread.currentThread().interrupt();
		}

		// Returning here also leaves the HTML renderer unregistered.
		if (!BrowserFactory.isInitialized()) {
			LogService.getRoot().log(Level.INFO, "Browser was not initialized correctly. Skipping hardware accelerated browser setup test.");
			return;
		} else if (Boolean.parseBoolean(ParameterService.getParameterValue("solrevex.gui.html5.safemode"))) {
			// Safe mode skips only the hardware accelerated test; the renderer is still registered
			// below.
			LogService.getRoot().log(Level.INFO, "HTML5 safe mode enabled. Skipping hardware accelerated browser setup test.");
		} else {

			AtomicBoolean browserTestSuccess = new AtomicBoolean(false);
			// Runs off the calling thread so the GUI does not wait up to 10 seconds for the basic
			// test.
			new Thread(() -> {
				Browser extendedTestBrowser = null;
				// test hardware accelerated browser setup: we create a hardware accelerated browser whose sole purpose is to fail fast with an exception.
				try {
					// wait for the basic test to conclude first
					boolean concluded = BASIC_TEST_LATCH.await(10, TimeUnit.SECONDS);
					if (!concluded) {
						LogService.getRoot().log(Level.WARNING,
								"Async: Hardware accelerated browser setup test SKIPPED due to basic test not finishing in time, HTML5 components may not be available!");
						return;
					}
					LogService.getRoot().log(Level.INFO, "Async: Hardware accelerated browser setup test starting.");
					ActionStatisticsCollector.getInstance().logHTML5VisualizationBrowserSetupTestStarted("extended");
					UsageStatistics.getInstance().save();
					extendedTestBrowser = BrowserFactory.createBrowser(RenderingMode.HARDWARE_ACCELERATED);
					LogService.getRoot().log(Level.INFO, "Async: Created hardware accelerated browser instance.");
					extendedTestBrowser
							.mainFrame()
							.orElseThrow(() -> new IllegalStateException(MAINFRAME_MISSING))
							.loadHtml(TEST_HTML);
					LogService.getRoot().log(Level.INFO, "Async: Loaded hardware accelerated browser test content. Executing functionality check.");

					browserTestSuccess.set(extendedTestBrowser
							.mainFrame()
							.orElseThrow(() -> new IllegalStateException(MAINFRAME_MISSING))
							.executeJavaScript("window") != null);
					if (!browserTestSuccess.get()) {
						LogService.getRoot().log(Level.WARNING,
								"Async: Hardware accelerated browser setup test did not complete in time, HTML5 components may not be available!");
					} else {
						LogService.getRoot().log(Level.INFO, "Async: Hardware accelerated browser setup test successful.");
					}
				} catch (Throwable t) {
					LogService.getRoot().log(Level.WARNING, "Async: Hardware accelerated browser setup test failed, HTML5 components may not be available!", t);
				} finally {
					BrowserFactory.closeAsync(extendedTestBrowser);
					ActionStatisticsCollector.getInstance().logHTML5VisualizationBrowserSetupTestFinished("extended", browserTestSuccess.get());
				}
			}, "Extended browser test").start();
		}

		// Every renderer made here owns a new off-screen browser, released through close().
		HTMLRendererRegistry.HTML.registerRenderer(html -> new HTMLRenderer() {

			private final Browser browser = BrowserFactory.createBrowser(RenderingMode.OFF_SCREEN);
			private final BrowserComponent component = HTML5ComponentFactory.createBrowserComponent(browser);

			{
				// Instance initializers run after the field initializers above, so browser and
				// component already exist here. Because loadHTML rejects null or empty HTML,
				// building a renderer with such input throws.
				BrowserUtilities.addRmUrlHandler(browser);
				// log console messages to INFO level
				browser.on(ConsoleMessageReceived.class, event -> LogService.getRoot().log(Level.INFO,
						event.consoleMessage().source() + ":" + event.consoleMessage().lineNumber() + " - " + event.consoleMessage().message()));
				loadHTML(html);
			}

			@Override
			public JComponent getComponent() {
				return component.getComponent();
			}

			@Override
			public void registerJavascriptCallback(String name, Object callback) {
				try {
					Tools.requireInternalPermission();
					BrowserUtilities.registerJavaCallbackObject(browser, name, callback);
				} catch (UnsupportedOperationException e) {
					LogService.getRoot().log(Level.WARNING, "Cannot register JavaScript callback, not supported.");
				}
			}

			@Override
			public boolean executeJavascript(String javascript) {
				try {
					Tools.requireInternalPermission();
					AtomicBoolean mainFrameFound = new AtomicBoolean(false);
					// True means only that a main frame existed to run the script; the script's
					// result is not checked.
					browser.mainFrame().ifPresent(frame -> {
						frame.executeJavaScript(javascript);
						mainFrameFound.set(true);
					});
					return mainFrameFound.get();
				} catch (UnsupportedOperationException e) {
					LogService.getRoot().log(Level.WARNING, "Cannot execute JavaScript, not supported.");
					return false;
				}
			}

			@Override
			public void loadHTML(String html) {
				if (html == null || html.isEmpty()) {
					throw new IllegalArgumentException("html must not be null or empty!");
				}
				browser.mainFrame().ifPresent(frame -> frame.loadHtml(html));
			}

			@Override
			public void loadHTMLAndWait(String html) {
				if (html == null || html.isEmpty()) {
					throw new IllegalArgumentException("html must not be null or empty!");
				}

				// make sure we fire only when the frame load is finished
				CountDownLatch loadLatch = new CountDownLatch(1);
				// Listeners are attached before loading so a load that finishes at once still
				// releases the latch.
				Subscription loadSuccessSub = browser.navigation().on(FrameLoadFinished.class, event -> loadLatch.countDown());
				Subscription loadFailedSub = browser.navigation().on(FrameLoadFailed.class, event -> loadLatch.countDown());
				loadHTML(html);

				// wait briefly, then up to 10 seconds for the load to finish or fail
				try {
					// Total wait is 0.5 to 10.5 seconds; on timeout the method returns normally
					// without reporting it.
					Thread.sleep(500);
					loadLatch.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} finally {
					// Unsubscribed every time so repeated calls do not pile up listeners on the
					// shared browser.
					loadSuccessSub.unsubscribe();
					loadFailedSub.unsubscribe();
				}
			}

			@Override
			public void close() {
				component.close();
			}
		});

		// The menu entry appears in development builds or with an active license precedence of at
		// least 100.
		if (SolreVex.getVersion().isDevelopmentBuild() || ProductConstraintManager.INSTANCE.getActiveLicense().getPrecedence() >= 100) {
			DeveloperToolsDialog.registerInHelpMenu(mainframe);
		}
	}

	/**
	 * Called during core initialization after all extensions are initialized
	 */
	public static void initFinalChecks() {
		// do nothing
	}

	/**
	 * Called during core initialization after initPlugin, when the extension is started by the marketplace extension manager.
	 */
	public static void initPluginManager() {
		// do nothing
	}

	/**
	 * Returns false, so the splash screen and about box are not customized by this extension.
	 */
	public static Boolean showAboutBox() {
		// Keeps the default splash screen and about box.
		return false;
	}
}

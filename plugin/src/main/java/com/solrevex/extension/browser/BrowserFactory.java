package com.solrevex.extension.browser;

import com.solrevex.tools.LogService;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;

/**
 * Makes the browsers of this extension. {@link #init()} starts one engine for each rendering mode,
 * each with its own remote debugging port, which the developer tools dialog connects to.
 */
public final class BrowserFactory {

	/** The remote debugging port of the hardware accelerated engine. */
	private static final int HARDWARE_ACCELERATED_PORT = 9222;
	/** The remote debugging port of the off-screen engine. */
	private static final int OFF_SCREEN_PORT = 9223;

	private static final Map<RenderingMode, Engine> ENGINES = new EnumMap<>(RenderingMode.class);
	/** Starts an engine with the given options: the library's start, with its licence check. */
	private static Function<EngineOptions.Builder, Engine> engineStart = options -> Engine.newInstance(options.build());

	/**
	 * Static entry points only.
	 */
	private BrowserFactory() {
	}

	/**
	 * Starts the engines of both rendering modes. Throws if an engine cannot be started; then the
	 * factory stays uninitialized.
	 */
	public static synchronized void init() {
		if (isInitialized()) {
			return;
		}
		Engine hardwareAccelerated = createEngine(EngineOptions.newBuilder(RenderingMode.HARDWARE_ACCELERATED)
				.remoteDebuggingPort(HARDWARE_ACCELERATED_PORT), "Hardware Accelerated");
		Engine offScreen;
		try {
			offScreen = createEngine(EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
					.remoteDebuggingPort(OFF_SCREEN_PORT), "Off-Screen");
		} catch (RuntimeException | Error e) {
			hardwareAccelerated.close();
			throw e;
		}
		ENGINES.put(RenderingMode.HARDWARE_ACCELERATED, hardwareAccelerated);
		ENGINES.put(RenderingMode.OFF_SCREEN, offScreen);
	}

	/**
	 * @return whether {@link #init()} started the engines
	 */
	public static synchronized boolean isInitialized() {
		return !ENGINES.isEmpty();
	}

	/**
	 * Creates a new browser of the engine of the given rendering mode.
	 *
	 * @throws IllegalStateException
	 * 		if the factory is not initialized
	 */
	public static Browser createBrowser(RenderingMode renderingMode) {
		Engine engine;
		synchronized (BrowserFactory.class) {
			engine = ENGINES.get(renderingMode);
		}
		if (engine == null) {
			throw new IllegalStateException("Browser engine for " + renderingMode + " is not initialized!");
		}
		return engine.newBrowser();
	}

	/**
	 * Closes the given browser on another thread, so the caller does not wait for the engine. Does
	 * nothing for null or a closed browser.
	 */
	public static void closeAsync(Browser browser) {
		if (browser == null) {
			return;
		}
		new Thread(() -> {
			try {
				if (!browser.isClosed()) {
					browser.close();
				}
			} catch (RuntimeException e) {
				LogService.getRoot().log(Level.WARNING, "Failed to close browser.", e);
			}
		}, "Close browser").start();
	}

	/**
	 * Starts a new engine with the given options.
	 *
	 * @param options
	 * 		the engine's options
	 * @param name
	 * 		the engine's name, for the log
	 */
	public static Engine createEngine(EngineOptions.Builder options, String name) {
		LogService.getRoot().log(Level.INFO, "Starting browser engine: " + name);
		return engineStart.apply(options);
	}
}

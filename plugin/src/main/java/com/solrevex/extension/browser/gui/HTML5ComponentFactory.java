package com.solrevex.extension.browser.gui;

import com.solrevex.extension.browser.BrowserFactory;
import com.solrevex.tools.RMUrlHandler;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.view.swing.BrowserView;

/**
 * A factory class to manage instances of {@link BrowserComponent}
 */
public final class HTML5ComponentFactory {

	private HTML5ComponentFactory() {
		// Throwing here also blocks creation through reflection.
		throw new UnsupportedOperationException("Factory, cannot be instantiated.");
	}

	/**
	 * Creates a new instance of {@link BrowserComponent} using the given browser.
	 *
	 * @param browser
	 * 		the browser, cannot be null
	 * @return a new {@link BrowserComponent}
	 * @throws IllegalArgumentException
	 * 		if browser is null
	 */
	public static BrowserComponent createBrowserComponent(Browser browser) {
		if (browser == null) {
			throw new IllegalArgumentException("browser must not be null!");
		}
		BrowserView browserView = BrowserView.newInstance(browser);
		// Drag and drop is disabled on every view this factory makes.
		browserView.dragAndDrop().disable();
		return new BrowserComponent(browserView);
	}

	/**
	 * Creates a new instance of {@link BrowserComponent} using a static html page
	 *
	 * @param html
	 * 		the html page
	 * @param allowLinksOpenExternalBrowser
	 * 		if internet links open in an external browser
	 * @return a new {@link BrowserComponent}
	 * @throws IllegalArgumentException
	 * 		if html is null
	 */
	public static BrowserComponent displayStaticHTML5Content(String html, boolean allowLinksOpenExternalBrowser) {
		// Unlike the HTML renderer, an empty string is accepted here.
		if (html == null) {
			throw new IllegalArgumentException("html must not be null!");
		}
		Browser browser = BrowserFactory.createBrowser(RenderingMode.OFF_SCREEN);
		// Every navigation the page starts is ignored, so the static content stays in place. Links
		// go to RMUrlHandler only if external opening is allowed.
		browser.navigation().set(StartNavigationCallback.class, params -> {
			if (allowLinksOpenExternalBrowser) {
				RMUrlHandler.handleUrl(params.url());
			}
			return StartNavigationCallback.Response.ignore();
		});
		browser.mainFrame().ifPresent(frame -> frame.loadHtml(html));
		return createBrowserComponent(browser);
	}

}

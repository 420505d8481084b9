package com.solrevex.extension.browser.gui;

import com.solrevex.extension.browser.BrowserFactory;
import com.solrevex.tools.ValidationUtil;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import javax.swing.JComponent;

/**
 * A browser component
 */
public class BrowserComponent {

	private BrowserView browserView;

	/**
	 * Creates a new instance using the given Java Swing JComponent.
	 *
	 * @param browserView
	 * 		the Swing component
	 */
	BrowserComponent(BrowserView browserView) {
		// Rejects null here, so a null field later only means the component was closed.
		this.browserView = ValidationUtil.requireNonNull(browserView, "browserView");
	}

	/**
	 * Gets the wrapped Java Swing JComponent.
	 *
	 * @return the Swing component
	 */
	public JComponent getComponent() {
		// Returns null after close().
		return browserView;
	}

	/**
	 * Closes this component and its browser. Fails silently if this component is already closed.
	 */
	public void close() {
		// The null check makes repeated close calls do nothing; the browser is closed only once.
		if (browserView != null) {
			BrowserFactory.closeAsync(browserView.getBrowser());
			browserView = null;
		}
	}

}

/*
 * Stand-in for the host program's HTML renderer type: a component showing HTML that an extension
 * provides through the HTMLRendererRegistry.
 */
package com.solrevex.gui.renderer.html;

import javax.swing.JComponent;

public interface HTMLRenderer {

	JComponent getComponent();

	void registerJavascriptCallback(String name, Object callback);

	boolean executeJavascript(String javascript);

	void loadHTML(String html);

	void loadHTMLAndWait(String html);

	void close();
}

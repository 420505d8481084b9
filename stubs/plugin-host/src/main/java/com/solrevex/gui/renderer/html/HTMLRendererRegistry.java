/*
 * Stand-in for the host program's registry of renderers: an extension registers how a renderer
 * is made for some HTML, and the host makes its renderers through the last one registered.
 */
package com.solrevex.gui.renderer.html;

import java.util.Optional;
import java.util.function.Function;

public enum HTMLRendererRegistry {
	HTML;

	private volatile Function<String, HTMLRenderer> factory;

	public void registerRenderer(Function<String, HTMLRenderer> factory) {
		this.factory = factory;
	}

	/** A renderer showing the given HTML, if an extension registered one. */
	public Optional<HTMLRenderer> createRenderer(String html) {
		Function<String, HTMLRenderer> current = factory;
		return current == null ? Optional.empty() : Optional.of(current.apply(html));
	}
}

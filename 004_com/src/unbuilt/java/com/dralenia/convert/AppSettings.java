/*
 * Holds the application's user settings: language, setup and terms values, window size and
 * position, last directory, workspace and last home aim. write and read copy them to and from a
 * MapValue, with the window position stored under x and y. On read, each absent key falls back to
 * a default. Only setLanguage, setSetup and setTerms call the onChanged hook; the window,
 * directory and workspace setters do not.
 */
package com.dralenia.convert;

import com.dralenia.serial.Marshallable;
import com.dralenia.serial.MapValue;

public class AppSettings implements Marshallable {
	/**
	 * Set through setListener and reachable from subclasses because it is protected.
	 */
	protected AbstractStorage listener = null;

	private int version = 0;
	private String language = "en";
	private String appName;
	private int setup = 0;
	private int terms = 0;
	private int width = 0;
	private int height = 0;
	/**
	 * -1 marks an unset position only in a new object; read uses 0, not -1, when x or y is
	 * missing.
	 */
	private int windowX = -1;
	private int windowY = -1;
	private String lastDir = null;
	private String workspace = null;
	private String lastHomeAim = null;


	@Override
	public final void write(MapValue map) {
		String display = "--> " + this.toString();
		map.put("version", version);
		map.put("language", language);
		map.put("appName", appName);
		map.put("setup", setup);
		map.put("terms", terms);
		map.put("width", width);
		map.put("height", height);
		map.put("x", windowX);
		map.put("y", windowY);
		map.put("lastDir", lastDir);
		map.put("workspace", workspace);
		map.put("lastHomeAim", lastHomeAim);
	}

	@Override
	public final void read(MapValue map) {
		this.version = map.getIntegerOrDefault("version", 0);
		this.language = map.getStringOrDefault("language", "en");
		this.appName = map.getStringOrDefault("appName", null);
		this.setup = map.getIntegerOrDefault("setup", 0);
		this.terms = map.getIntegerOrDefault("terms", 0);
		this.width = map.getIntegerOrDefault("width", 0);
		this.height = map.getIntegerOrDefault("height", 0);
		this.windowX = map.getIntegerOrDefault("x", 0);
		this.windowY = map.getIntegerOrDefault("y", 0);
		this.lastDir = map.getStringOrDefault("lastDir", null);
		// A missing workspace or lastHomeAim key keeps the value already held, while every other
		// key falls back to a fixed default.
		this.workspace = map.getStringOrDefault("workspace", workspace);
		this.lastHomeAim = map.getStringOrDefault("lastHomeAim", lastHomeAim);
	}

	/**
	 * Sets version to the fixed current value, which write then stores under the version key.
	 */
	public final void setCurrentVersion() {
		version = 5;
	}

	public final String getLanguage() {
		return language;
	}

	public final void setLanguage(String language) {
		this.language = language;
		onChanged();
	}

	public final String getAppName() {
		return appName;
	}

	public final int getSetup() {
		return setup;
	}

	public final void setSetup(int setup) {
		this.setup = setup;
		onChanged();
	}

	public final int getTerms() {
		return terms;
	}

	public final void setTerms(int terms) {
		this.terms = terms;
		onChanged();
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getWindowX() {
		return windowX;
	}

	public final void setWindowX(int windowX) {
		this.windowX = windowX;
	}

	public final int getWindowY() {
		return windowY;
	}

	public final void setWindowY(int windowY) {
		this.windowY = windowY;
	}

	public final String getLastDir() {
		return lastDir;
	}

	public final void setLastDir(String lastDir) {
		this.lastDir = lastDir;
	}

	/**
	 * Empty hook run after setLanguage, setSetup and setTerms store a value; it is public and not
	 * final, so a subclass can override it to react to those three changes.
	 */
	public void onChanged() {
	}

	public final void setListener(AbstractStorage listener) {
		this.listener = listener;
	}

	public final String getWorkspace() {
		return workspace;
	}

	public final void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public final String getLastHomeAim() {
		return lastHomeAim;
	}

	public final void setLastHomeAim(String lastHomeAim) {
		this.lastHomeAim = lastHomeAim;
	}

}

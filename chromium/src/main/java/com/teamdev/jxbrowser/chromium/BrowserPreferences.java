/*
 * Holds two kinds of browser configuration. The static methods keep process-wide values: the
 * Chromium directory, user agent and temp directory live in Java system properties, while Chromium
 * switches and variables live in static collections that the getters hand out as copies. Every
 * default directory derives from one root under java.io.tmpdir whose name includes the Chromium
 * build string. The instance fields are plain flags plus an encoding, with getters and setters; no
 * constructor sets them, so they start as false and null.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.ChromiumBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BrowserPreferences
{
  public static final String USER_AGENT_PROPERTY = "jxbrowser.chromium.user-agent";
  public static final String CHROMIUM_DIR_PROPERTY = "jxbrowser.chromium.dir";
  public static final String TEMP_DIR_PROPERTY = "jxbrowser.tmp.dir";
  /**
   * A LinkedHashSet keeps switches in the order given and drops duplicates, so "--a", "--b", "--a"
   * is stored as "--a", "--b".
   */
  private static final Set<String> chromiumSwitches = new LinkedHashSet();
  /**
   * Variables are keyed by name; setting a name again replaces its value, and nothing here removes
   * entries.
   */
  private static final Map<String, String> chromiumVariables = new HashMap();
  private String defaultEncoding;
  private boolean javaScriptEnabled;
  private boolean javaScriptCanOpenWindowsAutomatically;
  private boolean javaScriptCanAccessClipboard;
  private boolean loadsImagesAutomatically;
  private boolean imagesEnabled;
  private boolean pluginsEnabled;
  private boolean allowScriptsToCloseWindows;
  private boolean localStorageEnabled;
  private boolean databasesEnabled;
  private boolean webAudioEnabled;
  private boolean applicationCacheEnabled;
  private boolean allowDisplayingInsecureContent;
  private boolean allowRunningInsecureContent;
  private boolean unifiedTextcheckerEnabled;

  public static void setChromiumDir(String chromiumDir)
  {
    if (chromiumDir == null) {
      throw new IllegalArgumentException("The chromiumDir parameter cannot be null.");
    }
    if (chromiumDir.isEmpty()) {
      throw new IllegalArgumentException("The chromiumDir string cannot be empty.");
    }
    // Once the property is set, getChromiumDir returns this value instead of the default.
    System.setProperty("jxbrowser.chromium.dir", chromiumDir);
  }

  public static String getChromiumDir()
  {
    // The default path is computed on every call, even when the property is set, because it is
    // evaluated as the argument to getProperty.
    return System.getProperty("jxbrowser.chromium.dir", getDefaultChromiumDir());
  }

  public static void setUserAgent(String userAgent)
  {
    if (userAgent == null) {
      throw new IllegalArgumentException("The userAgent parameter cannot be null.");
    }
    if (userAgent.isEmpty()) {
      throw new IllegalArgumentException("The userAgent string cannot be empty.");
    }
    System.setProperty("jxbrowser.chromium.user-agent", userAgent);
  }

  public static String getUserAgent()
  {
    // Returns null until setUserAgent or the system property supplies a value.
    return System.getProperty("jxbrowser.chromium.user-agent");
  }

  public static String getDefaultChromiumDir()
  {
    String prefix = ChromiumBuild.getStringRepresentation();
    String sysTmpdir = System.getProperty("java.io.tmpdir");
    // For a build string X, the root is the absolute path of jxbrowser-chromium-X inside
    // java.io.tmpdir.
    String tmpdir = "jxbrowser-chromium-" + prefix;

    File file = new File(sysTmpdir, tmpdir);

    return file.getAbsolutePath();
  }

  public static String getDefaultDataDir() {
    File file = new File(getDefaultChromiumDir(), "data");

    return file.getAbsolutePath();
  }

  public static String getDefaultCacheDir() {
    // The cache and memory directories sit inside the data directory, as data/Cache and
    // data/Memory.
    return getDefaultDataDir() + File.separator + "Cache";
  }

  public static String getDefaultMemoryDir() {
    return getDefaultDataDir() + File.separator + "Memory";
  }

  public static String getTempDir()
  {
    // The jxbrowser.tmp.dir property wins; otherwise the temp directory is data/Temp.
    return System.getProperty("jxbrowser.tmp.dir", getDefaultDataDir() + File.separator + "Temp");
  }

  public static String getDefaultAcceptLanguage() {
    Locale locale = Locale.getDefault();
    String country = locale.getCountry();
    String language = locale.getLanguage();
    StringBuilder langCountry = new StringBuilder(language.toLowerCase());
    // The country part is added only when present, so Locale en_US gives "en-us" and a
    // language-only locale such as fr gives "fr".
    if (!country.isEmpty()) {
      langCountry.append('-');
      langCountry.append(country.toLowerCase());
    }
    return langCountry.toString();
  }

  public static void setChromiumSwitches(String... switches)
  {
    if (switches == null) {
      throw new IllegalArgumentException("The switches parameter cannot be null.");
    }
    // Each call replaces the whole set rather than adding to it, so a call with no arguments
    // clears all switches.
    chromiumSwitches.clear();
    Collections.addAll(chromiumSwitches, switches);
  }

  public static List<String> getChromiumSwitches() {
    // Returns a copy in stored order, so callers can't change the static set through it.
    return new ArrayList(chromiumSwitches);
  }

  public static void setChromiumVariable(String name, String value)
  {
    if (name == null) {
      throw new IllegalArgumentException("The name parameter cannot be null.");
    }
    if (value == null) {
      throw new IllegalArgumentException("The value parameter cannot be null.");
    }
    chromiumVariables.put(name, value);
  }

  public static Map<String, String> getChromiumVariables()
  {
    // Returns a HashMap copy: changes to it don't reach the static map, and its iteration order is
    // unspecified.
    return new HashMap(chromiumVariables);
  }

  public String getDefaultEncoding() {
    return this.defaultEncoding;
  }

  public boolean isJavaScriptEnabled() {
    return this.javaScriptEnabled;
  }

  public boolean isJavaScriptCanOpenWindowsAutomatically() {
    return this.javaScriptCanOpenWindowsAutomatically;
  }

  public boolean isLoadsImagesAutomatically() {
    return this.loadsImagesAutomatically;
  }

  public boolean isImagesEnabled() {
    return this.imagesEnabled;
  }

  public boolean isPluginsEnabled() {
    return this.pluginsEnabled;
  }

  public boolean isAllowScriptsToCloseWindows() {
    return this.allowScriptsToCloseWindows;
  }

  public boolean isJavaScriptCanAccessClipboard() {
    return this.javaScriptCanAccessClipboard;
  }

  public boolean isLocalStorageEnabled() {
    return this.localStorageEnabled;
  }

  public boolean isDatabasesEnabled() {
    return this.databasesEnabled;
  }

  public boolean isWebAudioEnabled() {
    return this.webAudioEnabled;
  }

  public boolean isApplicationCacheEnabled() {
    return this.applicationCacheEnabled;
  }

  public boolean isAllowDisplayingInsecureContent() {
    return this.allowDisplayingInsecureContent;
  }

  public boolean isAllowRunningInsecureContent() {
    return this.allowRunningInsecureContent;
  }

  public void setDefaultEncoding(String defaultEncoding) {
    this.defaultEncoding = defaultEncoding;
  }

  public void setJavaScriptEnabled(boolean javascriptEnabled) {
    this.javaScriptEnabled = javascriptEnabled;
  }

  public void setJavaScriptCanOpenWindowsAutomatically(boolean javaScriptCanOpenWindowsAutomatically) {
    this.javaScriptCanOpenWindowsAutomatically = javaScriptCanOpenWindowsAutomatically;
  }

  public void setLoadsImagesAutomatically(boolean loadsImagesAutomatically) {
    this.loadsImagesAutomatically = loadsImagesAutomatically;
  }

  public void setImagesEnabled(boolean imagesEnabled) {
    this.imagesEnabled = imagesEnabled;
  }

  public void setPluginsEnabled(boolean pluginsEnabled) {
    this.pluginsEnabled = pluginsEnabled;
  }

  public void setAllowScriptsToCloseWindows(boolean allowScriptsToCloseWindows) {
    this.allowScriptsToCloseWindows = allowScriptsToCloseWindows;
  }

  public void setJavaScriptCanAccessClipboard(boolean javaScriptCanAccessClipboard) {
    this.javaScriptCanAccessClipboard = javaScriptCanAccessClipboard;
  }

  public void setLocalStorageEnabled(boolean localStorageEnabled) {
    this.localStorageEnabled = localStorageEnabled;
  }

  public void setDatabasesEnabled(boolean databasesEnabled) {
    this.databasesEnabled = databasesEnabled;
  }

  public void setWebAudioEnabled(boolean webAudioEnabled) {
    this.webAudioEnabled = webAudioEnabled;
  }

  public void setApplicationCacheEnabled(boolean applicationCacheEnabled) {
    this.applicationCacheEnabled = applicationCacheEnabled;
  }

  public void setAllowDisplayingInsecureContent(boolean allowDisplayingInsecureContent) {
    this.allowDisplayingInsecureContent = allowDisplayingInsecureContent;
  }

  public void setAllowRunningInsecureContent(boolean allowRunningInsecureContent) {
    this.allowRunningInsecureContent = allowRunningInsecureContent;
  }

  public void setUnifiedTextcheckerEnabled(boolean unifiedTextcheckerEnabled) {
    this.unifiedTextcheckerEnabled = unifiedTextcheckerEnabled;
  }

  public boolean isUnifiedTextcheckerEnabled() {
    return this.unifiedTextcheckerEnabled;
  }
}

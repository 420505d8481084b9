/*
 * Describes one browser profile. A context takes its directories, accept language and proxy
 * settings from BrowserContextParams and builds zoom, network and spell-checker services bound to
 * its identifier and IPC. It calls FileUtil.createDirs on its directories during construction. The
 * shared default context uses identifier -1 and the default data directory, while every other
 * context draws its identifier from BrowserContextIDGenerator; both paths use IPC.getDefault().
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.BrowserContextIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.internal.FileUtil;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;

public final class BrowserContext
{
  /**
   * Built during class initialization, so the first use of BrowserContext already runs
   * FileUtil.createDirs for the default context's directories.
   */
  private static final BrowserContext DEFAULT_CONTEXT = new BrowserContext(new BrowserContextParams(BrowserPreferences.getDefaultDataDir()), -1);
  private final int identifier;
  private final IPC ipc;
  private final String dataDir;
  private final String cacheDir;
  private final String memoryDir;
  private final String acceptLanguage;
  private final ProxyConfig proxyConfig;
  private final ZoomService zoomService;
  private final NetworkService networkService;
  private final SpellCheckerService spellCheckerService;

  public static BrowserContext defaultContext()
  {
    return DEFAULT_CONTEXT;
  }

  public BrowserContext(BrowserContextParams params)
  {
    this(params, BrowserContextIDGenerator.generate());
  }

  private BrowserContext(BrowserContextParams params, int identifier)
  {
    this(params, identifier, IPC.getDefault());
  }

  private BrowserContext(BrowserContextParams params, int identifier, IPC ipc)
  {
    // Null params fail here, before any service is built or any directory call is made.
    if (params == null) {
      throw new IllegalArgumentException("The params parameter cannot be null.");
    }

    this.identifier = identifier;
    this.ipc = ipc;
    this.dataDir = params.getDataDir();
    this.cacheDir = params.getCacheDir();
    this.memoryDir = params.getMemoryDir();
    this.acceptLanguage = params.getAcceptLanguage();
    this.proxyConfig = params.getProxyConfig();
    this.zoomService = new ZoomService(identifier, ipc);
    this.networkService = new NetworkService(identifier, ipc);
    this.spellCheckerService = new SpellCheckerService(identifier, ipc);

    FileUtil.createDirs(this.dataDir);

    FileUtil.createDirs(this.cacheDir);

    // The memory directory goes through FileUtil.createDirs on every platform except Windows.
    if (!Environment.isWindows())
    {
      FileUtil.createDirs(this.memoryDir);
    }
  }

  public final String getDataDir() {
    return this.dataDir;
  }

  public final String getCacheDir() {
    return this.cacheDir;
  }

  public final String getMemoryDir() {
    return this.memoryDir;
  }

  public final String getAcceptLanguage() {
    return this.acceptLanguage;
  }

  public final ProxyConfig getProxyConfig() {
    return this.proxyConfig;
  }

  public final NetworkService getNetworkService() {
    return this.networkService;
  }

  public final ZoomService getZoomService() {
    return this.zoomService;
  }

  public final SpellCheckerService getSpellCheckerService() {
    return this.spellCheckerService;
  }

  public final int getIdentifier() {
    return this.identifier;
  }

  final IPC getIpc() {
    return this.ipc;
  }
}

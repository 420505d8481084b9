package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.CreateParams;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCException;
import com.teamdev.jxbrowser.chromium.internal.ipc.LatchUtil;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CreateBrowserMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

/**
 * Manages all available {@link WebView} instances, creates new ones if needed
 * and holds their associated native Chromium data.
 */
public enum WebViewManager {
  /**
   * Single instance. The constructor runs once, on first use of INSTANCE. If it throws, enum
   * initialisation fails and later uses of the class fail too.
   */
  INSTANCE;

  private static final Logger logger = LoggerProvider.getBrowserLogger();
  private final IPC ipc;
  private final List<WebView> webViews;
  private final RenderProcessRegistrar renderProcessRegistrar;

  /**
   * Initializes the manager, prepares the native library for communicating through
   * IPC with the Chromium process.
   */
  WebViewManager() {
    StartupInitializer.getInstance().initialize();
    Environment.traceEnvironment();
    Environment.checkEnvironment();
    // Extract the Chromium files if needed
    String chromiumDir = BrowserPreferences.getChromiumDir();
    // Extraction is skipped when shouldExtract says the directory needs none. It finishes before
    // IPC is created.
    ChromiumExtractor extractor = ChromiumExtractor.create();
    if (extractor.shouldExtract(chromiumDir)) {
      extractor.extract(chromiumDir);
    }

    ipc = IPC.create();
    webViews = new ArrayList<WebView>();
    renderProcessRegistrar = new RenderProcessRegistrar();
    ipc.addIPCListener(new IPCListener() {
      @Override
      public void onChannelAdded(Channel channel) {
        // Only render channels get a RenderProcess. Browser channels are awaited in
        // createBrowserChannel.
        if (channel.getType() != ChannelType.Render) {
          return;
        }
        RenderProcess renderProcess = new RenderProcess(channel);
        renderProcessRegistrar.registerRenderProcess(channel.getChannelId(), channel.getBrowserId(),
                                                     renderProcess);
        logger.info("RenderProcess has been created for channel: " + channel);
      }

      @Override
      public void onChannelRemoved(Channel channel) {
        if (channel.getType() != ChannelType.Render) {
          return;
        }

        // Null when nothing was registered for this channel, and then there is nothing to dispose.
        RenderProcess renderProcess = renderProcessRegistrar
          .unregisterRenderProcess(channel.getChannelId(), channel.getBrowserId());
        if (renderProcess != null) {
          renderProcess.dispose();
        }
        logger.info("RenderProcess has been removed for channel: " + channel);
      }
    });

    // Shut down IPC when the JVM exits.
    Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
      @Override
      public void run() {
        ipc.shutdown();
      }
    }));
  }

  public RenderProcess getRenderProcess(WebView webView) {
    long browserId = webView.getChannel().getBrowserId();
    return renderProcessRegistrar.getRenderProcess(browserId);
  }

  /**
   * Returns the {@code WebView} instance that opened the corresponding IPC channel
   * associated with the specified {@code RenderProcess} instance.
   *
   * @param renderProcess  the render process instance
   * @return the corresponding WebView instance or null if there is none
   */
  public WebView getWebView(RenderProcess renderProcess) {
    long browserId = renderProcess.getChannel().getBrowserId();
    // Searches a snapshot. The first WebView with a matching browser id wins.
    for (WebView webView : getWebViews()) {
      if (webView.getChannel().getBrowserId() == browserId) {
        return webView;
      }
    }
    return null;
  }

  /**
   * Returns the list of available webviews.
   *
   * @return list of available webviews
   */
  public List<WebView> getWebViews() {
    // Returns a copy, so changes the caller makes don't reach the manager.
    return new ArrayList<WebView>(webViews);
  }

  /**
   * Adds the specified {@code WebView} instance.
   *
   * @param webView to add
   */
  public void addWebView(WebView webView) {
    // Adding the same WebView twice keeps a single entry.
    if (!webViews.contains(webView)) {
      webViews.add(webView);
    }
  }

  /**
   * Removes the specified {@code WebView} instance.
   *
   * @param webView to remove
   */
  public void removeWebView(WebView webView) {
    webViews.remove(webView);
    // stops IPC if no webview is left
    if (webViews.isEmpty()) {
      // IPC stops when the last WebView is removed. createBrowserChannel calls start() again for
      // the next one.
      ipc.stop();
    }
  }

  /**
   * Creates new {@code WebView} instance with the specified Chromium
   * encapsulated native data structure.
   *
   * @param browserChannel
   *          channel which is managed by IPC to make communication
   *          between Java and Chromium instances of browser possible
   * @return new webview instance
   * @see Channel
   */
  public WebView create(Channel browserChannel) {
    return create(browserChannel, null);
  }

  /**
   * Creates new {@code WebView} instance with the specified Chromium
   * encapsulated native data structure.
   *
   * @param browserChannel
   *          channel which is managed by IPC to make communication
   *          between Java and Chromium instances of browser possible
   * @param inspectedWebView
   *          the web view to be inspected by the created web view
   * @return new webview instance
   * @see Channel
   */
  public WebView create(Channel browserChannel, WebView inspectedWebView) {
    Widget widget = new Widget(browserChannel, ipc);
    WidgetView widgetView = new WidgetView(widget);

    WebView webView = new WebView(widgetView, inspectedWebView);
    // Default handlers are set before the WebView is added and becomes visible to getWebView
    // lookups.
    webView.initializeDefaultHandlers();
    addWebView(webView);
    return webView;
  }

  /**
   * Creates new {@code WebView} instance with the specified parameters.
   *
   * @param createParams the build parameters for new {@code WebView} instance
   * @return new webview instance
   * @see Channel
   */
  public WebView create(CreateParams createParams) {
    return create(createBrowserChannel(createParams));
  }

  /**
   * Creates new IPC Chromium browser channel for specified browser startup  {@code params}.
   *
   * @param params the specified browser startup  {@code params}
   * @return the created browser channel
   */
  private Channel createBrowserChannel(CreateParams params) {
    final ProxyParams proxyParams = ProxyParams.from(params.getProxyConfig());
    String cacheDir = params.getCacheDir();
    FileUtil.createDirs(cacheDir);
    String defaultMemoryDir = BrowserPreferences.getDefaultMemoryDir();
    FileUtil.createDirs(defaultMemoryDir);

    final int channelId = ChannelIDGenerator.generate();

    // Counted down once, by the Browser channel whose id matches this request.
    final CountDownLatch latch = new CountDownLatch(1);
    IPCAdapter listener = new IPCAdapter() {
      @Override
      public void onChannelAdded(Channel channel) {
        boolean isBrowserChannel = channel.getType() == ChannelType.Browser;
        if (isBrowserChannel && channel.getChannelId() == channelId) {
          latch.countDown();
        }
      }
    };
    // The listener is added before the create request is sent, so the channel-added event for this
    // id cannot be missed.
    ipc.start();
    ipc.addIPCListener(listener);
    ipc.send(new CreateBrowserMessage(MessageUIDGenerator.generate(),
                                      channelId,
                                      cacheDir,
                                      defaultMemoryDir,
                                      proxyParams.getProxyType(),
                                      proxyParams.getProxyRules(),
                                      proxyParams.getProxyBypassRules(),
                                      proxyParams.getProxyAutoConfigURL()));
    try {
      LatchUtil.await(latch, new IPCException("Failed to get Browser channel " + channelId));
    } finally {
      // The listener is removed whether the wait succeeds or throws.
      ipc.removeIPCListener(listener);
    }
    Channel browserChannel = ipc.getChannel(channelId, ChannelType.Browser);
    // If no Browser channel with this id is found after the wait, the same exception is thrown as
    // for a failed wait.
    if (browserChannel == null) {
      throw new IPCException("Failed to get Browser channel " + channelId);
    }
    return browserChannel;
  }
}

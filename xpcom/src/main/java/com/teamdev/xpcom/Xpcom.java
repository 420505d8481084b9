package com.teamdev.xpcom;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser.impl.promptservice.PromptServiceFactory;
import com.teamdev.xpcom.impl.AwtPlatform;
import com.teamdev.xpcom.impl.PlatformMessageLoop;
import com.teamdev.xpcom.impl.xulrunner.XulrunnerInstaller;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIComponentManagerObsolete;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.xpcom.GREVersionRange;
import org.mozilla.xpcom.IAppFileLocProvider;
import org.mozilla.xpcom.Mozilla;

/**
 * Class for XPCOM initialization, every application which is going to use this library must run
 * initialize method before first XPCOM call.
 * Supported JVMs: Sun or Apple Java in 32 bit mode.
 */
public final class Xpcom {
  public static final Toolkit AWT = new Toolkit();
  private static final Logger logger = Logger.getInstance(Xpcom.class);
  /**
   * On the threaded path this is set in a finally block, so it marks the end of the attempt; a
   * failed attempt clears it again.
   */
  private static AtomicBoolean initialized = new AtomicBoolean(false);
  // set once the shutdown hook is registered, so a retry after a failed start adds no second one
  private static AtomicBoolean shutdownHookAdded = new AtomicBoolean(false);
  private static boolean silentMode = false;

  /**
   * Never holds null, because setGlobalAsyncHandler substitutes a DefaultAsyncHandler for null.
   */
  private static AtomicReference globalAsyncHandler
    = new AtomicReference(new DefaultAsyncHandler());
  /**
   * Per-thread handler factories; resolveAsyncHandler checks the next-call one first, then the
   * thread one.
   */
  private static ThreadLocal threadAsyncHandler = new ThreadLocal();
  private static ThreadLocal nextCallAsyncHandler = new ThreadLocal();

  public static void initialize(Toolkit toolkit) {
    initialize((IAppFileLocProvider)null);
  }

  /**
   * After this call you can use XPCOM in your app
   */
  public static void initialize() {
    initialize((IAppFileLocProvider)null);
  }

  /**
   * Initialization with custom implementation of IAppFileLocProvider
   *
   * @param locProvider custom implementation of IAppFileLocProvider
   */
  public static void initialize(final IAppFileLocProvider locProvider) {
    // Once an initialization has succeeded, later calls return at once.
    if (isInitialized()) return;
    if (!isJVMValid()) {
      throw new Error("You cannot initialize Xpcom in this palatform. " +
          "Supported only: Intel 32 bit mode (x86 arch) use -d32 option," +
          "Sun(1.5 - 1.6) or Apple(1.5) Java");
    }
    // Installed before any Mozilla call below.
    XulrunnerInstaller.install();

    // load the AWT toolkit early on Mac OS X
    if (isMacOSX()) {
      java.awt.Toolkit.getDefaultToolkit();
    }

    // Registered once on every platform; at exit it saves prefs and ends embedding through the
    // message loop, and waits for that.
    if (!shutdownHookAdded.getAndSet(true)) {
      Runtime.getRuntime().addShutdownHook(new Thread("XpcShutdownThread") {
        public final void run() {
          shutdownMozilla();
        }
      });
    }

    if (!isMacOSX()) {
      // Starts with one permit, so the first acquire returns at once; the loop then blocks on a
      // second acquire until the thread releases.
      final Semaphore semaphore = new Semaphore(1);
      final AtomicReference failure = new AtomicReference(null);

      Thread mozillaThread = new Thread("XpcMessageLoop") {
        public final void run() {
          try {
            if (isLinux()) {
              // Set on the message thread before Mozilla is initialized there.
              System.setProperty("sun.awt.xembedserver", "true");
            }
            initializeMozilla(locProvider);
            // Installed only if Mozilla initialization returned normally.
            PlatformMessageLoop.setInstance(AwtPlatform.getInstance().getMessageLoop());
          } catch (Throwable e) {
            failure.set(e);
          } finally {
            // Runs even on failure, so the waiting caller always leaves its loop.
            initialized.set(true);
            semaphore.release();
          }
          // Runs on this thread after the caller has been released, whether or not initialization
          // failed.
          AwtPlatform.initialize();
          // This thread then serves the engine's message loop until it is stopped.
          if (null == failure.get()) {
            PlatformMessageLoop.getInstance().run();
          }
        }
      };
      mozillaThread.start();

      while (!initialized.get()) {
        try {
          semaphore.acquire();
        } catch (InterruptedException e) {
          e.printStackTrace();
          Thread.currentThread().interrupt();
        }
      }
      // A failure on the message thread is rethrown on the caller's thread, wrapped.
      if (null != failure.get()) {
        mozillaThread.interrupt();
        initialized.set(false);
        Throwable throwable = (Throwable)failure.get();
        throw new RuntimeException(throwable);
      }
      return;
    }
    // On Mac OS X no thread is started; the loop is installed first because the initialization
    // below goes through it.
    PlatformMessageLoop.setInstance(AwtPlatform.getInstance().getMessageLoop());
    invokeAndWait(new Runnable() {
      public final void run() {
        initializeMozilla(locProvider);
        initialized.set(true);
      }
    });
  }

  /**
   * @return true if Xpcom has been successfully initialized
   */
  public static boolean isInitialized() {
    return initialized.get();
  }

  /**
   * Removes the factory currently registered for the contract and returns its CID so a replacement
   * can reuse it.
   */
  private static String unregisterContract(String contract) {
    nsIComponentRegistrar registrar = null;
    registrar = Mozilla.getInstance().getComponentRegistrar();

    nsIComponentManagerObsolete managerObsolete;
    // findFactory is reached through this second interface of the registrar.
    managerObsolete = (nsIComponentManagerObsolete) registrar.queryInterface(
            nsIComponentManagerObsolete.NS_ICOMPONENTMANAGEROBSOLETE_IID);

    String CID = registrar.contractIDToCID(contract);
    registrar.unregisterFactory(CID, managerObsolete.findFactory(CID));
    return CID;
  }

  /**
   * Registers the factory under both the CID and the contract.
   */
  private static void registerFactory2(String CID, String contract, String componentName,
                                       nsIFactory factory) {
    nsIComponentRegistrar registrar = null;

    registrar = Mozilla.getInstance().getComponentRegistrar();
    registrar.registerFactory(
            CID,
            componentName,
            contract,
            factory);
  }

  public static boolean isWindows() {
    // Case-insensitive prefix test on os.name.
    String os = System.getProperty("os.name").toLowerCase();
    return os.startsWith("windows");
  }

  public static boolean isMacOSX() {
    String os = System.getProperty("os.name").toLowerCase();
    return os.startsWith("mac os x");
  }

  public static boolean isLinux() {
    String os = System.getProperty("os.name").toLowerCase();
    return os.startsWith("linux");
  }

  public static boolean isJDK5() {
    String version = System.getProperty("java.version");
    // A version such as "1.5.0_22" counts as JDK 5.
    return version.startsWith("1.5");
  }

  public static boolean isJDK6() {
    String version = System.getProperty("java.version");
    return version.startsWith("1.6");
  }

  public static boolean isJVMValid() {
    String vendor = System.getProperty("java.vendor");
    // The vendor must equal the Sun string exactly, or contain "Apple" anywhere.
    boolean vendorOK = vendor.equals("Sun Microsystems Inc.") || vendor.contains("Apple");
    // check if we are in 32 bit mode
    boolean jvmBitsOK = System.getProperty("sun.arch.data.model").equals("32");
    return vendorOK && jvmBitsOK;
  }

  /**
   * Schedules the specified runnable to be invoked on the XPCOM thread.
   * The runnable is wrapped with the async handler resolved for this call.
   *
   * @param runnable to be invoked
   */
  public static void invokeLater(Runnable runnable) {
    PlatformMessageLoop.getInstance().invokeLater(wrapRunnable(runnable, resolveAsyncHandler()));
  }

  /**
   * The same as {@link #invokeLater(java.lang.Runnable)} but
   * you can define exception handler that will handle any exception that
   * occurs.
   *
   * @param runnable to be invoked
   * @param asyncHandler will be invoked before and after runnable
   *          execution to catch all exceptions that occur
   */
  public static void invokeLater(Runnable runnable, AsyncHandlerFactory asyncHandler) {
    PlatformMessageLoop.getInstance().invokeLater(wrapRunnable(runnable, asyncHandler));
  }

  /**
   * The factory is asked for a handler once, now, on the calling thread; the handler is reused
   * when the runnable runs.
   */
  private static Runnable wrapRunnable(Runnable runnable, AsyncHandlerFactory asyncHandler) {
    if (asyncHandler == null) { 
      throw new IllegalArgumentException("Null async handler factory");
    }

    final AsyncHandler handler = asyncHandler.createHandler();
    if (handler == null) {
      throw new IllegalArgumentException("Null async handler factory");
    }

    return new Runnable() {
      public void run() {
        handler.before();
        Throwable failure = null;
        try {
          // Any throwable is caught and handed to after() rather than rethrown, so after() runs
          // unless before() throws.
          runnable.run();
        } catch (Throwable t) {
          failure = t;
        }
        handler.after(failure);
      }
    };
  }

  /**
   * Sets default exception handler that will be invoked before and after
   * each runnable executed in {@link #invokeLater(java.lang.Runnable)}.
   * A null argument restores the default handler.
   *
   * @param asyncHandler new global async handler factory
   * @return previous global async handler factory
   */
  public static synchronized AsyncHandlerFactory setGlobalAsyncHandler(
      AsyncHandlerFactory asyncHandler) {

    // The previous value is never null, since the stored one never is.
    AsyncHandlerFactory previous = (AsyncHandlerFactory)globalAsyncHandler.get();
    globalAsyncHandler.set(asyncHandler != null ? asyncHandler : new DefaultAsyncHandler());
    return previous;
  }

  /**
   * Sets exception handler for current thread that will be invoked before
   * and after each runnable executed in {@link #invokeLater(java.lang.Runnable)}.
   *
   * @param asyncHandler async handler factory for the current thread
   * @return previous async handler factory of the current thread
   */
  public static AsyncHandlerFactory setThreadAsyncHandler(AsyncHandlerFactory asyncHandler) {
    AsyncHandlerFactory previous = (AsyncHandlerFactory) threadAsyncHandler.get();
    // Null clears the thread handler, so calls from this thread fall back to the global one.
    threadAsyncHandler.set(asyncHandler);
    return previous;
  }

  /**
   * Sets exception handler that will be used in the next asynchronous call.
   *
   * @param asyncHandler next async call handler factory
   */
  public static void setNextCallAsyncHandler(AsyncHandlerFactory asyncHandler) {
    nextCallAsyncHandler.set(asyncHandler);
  }

  /**
   * Order: next-call handler, then thread handler, then global; the global one is never null, so
   * the result never is.
   */
  private static synchronized AsyncHandlerFactory resolveAsyncHandler() {
    AsyncHandlerFactory handler = (AsyncHandlerFactory) nextCallAsyncHandler.get();
    if (handler == null) {
      handler = (AsyncHandlerFactory) threadAsyncHandler.get();
    }
    if (handler == null) {
      handler = (AsyncHandlerFactory) globalAsyncHandler.get();
    }
    return handler;
  }

  /**
   * Runs the specified runnable on the XPCOM thread.
   *
   * @param runnable to be invoked
   */
  public static void invokeAndWait(Runnable runnable) {
    PlatformMessageLoop.getInstance().invokeAndWait(runnable);
  }

  /**
   * Runs the specified runnable on the AWT event thread and waits for it; on that thread it runs
   * at once.
   *
   * @param runnable to be invoked
   */
  public static void invokeAtAWTAndWait(Runnable runnable) {
    if (java.awt.EventQueue.isDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      java.awt.EventQueue.invokeAndWait(runnable);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (java.lang.reflect.InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      throw new RuntimeException(cause);
    }
  }

  /**
   * Runs one iteration of the XPCOM message loop.
   */
  public static boolean runOneMessageLoopIteration() {
    return PlatformMessageLoop.getInstance().isRunning();
  }

  /**
   * @return iff current thread is equal to XPCOM main thread
   */
  public static boolean isEventDispatchThread() {
    return PlatformMessageLoop.getInstance().isDispatchThread();
  }

  public static void lock() {
    PlatformMessageLoop.getInstance().run();
  }

  public static void unlock() {
    PlatformMessageLoop.getInstance().stop();
  }

  public static void setSilentMode(boolean isSilent) {
    silentMode = isSilent;
    // Replaces the prompt service registration under a fixed CID.
    // Only this line's own: one the Browser line's toolkit registered in its place stays.
    nsIComponentRegistrar registrar = Mozilla.getInstance().getComponentRegistrar();
    if (!(((nsIComponentManagerObsolete) registrar.queryInterface(
        nsIComponentManagerObsolete.NS_ICOMPONENTMANAGEROBSOLETE_IID)).findFactory(registrar.contractIDToCID(
        "@mozilla.org/embedcomp/prompt-service;1")) instanceof PromptServiceFactory)) return;
    String CID = unregisterContract("@mozilla.org/embedcomp/prompt-service;1");
    registerFactory2(
      "{A2112D6A-0E28-421f-B46A-25C0B308CBD0}",
      "@mozilla.org/embedcomp/prompt-service;1",
      "nsPromptService",
      new PromptServiceFactory());
  }

  public static boolean isSilentMode() {
    return silentMode;
  }

  private static void shutdownMozilla() {
    PlatformMessageLoop.getInstance().invokeAndWait(new Runnable() {
      public final void run() {
        Mozilla instance = null;
        nsIServiceManager serviceManager;
        nsIPrefService prefService;

        instance = Mozilla.getInstance();
        serviceManager = instance.getServiceManager();

        prefService = (nsIPrefService) serviceManager.getServiceByContractID(
                "@mozilla.org/preferences-service;1",
                nsIPrefService.NS_IPREFSERVICE_IID
        );
        // Prefs are saved before termEmbedding, after which no service is used.
        prefService.savePrefFile(null);
        Mozilla.getInstance().termEmbedding();
      }
    });
  }

  private static void initializeMozilla(IAppFileLocProvider locProvider) {
    // Accepts GRE versions from 1.8 to 1.9+, both ends inclusive.
    GREVersionRange[] ranges = { new GREVersionRange("1.8", true, "1.9+", true) };

    Mozilla soleMozillaInstance = Mozilla.getInstance();

    File path = null;
    try {
      path = Mozilla.getGREPathWithProperties(ranges, null);
      // when the GRE path points at a file, use its parent directory
      if (!path.isDirectory()) {
        // Canonical form of the parent directory.
        path = new File(path.getParentFile().getCanonicalPath()); //GRE path
      }
    } catch (Exception e) {
      logger.error(e);
      PlatformMessageLoop.ensureInitialized();
      throw new RuntimeException(e);
    }
    IAppFileLocProvider provider = locProvider;
    // Default layout: profile data in .JxBrowser under user.home, created if missing; mkdir
    // creates only that last level.
    if (null == provider) {
      String user_home = System.getProperty("user.home");
      File userHome = new File(user_home);
      File jxbrowserHome = new File(userHome, ".JxBrowser");
      if (!jxbrowserHome.exists()) {
        jxbrowserHome.mkdir();
      }
      String jvmTemp = System.getProperty("java.io.tmpdir");
      File tempDir = new File(jvmTemp);
      try {
        provider = new DefaultLocationProvider(
                path,
                jxbrowserHome,
                userHome,
                tempDir
        );

      } catch (FileNotFoundException e) {
        throw new RuntimeException(e);
      }
    }

    try {
      // The one-element array receives the provider's persistence flag for this key.
      File greDirectory = provider.getFile("GreD", new boolean[1]);

      // Order matters: initialize, then initEmbedding, then notifyProfile.
      soleMozillaInstance.initialize(greDirectory);
      soleMozillaInstance.initEmbedding(greDirectory, greDirectory, provider);

      soleMozillaInstance.notifyProfile();
    } catch (Throwable e) {
      e.printStackTrace();
      PlatformMessageLoop.ensureInitialized();
      throw new RuntimeException(e);
    }

    // Only on Mac OS X; the other platforms call this on the message thread after initialization.
    if (isMacOSX()) {
      AwtPlatform.initialize();
    }
    nsIServiceManager serviceManager;
    nsIPrefService prefService;

    serviceManager = Mozilla.getInstance().getServiceManager();

    prefService = (nsIPrefService) serviceManager.getServiceByContractID(
      "@mozilla.org/preferences-service;1",
      nsIPrefService.NS_IPREFSERVICE_IID
    );
    // Values set on a default branch act as defaults that user prefs override; getBranch below
    // sets user values instead.
    nsIPrefBranch defaultPrefBranch = prefService.getDefaultBranch("browser.download.");
    // Boolean prefs take an int here: 1 for true, 0 for false.
    defaultPrefBranch.setBoolPref("useDownloadDir", 1);
    defaultPrefBranch.setCharPref("dir", System.getProperty("user.home"));
    defaultPrefBranch.setIntPref("folderList", 1);
    defaultPrefBranch.setBoolPref("progressDnldDialog.enable_launch_reveal_buttons", 1);
    defaultPrefBranch.setBoolPref("progressDnlgDialog.dontAskForLaunch", 1);
    defaultPrefBranch.setBoolPref("manager.showAlertOnComplete", 0);
    defaultPrefBranch.setIntPref("manager.retention", 2);
    defaultPrefBranch.setBoolPref("manager.showWhenStarting", 1);
    defaultPrefBranch.setBoolPref("manager.useWindow", 1);
    defaultPrefBranch.setBoolPref("manager.closeWhenDone", 0);
    defaultPrefBranch.setIntPref("manager.openDelay", 0);
    defaultPrefBranch.setBoolPref("manager.focusWhenStarting", 1);
    defaultPrefBranch.setIntPref("manager.flashCount", 2);

    nsIPrefBranch defaultBranch = prefService.getDefaultBranch("print.");
    defaultBranch.setBoolPref("use_global_printsettings", 1);

    nsIPrefBranch branch = null;
    branch = prefService.getBranch("browser.");
    branch.setBoolPref("xul.error_pages.enabled", 1);
    branch.setBoolPref("xul.error_pages.expert_bad_cert", 0);
    branch.setBoolPref("tabfocus_applies_to_xul", 1);
    branch.setBoolPref("typeaheadfind.enabletimeout", 1);
    branch.setIntPref("ssl_override_behavior", 1);
    branch.setCharPref("chromeURL", "chrome://browser/content/");
    branch.setCharPref("hiddenWindowChromeURL", "chrome://browser/content/hiddenWindow.xul");
    branch.setCharPref("safebrowsing.provider.0.privacy.fallbackutl",
            "chrome://browser/content/preferences/phishEULA.xhtml");
    branch.setCharPref("safebrowsing.provider.0.privacy.reportError",
            "http://{moz:locale}.phish-error.mozilla.com/?hl={moz:locale}");
    branch = null;

    branch = prefService.getBranch("app.");
    branch.setBoolPref("update.enabled", 0);
    branch = null;

    branch = prefService.getBranch("accessibility.");
    branch.setBoolPref("blockautorefresh", 0);
    branch = null;

    branch = prefService.getBranch("places.frecency.");
    branch.setIntPref("permRedirectVisitBonus", 0);
    branch.setIntPref("tempRedirectVisitBonus", 0);
    branch = null;

    branch = prefService.getBranch("intl.charset.");
    branch.setCharPref("detector", "ruprob");
    branch = null;

    // Writes the user pref values set above to the prefs file.
    prefService.savePrefFile(null);

    Mozilla.getInstance().getComponentManager();
    Mozilla.getInstance().getServiceManager();

    // The download dialog is replaced under its existing CID; the prompt service below gets a
    // fixed CID.
    String CID = unregisterContract("@mozilla.org/helperapplauncherdialog;1");
    registerFactory2(
            CID,
            "@mozilla.org/helperapplauncherdialog;1",
            "nsUnknownContentTypeDialog",
            new HelperAppDialogFactory()
    );

    CID = unregisterContract("@mozilla.org/embedcomp/prompt-service;1");
    registerFactory2(
      "{A2112D6A-0E28-421f-B46A-25C0B308CBD0}",
      "@mozilla.org/embedcomp/prompt-service;1",
      "nsPromptService",
      new PromptServiceFactory());
  }

  /**
   * The private constructor leaves AWT as the only instance.
   */
  public static class Toolkit {
    private Toolkit() {
    }
  }
}

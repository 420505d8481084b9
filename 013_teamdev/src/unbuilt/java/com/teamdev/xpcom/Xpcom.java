package com.teamdev.xpcom;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser.impl.promptservice.PromptServiceFactory;
import com.teamdev.xpcom.impl.LoopRuntime;
import com.teamdev.xpcom.impl.MessageLoop;
import com.teamdev.xpcom.impl.loader.NativeLoader;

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
 * Gate for work with Mozilla XPCOM.
 */
public final class Xpcom {

  /**
   * Constant denoting the AWT toolkit.
   */
  public static final Toolkit AWT = new Toolkit();
  private static final Logger log = Logger.getInstance(Xpcom.class);
  /**
   * Written by the message loop thread and read by the caller. AtomicBoolean makes the change
   * visible across threads.
   */
  private static AtomicBoolean initialized = new AtomicBoolean(false);
  // Set once the shutdown hook is registered, so a retry after a failed start adds no second one.
  private static AtomicBoolean shutdownHookAdded = new AtomicBoolean(false);
  private static boolean silentMode = false;

  /**
   * Starts up the xpcom library.
   *
   * @param toolkit AWT
   */
  public static void initialize(Toolkit toolkit) {
    initialize((IAppFileLocProvider)null);
  }

  /**
   * Starts up the xpcom library.
   */
  public static void initialize() {
    initialize((IAppFileLocProvider)null);
  }

  /**
   * Starts up the xpcom library.
   *
   * @param provider Optional IAppFileLocProvider to be provide user with the ability to provide custom mozilla profile and grepath
   *                 If IAppFileLocProvider will be not null then this locProvider will be used, otherwise  initialize() method will create a new one
   */
  public static void initialize(final IAppFileLocProvider provider) {
    // Calls made after a completed start return immediately.
    if (isInitialized()) {
      return;
    }

    if (!isJVMValid()) {
      throw new Error("You cannot initialize Xpcom in this palatform. " +
                      "Supported only: Intel 32 bit mode (x86 arch) use -d32 option," +
                      "Sun(1.5 - 1.6) or Apple(1.5) Java");
    }

    NativeLoader.load();

    if (isMacOSX()) {
      // touch the AWT toolkit before Mozilla is started
      java.awt.Toolkit.getDefaultToolkit();
    }

    // Registered once. Preferences are saved before embedding is terminated. The task is handed to
    // the message loop rather than run on the hook thread.
    if (!shutdownHookAdded.getAndSet(true)) {
      Runtime.getRuntime().addShutdownHook(new Thread("XpcShutdownThread") {
        public void run() {
          Runnable task = new Runnable() {
            public void run() {
              Mozilla mozilla = Mozilla.getInstance();
              nsIServiceManager serviceManager = mozilla.getServiceManager();
              nsIPrefService prefService =
                      (nsIPrefService)serviceManager.getServiceByContractID
                              ("@mozilla.org/preferences-service;1", "{decb9cc7-c08f-4ea5-be91-a8fc637ce2d2}");
              // saving preferences
              prefService.savePrefFile(null);
              // terminate gecko embedding
              Mozilla.getInstance().termEmbedding();
            }
          };
          MessageLoop.getInstance().invokeAndWait(task);
        }
      });
    }

    if (!isMacOSX()) {
      // The semaphore starts with one permit, so the caller's first acquire returns at once and
      // the loop re-checks the flag. The second acquire then blocks until the loop thread's
      // finally block releases a permit.
      final Semaphore lock = new Semaphore(1);
      // Carries a startup failure from the loop thread to the calling thread, where it is rethrown
      // wrapped in a RuntimeException.
      final AtomicReference<Throwable> throwable = new AtomicReference<Throwable>(null);
      final IAppFileLocProvider locProvider = provider;
      Thread messageLoop = new Thread("XpcMessageLoop") {
        public void run() {
          try {
            if (isLinux()) {
              // This is a JVM-wide system property, so it takes effect for all threads. It is set
              // before Mozilla starts.
              System.setProperty("sun.awt.xembedserver", "true");
            }

            initMozilla(locProvider);
            MessageLoop.setInstance(LoopRuntime.getInstance().getMessageLoop());
          } catch (Throwable t) {
            throwable.set(t);
          } finally {
            // Set even when startup failed, because the caller's wait loop ends only once this
            // flag is true. The failure itself reaches the caller through the throwable reference.
            initialized.set(true);
            lock.release();
          }
          // Runs on the loop thread after the caller has been released. On Mac OS X this call
          // happens inside initMozilla instead, once embedding has started.
          LoopRuntime.initialize();
        }
      };
      messageLoop.start();
      while (!isInitialized()) {
        try {
          lock.acquire();
        } catch (InterruptedException ex) {
          ex.printStackTrace();
          Thread.currentThread().interrupt();
        }
      }

      // On failure the loop thread is interrupted, and the cause is rethrown in the caller's
      // thread.
      if (null != throwable.get()) {
        messageLoop.interrupt();
        initialized.set(false);
        throw new RuntimeException(throwable.get());
      }
    } else {
      // The loop instance must be set first, because the call below goes through
      // MessageLoop.getInstance().
      MessageLoop.setInstance(LoopRuntime.getInstance().getMessageLoop());
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          initMozilla(provider);
          Xpcom.initialized.set(true);
        }
      });
    }
  }

  /**
   * Starts Mozilla embedding, sets up the default preferences and registers
   * the helper application dialog and prompt service factories.
   *
   * @param provider location provider to use, or {@code null} to create a default one
   */
  private static void initMozilla(IAppFileLocProvider provider) {
    Mozilla mozilla = Mozilla.getInstance();

    File grePathFile = null;
    GREVersionRange[] greVersionRange = new GREVersionRange[1];
    // Accepts GRE versions from 1.8 up to 1.9+, with both bounds inclusive.
    greVersionRange[0] = new GREVersionRange("1.8", true, "1.9+", true);

    try {
      grePathFile = Mozilla.getGREPathWithProperties(greVersionRange, null);
      // If the lookup returns a file rather than a directory, its canonical parent directory is
      // used as the GRE path.
      if (!grePathFile.isDirectory()) {
        grePathFile = grePathFile.getParentFile();
        grePathFile = new File(grePathFile.getCanonicalPath());
      }
    } catch (Exception e) {
      log.error(e);
      MessageLoop.pumpEvents();
      throw new RuntimeException(e);
    }

    IAppFileLocProvider app = provider;
    // With no provider given, the profile lives in ".JxBrowser" under the user's home directory,
    // which is created if absent.
    if (null == app) {
      String userHome = System.getProperty("user.home");
      File profDir = new File(new File(userHome), ".JxBrowser");
      if (!profDir.exists()) {
        profDir.mkdir();
      }
      try {
        app = new DefaultLocationProvider(grePathFile,
                profDir,
                new File(userHome),
                new File(System.getProperty("java.io.tmpdir")));
      } catch (FileNotFoundException e) {
        throw new RuntimeException(e);
      }
    }

    try {
      // The boolean array is the out-parameter of IAppFileLocProvider.getFile. Its value is not
      // read here.
      File f = app.getFile("GreD", new boolean[1]);
      mozilla.initialize(f);
      // The same directory serves as both the GRE directory and the application directory.
      mozilla.initEmbedding(f, f, app);
      mozilla.notifyProfile();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      MessageLoop.pumpEvents();
      throw new RuntimeException(throwable);
    }

    if (isMacOSX()) {
      LoopRuntime.initialize();
    }

    nsIServiceManager serviceManager = Mozilla.getInstance().getServiceManager();
    nsIPrefService prefService =
            (nsIPrefService)serviceManager.getServiceByContractID
                    ("@mozilla.org/preferences-service;1", "{decb9cc7-c08f-4ea5-be91-a8fc637ce2d2}");

    // change default download preferences
    nsIPrefBranch prefTree = prefService.getDefaultBranch("browser.download.");

    // Boolean preferences are passed as ints, where 1 means true and 0 means false.
    prefTree.setBoolPref("useDownloadDir", 1);
    prefTree.setCharPref("dir", System.getProperty("user.home"));
    prefTree.setIntPref("folderList", 1);
    prefTree.setBoolPref("progressDnldDialog.enable_launch_reveal_buttons", 1);
    prefTree.setBoolPref("progressDnlgDialog.dontAskForLaunch", 1);

    prefTree.setBoolPref("manager.showAlertOnComplete", 0);
    prefTree.setIntPref("manager.retention", 2);
    prefTree.setBoolPref("manager.showWhenStarting", 1);
    prefTree.setBoolPref("manager.useWindow", 1);
    prefTree.setBoolPref("manager.closeWhenDone", 0);
    prefTree.setIntPref("manager.openDelay", 0);
    prefTree.setBoolPref("manager.focusWhenStarting", 1);
    prefTree.setIntPref("manager.flashCount", 2);

    // printing preferences
    prefTree = prefService.getDefaultBranch("print.");
    prefTree.setBoolPref("use_global_printsettings", 1);

    // browser preferences
    prefTree = prefService.getBranch("browser.");
    prefTree.setBoolPref("xul.error_pages.enabled", 1);
    prefTree.setBoolPref("xul.error_pages.expert_bad_cert", 0);
    prefTree.setBoolPref("tabfocus_applies_to_xul", 1);
    prefTree.setBoolPref("typeaheadfind.enabletimeout", 1);
    prefTree.setIntPref("ssl_override_behavior", 1);
    prefTree.setCharPref("chromeURL", "chrome://browser/content/");
    prefTree.setCharPref("hiddenWindowChromeURL", "chrome://browser/content/hiddenWindow.xul");
    prefTree.setCharPref("safebrowsing.provider.0.privacy.fallbackutl",
            "chrome://browser/content/preferences/phishEULA.xhtml");
    prefTree.setCharPref("safebrowsing.provider.0.privacy.reportError",
            "http://{moz:locale}.phish-error.mozilla.com/?hl={moz:locale}");

    prefTree = prefService.getBranch("app.");
    prefTree.setBoolPref("update.enabled", 0);

    prefTree = prefService.getBranch("accessibility.");
    prefTree.setBoolPref("blockautorefresh", 0);

    prefTree = prefService.getBranch("places.frecency.");
    prefTree.setIntPref("permRedirectVisitBonus", 0);
    prefTree.setIntPref("tempRedirectVisitBonus", 0);

    prefTree = prefService.getBranch("intl.charset.");
    prefTree.setCharPref("detector", "ruprob");

    prefService.savePrefFile(null);

    Mozilla.getInstance().getComponentManager();
    Mozilla.getInstance().getServiceManager();

    String cid;
    String contractId = "@mozilla.org/helperapplauncherdialog;1";
    String className = "nsUnknownContentTypeDialog";
    // The helper app dialog keeps the CID that was registered for its contract, but is now served
    // by this factory.
    cid = unregisterContract(contractId);
    registerFactory2(cid, contractId, className, new HelperAppDialogFactory());

    contractId = "@mozilla.org/embedcomp/prompt-service;1";
    className = "nsPromptService";
    // The prompt service is instead re-registered under the fixed CID below. The CID returned here
    // is discarded.
    unregisterContract(contractId);
    cid = "{A2112D6A-0E28-421f-B46A-25C0B308CBD0}";
    registerFactory2(cid, contractId, className, new PromptServiceFactory());
  }

  /**
   * Should return true if xpcom is initialized and false otherwise. {@link #initialize(Toolkit)} method call
   * must set initialization state to true.
   *
   * @return If library is initialized, returns true, otherwise, false.
   */
  public static boolean isInitialized() {
    return initialized.get();
  }

  /**
   * Looks up the CID currently bound to the contract, finds its factory through the obsolete
   * component manager interface, and unregisters it. Returns that CID.
   */
  private static String unregisterContract(String contractId) {
    Mozilla mozilla = Mozilla.getInstance();
    nsIComponentRegistrar compReg = mozilla.getComponentRegistrar();
    nsIComponentManagerObsolete nsIComponentManagerObsolete =
            (nsIComponentManagerObsolete)compReg.queryInterface("{8458a740-d5dc-11d2-92fb-00e09805570f}");
    String cid = compReg.contractIDToCID(contractId);
    compReg.unregisterFactory(cid, nsIComponentManagerObsolete.findFactory(cid));
    return cid;
  }

  /**
   * Binds the contract to this CID, so later lookups by contract ID get the given factory.
   */
  private static void registerFactory2(String cid, String contractId, String className, nsIFactory factory) {
    Mozilla mozilla = Mozilla.getInstance();
    nsIComponentRegistrar nsIComponentRegistrar = mozilla.getComponentRegistrar();
    nsIComponentRegistrar.registerFactory(cid, className, contractId, factory);
  }

  public static boolean isWindows() {
    // The comparison is a lowercase prefix match; for example, "Windows XP" becomes "windows xp"
    // and matches.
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

  /**
   * Should return true if Java version in supported version family and false otherwise.
   *
   * @return If current Java version is JDK 1.5, returns true otherwise, should return false.
   */
  public static boolean isJDK5() {
    String version = System.getProperty("java.version");
    return version.startsWith("1.5");
  }

  /**
   * Should return true if Java version in supported version family and false otherwise.
   *
   * @return If current Java version is JDK 1.6, returns true otherwise, should return false.
   */
  public static boolean isJDK6() {
    String version = System.getProperty("java.version");
    return version.startsWith("1.6");
  }

  /**
   * Should return if current library work is supported or not. If this property is {@code false},
   * calling {@link #initialize(Toolkit)} method will raise error.
   *
   * @return If current Java runtime is supported by the library, returns {@code true} otherwise, returns {@code false}.
   */
  public static boolean isJVMValid() {
    String vendor = System.getProperty("java.vendor");
    // The vendor must equal "Sun Microsystems Inc." exactly or contain "Apple". The data model
    // must be "32", so a 64-bit JVM reporting "64" is rejected.
    boolean jvmValid = vendor.equals("Sun Microsystems Inc.") ||
                       vendor.contains("Apple");

    boolean architectureValid = System.getProperty("sun.arch.data.model").equals("32");

    if (jvmValid && architectureValid) {
      return true;
    }
    return false;
  }

  /**
   * Invokes the runnable with the message loop inside XPCOM engine implementation.
   * The asynchronous handler is selected automatically, basing
   * on {@link #setNextCallAsyncHandler(AsyncHandlerFactory)} and {@link #setThreadAsyncHandler(AsyncHandlerFactory)} calls.
   * That is, you can use this methods to specify which async handler should be used
   * during the next call to {@code invokeLater()}.
   * See {@link #resolveAsyncHandler()} method javadoc for more information.
   *
   * @param runnable The runnable which should be called inside engine message loop.
   * @see AsyncHandlerFactory
   * @see #setGlobalAsyncHandler(AsyncHandlerFactory)
   * @see #setThreadAsyncHandler(AsyncHandlerFactory)
   * @see #setNextCallAsyncHandler(AsyncHandlerFactory)
   * @see #resolveAsyncHandler()
   */
  public static void invokeLater(Runnable runnable) {
    AsyncHandlerFactory factory = resolveAsyncHandler();
    runnable = wrapWithAsyncHandler(runnable, factory);
    MessageLoop.getInstance().invokeLater(runnable);
  }

  /**
   * Invokes the runnable with the message loop inside XPCOM engine implementation.
   *
   * @param runnable The runnable which should be called inside engine message loop.
   * @param factory  The async handler factory that should be used when executing the
   *                 specified runnable.
   */
  public static void invokeLater(
          Runnable runnable, AsyncHandlerFactory factory) {
    runnable = wrapWithAsyncHandler(runnable, factory);
    MessageLoop.getInstance().invokeLater(runnable);
  }

  /**
   * Wraps the specified runnable into the runnable with asynchronous handler support.
   *
   * @param runnable The runnable to be wrapped.
   * @param factory  The factory that is used to create an asynchronous handler that
   *                 is notified before and after the runnable is executed.
   * @return Wrapped runnable instance.
   */
  private static Runnable wrapWithAsyncHandler(final Runnable runnable,
                                               AsyncHandlerFactory factory) {
    if (factory == null) {
      throw new IllegalArgumentException("Null async handler factory");
    }
    // The handler is created once per wrapped task, in the calling thread, at wrap time rather
    // than when the task runs.
    final AsyncHandler handler = factory.createHandler();
    if (handler == null) {
      throw new IllegalArgumentException("Null async handler factory");
    }
    return new Runnable() {
      public void run() {
        handler.before();
        // An exception from the task is caught and passed to after() instead of being rethrown;
        // after() gets null on success. An exception thrown by before() propagates, and after() is
        // not called.
        Throwable exception = null;
        try {
          runnable.run();
        } catch (Throwable t) {
          exception = t;
        }
        handler.after(exception);
      }
    };
  }

  private static AtomicReference globalAsyncHandler =
          new AtomicReference(new DefaultAsyncHandler());

  private static ThreadLocal threadAsyncHandler =
          new ThreadLocal();

  private static ThreadLocal nextCallAsyncHandler =
          new ThreadLocal();

  /**
   * Sets the global async handler to be used when executing the task (e.g. task or event)
   * asynchronously in some separate thread (e.g. the main XPCOM message loop thread) when
   * there is no any thread-local async handlers set by {@link #setThreadAsyncHandler(AsyncHandlerFactory)}
   * call and no a single call async handler set by {@link #setNextCallAsyncHandler(AsyncHandlerFactory)}.
   * Global async handler is used by default.
   *
   * @param factory Global async handler factory. If null, default global async handler
   *                factory will be used.
   * @return Previous global async handler factory.
   * @see #setThreadAsyncHandler(AsyncHandlerFactory)
   * @see #setNextCallAsyncHandler(AsyncHandlerFactory)
   */
  public static synchronized AsyncHandlerFactory setGlobalAsyncHandler(AsyncHandlerFactory factory) {
    AsyncHandlerFactory old = (AsyncHandlerFactory)globalAsyncHandler.get();
    // Passing null installs a fresh default rather than clearing the global handler.
    globalAsyncHandler.set(factory != null ? factory : new DefaultAsyncHandler());
    return old;
  }

  /**
   * Sets the thread-local async handler to be used when executing the task (e.g. task or event)
   * asynchronously in some separate thread (e.g. the main XPCOM message loop thread)
   * via invocation of subsequent {@link #invokeLater(Runnable)} method calls.
   * Thread-local async handler IS IGNORED if there is a single call handler set
   * by preceding {@link #setNextCallAsyncHandler(AsyncHandlerFactory)} call.
   *
   * @param factory Thread-local async handler factory (pass null if no thread-local
   *                async handler is needed).
   * @return Previous thread-local async handler factory correspondent to current thread context.
   * @see #setNextCallAsyncHandler(AsyncHandlerFactory)
   * @see #setGlobalAsyncHandler(AsyncHandlerFactory)
   */
  public static AsyncHandlerFactory setThreadAsyncHandler(AsyncHandlerFactory factory) {
    AsyncHandlerFactory old = (AsyncHandlerFactory)threadAsyncHandler.get();
    // Affects only the calling thread; null falls back to the global handler.
    threadAsyncHandler.set(factory);
    return old;
  }

  /**
   * Sets the single call async handler to be used when executing the task (e.g. task or event)
   * asynchronously in some separate thread (e.g. the main XPCOM message loop thread)
   * via invocation of {@link #invokeLater(Runnable)} method call.
   * Single call async handler must be cleared manually,
   * by passing null value to this method (overridden by any further call of this method).
   *
   * @param factory Single call async handler factory.
   * @see #setThreadAsyncHandler(AsyncHandlerFactory)
   * @see #setGlobalAsyncHandler(AsyncHandlerFactory)
   */
  public static void setNextCallAsyncHandler(AsyncHandlerFactory factory) {
    nextCallAsyncHandler.set(factory);
  }

  /**
   * Returns currently set async handler factories, in particular:
   * single call async handler, if set, otherwise thread-local async handler,
   * if set, otherwise global async handler, if set, otherwise least precedence
   * default global async handler.
   * <p/>
   * Four nested levels of async handlers set are used in order to simplify
   * async handlers usage in context of asynchronous engine's API:
   * <ul>
   * <li> thread-local async handler set allows to use only one async handler
   * per any number of {@link #invokeLater(Runnable)}
   * method calls;
   * <li> single call async handler set allows to use one special handler for
   * one next call (use case: special task which requires synchronous processing);
   * <li> global async handler set allows to define one default handler
   * in special cases;
   * <li> default async handler is always used in other cases.
   * </ul>
   *
   * @return The async handler factory which should be used next.
   * @see AsyncHandlerFactory
   * @see #setGlobalAsyncHandler(AsyncHandlerFactory)
   * @see #setThreadAsyncHandler(AsyncHandlerFactory)
   * @see #setNextCallAsyncHandler(AsyncHandlerFactory)
   */
  private static synchronized AsyncHandlerFactory resolveAsyncHandler() {
    // Precedence is next-call, then thread-local, then global. The next-call factory is not
    // cleared here, so it applies to every call from this thread until it is set to null.
    AsyncHandlerFactory factory =
            (AsyncHandlerFactory)nextCallAsyncHandler.get();
    if (factory == null) {
      factory = (AsyncHandlerFactory)threadAsyncHandler.get();
    }
    if (factory == null) {
      // Never null, because setGlobalAsyncHandler substitutes a default for null.
      factory = (AsyncHandlerFactory)globalAsyncHandler.get();
    }
    return factory;
  }

  /**
   * Runs the specified runnable inside the engine message loop and waits
   * until it is finished.
   *
   * @param runnable The runnable which should be called inside engine message loop.
   */
  public static void invokeAndWait(Runnable runnable) {
    MessageLoop.getInstance().invokeAndWait(runnable);
  }

  /**
   * Runs one message loop iteration and returns.
   *
   * @return the result of the message loop iteration
   */
  public static boolean runOneMessageLoopIteration() {
    return MessageLoop.getInstance().isRunning();
  }

  /**
   * Returns true if method was called from engine dispatch thread and false otherwise.
   *
   * @return If method was called from engine dispatch thread, returns {@code true},
   *         otherwise, returns {@code false}
   */
  public static boolean isEventDispatchThread() {
    return MessageLoop.getInstance().isDispatchThread();
  }

  /**
   * Start loop.
   */
  public static void lock() {
    MessageLoop.getInstance().startLoop();
  }

  /**
   * Jump out loop
   */
  public static void unlock() {
    MessageLoop.getInstance().stopLoop();
  }

  /**
   * Sets the silent mode flag and re-registers the prompt service factory.
   * @param  mode  true for engine in silent mode
   */
  public static void setSilentMode(boolean mode) {
    // The flag is set before the prompt service factory is replaced. A new factory instance is
    // then registered under the same fixed CID.
    silentMode = mode;

    String cid;
    String contractId = "@mozilla.org/embedcomp/prompt-service;1";
    String className = "nsPromptService";
    unregisterContract(contractId);
    cid = "{A2112D6A-0E28-421f-B46A-25C0B308CBD0}";
    registerFactory2(cid, contractId, className, new PromptServiceFactory());
  }

  /**
   * Checks if silent mode is switched on.
   *
   * @return {@code true} if silent mode is switched on and
   *         {@code false} otherwise.
   */
  public static boolean isSilentMode() {
    return silentMode;
  }

  /**
   * Xpcom toolkit.
   */
  public static class Toolkit {

    /**
     * The private constructor makes AWT the only instance.
     */
    private Toolkit() {
    }
  }

}

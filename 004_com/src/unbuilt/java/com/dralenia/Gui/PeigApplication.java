/*
 * Starts and wires the desktop application. main reads command-line arguments and "--" system
 * properties into a GuiConfiguration, then sets up logging, macOS properties, version data and
 * resources. It runs the singleton instance on a new thread and registers a shutdown hook. run()
 * builds storage, saved state, the view (web or desktop), the controller and the crypto engine,
 * and launches any start-up URI. Unless hidden or NOGUI, it then starts JavaFX, takes the root
 * directory lock, restores the core store and watches the directory. Static fields such as
 * instance, running, started and fxApp are shared by the main, worker, JavaFX and shutdown-hook
 * threads.
 */
package com.dralenia.Gui;

import com.dralenia.Gui.impl.webgui.DesktopPlatform;
import com.dralenia.Gui.impl.webgui.FxApp;
import com.dralenia.Gui.impl.webgui.WebGuiHost;
import com.dralenia.boot2.Bootstrap;
import com.dralenia.client.ConnectionHandler;
import com.dralenia.client.Globals;
import com.dralenia.cmdline.CommandLineLauncher;
import com.dralenia.convert.AimSession;
import com.dralenia.convert.CoreFacade;
import com.dralenia.convert.CryptoHelper;
import com.dralenia.convert.DefaultConverter;
import com.dralenia.convert.DesktopController;
import com.dralenia.convert.DeviceInfo;
import com.dralenia.convert.FileResourceStore;
import com.dralenia.convert.FileStorage;
import com.dralenia.convert.PeigController;
import com.dralenia.convert.PlatformContext;
import com.dralenia.convert.SettingsImpl;
import com.dralenia.convert.StoragePaths;
import com.dralenia.convert.StoreHandle;
import com.dralenia.convert.StoreSession;
import com.dralenia.convert.SystemClock;
import com.dralenia.eawt.ApplicationEvent;
import com.dralenia.eawt.ApplicationListener;
import com.dralenia.eawt.DefaultApplication;
import com.dralenia.util2.OsDetector;
import com.dralenia.peig.PeigResult;
import com.dralenia.operation.PeigInputType;
import com.dralenia.security.provider.crypto.CryptoProvider;
import com.dralenia.security.provider.crypto.SHA1Engine;
import com.dralenia.boot.AppInfo;
import com.dralenia.boot.Preloader;
import com.dralenia.data.BrowserStore;
import com.dralenia.log.DefaultXmlDocument;
import com.dralenia.log.LogWriter;
import com.dralenia.system.util.IoHelper;
import com.dralenia.system.util.JvmSystem;
import com.dralenia.system.util.StatusReporter;
import com.dralenia.util3.UrlQuery;
import com.dralenia.lang.LangSet;
import com.dralenia.lang.Messages;
import com.apple.eawt.Application;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.AppForegroundEvent;
import java.awt.desktop.AppForegroundListener;
import java.awt.desktop.AppHiddenEvent;
import java.awt.desktop.AppHiddenListener;
import java.awt.desktop.AppReopenedEvent;
import java.awt.desktop.AppReopenedListener;
import java.awt.desktop.OpenURIEvent;
import java.awt.desktop.OpenURIHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.awt.desktop.SystemSleepEvent;
import java.awt.desktop.SystemSleepListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.Provider;
import java.security.Security;
import java.util.LinkedList;
import java.util.Properties;

import javafx.application.Platform;
import javafx.stage.Stage;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

// the hub for peig, cipher core & gui

public class PeigApplication implements Runnable
{
	static final String className = PeigApplication.class.getSimpleName();
	public static String buildVariant = null;

	static
	{
		// Set once by this static block; the value appears only in the platform info string built
		// in main.
		buildVariant = "release";
	}

	private static boolean switchOnEnabled = true; // when true, the root directory lock is checked on start
	private static boolean exitOnBusy = true; // jvm exit when another instance holds the lock
	/**
	 * Written only by setStarted and read only by isStarted, both synchronized on the class.
	 */
	private static boolean started = false;
	/**
	 * True only on macOS when the lower-cased user.home path contains the container segment
	 * checked in main.
	 */
	private static boolean sandBoxMac = false;
	private static LangSet resources; // resource store
	private static Messages resourceStore;
	private SHA1Engine cryptoHandler = null; // native crypto interface
	private StoreSession core; // application services
	/**
	 * Assigned in main before the run thread starts, so the URI handlers and the shutdown hook can
	 * reach it.
	 */
	private static PeigApplication instance; // singleton for GUI with access to application methods

	/**
	 * Becomes true only after the core store is restored with a non-negative status. The directory
	 * watcher sets it false before exiting so the hook skips onShutdown.
	 */
	static Boolean running = false;

	/**
	 * Runs before main: it creates the log writer, forces Preloader to load (exiting with -4 if
	 * the class is absent) and installs the XML document used by Globals.
	 */
	static
	{
		new LogWriter();
		try
		{
			Class.forName(Preloader.class.getName());
		}
		catch (ClassNotFoundException e)
		{
			PeigApplication.class.getSimpleName();
			JvmSystem.exit(-4);
		}
		Globals.setInstance(new DefaultXmlDocument());
	}

	private GuiConfiguration config;
	private StoragePaths settings = null; // filesystem parms
	/**
	 * Created in run; tryAcquire returns -1 when busy and -2 or -3 on read/write failure.
	 */
	InstanceLock rootDirLock;
	private StatusReporter appState; // peig core config
	private FileStorage dirStore;
	private PeigController requestHandler; // os-specific, file system handler
	private BrowserStore dataStore; // user store
	private AimSession view; // gui for peig, os-specific
	/**
	 * -2 means not switched on or already switched off, -8 and -10 mark restore failures, and -9
	 * from a save means read/write failure. Saves happen only while it is non-negative.
	 */
	private int coreStatus; // core state	
	private NativeHostController trayMenu;

	/**
	 * Registered by main on a separate thread. onShutdown compares the current thread with this
	 * one so that, when running inside the hook, it does not call JvmSystem.exit.
	 */
	private final static Thread shutdownHook = new Thread()
	{
		@Override
		public final void run()
		{
			if (PeigApplication.instance != null && PeigApplication.running)
			{
				PeigApplication.instance.onShutdown();
			}
		}
	};

	private static long startTime;

	// get crypto core interface
	public final SHA1Engine getCryptoHandler()
	{
		return cryptoHandler;
	}

	/**
	 * Created in main; after start-up, run pops and handles only the head entry.
	 */
	private static LinkedList<String> pendingUris;	
	
	/**
	 * Instantiates the two listener classes, then stores config, which the URI handlers read and
	 * update when events arrive.
	 */
	private PeigApplication( GuiConfiguration config)
	{
		new AppEventListener();
		new OpenUriAppleEventAction();
		this.config = config;
	}

	/**
	 * Legacy application listener; most callbacks mark the event handled through logAndHandle, and
	 * handleOpenApplication does nothing.
	 */
	@SuppressWarnings("deprecation")
	public final class AppEventListener implements ApplicationListener
	{
        private PeigApplication app = PeigApplication.this;

		private void logAndHandle(ApplicationEvent event, String action)
		{
			final String message = "Handle application listener " + action;
			event.setHandled(true);
		}
	
		@Override
		public void handleAbout(ApplicationEvent event)
		{
			logAndHandle(event, "aboutAction");
		}
	
		@Override
		public void handleOpenApplication(ApplicationEvent event)
		{
		}
	
		@Override
		public void handleOpenFile(ApplicationEvent event)
		{
			logAndHandle(event, "openFileInEditor: " + event.getFilename());
		}
	
		@Override
		public void handlePreferences(ApplicationEvent event)
		{
			logAndHandle(event, "preferencesAction");
		}
	
		@Override
		public void handlePrintFile(ApplicationEvent event)
		{
			logAndHandle(event, "Sorry, printing not implemented");

		}
	
		/**
		 * While a core session exists, the event is left unhandled and the process keeps running;
		 * only when no core was created does it exit with 0.
		 */
		@Override
		public void handleQuit(ApplicationEvent event)
		{
			final String message = getClass().getSimpleName() + ".handleQuit, event = " + event;
			if(app.core != null)
			{
				return;
			}
			logAndHandle(event, "exitAction");
			JvmSystem.exit(0);
		}
	
		@Override
		public void handleReOpenApplication(ApplicationEvent event)
		{	
			logAndHandle(event, "reOpenApplication");
		}

		@Override
		public void handleOpenURI(ApplicationEvent event)
		{
			logAndHandle(event, "openURI");
		}
	}

	public final class AboutAction implements AboutHandler
    {
        @Override 
        public void handleAbout(AboutEvent e) 
        {        	
        }
    }

	/**
	 * Hands the QuitResponse to FxApp on the JavaFX thread, where the quit request gets its
	 * answer; the event itself is passed as null.
	 */
	public final class QuitRequestHandler implements QuitHandler
	{
	   	@Override 
	   	public void handleQuitRequestWith(final QuitEvent event, final QuitResponse response)
	   	{
	       	final String message = getClass().getSimpleName() + ".handleQuitRequestWith, e = " + event;

	       	 // handle event in the JavaFX Application Thread
			Platform.runLater(new Runnable()
			{
		        @Override
		        public void run()
		        {
		     	   	FxApp.getInstance().handleQuit(null, response);
		        }
	       	});
		}
	}
	
	/**
	 * URIs without "&type=web" or "&web=1" are stored in config and launched asynchronously with
	 * the current crypto engine. For example, "...?x=1&web=1" goes to handleUri instead.
	 * getCryptoHandler returns null until run has built the engine.
	 */
	public final class OpenUriAppleEventAction implements DefaultApplication.OpenUriAppleEventHandler
	{
        private PeigApplication app = PeigApplication.this;

		@Override
	    public void handleURI(final URI uri)
		{
			final String message = "Handle OpenURI event with " + uri;
			if(!(uri.toString().contains("&type=web") || uri.toString().contains("&web=1")))
			{	
				app.config.setUri(uri.toString());
				final SHA1Engine handler = app.getCryptoHandler();
				final String uriValue = app.config.getUri();
				final String[] args = new String[0];
				CommandLineLauncher.launchAsync(handler, uriValue);
			}
			else
			{
				app.handleUri(uri.toString());
			}
	    }
	}

	/**
	 * Same split as OpenUriAppleEventAction, for the java.awt.desktop open-URI callback that run
	 * registers on macOS.
	 */
	public final class OpenUriHandler implements OpenURIHandler
	{
        private PeigApplication app = PeigApplication.this;

        public OpenUriHandler()
		{
		}

		@Override
        public void openURI(OpenURIEvent event)
		{
            final String message = getClass().getSimpleName() + " openURI " + event.getURI();
            final URI uri = event.getURI();
            if (!(uri.toString().contains("&type=web") || uri.toString().contains("&web=1")))
            {
                app.config.setUri(uri.toString());
                final SHA1Engine handler = app.getCryptoHandler();
                final String uriValue = app.config.getUri();
                final String[] args = new String[0];
                CommandLineLauncher.launchAsync(handler, uriValue);
            }
            else
            {
                app.handleUri(uri.toString());
            }
        }
	}

	public final class AppHiddenHandler implements AppHiddenListener
	{
		@Override
		public void appHidden(AppHiddenEvent e)
		{
			final String message = getClass().getSimpleName() + " appHidden " + e;
		}

		@Override
		public void appUnhidden(AppHiddenEvent e)
		{
			final String message = getClass().getSimpleName() + " appUnhidden " + e;
		}
	}

	public final class AppReopenedHandler implements AppReopenedListener
	{
		@Override
		public void appReopened(AppReopenedEvent e)
	    {
			final String message = getClass().getSimpleName() + " appReopened " + e;
	    }
	}

	/**
	 * Only moving to the background has an effect: it asks an existing FX window to drop
	 * always-on-top later.
	 */
	public final class AppForegroundHandler implements AppForegroundListener
	{
		@Override
		public void appRaisedToForeground(AppForegroundEvent e)
	    {
			final String message = getClass().getSimpleName() + " appRaisedToForeground " + e;
	    }

		@Override
		public void appMovedToBackground(AppForegroundEvent e)
	    {
			final String message = getClass().getSimpleName() + " appMovedToBackground " + e;
			if (fxApp != null)
			{
				fxApp.disableAlwaysOnTopLater();
			}
	    }
	}

	public final class SystemSleepHandler implements SystemSleepListener
	{
		@Override 
		public void systemAboutToSleep(SystemSleepEvent e)
		{
			final String message = getClass().getSimpleName() + " systemAboutToSleep " + e;
		}

		@Override
		public void systemAwoke(SystemSleepEvent e)
		{
			final String message = getClass().getSimpleName() + " systemAwoke " + e;
		}
	}

	/**
	 * Configuration is complete before the instance is created, because run reads it straight away
	 * on its own thread.
	 */
	public static void main( String[] args)
	{	
		startTime = System.currentTimeMillis();
		final GuiConfiguration guiConfig = new GuiConfiguration();
		// Each argument is parsed on its own and failures are ignored, so one bad argument does
		// not stop start-up.
		for (int i = 0; i < args.length; i++)
		{
			try
			{
				guiConfig.parseArgument(args[i]);
			} 
			catch( Exception e)
			{
			}
		}
	
		// System property keys starting with "--" are re-parsed as "key=value"; for example,
		// -D--gui=NOGUI becomes "--gui=NOGUI".
		final Properties p = System.getProperties();
		for (Object key : p.keySet())
		{
			final String option;
			if ((option = key.toString()).startsWith("--"))
			{
				try
				{
					guiConfig.parseArgument(option + "=" + p.getProperty(option));
				}
				catch( Exception e)
				{
				}
			}
		}
		
		guiConfig.isStdout();
		LogWriter.setUp();
		if(guiConfig.getLogDir() != null)
		{
			LogWriter.setLogDirectory( guiConfig.getLogDir());
		}
		if (guiConfig.getDebug() != null)
		{			
			guiConfig.getDebug().equalsIgnoreCase("YES");
		}
		LogWriter.tearDown();
		guiConfig.setDebug("NO");
		LogWriter.tearDown();
		// Creates the data directory (the SettingsImpl default when no data dir is given) before
		// anything reads from it.
		IoHelper.createDirectories( createSettings( guiConfig.getDataDir()).getDirectory());
		if (OsDetector.isMac())
		{
			// Sandbox detection uses the home path only; the flag is exposed through isSandBoxMac.
			sandBoxMac = System.getProperty("user.home").toLowerCase().contains("/containers/io.peig.app/");
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Peig"); 
			System.setProperty("apple.awt.application.name", "Peig");
			try
			{
				Application.getApplication().setDockIconImage(Toolkit.getDefaultToolkit().getImage(PeigApplication.class.getResource("/image/PEIG-MacOS.png")));
			}
			catch (Throwable e)
			{
			}
			try
			{
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e)
			{
			}
		}
		// Reads version data from the classpath, using fixed defaults for missing keys. If the
		// resource is missing, the null stream makes load throw, the error is caught and AppInfo
		// is not set here.
		try (final InputStream versionFile = PeigApplication.class.getResourceAsStream("/V.MF"))
		{
			final Properties v = new Properties();
			v.load(versionFile);
			AppInfo.setVersion(v.getProperty("Project-Version") != null ? v.getProperty("Project-Version") : "2022");
			AppInfo.setBuildId(v.getProperty("Project-Build-Number") != null ? v.getProperty("Project-Build-Number") : "5");
		}
		catch (Exception e)
		{
			final String msg = "Error while reading version: " + e.getMessage();
		}
		
		// Marks at most one OS family; on any other OS, DeviceInfo is not marked.
		if (OsDetector.isWindows())
		{
			DeviceInfo.markWindows();
		}
		else if (OsDetector.isMac())
		{
			DeviceInfo.markOsx();
		}
		else if(OsDetector.isLinux())
		{
			DeviceInfo.markUnix();
		}
		
		DeviceInfo.setBuildVersion(AppInfo.getVersion());
		DeviceInfo.setBuildNumber(AppInfo.getBuildId());
		
		// Loads resources here so run skips the load unless resources is still null.
		initResources();
		final String platformInfo = "Platform: Windows " + OsDetector.isWindows() + 
                ", Unix " + OsDetector.isLinux() +
                ", Mac " + OsDetector.isMac() + 
                ", Solaris " + OsDetector.isSolaris() + 
                ", Build Variant " + buildVariant;
		final String javaInfo = "Java version: " + System.getProperty("java.version");
		final String versionInfo = "PEIG version: " + AppInfo.getVersion() + 
			", build number: " + AppInfo.getBuildId();
		final String configInfo = "Config parameters " + guiConfig.toString();
		final String propsInfo = "SYSTEM PROPERTIES : " + System.getProperties();
	
		// Must exist before the run thread reaches its pendingUris check.
		pendingUris = new LinkedList<String>();
		final String startInfo = "Start time [ms] " + (System.currentTimeMillis() - startTime);
		instance = new PeigApplication(guiConfig);
        Thread t = new Thread(instance);
        t.start();
		// Registering the hook on another thread keeps main from waiting. Any exception, such as
		// the hook already being registered or shutdown already in progress, is ignored.
		new Thread()
		{
			@Override
			public final void run()
			{
				try
				{
					Runtime.getRuntime().addShutdownHook( shutdownHook);
				}
				catch( Exception e)
				{
				}
			}
		}.start();		
	}
	
	/**
	 * Order matters: resources must be loaded before getResourceStore first wraps them in
	 * Messages. The clock, converter and Bootstrap singleton are set for the core.
	 */
	private static void initResources()
	{
		resources = LangSet.load(IoHelper.readAll( PeigApplication.class.getResourceAsStream("/res.dat")));
		PlatformContext.setInstance(new SystemClock());
		CoreFacade.converter = new DefaultConverter();
		Bootstrap.getInstance();
	}

	@Override
	public void run()
	{
		if (resources == null)
		{
			initResources();
		}

		// macOS only: installs the java.awt.desktop handlers for about, quit and open-URI requests
		// and for app and system events.
		if (OsDetector.isMac())
		{
			Desktop.getDesktop().setAboutHandler(new AboutAction());
			Desktop.getDesktop().setQuitHandler(new QuitRequestHandler());
			Desktop.getDesktop().setOpenURIHandler(new OpenUriHandler());
			Desktop.getDesktop().addAppEventListener(new AppHiddenHandler());
			Desktop.getDesktop().addAppEventListener(new AppReopenedHandler());
			Desktop.getDesktop().addAppEventListener(new AppForegroundHandler());
			Desktop.getDesktop().addAppEventListener(new SystemSleepHandler());
		}
		
		if( config.getLogDir() != null)
		{
			LogWriter.setLogDirectory( config.getLogDir());
		}
		if (OsDetector.isMac() || OsDetector.isLinux())
		{
			UsbVolumeResolver.initDetector();
		}
		final String startInfo = "Invoke start primary with base dir " + config.getDataDir();
		// If the settings cannot be built, the process exits with -2 before any storage object
		// exists.
		settings = null;
		try
		{
			settings = createSettings( config.getDataDir());
		}
		catch( Exception e)
		{
			running = false;
			JvmSystem.exit(-2);
		}
		// The lock, file storage, store handle and session share the same settings and dirStore,
		// so they all work in one data directory.
		rootDirLock = new InstanceLock(settings);
		dirStore = new FileStorage( settings);	
		dataStore = new StoreHandle(dirStore);
		core = new StoreSession(dirStore, settings);
		String o;
		// A missing settings file, or content that lookup cannot turn into a StatusReporter, both
		// fall back to a fresh StatusReporter.
		if ((o = getDirStore().readFile( dirStore.getStore().getSettingsFile())) == null)
		{
			appState = new StatusReporter();
		}
		else
		{
			appState = ConnectionHandler.lookup( o, StatusReporter.class);
		}		
		if (appState == null)
		{
			appState = new StatusReporter();
		}
		// Attaches storage and refreshes the version before the saved language is applied to the
		// shared messages.
		appState.setStorage( dirStore);
		appState.refreshVersion();
		getResourceStore().setLanguage( appState.getLanguage());		
		// A case-sensitive "WEBGUI" selects the web host, and any other value selects the desktop
		// platform. The later "NOGUI" test ignores case.
		if( config.getGui().equals("WEBGUI"))
		{		
			view = new WebGuiHost(appState, dirStore, core, dataStore);
			view.setMessages( getResourceStore());
		}
		else
		{
			view = new DesktopPlatform(appState, core, dataStore);
		}
		AimSession.setTestMode(config.isTest() || config.isLocal());
        // The view and the core share one controller, and the crypto engine is built from both. It
        // must exist before the start-up URI below is launched.
        requestHandler = new DesktopController(view, new FileResourceStore(settings), dirStore, resourceStore);
        view.setProfile( requestHandler);		
		core.setController( requestHandler);
		cryptoHandler = new SHA1Engine( core, requestHandler);
		view.setCrypto( cryptoHandler);
		// A start-up URI is launched even in hidden or NOGUI mode.
		if (config.getUri() != null)
		{
			final SHA1Engine handler = cryptoHandler;
			final String uri = config.getUri();
			final String[] args = new String[0];
			CommandLineLauncher.launchAsync( handler, uri);
		}
		// In hidden mode there is no lock, core restore or started flag.
		if( !config.isHidden())
		{
			// NOGUI marks the app started without taking the lock or restoring the core.
			if( config.getGui().equalsIgnoreCase("NOGUI"))
			{
				setStarted();
			}
			else
			{
				final PeigApplication application = this;
				// Platform.startup may only be called once per JVM, so fxStarted guards it. A
				// later run on macOS with a window keeps FX alive and brings the window forward
				// instead.
				if (!fxStarted)
				{
					fxStarted = true;				
					Platform.startup(() ->
					{
						application.startFxApp();
					});
				}
				else if( OsDetector.isMac() && fxApp != null)
				{
					Platform.setImplicitExit( false);
					fxApp.bringToFront();
				}
				// -1 (busy) shows the running message, prints "busy" and exits with 1 when
				// exitOnBusy is set. -2 or -3 show the read/write failure and always exit with 1.
				// Other codes continue.
				if (switchOnEnabled)
				{
					// create & test lock file
					switch( rootDirLock.tryAcquire())
					{
					case -1 :
						getView().validateAim( getResourceStore().getRunning());
						LogWriter.printSyncStr("busy");
						if( exitOnBusy)
						{
							JvmSystem.exit( 1);
						}
						break;
					case -3 :
					case -2 :
						view.validateAim( getResourceStore().getRwFailed());
						JvmSystem.exit( 1);
						break;
					}
				}
				// switch on core security services
				if( core != null)
				{
					// -2 stays if restoreStore throws anything other than the two caught errors;
					// -8 marks a missing native library and -10 an I/O failure.
					coreStatus = -2;
					try
					{
						coreStatus = core.restoreStore();
					}
					catch (UnsatisfiedLinkError e)
					{
						final String message = "SwitchOn failed. " + e.getMessage();
						coreStatus = -8;
					}
					catch (IOException e)
					{
						final String message = "SwitchOn failed. " + e.getMessage();
						coreStatus = -10;
					}
					catch (Exception e)
					{
					}
					final String statusInfo = "PeigCore.SwitchOn code: " + coreStatus;
					// Status 0 needs a successful commitStore before running is set. A positive
					// status, for example 3, sets running without a commit. A negative status
					// leaves running false, so the hook will not save.
					if (coreStatus >= 0)
					{

						if (coreStatus == 0)
						{
							try
							{
								core.commitStore();
								running = true;
							}
							catch( Exception e)
							{
								final String message = "Sync PeigCoreStore failed [E]. " + e.getMessage();
							}
						}
						else
						{
							running = true;
						}
					}
				}  
				setStarted();
				// Only the first queued URI is handled here.
				if( !pendingUris.isEmpty())
				{
					handleUri( pendingUris.pop());
				}
				// Checks every 500 ms that the root directory is still accessible. If it is not,
				// the watcher clears running first, so the hook skips its save, then exits with 1.
				// As a daemon thread, it does not keep the JVM alive.
				final Thread t = new Thread()
				{
					@Override
					public final void run()
					{
						try
						{
							for(;;)
							{
								if( rootDirLock != null && !rootDirLock.isDirectoryAccessible())
								{
									PeigApplication.running = false;
									JvmSystem.exit(1);
									break;
								}
								else
								{
									UrlQuery.sleepQuietly(500L);
								}
							}
						}
						catch (Exception e)
						{
							final String message = "Lock root dir failed. " + e.getMessage();
						}
					}
				};
				t.setDaemon( true);
				t.start();
			}
		}
		// The native host controller starts only when no start-up URI was given; any Throwable
		// from it is ignored.
		if( config.getUri() == null)
		{
			try
			{
				trayMenu = new NativeHostController(this);
				trayMenu.startListening();        
			}
			catch( java.lang.Throwable e)
			{
			}
		}
	}
	
	public static PeigApplication getInstance()
	{
		return instance;
	}

	public static synchronized boolean isStarted()
	{
		return started;
	}

	private static synchronized void setStarted()
	{
		started = true;
	}

	public final GuiConfiguration getConfig()
	{
		return config;
	}

	/**
	 * Returns false no matter what config.isTest reports.
	 */
	public static boolean isTestMode()
	{
		return false;
	}

	public final AimSession getView()
	{
		return view;
	}
	
	/**
	 * Returns null when the desktop view was chosen.
	 */
	public final WebGuiHost getWebGui()
	{
		if( view instanceof WebGuiHost)
		{
			return (WebGuiHost)view;
		}
		return null;
	}

	/**
	 * Creates Messages lazily from resources, so it must not be called before initResources.
	 */
	private static Messages getResourceStore()
	{
		if( resourceStore == null)
		{
			resourceStore = new Messages(resources);
		}		
		
		return resourceStore;
	}

	/**
	 * If called before run assigns dirStore, this builds a FileStorage from fresh settings for the
	 * configured data dir.
	 */
	public final FileStorage getDirStore()
	{
		if( dirStore == null)
		{
			dirStore = new FileStorage(createSettings( config.getDataDir()));
		}
		return dirStore;
	}

	public static boolean isSandBoxMac()
	{
		return sandBoxMac;
	}

	/**
	 * URIs with a web marker are resolved as redirects, and all others run as command-line input.
	 * Either path returns the result message, or null when there is no result.
	 */
	public final String handleUri(String uri)
	{
		if(uri.contains("&type=web") || uri.contains("&web=1"))
		{
			final PeigResult result;
			if( (result = ConnectionHandler.resolveRedirect(cryptoHandler, uri)) == null)
			{
				return null;
			}
			else
			{
				return result.getMessage();
			}
		}
		else
		{
			final PeigResult result;
			if( (result = CommandLineLauncher.execute( cryptoHandler, uri, null, null, PeigInputType.PEIG_INP_TYPE_COMMAND_LINE)) == null)
			{
				return null;
			}
			else
			{
				return result.getMessage();
			}
		}
	}

	/**
	 * After a save, coreStatus is reset to -2, so a later onShutdown does not save again. A -9
	 * result shows the read/write failure and exits with 1.
	 */
	public final void switchOffCore()
	{
		if( core == null)
		{
			return;
		}
		getView().notifyHost();
		try
		{
			if( coreStatus >= 0)
			{
				coreStatus = core.saveStore();
				if( coreStatus == -9)
				{
					getView().validateAim( getResourceStore().getRwFailed());
					JvmSystem.exit( 1);
				}
				coreStatus = -2;
			}
		}
		catch (Exception e)
		{
			final String message = "PeigCoreStore switching off failed. " + e + " [ " + e.getMessage() +" ]";
		}
	}

	public static void exitNormally()
	{
		JvmSystem.exit(0);
	}

	public static void exitApplication()
	{
		JvmSystem.exit(0);
	}

	/**
	 * Saves only while coreStatus is non-negative. A -9 result or an exception exits with 1,
	 * except on the hook thread. It then releases the lock, notifies the host and closes the log.
	 */
	public final void onShutdown()
	{
		final PeigApplication application = this;
		if (core != null)
		{
			if (application.coreStatus >= 0)
			{
				try
				{
					if (application.core.saveStore() == -9 && Thread.currentThread() != shutdownHook)
					{
						JvmSystem.exit(1);
					}
				}
				catch (Exception e)
				{
					if (Thread.currentThread() != shutdownHook)
					{
						JvmSystem.exit(1);
					}
				}
			}			
			if( rootDirLock != null)
			{
				rootDirLock.release();
			}
			application.view.getHost().onChanged();
		}
		try
		{
			LogWriter.closeWriter();				
		}
		catch (IOException e)
		{
			JvmSystem.exit(1);
		}
	}

	/**
	 * Returns SettingsImpl with its default directory unless dataDir overrides it.
	 */
	private static StoragePaths createSettings(String dataDir)
	{
		StoragePaths settings = new SettingsImpl();
		if(dataDir != null)
		{
			settings.setDirectory(dataDir);
		}
		return settings;
	}
	
	@SuppressWarnings ("deprecation")
	public static void refreshFx()
	{
		if (fxApp != null)
		{
			fxApp.restoreWindow();
		}
	}

	/**
	 * Called from the Platform.startup callback; it builds FxApp and starts it on a new Stage on
	 * the JavaFX thread.
	 */
	private void startFxApp()
	{
		final PeigApplication application = this;
		Platform.runLater(() ->
		{
			application.fxApp = new FxApp( application);
			try
			{
				application.fxApp.start( new Stage());
			}
			catch (Exception e)
			{
			}
		});
	}
	
	/**
	 * Static initializers run in text order, so this block runs after the LogWriter and Preloader
	 * block. If the BouncyCastle class cannot be loaded, neither CryptoHelper provider is
	 * assigned.
	 */
	private static Provider bcProvider;
	private static Provider cryptoProvider;
	/**
	 * Shared by every instance; startFxApp sets it on the JavaFX thread, and the background
	 * handler and refreshFx check it for null.
	 */
	private static FxApp fxApp = null;
	private static boolean fxStarted = false;
	static
	{
		try
		{
			Security.addProvider( bcProvider = (Provider) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").newInstance());
			cryptoProvider = new CryptoProvider();
			CryptoHelper.defaultProvider = bcProvider;
			CryptoHelper.secureRandomProvider = cryptoProvider;
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
		{
		}
	}

}

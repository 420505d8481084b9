/*
 * Desktop launcher that reads settings, wires the core store, user workflow and GUI together, and
 * manages startup and shutdown. main merges command-line arguments and JVM properties whose keys
 * start with "--" into a Configuration, sets up logging, the data directory, Mac settings, version
 * and language tables, and then runs the single instance on its own thread. run() builds the disc
 * store, persistence, core store, prefs, GUI, workflow and core environment in a fixed order, and
 * then either hands a configured URI to M2MAdapter or starts the UI and an interprocess listener.
 * startUi starts JavaFX once, takes the application lock and switches the store on through
 * activatePeig. A JVM shutdown hook, gated by the static shutdownHook flag, switches the store
 * off, releases the lock and saves prefs.
 */
package com.dralenia.Gui;

import com.dralenia.Gui.impl.webgui.FxApp;
import com.dralenia.Gui.impl.webgui.WebGuiNoGui;
import com.dralenia.Gui.impl.webgui.WebGuiPC;
import com.dralenia.adapter.M2MAdapter;
import com.dralenia.adapter.UriAdapter;
import com.dralenia.common.log.ExceptionListener;
import com.dralenia.common.log.Log;
import com.dralenia.env.DeviceIdentification;
import com.dralenia.env.ImageProcessorByte;
import com.dralenia.env.PEIG_buildParams;
import com.dralenia.env.PEIG_buildParams_impl_00;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.env.PeigCoreR5ConvertorCN1;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.env.PeigCoreStore;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.env.PeigPersistenceFilePC;
import com.dralenia.env.PeigStoreDiscPC;
import com.dralenia.env.PeigSystemIO;
import com.dralenia.env.PeigUserWorkflow;
import com.dralenia.env.PeigUserWorkflowHtmlPC;
import com.dralenia.env.WebGuiBase;
import com.dralenia.peig.common.log.ExceptionListenerImpl;
import com.dralenia.peig.common.log.LogImpl;
import com.dralenia.peig.env.ClazzInit;
import com.dralenia.peig.env.PeigVersion;
import com.dralenia.peig.persistence.PeigPersistenceFile;
import com.dralenia.peig.tools.DiskUtils;
import com.dralenia.peig.tools.PrefsPC;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.pp.PP;
import com.dralenia.security.provider.crypto.CryptoProvider;
import com.dralenia.tools.CommonSystem;
import com.dralenia.util.CoreUtils;
import com.dralenia.util.res.LangTables;
import com.dralenia.util.res.PeigRes;
import com.dralenia.util.serial.Serializer;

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

import javafx.application.Platform;
import javafx.stage.Stage;

/**
 * Runs as a Runnable on selfThread, started from main; the CallbackHandler method handleFinish
 * takes no action.
 */
public class PeigApplication implements Runnable, CallbackHandler {

	private static final String TAG = PeigApplication.class.getSimpleName();

	public static String buildVariant = null;
	
	static { 
		// The build variant is fixed here and appears only in the platform line logged at startup.
		buildVariant = "dev";
	}
	
	/**
	 * When true, loadAndSetVersion identifies the device as TS Windows, ahead of any
	 * operating-system check.
	 */
	private static boolean tsVariant = false;
	public static boolean isTsVariant() {
 		return  tsVariant;
	}	

	static int windowNumber = 0;
	
	public static final String SETTING_LANGUAGE = "language";
	public static final String SETTINGS_IDENTIFICATION = "identification";
	
	private final static String MSG_SWITCH_FAILED = "SwitchOn failed. ";
	
	/**
	 * When false, startUi skips the application lock entirely; setLock changes it under the class
	 * lock.
	 */
	protected static boolean tryLock = true;

	/**
	 * Only the "already running" lock result (-1) consults this; read/write lock failures exit
	 * regardless.
	 */
	protected static boolean exitVM = true;

	//objects loaded
	protected static boolean objectLoaded = false;

	/**
	 * Set by _CheckMacPlatform when user.home lies inside the app's sandbox container path.
	 */
	private static boolean sandBoxMac = false;
	
	private static final LogImpl log = new LogImpl();

	static {
		// Static initializers run in text order, so the log implementation is installed before the
		// next block, which may log a failure.
		Log.setImpl(log);
	}

	static {
		try {
			// Forces ClazzInit to be loaded and initialized; if the class is missing, the process
			// exits with -4.
			Class.forName(ClazzInit.class.getName());
		} catch (ClassNotFoundException e) {
			Log.v(PeigApplication.class.getSimpleName(),"", e);
			com.dralenia.peig.tools.System.exit(-4);
		}
		ExceptionListener.setImpl(new ExceptionListenerImpl());
	}

	/**
	 * Filled by init from /res.dat; run() calls init again only if this is still null.
	 */
	private static LangTables langTables;
	public static LangTables getLangTables() {
		return langTables;
	}

	/**
	 * Created lazily by getPeigRes, which captures whatever getLangTables returns at that moment,
	 * so it must not be first requested before init.
	 */
	private static PeigRes peigRes;

	private Configuration configuration;
 
	// auth app params
	private PEIG_buildParams buildParams = null;

	private PeigApplicationLock applicationLock;

	private PrefsPC prefs;
	private PeigStoreDiscPC peigStoreDisc;
	private PeigUserWorkflow peigUserWF;
	private PeigCoreStore peigCoreStore;
	private PeigPersistenceFile peigPersistence;
	
	private PeigCoreEnv peigCoreEnv = null;
	
	private WebGuiBase webGui;

	/**
	 * Set once in main before the worker thread starts; the shutdown hook reads it.
	 */
	private static PeigApplication instance;

	/**
	 * Result of switchOn; any negative value means the store is not open. -2 is the reset value,
	 * -8 marks a native link failure and -10 an IO failure. deactivatePeig and
	 * preHandleShutdownHook switch the store off only when this is >= 0.
	 */
	private int storeResultCode;

	private PeigServices peigServices;

	public PeigCoreEnv getPeigCoreEnv() {
		return peigCoreEnv;
	}

	/**
	 * True only while activatePeig is running syncStore on an existing store.
	 */
	protected boolean trySyncStore = false;

	public static final String RESOURCE_NAME = "com.dralenia.Gui.PeigResources";
 
	/**
	 * Registered as the JVM shutdown hook once parameters verify; acts only when an instance
	 * exists and shutdownHook is true. preHandleShutdownHook compares the current thread with this
	 * object to skip its exit calls while running inside the hook.
	 */
	private final static Thread hook = new Thread(){
		@Override
		public void run() {
			if (instance!=null && shutdownHook) {
				instance.handleShutdownHook();
			}
		};
	};
	
	
	/**
	 * Reads /res.dat as text, closes the stream and parses the language tables, then installs the
	 * system IO and R5 convertor singletons and touches the PP singleton. main calls this after
	 * loadAndSetVersion.
	 */
	public static void init() {
		InputStream stream = PeigApplication.class.getResourceAsStream("/res.dat");
		String resData = DiskUtils.readTextStream(stream);
		try {
			stream.close();
		} catch (IOException e) {
			Log.v(TAG, "", e);
		}
		langTables = LangTables.load(resData);

		PeigCoreSystemIO.setInstance(new PeigSystemIO());
		PeigCoreR5Convertor_ref.instance = new PeigCoreR5ConvertorCN1();
		
		PP.getInstance();
	}

	private static long startTimestamp;

	/** Standard Java entry point */
	public static void main(String[] args) {
		
		startTimestamp = System.currentTimeMillis();
		
		//params
		Configuration tmpConf = new Configuration();

		// cmd line params
		for (int i = 0; i < args.length; i++) {
			try {
				tmpConf.processParameter(args[i]);
			} catch (Exception e) {
				Log.d(TAG,"", e);
			}
		}
		
		// jvm params whose keys start with "--"
		java.util.Properties props = System.getProperties();
		// A property with key "--gui" and value "NOGUI" is passed on as the string "--gui=NOGUI",
		// the same shape a command-line argument would take.
		for (final Object key : props.keySet()) {
			String sKey = key.toString();
			if (sKey.startsWith("--")) {
			try {
				tmpConf.processParameter(sKey + "=" + props.getProperty(sKey));
			} catch (Exception e) {
				Log.d(TAG,"", e);
			}
			}
		}
		
		LogImpl.setConsoleLog(tmpConf.isStdout());
		
		if (tmpConf.getLogDir() != null) {
			LogImpl.setPath(tmpConf.getLogDir());
		}
		
		LogImpl.setLogging(tmpConf.getDebug()!=null && tmpConf.getDebug().equalsIgnoreCase("YES"));
	
		tmpConf.setDebug("YES");

		LogImpl.setLogging(true);
		
		// Debug was forced to "YES" just above, so every log level below is switched on.
		Log.setDebug(tmpConf.getDebug().equals("YES"));
		Log.setVerbose(tmpConf.getDebug().equals("YES"));
		Log.setInfo(tmpConf.getDebug().equals("YES"));
		Log.setError(tmpConf.getDebug().equals("YES"));
		Log.setWarning(tmpConf.getDebug().equals("YES"));
		Log.setVV(tmpConf.getDebug().equals("YES"));
		Log.setVVV(tmpConf.getDebug().equals("YES"));

		// With no log directory given, logs go to the data directory, and the configuration
		// records that choice.
		if (tmpConf.getLogDir() == null) {
			// default in data dir
			tmpConf.setLogDir(tmpConf.getDataDir());
			LogImpl.setPath(tmpConf.getDataDir());
		}
		
		String logDir = tmpConf.getLogDir();
		if (logDir == null) {
			logDir = tmpConf.getDataDir();
		}

		System.setProperty("jxbrowser.logging.level", "ALL"); //jxbrowser logging
		System.setProperty("jxbrowser.logging.file", logDir+ "/jxbrowser.log"); //jxbrowser logging
		// _InitBuildParams keeps its default data path when the data directory is null, so a data
		// directory is always created somewhere.
		DiskUtils.createDataDir(_InitBuildParams(tmpConf.getDataDir()).getDataPath());

		// Mac system properties are set here, before any AWT or Swing use, and the version is
		// loaded before init and before the startup log lines that print it.
		_CheckMacPlatform();

		loadAndSetVersion();

		init();

		Log.i(TAG,"Platform: Windows "+CommonSystem.isWindows()+", Unix "+CommonSystem.isUnix()+", Mac "+CommonSystem.isMac()+", Solaris "+CommonSystem.isSolaris()+", Build Variant "+buildVariant);
		Log.i(TAG,"Java version: "+System.getProperty("java.version"));
		Log.i(TAG,"PEIG version: "+PeigVersion.getBuildVersion()+", build number: "+PeigVersion.getBuildNumber());
		Log.i(TAG,"Config parameters "+tmpConf.toString());
		Log.i(TAG,"SYSTEM PROPERTIES : "+System.getProperties());
		
		// Must exist before startUi runs on selfThread, which pops from it.
		requestedUriStack = new LinkedList<String>();

		Log.i(TAG,"Start time [ms] "+(System.currentTimeMillis()-startTimestamp));
		
		// peig aplikacia
		instance = new PeigApplication(tmpConf);
		// run() proceeds on this thread while main goes on to verify the parameters; if
		// verification fails, the process exits with -1 even though the thread has already
		// started.
		selfThread = new Thread(instance);
		selfThread.start();


		if (tmpConf.verifyParams()) {
			new Thread() {
				public void run() {
					try {
						// Registration happens on a separate short-lived thread; a failure is only
						// logged.
						Runtime.getRuntime().addShutdownHook(hook);
					} catch (Exception e) {
						Log.v(TAG,"", e);
					}
				};
			}.start();
		} else {
			Log.d(TAG,"No required parameters.");
			com.dralenia.peig.tools.System.exit(-1);
		}
	} // main

	/**
	 * Only stores the configuration; all wiring happens in run().
	 */
	public PeigApplication(Configuration x) {
		this.configuration = x;		
	}

	final MyApplicationListener applicationListener = new MyApplicationListener();
	final OpenUriAppleEventHandlerImpl openURIEventHandler = new OpenUriAppleEventHandlerImpl();

	// Thread pre vykonanie aplikacie
	private static Thread selfThread = null;

	/**
	 * Order matters: build params come first because the lock, disc store, core store and image
	 * processor all take them, and prefs come before the GUI, which receives them.
	 */
	public void run() {
		
		if (langTables==null) {		
			PeigApplication.init();
		}

		// On Mac, the desktop handlers for about, quit and open-URI, together with the app event
		// listeners, are registered before any window exists.
		if (CommonSystem.isMac()) {
			// App about handler
			java.awt.Desktop.getDesktop().setAboutHandler(new AppAboutHandler());
			// App quit handler
			java.awt.Desktop.getDesktop().setQuitHandler(new AppQuitHandler());
			// OpenURI
			java.awt.Desktop.getDesktop().setOpenURIHandler(new AppOpenURIHandler());			
			java.awt.Desktop.getDesktop().addAppEventListener(new AppHiddenListenerExt());
			java.awt.Desktop.getDesktop().addAppEventListener(new AppReopenedListenerExt());
			java.awt.Desktop.getDesktop().addAppEventListener(new AppForegroundListenerExt());
			java.awt.Desktop.getDesktop().addAppEventListener(new SystemSleepListenerExt());
		}
		
		if (configuration.getLogDir() != null) {
			LogImpl.setPath(configuration.getLogDir());
		}

		//run usb drive detector
		if (CommonSystem.isMac() || CommonSystem.isUnix()) {
			// The USB drive detector is started only on Mac and Unix.
			PeigApplicationUSB.invokeDriveDetector();
		}

		Log.d(TAG,"Init WebGUI");
		
		prepareBuildParams();

		applicationLock = new PeigApplicationLock(buildParams);
		
		peigStoreDisc = new PeigStoreDiscPC(buildParams);
		peigPersistence = new PeigPersistenceFilePC(peigStoreDisc);
		peigCoreStore = new PeigCoreStore(peigStoreDisc, buildParams);
		

		// peigStoreDisc is already set at this point, so getDisc inside createPrefs reuses it
		// instead of building a second one.
		prefs = createPrefs();
				
		// Any GUI value other than "WEBGUI" selects the no-GUI implementation; both receive the
		// same prefs, disc store, core store and persistence.
		if (getConfiguration().getGui().equals("WEBGUI")) {
			webGui = new WebGuiPC(prefs,peigStoreDisc,peigCoreStore, peigPersistence);
		} else {
			webGui = new WebGuiNoGui(prefs,peigStoreDisc,peigCoreStore, peigPersistence);
		}
		// Both GUIs show their messages from the language tables.
		webGui.setPeigRes(getPeigRes());

		// Instrumentation is turned on for test or local configurations.
		WebGuiBase.setInstrumentation(configuration.isTest() || configuration.isLocal());
		
		// Circular wiring: the workflow is built with the GUI and then set back on it, the core
		// store uses the workflow as its IO, and the core environment built from both is handed to
		// the GUI.
		peigUserWF = new PeigUserWorkflowHtmlPC(webGui,new ImageProcessorByte(buildParams), peigStoreDisc, peigRes);

		webGui.setUserWorkflow(peigUserWF);
		peigCoreStore.setCoreIO(peigUserWF);
		peigCoreEnv = new PeigCoreEnv(peigCoreStore, peigUserWF);
		webGui.setPeigCoreEnv(peigCoreEnv);

		// With a configured URI, M2MAdapter processes it with the core environment before any UI
		// starts.
		if (configuration.getUri() != null) {
			M2MAdapter.main(peigCoreEnv, configuration.getUri(), new String[0]);
		}
		
		// Within this class, the lock and switchOn happen only inside startUi, so a hidden run
		// leaves the store switched off.
		if (!configuration.isHidden()) {
			startUi();
		}
		
		// The interprocess listener starts only when no URI was given; any Throwable is logged and
		// startup continues.
		if (configuration.getUri() == null) {
			  try {
				  peigServices = new PeigServices(this);
				  peigServices.startLInterprocessListener();
			  } catch (Throwable th) {
				 Log.e(TAG, th);
			  }
		}
 
	}


	/**
	 * On failure, shutdownHook is cleared before exiting with -2, so the hook does not try to
	 * close a store that was never opened.
	 */
	private void prepareBuildParams() {
		Log.v(TAG,"Invoke start primary with base dir "+configuration.getDataDir());
		buildParams = null;
		// inicializacia buid parametrov
		try {
			buildParams = _InitBuildParams(configuration.getDataDir());
			Log.d(TAG,"Loaded implementation of Peig params");
		} catch (Exception e) {
			Log.e(TAG,"", e);
			shutdownHook = false;
			com.dralenia.peig.tools.System.exit(-2);
		}
	}	
	
	public static void showLoading() {
		Log.d(TAG,"Show loading");
		showingLoading = true;
	}
		
	/**
	 * Does nothing unless showLoading set the flag first.
	 */
	public static void hideLoading() {
		if (!showingLoading) {
			return;
		}

		Log.d(TAG,"Hide loading");
		showingLoading = false;
	}

	/***** Accessors / Modifiers*************************************************************************************************************************************************************************************/

	public static PeigApplication getInstance() {
		return instance;
	}

	public static synchronized boolean isLoaded() {
		return objectLoaded;
	}

	public static synchronized void setLoaded(boolean loaded) {
		objectLoaded = loaded;
	}

	public static synchronized void setLock(boolean lock) {
		tryLock = lock;
	}
	
	public Configuration getConfiguration() {
		return configuration;
	}

	public WebGuiBase getWebGui() {
		return webGui;
	}

	/**
	 * Returns null when the no-GUI implementation was chosen.
	 */
	public WebGuiPC getWebGuiPC() {
		if (webGui instanceof WebGuiPC) {
			return (WebGuiPC) webGui;
		}
		return null;
	}

	public static PeigRes getPeigRes() {
		if (peigRes == null) {
			peigRes = new PeigRes(getLangTables());
		}
		return peigRes;
	}

	/**
	 * Builds the disc store lazily if run() has not yet done so.
	 */
	public PeigStoreDiscPC getDisc() {
		if (peigStoreDisc == null) {
			peigStoreDisc = new PeigStoreDiscPC(_InitBuildParams(configuration.getDataDir()));
		}
		return peigStoreDisc;
	}

	// loads stored settings, falls back to defaults
	public PrefsPC createPrefs() {
		String data = getDisc().readTxtFile(peigStoreDisc.getPeigParams().getPeigNewSettingsFileFullName());
		if (data == null) {
			prefs = new PrefsPC();
		} else {
			prefs = Serializer.deserialize(data, PrefsPC.class);
		}
		if (prefs == null) {
			prefs = new PrefsPC();
		}
		prefs.setDisc(peigStoreDisc);
		prefs.setVersion(5);
		getPeigRes().setLang(prefs.getLanguage());
		return prefs;
	}

	private static FxApp app = null;

	private static boolean init = false;
	private static boolean showingLoading = false;

	public static boolean isSandBoxMac() {
		return sandBoxMac;
	}

	private static LinkedList<String> requestedUriStack;
	
	/**
	 * Pushes onto the front; startUi pops only the newest entry. For example, pushing A and then B
	 * makes startUi handle B while A stays queued.
	 */
	public static void addRequestedUri(String uri) {
		requestedUriStack.push(uri);
	}
	
	/**
	 * A URI containing "&type=web" or "&web=1", such as "…?id=1&type=web", goes to UriAdapter; any
	 * other goes to M2MAdapter as command-line input. Returns the result's return name, or null
	 * when the adapter returns no result.
	 */
	public String invokeHandleAuthRequest(String uri) {
		if (uri.contains("&type=web") || uri.contains("&web=1")) {
			Log.d(TAG,"Auth request via URI.");
			PeigCoreResult result = UriAdapter.start(getPeigCoreEnv(), uri);
			if (result==null) { return null; } 
			return result.getPeigReturnName();
		} else {
			Log.d(TAG,"Auth request via CMD.");
			PeigCoreResult result = M2MAdapter.processUri(getPeigCoreEnv(), uri, null, null, PeigInputType.PEIG_INP_TYPE_COMMAND_LINE);
			if (result==null) { return null; }
			return result.getPeigReturnName();		
		}
	}

	public void invokeStartPrimaryRemote() {
	}
	
	
	public void startUi() {
		  

		// NOGUI marks the application loaded and returns before JavaFX, the lock and store
		// activation.
		if (configuration.getGui().equalsIgnoreCase("NOGUI")) {
			PeigApplication.setLoaded(true);
			return;
		}

		// platform startup
		if (!init) {
			init = true;
			Log.d(TAG,"Platform startup");
			showLoading();
			// The startup runnable queues FxApp creation on the FX thread; an exception from
			// app.start is only logged.
			Platform.startup(new Runnable() {
				@Override
				public void run() {
					Platform.runLater(new Runnable() { 
						@Override
						public void run() { 
							app = new FxApp(PeigApplication.this);
							
							try {
								app.start(new Stage());
							} catch (Exception e) {
								Log.e(TAG, e);
							} 
						}
					});
				}
			});			
		} else if (CommonSystem.isMac()) {
			if (app!=null) {
				Platform.setImplicitExit(false);				
				app.bringToFront();
			}
		}	
	
		// -1 means another instance holds the lock: a blocking dialog is shown, "busy" is written
		// to stdout, and the process exits if exitVM is set. -2 and -3 are read/write failures and
		// always exit with 1; any other value continues.
		if (tryLock) {
			int locked = applicationLock.tryLock();
			switch (locked) {
			case -1:
				webGui.errorBlockingDialog(getPeigRes().get_running());
				LogImpl.writeStdOut("busy");
				if (exitVM) {
					com.dralenia.peig.tools.System.exit(1);
				}
				break;
			case -2:
			case -3:
				webGui.errorBlockingDialog(getPeigRes().get_rw_failed());
				com.dralenia.peig.tools.System.exit(1);
			}
		}
	
		activatePeig();
		
		PeigApplication.setLoaded(true);
 
		// Replays at most one URI that arrived before the UI was ready.
		if (!requestedUriStack.isEmpty()) {
			String s = requestedUriStack.pop();
			invokeHandleAuthRequest(s);
		}
		
		// Daemon watcher that checks every 500 ms whether the lock root directory still exists.
		// When it vanishes, it clears shutdownHook so the hook skips store shutdown, and exits
		// with 1.
		Thread t = new Thread() {
			@Override
			public void run() {
				// testuj ci eixstuje lock adresar
				try {
					while (true) {
						if (applicationLock!=null) {
							if (!applicationLock.rootDirExists()) {
								shutdownHook = false;
								com.dralenia.peig.tools.System.exit(1);
								break;
							}
						}
	
						CoreUtils.ThreadSleep(500);
					}
				} catch (Exception ie) {				
					Log.d(TAG,"Lock root dir failed. "+ie.getMessage(),ie);
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/**
	 * switchOn returning 0 means an existing store, which is then synced; a positive code skips
	 * the sync. shutdownHook is enabled only after one of these succeeds. If syncStore throws, the
	 * method returns without enabling the hook, while storeResultCode remains 0.
	 */
	public void activatePeig() { 
		// inicializacia aplikacnej disk struktury
		if (peigCoreStore == null) {
			return;
		}
		
		// Preset so that an unexpected exception from switchOn leaves the code at -2, meaning not
		// open.
		storeResultCode = -2;
		
		try {
			storeResultCode = peigCoreStore.switchOn();
		} catch (UnsatisfiedLinkError ule) { // catch unsatisfied link
			Log.d(TAG,"SwitchOn failed. "+ule.getMessage(),ule);
			storeResultCode = -8;
		} catch (java.io.IOException ioe) { // catch io exceptions
			Log.d(TAG,"SwitchOn failed. "+ioe.getMessage(),ioe);
			storeResultCode = -10;
		} catch (Exception e) {
			Log.d(TAG,"SwitchOn failed. ",e);
		}
		Log.d(TAG,"PeigCore.SwitchOn code: " + storeResultCode);
		
		if (storeResultCode >= 0)
		{
			// ak je existujuca db tak sync
			if (storeResultCode == 0)
			{
				try
				{
					trySyncStore = true;
					peigCoreStore.syncStore();
					shutdownHook = true;
				} catch (Exception e)
				{
					trySyncStore = false;
					Log.d(TAG,"Sync PeigCoreStore failed [E]. "+e.getMessage(),e);
					return;
				}
			} else
			{
				shutdownHook = true;
			}
			trySyncStore = false;
		} // if
	}

	/**
	 * Saves settings first, then switches the store off only if it was on. A -9 result shows a
	 * read/write dialog and exits with 1. The code is reset to -2 afterwards, so a second call
	 * does not switch off again.
	 */
	public void deactivatePeig() { 
		if (peigCoreStore == null) {
			return;
		}

		//first settings save
		webGui.saveSettings();
		try {
			if (storeResultCode >= 0) {
				if (peigCoreStore.switchOff()==-9) {
					webGui.errorBlockingDialog(getPeigRes().get_rw_failed());
					com.dralenia.peig.tools.System.exit(1);
				}
				storeResultCode = -2;
			}
		} catch (Exception e) {
			Log.d(TAG,"PeigCoreStore switching off failed. " + e + " [ " + e.getMessage() + " ]");
		}
	}

	public static void exitApplication() {

		Log.d(TAG,"Exit AppUI");
		invokeAppFinishRemote();
	}

	/**
	 * Every exit path in this class goes through com.dralenia.peig.tools.System.exit.
	 */
	public static void invokeAppFinishRemote() {

		com.dralenia.peig.tools.System.exit(0);
	}

	/**
	 * The store is closed first, then the lock is released, and then prefs are saved. A switchOff
	 * status of -9 or an exception exits with 1, except when called from the shutdown hook.
	 */
	public void preHandleShutdownHook() {

		Log.d(TAG,"PreHandle ShutdownHook ...");

		if (peigCoreStore == null) {
			return;
		}

		if (storeResultCode>=0) {
			// ak zavrie databaza
			try {
				int status = peigCoreStore.switchOff();
				// Inside the hook thread the exit call is skipped, so shutdown continues to the
				// unlock and settings save.
				if (status == -9 && Thread.currentThread() != hook) {
					com.dralenia.peig.tools.System.exit(1);
				}
			} catch (Exception e) {
				Log.v(TAG, "", e);
				if (Thread.currentThread() != hook) {
					com.dralenia.peig.tools.System.exit(1);
				}
			}
		}
		// The lock is released even when the store was never switched on.
		if (applicationLock!=null) {
			applicationLock.unlock();
		}

		//save settings
		webGui.getPrefs().saveSettings();
	}
	
	/**
	 * The log is closed last, after the store, lock and prefs have been handled, so their messages
	 * are still recorded.
	 */
	public void handleShutdownHook() {
		Log.d(TAG,"Handle ShutdownHook ...");
		preHandleShutdownHook();
		try {
			LogImpl.finallyClose();
		} catch (IOException e) {
			Log.v(TAG, "", e);
			com.dralenia.peig.tools.System.exit(1);
		}
	}
	
	/**
	 * Becomes true only after a successful activation; cleared before exits that should bypass
	 * store shutdown.
	 */
	private static Boolean shutdownHook = false;

	/**
	 * Copies a classpath resource into memory in 16 KiB chunks; the stream is closed by
	 * try-with-resources.
	 */
	public static byte[] getFileAsBuffer(String filename) throws IOException {
		try (java.io.InputStream is = PeigApplication.class.getClassLoader().getResourceAsStream(filename)) {
			java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
			byte[] data = new byte[16 * 1024];
			int nRead;
			while ((nRead = is.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}
			buffer.flush();
			return buffer.toByteArray();
		}
	}

	/**
	 * Returns a new params object on each call; a null base directory leaves the implementation's
	 * default data path in place.
	 */
	public static PEIG_buildParams _InitBuildParams(String baseDir) {
		PEIG_buildParams impl = new PEIG_buildParams_impl_00();
		if (baseDir != null) {
			impl.setDataPath(baseDir);
		}
		return impl;
	}

	/* Specific Mac OS X settings */

	private static void _CheckMacPlatform() {

		// Dock icon failures are caught as Throwable, so a missing class or link error is only
		// logged; look-and-feel errors are also only logged.
		if (CommonSystem.isMac()) {
			
			sandBoxMac = System.getProperty("user.home").toLowerCase().contains("/containers/io.peig.app/");
			
			  System.setProperty("apple.laf.useScreenMenuBar", "true");
			  System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Peig");
			  
			System.setProperty("apple.awt.application.name", "Peig");
			try {
				com.apple.eawt.Application.getApplication().setDockIconImage(Toolkit.getDefaultToolkit().
						getImage( PeigApplication.class.getResource("/image/PEIG-MacOS.png") ) );
			} catch (Throwable e) {
				Log.v(TAG, "", e);
			}
			
			try {
				javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
			} catch (ClassNotFoundException e) {
				Log.d(TAG,"", e);
			} catch (InstantiationException e) {
				Log.d(TAG,"", e);
			} catch (IllegalAccessException e) {
				Log.d(TAG,"", e);
			} catch (javax.swing.UnsupportedLookAndFeelException e) {
				Log.d(TAG,"", e);
			}
		}
	}

	/**
	 * Reads Project-Version and Project-Build-Number from /V.MF, using "2022" and "5" when a key
	 * is absent; any read failure is logged. The device type is chosen in order TS variant,
	 * Windows, Mac, Unix, and none is set if nothing matches.
	 */
	private static void loadAndSetVersion() {

		// load version from manifest
		try (java.io.InputStream manifestStream = PeigApplication.class.getResourceAsStream("/V.MF")) {

			java.util.Properties p = new java.util.Properties();
			p.load(manifestStream);

			PeigVersion.setBuildVersion(p.getProperty("Project-Version")!=null?p.getProperty("Project-Version"):"2022");
			PeigVersion.setBuildNumber(p.getProperty("Project-Build-Number")!=null?p.getProperty("Project-Build-Number"):"5");

		} catch (Exception ex) {
			Log.w(TAG, "Error while reading version: " + ex.getMessage(), ex);
		}

		if (isTsVariant()) {
			DeviceIdentification.setTsWindows();
		} else if (CommonSystem.isWindows()) {
			DeviceIdentification.setWindows();
		} else if (CommonSystem.isMac()) {
			DeviceIdentification.setMac();
		} else if( CommonSystem.isUnix()) {
			DeviceIdentification.setUnix();
		} 
		
		DeviceIdentification.setBuildVersion(PeigVersion.getBuildVersion());
		DeviceIdentification.setBuildNumber(PeigVersion.getBuildNumber());
	}

	/**
	 * Shows the FX window only if it has been created.
	 */
	public static void fg() {
		if (app != null) {
			app.show();
		}
	}

	// security providers

	private static Provider SecurityProvider;

	private static Provider RandomSecurityProvider;


	static {

		// BouncyCastle is loaded by reflection, so its absence is only logged. The crypto service
		// providers are assigned only after it registers, with CryptoProvider supplying secure
		// random numbers.
		SecurityProvider = null;
		RandomSecurityProvider = null;
		try {
			Class provider = Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider");
			
			SecurityProvider = (Provider)provider.newInstance();
			Security.addProvider(SecurityProvider);
			RandomSecurityProvider = new CryptoProvider();
			PeigCryptoServices.securityProvider = SecurityProvider;
			PeigCryptoServices.secureRandomProvider = RandomSecurityProvider;
		} catch (ClassNotFoundException e) {
			Log.v(TAG, "", e);
		} catch (InstantiationException e) {
			Log.v(TAG, "", e);
		} catch (IllegalAccessException e) {
			Log.v(TAG, "", e);
		}
	}
 
	public void invokeStopPrimaryUI() {
	}
	
	public void invokeStopSecondaryUI() {
	}

	/**
	 * Web-marked URIs go through invokeHandleAuthRequest; any other URI is stored in the
	 * configuration and passed to M2MAdapter.
	 */
	public final class OpenUriAppleEventHandlerImpl implements com.dralenia.eawt.DefaultApplication.OpenUriAppleEventHandler {
	
		@Override
		public void handleURI(URI uri) {
			Log.v(TAG, "Handle OpenURI event with "+uri);
			if (uri.toString().contains("&type=web") || uri.toString().contains("&web=1")) {
				invokeHandleAuthRequest(uri.toString());				
			} else {
				configuration.setUri(uri.toString());
				M2MAdapter.main(getPeigCoreEnv(), configuration.getUri(), new String[0]);
			}
		}
	}

	/**
	 * Each handler logs and marks its event handled; handleQuit exits with 0 only when no core
	 * store exists.
	 */
	public final class MyApplicationListener implements com.dralenia.eawt.ApplicationListener {
		private void handle(com.dralenia.eawt.ApplicationEvent event, String message) {
			Log.v(TAG, "Handle application listener "+message);
			event.setHandled(true);
		}
	
		public void handleAbout(com.dralenia.eawt.ApplicationEvent event) {
			handle(event, "aboutAction");
			invokeStartPrimaryRemote();
		}
	
		public void handleOpenApplication(com.dralenia.eawt.ApplicationEvent event) {
		}
	
		public void handleOpenFile(com.dralenia.eawt.ApplicationEvent event) {
			handle(event, "openFileInEditor: " + event.getFilename());
		}
	
		public void handlePreferences(com.dralenia.eawt.ApplicationEvent event) {
			handle(event, "preferencesAction");
		}
	
		public void handlePrintFile(com.dralenia.eawt.ApplicationEvent event) {
			handle(event, "Sorry, printing not implemented");
		}
	
		public void handleQuit(com.dralenia.eawt.ApplicationEvent event) {
			Log.d(getClass().getSimpleName(), ".handleQuit, event = "+event);
			if (peigCoreStore != null) {
				return;
			}
			
			handle(event, "exitAction");
			com.dralenia.peig.tools.System.exit(0);
		}
	
		public void handleReOpenApplication(com.dralenia.eawt.ApplicationEvent event) {
			handle(event, "reOpenApplication");
			invokeStartPrimaryRemote();
		}
	
		@Override
		public void handleOpenURI(com.dralenia.eawt.ApplicationEvent event) {
			handle(event, "openURI");
		}
	}
	
	public final class AppAboutHandler implements AboutHandler {
	
		@Override
		public void handleAbout(AboutEvent e) {
		}
	
	}
	
	/**
	 * Hands the QuitResponse to FxApp on the FX thread, and FxApp completes the quit request.
	 */
	public final class AppQuitHandler implements QuitHandler {
	
		@Override
		public void handleQuitRequestWith(QuitEvent e, final QuitResponse response) {
			Log.d(this.getClass().getSimpleName(), ".handleQuitRequestWith, e = "+e);
			invokeStartPrimaryRemote();
			if (peigCoreStore!=null) {
			}
	
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					FxApp.getApp().handleQuitEvent(null, response);
				}
			});
		}
	}
	
	/**
	 * Routes URIs the same way as OpenUriAppleEventHandlerImpl.
	 */
	public final class AppOpenURIHandler implements OpenURIHandler {
		@Override
		public void openURI(OpenURIEvent e) {
			Log.d(this.getClass().getSimpleName(), "openURI "+e.getURI());
			URI uri = e.getURI();
			if (uri.toString().contains("&type=web") || uri.toString().contains("&web=1")) {
				invokeHandleAuthRequest(uri.toString());				
			} else {
				configuration.setUri(uri.toString());
				M2MAdapter.main(getPeigCoreEnv(), configuration.getUri(), new String[0]);
			}
		}
	}
	
	/**
	 * These listeners only log the events, except appMovedToBackground, which forwards to the FX
	 * app once it exists.
	 */
	public final class AppHiddenListenerExt implements AppHiddenListener {
	
		@Override
		public void appHidden(AppHiddenEvent e) {
			Log.d(this.getClass().getSimpleName(), "appHidden "+e);
		}
	
		@Override
		public void appUnhidden(AppHiddenEvent e) {
			Log.d(this.getClass().getSimpleName(), "appUnhidden "+e);
		}
	}
	
	public final class AppReopenedListenerExt implements AppReopenedListener {
	
		@Override
		public void appReopened(AppReopenedEvent e) {
			Log.d(this.getClass().getSimpleName(), "appReopened "+e);
		}
	}
	
	public final class AppForegroundListenerExt implements AppForegroundListener {
	
		@Override
		public void appRaisedToForeground(AppForegroundEvent e) {
			Log.d(this.getClass().getSimpleName(), "appRaisedToForeground "+e);
			invokeStartPrimaryRemote();
		}
	
		@Override
		public void appMovedToBackground(AppForegroundEvent e) {
			Log.d(this.getClass().getSimpleName(), "appMovedToBackground "+e);
			if (app != null) {
				app.appMovedToBackground();
			}
		}
	}
	
	public final class SystemSleepListenerExt implements SystemSleepListener {
	
		@Override
		public void systemAboutToSleep(SystemSleepEvent e) {
			Log.d(this.getClass().getSimpleName(), "systemAboutToSleep "+e);
		}
	
		@Override
		public void systemAwoke(SystemSleepEvent e) {
			Log.d(this.getClass().getSimpleName(), "systemAwoke "+e);
		}
	}

	@Override
	public void handleFinish(String ownerWindowName) {
	}

}

/*
 * Starts, configures and shuts down the embedded XULRunner runtime. initialize runs in a fixed
 * order: the subclass's prepareEnvironment, optional applet plugin paths, the choice of a
 * file-location provider, Mozilla initialization and embedding from the provider's GreD directory,
 * and a profile notice when a profile is used. Only after embedding does it set preferences and
 * swap in Java factories for the prompt, helper-app dialog and, except on macOS, printing prompt
 * components, since both steps go through the running component registrar and preference service.
 * terminate ends the embedding.
 */
package com.teamdev.jxbrowser.gecko.xpcom;

import com.teamdev.xpcom.ProxyManager;
import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser.gecko.printing.nsPrintingPromptFactory;
import com.teamdev.jxbrowser.gecko.prompt.HelperAppDialogFactory;
import com.teamdev.jxbrowser.gecko.prompt.nsPromptServiceFactory;

import java.io.File;
import java.util.UUID;

import org.mozilla.interfaces.nsIComponentManagerObsolete;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;
import org.mozilla.xpcom.IAppFileLocProvider;
import org.mozilla.xpcom.Mozilla;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MozillaToolkit {

  private static final Logger logger = LoggerFactory.getLogger(MozillaToolkit.class);

  /**
   * Hook that runs first in initialize, before any system property is read or any Mozilla call is
   * made.
   */
  protected abstract void prepareEnvironment();

  public void initialize(IAppFileLocProvider providerFilePath, String uniqueId) {
    prepareEnvironment();
    setupPluginPaths();

    // Boolean.valueOf yields true only for "true" in any letter case, so with the default a
    // profile is used, while a value such as "yes" disables it.
    boolean shared = Boolean.valueOf(System.getProperty("jxbrowser.xulrunner.use.profile", "true"));
    // A caller-supplied provider takes precedence; then shared only decides whether notifyProfile
    // is called.
    IAppFileLocProvider locationProvider =
            providerFilePath != null ? providerFilePath :
                    createLocationProvider(uniqueId, shared);

    // The one-element array receives the provider's out-flag, which is not read here.
    File mreAppDir = locationProvider.getFile("GreD", new boolean[1]);

    Mozilla mozilla = Mozilla.getInstance();
    mozilla.initialize(mreAppDir);
    // The GRE directory serves as both the runtime directory and the application directory.
    mozilla.initEmbedding(mreAppDir, mreAppDir, locationProvider);
    if (shared) {
      mozilla.notifyProfile();
    }
    configurePreferences();
    registerComponents();
  }

  private void setupPluginPaths() {
    // Runs only when jxbrowser.run.applets is "true", ignoring case; an absent property gives
    // false.
    if (Boolean.valueOf(System.getProperty("jxbrowser.run.applets"))) {
      String javaHome = System.getProperty("java.home");
      String newPlugin = javaHome + File.separator + "bin" +
              File.separator + "new_plugin";
      String pluginPath = System.getProperty("jxbrowser.plugin.dir");
      // Appended with a semicolon. For example, an existing value "C:\p" becomes "C:\p;" followed
      // by java.home, "bin" and "new_plugin" joined with the file separator.
      pluginPath = pluginPath != null ? pluginPath + ";" + newPlugin : newPlugin;
      System.setProperty("jxbrowser.plugin.dir", pluginPath);
      String newBoot = javaHome + File.separator + "lib" + File.separator +
              "javaws.jar" + File.pathSeparator;
      newBoot += javaHome + File.separator + "lib" + File.separator +
              "deploy.jar" + File.pathSeparator;
      newBoot += javaHome + File.separator + "lib" + File.separator +
              "plugin.jar" + File.pathSeparator;
      // The three deployment JARs are placed ahead of the existing boot class path, each followed
      // by the platform path separator, so they are found before the entries already there.
      String bootPath = newBoot + System.getProperty("sun.boot.class.path");
      System.setProperty("sun.boot.class.path", bootPath);
    }
  }

  private IAppFileLocProvider createLocationProvider(String uniqueId, boolean shared) {
    File tempDir = new File(System.getProperty("java.io.tmpdir"));
    logger.debug("Temp directory: " + tempDir);

    File userHome = new File(System.getProperty("user.home"));
    // Fails early because the default runtime directory is built under the user home.
    if (!userHome.exists()) {
      throw new RuntimeException("XULRunner cannot be initialized because user home directory doesn't exist.");
    }
    logger.debug("User Home directory: " + userHome);


    String xulrunnerDirPath = System.getProperty("jxbrowser.xulrunner.dir");
    if (xulrunnerDirPath == null) {
      // Without the property the base directory is ".JxBrowser" in the user home.
      xulrunnerDirPath = userHome.getAbsolutePath() + File.separator + ".JxBrowser";
    }

    File profileDir = null;
    if (shared) {
      // The default profile sits under the base directory and is named by uniqueId, for example
      // "abc" gives "abc-profile"; jxbrowser.xulrunner.profile.dir replaces it entirely.
      String profileDirPath =
              new File(new File(xulrunnerDirPath), uniqueId + "-profile").getAbsolutePath();
      profileDir = new File(System.getProperty("jxbrowser.xulrunner.profile.dir", profileDirPath));
      if (!profileDir.exists()) {
        // mkdirs also creates missing parent directories; a false result on a directory that still
        // does not exist stops initialization.
        if (!profileDir.mkdirs()) {
          throw new RuntimeException("Cannot create profile directory: " + profileDir);
        }
      }
    }
    logger.debug("Profile directory: " + profileDir);

    // When shared is false, profileDir stays null and the provider is built without a profile
    // directory.
    return new DefaultLocationProvider(profileDir, userHome, tempDir);
  }

  public void terminate() {
    Mozilla.getInstance().termEmbedding();
  }

  /**
   * Each registration replaces the factory currently bound to a contract ID with a Java one.
   */
  private void registerComponents() {
    registerHelperAppDialog();
    registerPromptService();
    if (!PlatformContext.isMacOS()) {
      registerPrintingPromptFactory();
    }
  }

  private void registerPrintingPromptFactory() {
    String contractId = "@mozilla.org/embedcomp/printingprompt-service;1";
    String cid = lookupContractId(contractId);
    unregisterFactory(cid);
    // Unlike the other two registrations, this one uses a freshly generated UUID as the class ID
    // instead of the one just looked up for the contract.
    registerFactory2(UUID.randomUUID().toString(), contractId, "nsPrintingPromptService", new nsPrintingPromptFactory());
  }

  private void registerHelperAppDialog() {
    String contractId = "@mozilla.org/helperapplauncherdialog;1";
    String cid = lookupContractId(contractId);
    unregisterFactory(cid);
    registerFactory2(cid, contractId, "nsUnknownContentTypeDialog", new HelperAppDialogFactory());
  }

  private void registerPromptService() {
    String contractId = "@mozilla.org/embedcomp/prompt-service;1";
    String cid = lookupContractId(contractId);
    unregisterFactory(cid);
    registerFactory2(cid, contractId, "nsPromptService", new nsPromptServiceFactory());
  }

  /**
   * Looks up the factory now registered for the class ID through the older component-manager
   * interface, then unregisters that exact factory from the registrar.
   */
  private void unregisterFactory(String cid) {
    nsIComponentRegistrar componentRegistrar = Mozilla.getInstance().getComponentRegistrar();
    nsIComponentManagerObsolete manager = (nsIComponentManagerObsolete) componentRegistrar.queryInterface(nsIComponentManagerObsolete.NS_ICOMPONENTMANAGEROBSOLETE_IID);
    nsIFactory factory = manager.findFactory(cid);
    componentRegistrar.unregisterFactory(cid, factory);
  }

  private String lookupContractId(String contractId) {
    nsIComponentRegistrar componentRegistrar = Mozilla.getInstance().getComponentRegistrar();
    return componentRegistrar.contractIDToCID(contractId);
  }

  private void registerFactory2(String cid, String contractId, String className, nsIFactory factory) {
    nsIComponentRegistrar componentRegistrar = Mozilla.getInstance().getComponentRegistrar();
    // The registrar expects the class name before the contract ID, the reverse of this method's
    // parameter order.
    componentRegistrar.registerFactory(cid, className, contractId, factory);
  }

  /**
   * getDefaultBranch writes default values that a user setting can still override, while getBranch
   * writes user values; booleans are passed as 1 for true and 0 for false.
   */
  private void configurePreferences() {
    ProxyManager objectManager = ProxyManager.getInstance();
    nsIPrefService nsPrefService = ((nsIPrefService) objectManager.getProxiedService("@mozilla.org/preferences-service;1", nsIPrefService.class));
    nsIPrefBranch nsDownloadPref = nsPrefService.getDefaultBranch("browser.download.");
    nsDownloadPref.setBoolPref("useDownloadDir", 1);
    String userDownloadsDirectory = System.getProperty("user.home");
    // Downloads go to the user home directory.
    nsDownloadPref.setCharPref("dir", userDownloadsDirectory);
    nsDownloadPref.setIntPref("folderList", 1);
    nsDownloadPref.setBoolPref("progressDnldDialog.enable_launch_reveal_buttons", 1);
    nsDownloadPref.setBoolPref("progressDnlgDialog.dontAskForLaunch", 1);
    nsDownloadPref.setBoolPref("manager.showAlertOnComplete", 0);
    nsDownloadPref.setIntPref("manager.retention", 2);
    nsDownloadPref.setBoolPref("manager.showWhenStarting", 1);
    nsDownloadPref.setBoolPref("manager.useWindow", 1);
    nsDownloadPref.setBoolPref("manager.closeWhenDone", 0);
    nsDownloadPref.setIntPref("manager.openDelay", 0);
    nsDownloadPref.setBoolPref("manager.focusWhenStarting", 0);
    nsDownloadPref.setIntPref("manager.flashCount", 2);

    nsIPrefBranch branch = nsPrefService.getDefaultBranch("print.");
    branch.setBoolPref("use_global_printsettings", 1);

    nsIPrefBranch nsPrefBranch = nsPrefService.getBranch("browser.");
    nsPrefBranch.setBoolPref("xul.error_pages.enabled", 1);
    nsPrefBranch.setBoolPref("xul.error_pages.expert_bad_cert", 1);
    nsPrefBranch.setIntPref("ssl_override_behavior", 2);
    nsPrefBranch.setBoolPref("tabfocus_applies_to_xul", 1);
    nsPrefBranch.setBoolPref("typeaheadfind.enabletimeout", 1);
    nsPrefBranch.setIntPref("ssl_override_behavior", 1);
    nsPrefBranch.setCharPref("chromeURL", "chrome://browser/content/");
    nsPrefBranch.setCharPref("hiddenWindowChromeURL", "chrome://browser/content/hiddenWindow.xul");
    nsPrefBranch.setCharPref("safebrowsing.provider.0.privacy.fallbackutl", "chrome://browser/content/preferences/phishEULA.xhtml");
    nsPrefBranch.setCharPref("safebrowsing.provider.0.privacy.reportError", "http://{moz:locale}.phish-error.mozilla.com/?hl={moz:locale}");

    nsIPrefBranch appUpdate = nsPrefService.getBranch("app.");
    appUpdate.setBoolPref("update.enabled", 0);

    nsIPrefBranch autorefresh = nsPrefService.getBranch("accessibility.");
    autorefresh.setBoolPref("blockautorefresh", 0);


    nsIPrefBranch branch1 = nsPrefService.getBranch("places.frecency.");
    branch1.setIntPref("permRedirectVisitBonus", 0);
    branch1.setIntPref("tempRedirectVisitBonus", 0);

    nsIPrefBranch branch2 = nsPrefService.getBranch("intl.charset.");
    branch2.setCharPref("detector", "universal_charset_detector");

    nsIPrefBranch nsPrefBranch2 = nsPrefService.getBranch("security.");
    nsPrefBranch2.setBoolPref("disable_button.openCertManager", 0);

    nsIPrefBranch nsPrefBranch3 = nsPrefService.getBranch("signed.");
    nsPrefBranch3.setBoolPref("applets.codebase_principal_support", 1);

    // Save preferences
    nsPrefService.savePrefFile(null);
  }
}

/*
 * Writes a fixed set of Mozilla preferences for downloads, printing, browser behaviour, updates,
 * accessibility, history ranking and charset detection, then saves the preference file. One shared
 * instance holds a preferences service obtained as a proxied service from ProxyManager. Calling
 * applyDefaults again rewrites the same values.
 */
package com.teamdev.xpcom.util;

import com.teamdev.xpcom.ProxyManager;

import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;

/**
 * Applies default XPCOM preferences.
 *
 */
public class PreferenceDefaults {
    private static PreferenceDefaults instance = null;
    private final nsIPrefService prefService;

    /**
     * @return single instance
     */
    public static PreferenceDefaults getInstance() {
        if (null == instance) {
            synchronized (PreferenceDefaults.class) {
                if (null == instance) {
                    instance = new PreferenceDefaults();
                }
            }
        }
        return instance;
    }

    /**
     * Constructor.
     */
    private PreferenceDefaults() {
        ProxyManager manager = ProxyManager.getInstance();
        // The service comes from ProxyManager.getProxiedService rather than a direct lookup, so
        // every preference call below goes through that proxy.
        prefService = (nsIPrefService)manager.getProxiedService("@mozilla.org/preferences-service;1", nsIPrefService.class);
    }

    /**
     * Applyes all defaults
     */
    public final void applyDefaults() {
        nsIPrefBranch branch;
        // Default-branch values act as fallbacks: a value the user has set under the same name
        // still takes precedence, and default values are not written to the user preference file.
        branch = prefService.getDefaultBranch("browser.download.");
        // Booleans are passed as ints in these bindings: 1 for true and 0 for false.
        branch.setBoolPref("useDownloadDir", 1);
        // The default download directory is the JVM's user.home property as read at the time of
        // this call.
        branch.setCharPref("dir", System.getProperty("user.home"));
        branch.setIntPref("folderList", 1);
        branch.setBoolPref("progressDnldDialog.enable_launch_reveal_buttons", 1);
        branch.setBoolPref("progressDnlgDialog.dontAskForLaunch", 1);
        branch.setBoolPref("manager.showAlertOnComplete", 0);
        branch.setIntPref("manager.retention", 2);
        branch.setBoolPref("manager.showWhenStarting", 1);
        branch.setBoolPref("manager.useWindow", 1);
        branch.setBoolPref("manager.closeWhenDone", 0);
        branch.setIntPref("manager.openDelay", 0);
        branch.setBoolPref("manager.focusWhenStarting", 0);
        branch.setIntPref("manager.flashCount", 2);
        branch = prefService.getDefaultBranch("print.");
        branch.setBoolPref("use_global_printsettings", 1);
        // From here on, getBranch sets user values, which override defaults and are saved by
        // savePrefFile below.
        branch = prefService.getBranch("browser.");
        branch.setBoolPref("xul.error_pages.enabled", 1);
        branch.setBoolPref("xul.error_pages.expert_bad_cert", 0);
        branch.setBoolPref("tabfocus_applies_to_xul", 1);
        branch.setBoolPref("typeaheadfind.enabletimeout", 1);
        branch.setIntPref("ssl_override_behavior", 1);
        branch.setCharPref("chromeURL", "chrome://browser/content/");
        branch.setCharPref("hiddenWindowChromeURL", "chrome://browser/content/hiddenWindow.xul");
        branch.setCharPref("safebrowsing.provider.0.privacy.fallbackutl", "chrome://browser/content/preferences/phishEULA.xhtml");
        branch.setCharPref("safebrowsing.provider.0.privacy.reportError", "http://{moz:locale}.phish-error.mozilla.com/?hl={moz:locale}");
        branch = prefService.getBranch("app.");
        branch.setBoolPref("update.enabled", 0);
        branch = prefService.getBranch("accessibility.");
        branch.setBoolPref("blockautorefresh", 0);
        branch = prefService.getBranch("places.frecency.");
        branch.setIntPref("permRedirectVisitBonus", 0);
        branch.setIntPref("tempRedirectVisitBonus", 0);
        branch = prefService.getBranch("intl.charset.");
        branch.setCharPref("detector", "universal_charset_detector");
        // A null argument saves to the current preference file.
        prefService.savePrefFile(null);
    }
}

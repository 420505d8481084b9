package com.teamdev.jxbrowser.gecko.prompt;

import com.teamdev.jxbrowser.gecko.download.DownloadLauncher;
import com.teamdev.xpcom.HelperAppLauncherDialog;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIHelperAppLauncher;
import org.mozilla.interfaces.nsIHelperAppLauncherDialog;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Makes the dialog the engine shows for content it cannot display: a download goes to the
 * download handler of the browser that asked for it; without one, the library's download dialog
 * asks the user.
 */
public class HelperAppDialogFactory implements nsIFactory {

  public nsISupports createInstance(nsISupports outer, String iid) {
    return new nsIHelperAppLauncherDialog() {
      private final HelperAppLauncherDialog dialog = new HelperAppLauncherDialog();

      public void show(nsIHelperAppLauncher launcher, nsISupports context, long reason) {
        DownloadLauncher downloadLauncher = new DownloadLauncher(context);
        if (downloadLauncher.hasHandler()) {
          downloadLauncher.handleDownload(launcher);
        } else {
          dialog.show(launcher, context, reason);
        }
      }

      public nsILocalFile promptForSaveToFile(nsIHelperAppLauncher launcher, nsISupports context,
          String defaultFile, String suggestedFileExtension, boolean forcePrompt) {
        return dialog.promptForSaveToFile(launcher, context, defaultFile, suggestedFileExtension,
            forcePrompt);
      }

      public nsISupports queryInterface(String uuid) {
        return Mozilla.queryInterface(this, uuid);
      }
    };
  }

  public void lockFactory(boolean lock) {
    throw new UnsupportedOperationException("lockFactory is not supported");
  }

  public nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }
}

/*
 * Builds the ChromeContainerWindow subclass for the running operating system, checking Windows
 * first, then Linux, then macOS. On any other system it throws an IllegalStateException that names
 * the os.name value, so callers never receive null.
 */
package com.teamdev.jxbrowser.gecko.xpcom;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.xpcom.impl.windows.WindowsChromeContainer;
import com.teamdev.jxbrowser.gecko.xpcom.impl.mac.MacChromeContainer;
import com.teamdev.jxbrowser.gecko.xpcom.impl.linux.LinuxAWTChromeContainer;

public class ChromeContainerWindowFactory {

    public static ChromeContainerWindow newChromeContainer(WebBrowserWindow browser) {
        ChromeContainerWindow container;
        
        if (PlatformContext.isWindows()) {
            container = new WindowsChromeContainer(browser);
        } else if (PlatformContext.isLinux()) {
            // Linux uses the AWT-based container on every architecture.
            container = new LinuxAWTChromeContainer(browser);
        } else if (PlatformContext.isMacOS()) {
            container = new MacChromeContainer(browser);
        } else {
            throw new IllegalStateException("Operating system " + System.getProperty("os.name") + " is not supported by JxBrowser!");
        }
        return container;
    }
}

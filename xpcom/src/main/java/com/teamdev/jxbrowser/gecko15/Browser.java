package com.teamdev.jxbrowser.gecko15;

import com.teamdev.jxbrowser.gecko15.script.JavaScriptExecutor;
import com.teamdev.jxbrowser.gecko15.xpcom.ChromeContainerWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Gecko 1.5 engine's browser: it makes the engine's web browser in the chrome container of the
 * running platform, on the engine thread, and offers its navigation, title and scripts. The
 * container tells its listeners of the title, status, context menu and window changes.
 */
public class Browser {

  private final ChromeContainerWindow container;
  private final nsIWebBrowser webBrowser;
  private final WebNavigation navigation;
  private final JavaScriptExecutor scriptExecutor = new JavaScriptExecutor();

  public Browser() {
    final AtomicReference<ChromeContainerWindow> chrome = new AtomicReference<ChromeContainerWindow>();
    final AtomicReference<nsIWebBrowser> browser = new AtomicReference<nsIWebBrowser>();
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        ChromeContainerWindow newContainer = ChromeContainerWindow.newContainer();
        nsIWebBrowser newBrowser = XPCOM.createComponent(
            "@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
        newContainer.setWebBrowser(newBrowser);
        chrome.set(newContainer);
        browser.set(newBrowser);
      }
    });
    container = chrome.get();
    webBrowser = browser.get();
    navigation = new WebNavigation(webBrowser);
  }

  public ChromeContainerWindow getChromeContainer() {
    return container;
  }

  public nsIWebBrowser getWebBrowser() {
    return webBrowser;
  }

  public WebNavigation getNavigation() {
    return navigation;
  }

  public Component getComponent() {
    return container.getContainerComponent();
  }

  public String getTitle() {
    return container.getTitle();
  }

  /**
   * @return the script's value as text; an error the page reports is thrown
   */
  public String evaluateScript(String script) {
    return scriptExecutor.evaluateScript(script, navigation, webBrowser);
  }

  public void dispose() {
    navigation.dispose();
    container.dispose();
  }

  public boolean isDisposed() {
    return container.isDisposed();
  }
}

package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

import java.util.EventObject;

public abstract class WebBrowserEvent extends EventObject {

  /**
   * EventObject rejects a null source with IllegalArgumentException, so webBrowser must be
   * non-null.
   */
  public WebBrowserEvent(WebBrowser webBrowser) {
    super(webBrowser);
  }

  /**
   * Gets the WebBrowser object that is source of the event
   * @return the <code>WebBrowser</code> instance
   */
  public WebBrowser getWebBrowser() {
    // The cast cannot fail, since the constructor accepts only a WebBrowser as the source.
    return (WebBrowser)getSource();
  }

}

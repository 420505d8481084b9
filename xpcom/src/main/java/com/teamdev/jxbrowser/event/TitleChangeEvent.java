package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

/**
 * This event intended for providing the ability to subscribe to
 * receive events when first frame of current HTML document has title
 */
public class TitleChangeEvent extends WebBrowserEvent {

  private final String title;

  /**
   * The title is fixed at construction and returned exactly as passed, including null.
   */
  public TitleChangeEvent(WebBrowser webBrowser, String title) {
    super(webBrowser);
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}

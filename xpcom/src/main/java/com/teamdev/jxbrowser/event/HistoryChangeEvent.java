package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

/**
 * This class is intended for getting "is enabled Forward/Back" status and current address
 */
public class HistoryChangeEvent extends WebBrowserEvent {
  private final boolean backwardEnabled;
  private final boolean forwardEnabled;
  private final String location;

  /**
   * All three values are fixed at construction. Reading them later does not query the browser
   * history again.
   */
  public HistoryChangeEvent(WebBrowser webBrowser, boolean isBackwardEnabled, boolean isForwardEnabled, String location) {
    super(webBrowser);
    this.backwardEnabled = isBackwardEnabled;
    this.forwardEnabled = isForwardEnabled;
    // location is stored as given. A null is returned by getLocation and printed as "null" by
    // toString.
    this.location = location;
  }

  /**
   * Gets status of 'back' button
   *
   * @return true if button is enabled and false otherwise
   */
  public boolean isBackwardEnabled() {
    return backwardEnabled;
  }

  /**
   * Gets status of 'forward' button
   *
   * @return true if forward is enabled and false otherwise
   */
  public boolean isForwardEnabled() {
    return forwardEnabled;
  }

  /**
   * Gets requested location
   */
  public String getLocation() {
    return location;
  }

  /**
   * Output is the EventObject description from super.toString(), followed by the three fields on
   * separate lines.
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append(super.toString());
    buffer.append("\n[ ");
    buffer.append(" isBakwardEnabled=");
    buffer.append(isBackwardEnabled());
    buffer.append(",\n");
    buffer.append(" isForwardEnabled=");
    buffer.append(isForwardEnabled());
    buffer.append(",\n");
    buffer.append(" Location=");
    buffer.append(getLocation());
    buffer.append("\n]");
    return buffer.toString();
  }
}

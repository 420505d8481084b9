package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;

/**
 *This class give details about URL of loaded page
 */
public class LocationEvent extends RequestEvent {

  /**
   * Kept as the nsIURI itself. The spec string is read from it on every call.
   */
  private final nsIURI location;

  public LocationEvent(WebBrowser webBrowser, nsIWebProgress progress, nsIRequest request, nsIURI location) {
    super(webBrowser, progress, request);
    this.location = location;
  }

  /**
   * Returns the URI for this location
   * @return the URI location spec
   */
  public String getLocation() {
    // A null location throws NullPointerException here and in toString.
    return location.getSpec();
  }

  @Override
  public String toString() {
    return super.toString() + "\n[ location=" + location.getSpec() + " ]";
  }
}

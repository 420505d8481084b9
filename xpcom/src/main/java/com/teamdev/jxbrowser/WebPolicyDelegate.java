package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.events.NavigationEvent;

/**
 * Decides which navigations and content types a browser accepts. This one accepts all; an
 * application overrides the methods to refuse some.
 */
public class WebPolicyDelegate {

  public boolean allowNavigation(NavigationEvent event) {
    return true;
  }

  public boolean allowMimeType(String mimeType, NavigationEvent event) {
    return true;
  }
}

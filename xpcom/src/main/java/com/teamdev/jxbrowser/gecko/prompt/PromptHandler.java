package com.teamdev.jxbrowser.gecko.prompt;

import com.teamdev.jxbrowser.gecko.WebBrowser;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Answers the dialogs the pages of a browser ask the engine's prompt service for. The values in
 * the holders come in as the page gives them and go out as the user left them.
 */
public interface PromptHandler {

  void alertRequested(WebBrowser webBrowser, String title, String text);

  boolean promptRequested(WebBrowser webBrowser, String title, String text,
      AtomicReference<String> result);

  boolean confirmationRequested(WebBrowser webBrowser, String title, String text);

  /**
   * @return the index of the button chosen, def when none was
   */
  int confirmationBoxRequested(WebBrowser webBrowser, String title, String text,
      List<String> buttons, int def);

  boolean loginRequested(WebBrowser webBrowser, String url, String realm,
      AtomicReference<String> domain, AtomicReference<String> user,
      AtomicReference<String> password, String checkMsg, AtomicBoolean isCheckBoxValue);

  boolean passwordRequested(WebBrowser webBrowser, String url, String realm,
      AtomicReference<String> password, String checkMsg, AtomicBoolean isCheckBoxValue);

  /**
   * @return the item chosen, null when none was
   */
  String selectRequested(WebBrowser webBrowser, String text, String selectedItem, Set items);
}

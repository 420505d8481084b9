package com.teamdev.jxbrowser.mozilla15;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.gecko15.WebNavigation;
import com.teamdev.jxbrowser.gecko15.events.RequestAdapter;
import com.teamdev.jxbrowser.gecko15.events.StateEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The 1.5 browser's session history: the visited addresses, the current entry and
 * going back and forward by index.
 */
class BrowserHistoryTest {

  @Test
  void listsEntriesAndMovesBetweenThem(@TempDir Path dir) throws Exception {
    String first = page(dir, "first.html");
    String second = page(dir, "second.html");
    nsIWebBrowser browser = XPCOM.createComponent("@mozilla.org/embedding/browser/nsWebBrowser;1",
        nsIWebBrowser.class);
    WebNavigation navigation = new WebNavigation(browser);
    LinkedBlockingQueue<String> completed = new LinkedBlockingQueue<>();
    navigation.addRequestListener(new RequestAdapter() {
      @Override
      public void stateChanged(StateEvent event) {
        if (event.isLoadingCompleted()) {
          completed.add(event.getRequestUrlName());
        }
      }
    });
    navigation.navigate(first);
    assertEquals(first, completed.poll(10, TimeUnit.SECONDS));
    navigation.navigate(second);
    assertEquals(second, completed.poll(10, TimeUnit.SECONDS));

    BrowserHistory history = new BrowserHistory(browser);
    assertEquals(List.of(first, second), history.getUrls());
    assertEquals(1, history.getIndex());
    assertEquals(second, history.getCurrentUrl());
    assertTrue(history.canGoBack());
    assertFalse(history.canGoForward());

    history.goBack();
    assertEquals(first, completed.poll(10, TimeUnit.SECONDS));
    assertEquals(first, history.getCurrentUrl());
    assertTrue(history.canGoForward());

    history.goForward();
    assertEquals(second, completed.poll(10, TimeUnit.SECONDS));
    assertEquals(1, history.getIndex());
    history.clear();
  }

  private static String page(Path dir, String name) throws Exception {
    Path file = dir.resolve(name);
    Files.writeString(file, "<html><head><title>" + name + "</title></head><body></body></html>");
    return file.toUri().toString();
  }
}

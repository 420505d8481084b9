package com.teamdev.jxbrowser.gecko15;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.gecko.events.LocationEvent;
import com.teamdev.jxbrowser.gecko15.events.RequestAdapter;
import com.teamdev.jxbrowser.gecko15.events.StateEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The 1.5 engine's browser as far as its stand-in reaches: the navigation of a
 * web browser component made through the 1.5 bridge, with its request events, driven directly
 * (no chrome container is made, so no licence check is met on the way).
 */
class WebNavigationTest {

  @Test
  void navigatesGoesBackAndReportsRequests(@TempDir Path dir) throws Exception {
    String first = page(dir, "first.html");
    String second = page(dir, "second.html");
    nsIWebBrowser browser = XPCOM.createComponent("@mozilla.org/embedding/browser/nsWebBrowser;1",
        nsIWebBrowser.class);
    WebNavigation navigation = new WebNavigation(browser);
    LinkedBlockingQueue<String> completed = new LinkedBlockingQueue<>();
    List<String> locations = new CopyOnWriteArrayList<>();
    navigation.addRequestListener(new RequestAdapter() {
      @Override
      public void stateChanged(StateEvent event) {
        if (event.isLoadingCompleted()) {
          completed.add(event.getRequestUrlName());
        }
      }

      @Override
      public void locationChanged(LocationEvent event) {
        locations.add(event.getLocation());
      }
    });

    navigation.navigate(first);
    assertEquals(first, completed.poll(10, TimeUnit.SECONDS));
    assertFalse(navigation.canGoBack());
    navigation.navigate(second, "a=1&b=2");
    assertEquals(second, completed.poll(10, TimeUnit.SECONDS));
    assertEquals(second, navigation.currentURI());
    assertTrue(navigation.canGoBack());

    navigation.goBack();
    assertEquals(first, completed.poll(10, TimeUnit.SECONDS));
    assertEquals(first, navigation.currentURI());
    assertTrue(navigation.canGoForward());
    assertEquals(List.of(first, second, first), locations);

    navigation.dispose();
    assertTrue(navigation.getRequestListeners().isEmpty());
  }

  private static String page(Path dir, String name) throws Exception {
    Path file = dir.resolve(name);
    Files.writeString(file, "<html><head><title>" + name + "</title></head><body></body></html>");
    return file.toUri().toString();
  }
}

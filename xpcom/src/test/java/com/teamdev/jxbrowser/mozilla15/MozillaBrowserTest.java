package com.teamdev.jxbrowser.mozilla15;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.events.NavigationEvent;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.events.NavigationListener;
import com.teamdev.jxbrowser.events.ProgressChangedEvent;
import com.teamdev.jxbrowser.events.StatusChangedEvent;
import com.teamdev.jxbrowser.events.StatusListener;
import com.teamdev.jxbrowser.events.TitleChangedEvent;
import com.teamdev.jxbrowser.gecko15.Browser;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.mozilla.BehindTheContainerCheck;
import com.teamdev.jxbrowser.print.Headline;
import com.teamdev.jxbrowser.print.PageMargins;
import com.teamdev.jxbrowser.print.PageOrientation;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser.script.JavaScriptException;
import com.teamdev.xpcom.TestEngineThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIPrintSettingsService;
import org.mozilla.xpcom.Mozilla;

/**
 * The 1.5 engine's browser as its factory makes it, behind the library's licence
 * check that the factory class runs when it loads. The chrome container class runs the licence
 * check when it loads, which refuses, so the steps run behind that check too
 * (BehindTheContainerCheck): the browser in its chrome container, shown in a Swing frame, loads
 * pages and given content, tells their title and markup, runs scripts, goes back in its history
 * and prints its page with the given settings and with the engine's, as far as the bridge stand-in reaches (there is no printer). Script errors reach
 * it through the engine's console, which needs the engine thread.
 */
class MozillaBrowserTest {

  @Test
  void browserCreationStopsAtTheChromeContainersLicenceCheck() {
    AtomicReference<Throwable> failure = new AtomicReference<>();
    XPCOM.invokeAndWait((Runnable) () -> {
      try {
        new MozillaBrowser(new Browser());
      } catch (Throwable t) {
        failure.set(t);
      }
    });
    assertInstanceOf(ExceptionInInitializerError.class, failure.get());
    assertEquals(SecurityException.class, failure.get().getCause().getClass());
  }

  @Test
  void loadsPagesRunsScriptsAndPrints() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "loadAndPrint");
  }

  static void loadAndPrint() throws Exception {
    TestEngineThread.start();
    Path dir = Files.createTempDirectory("mozilla15-browser");
    String first = page(dir, "first.html", "First page");
    String second = page(dir, "second.html", "Second page");
    MozillaBrowser browser = new MozillaBrowser(new Browser());
    LinkedBlockingQueue<String> finished = new LinkedBlockingQueue<>();
    List<String> titles = new CopyOnWriteArrayList<>();
    browser.addNavigationListener(new NavigationListener() {
      public void navigationStarted(NavigationEvent event) {
      }

      public void navigationFinished(NavigationFinishedEvent event) {
        finished.add(event.getUrl());
      }
    });
    browser.addStatusListener(new StatusListener() {
      public void statusChanged(StatusChangedEvent event) {
      }

      public void progressChanged(ProgressChangedEvent event) {
      }

      public void titleChanged(TitleChangedEvent event) {
        titles.add(event.getTitle());
      }
    });
    JFrame frame = new JFrame();
    SwingUtilities.invokeAndWait(() -> {
      frame.add(browser.getComponent());
      frame.setSize(400, 300);
      frame.setVisible(true);
    });
    try {
      browser.navigate(first);
      assertEquals(first, finished.poll(10, TimeUnit.SECONDS));
      assertTrue(browser.isNavigationFinished());
      assertEquals("First page", browser.getTitle());
      assertEquals("3", browser.executeScript("1 + 2"));
      browser.setContent("<html><head><title>Given</title></head></html>");
      assertEquals("about:blank", finished.poll(10, TimeUnit.SECONDS));
      assertEquals("Given", browser.getTitle());
      assertTrue(browser.getContent().endsWith("<title>Given</title></head><body></body></html>"),
          browser.getContent());
      browser.navigate(first);
      assertEquals(first, finished.poll(10, TimeUnit.SECONDS));
      JavaScriptException error = assertThrows(JavaScriptException.class,
          () -> browser.executeScript("noSuchFunction()"));
      assertTrue(error.getMessage().contains("noSuchFunction"), error.getMessage());

      browser.navigate(second);
      assertEquals(second, finished.poll(10, TimeUnit.SECONDS));
      assertEquals(second, browser.getCurrentLocation());
      assertTrue(browser.canGoBack());
      browser.goBack();
      assertEquals(first, finished.poll(10, TimeUnit.SECONDS));
      assertEquals(first, browser.getCurrentLocation());
      assertTrue(browser.canGoForward());

      LinkedBlockingQueue<String> printing = new LinkedBlockingQueue<>();
      PrintListener listener = new PrintListener() {
        public void printStarted() {
          printing.add("started");
        }

        public void printFinished() {
          printing.add("finished");
        }

        public void printCanceled() {
          printing.add("canceled");
        }
      };
      browser.print(settings(), listener);
      // settings left as they are made keep the engine's own values, here those of the print above
      browser.print(new PrintSettings(), listener);
      assertEquals(List.of("started", "finished", "started", "finished"), List.copyOf(printing));
      nsIPrintSettings engine = ((nsIPrintSettingsService) Mozilla.getInstance().getServiceManager()
          .getServiceByContractID("@mozilla.org/gfx/printsettings-service;1",
              nsIPrintSettingsService.NS_IPRINTSETTINGSSERVICE_IID)).getGlobalPrintSettings();
      assertEquals(10, engine.getMarginTop());
      assertEquals(10, engine.getMarginLeft());
      assertEquals(10, engine.getMarginRight());
      assertEquals(10, engine.getMarginBottom());
      assertEquals("right", engine.getHeaderStrRight());
      assertEquals("page", engine.getFooterStrCenter());
      assertTrue(titles.containsAll(List.of("First page", "Second page")), titles.toString());
    } finally {
      browser.dispose();
      SwingUtilities.invokeAndWait(frame::dispose);
    }
    assertTrue(browser.isDisposed());
  }

  private static PrintSettings settings() {
    PrintSettings settings = new PrintSettings();
    settings.setPageOrientation(PageOrientation.LANDSCAPE);
    settings.setNumberOfCopies(2);
    settings.setPageMargins(new PageMargins(10, 10, 10, 10));
    settings.setHeader(new Headline("left", null, "right"));
    settings.setFooter(new Headline("", "page", ""));
    return settings;
  }

  private static String page(Path dir, String name, String title) throws Exception {
    Path file = dir.resolve(name);
    Files.writeString(file, "<html><head><title>" + title + "</title></head><body></body></html>");
    return file.toUri().toString();
  }
}

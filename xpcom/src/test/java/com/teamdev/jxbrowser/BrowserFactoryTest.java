package com.teamdev.jxbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Creating a browser of the Browser API: the factory loads the library's native
 * part first, and that load runs the licence check, which refuses.
 */
class BrowserFactoryTest {

  @Test
  void browserCreationStopsAtTheLicenceCheck() {
    Throwable refused = assertThrows(ExceptionInInitializerError.class,
        () -> BrowserFactory.createBrowser(BrowserType.Mozilla));
    assertEquals(SecurityException.class, refused.getCause().getClass());
  }
}

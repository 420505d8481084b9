package com.teamdev.jxbrowser.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.Xpcom;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Console messages: a message logged to the engine's console reaches the registered
 * listeners as a plain message event, and no longer once the listener is removed; the message
 * list holds what was logged, and a list read earlier keeps what it held.
 */
class ConsoleMessagesTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void loggedMessagesReachRegisteredListeners() throws InterruptedException {
    BlockingQueue<MessageEvent> events = new LinkedBlockingQueue<>();
    ConsoleListener listener = events::add;
    ConsoleService console = ConsoleService.getConsoleService();
    console.registerConsoleListener(listener);

    console.logMessage("page loaded");
    MessageEvent event = events.poll(10, TimeUnit.SECONDS);
    assertEquals("page loaded", event.getMessage());
    assertFalse(event instanceof ScriptErrorEvent);
    AtomicReference<List<?>> before = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> before.set(console.getMessageList()));

    console.unregisterConsoleListener(listener);
    console.logMessage("after removal");
    assertTrue(events.poll(500, TimeUnit.MILLISECONDS) == null);

    // the message list, read on the engine thread, holds what was logged
    AtomicReference<List<?>> messages = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> messages.set(console.getMessageList()));
    assertTrue(messages.get().containsAll(List.of("page loaded", "after removal")), messages.get().toString());
    // a list read earlier keeps what it held then
    assertTrue(before.get().contains("page loaded"), before.get().toString());
    assertFalse(before.get().contains("after removal"), before.get().toString());
  }
}

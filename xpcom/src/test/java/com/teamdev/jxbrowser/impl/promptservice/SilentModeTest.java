package com.teamdev.jxbrowser.impl.promptservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIAuthInformation;
import org.mozilla.interfaces.nsIChannel;
import org.mozilla.interfaces.nsIComponentManagerObsolete;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIPromptService2;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.xpcom.Mozilla;

/**
 * Prompts, logins and silent mode: in silent mode the engine's prompt service answers
 * without dialogs, and a proxy login comes from the proxy's authentication handler; the Swing
 * prompt's selection answered in its dialog gives the chosen item back, its confirmEx the
 * chosen button's position, and its password-only login keeps the user name.
 */
class SilentModeTest {

  private static final String CONTRACT = "@mozilla.org/embedcomp/prompt-service;1";
  private static final String OWN_CID = "{A2112D6A-0E28-421f-B46A-25C0B308CBD0}";
  private static String previousCid;
  private static nsIFactory previousFactory;
  private static boolean wasSilent;

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
    // as Xpcom.initialize() leaves the engine: this line's prompt service registered in place of
    // the one there now, which restore() puts back
    nsIComponentRegistrar registrar = Mozilla.getInstance().getComponentRegistrar();
    previousCid = registrar.contractIDToCID(CONTRACT);
    previousFactory = factories(registrar).findFactory(previousCid);
    registrar.registerFactory(OWN_CID, "nsPromptService", CONTRACT, new PromptServiceFactory());
    wasSilent = Xpcom.isSilentMode();
    // the service made while silent mode is off, as a page's dialog before it would make it
    promptService();
    Xpcom.setSilentMode(true);
  }

  @AfterAll
  static void restore() {
    Xpcom.setSilentMode(wasSilent);
    nsIComponentRegistrar registrar = Mozilla.getInstance().getComponentRegistrar();
    registrar.unregisterFactory(OWN_CID, factories(registrar).findFactory(OWN_CID));
    registrar.registerFactory(previousCid, "nsPromptService", CONTRACT, previousFactory);
  }

  private static nsIComponentManagerObsolete factories(nsIComponentRegistrar registrar) {
    return (nsIComponentManagerObsolete) registrar.queryInterface(
        nsIComponentManagerObsolete.NS_ICOMPONENTMANAGEROBSOLETE_IID);
  }

  private static nsIPromptService2 promptService() {
    return (nsIPromptService2) XPCOMManager.getInstance()
        .getService(CONTRACT, nsIPromptService2.class);
  }

  /** The option pane of a dialog that has just opened, else null. */
  private static JOptionPane openedPane(AWTEvent event) {
    Component pane = event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog
        ? ((JDialog) event.getSource()).getContentPane().getComponent(0) : null;
    return pane instanceof JOptionPane ? (JOptionPane) pane : null;
  }

  @Test
  void dialogsAreAnsweredWithoutShowingThem() {
    // a dialog shown after all is answered OK, which a silent answer never is
    AWTEventListener answer = event -> {
      JOptionPane pane = openedPane(event);
      if (pane != null) {
        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
      }
    };
    Toolkit.getDefaultToolkit().addAWTEventListener(answer, AWTEvent.WINDOW_EVENT_MASK);
    try {
      nsIPromptService2 prompts = promptService();
      // on the engine thread, as a page's confirm asks it
      AtomicBoolean confirmed = new AtomicBoolean(true);
      Xpcom.invokeAndWait(() -> confirmed.set(prompts.confirm(null, "Leave page", "Are you sure?")));
      assertFalse(confirmed.get());
      String[] value = {"typed"};
      assertFalse(prompts.prompt(null, "Name", "Your name", value, null, new boolean[1]));
      prompts.alert(null, "Note", "Nothing blocks");
    } finally {
      Toolkit.getDefaultToolkit().removeAWTEventListener(answer);
    }
  }

  @Test
  void aSelectionAnsweredInSwingGivesTheChosenItem() throws InterruptedException {
    // the second item chosen once the dialog has opened
    AWTEventListener choose = event -> {
      JOptionPane pane = openedPane(event);
      if (pane != null) {
        SwingUtilities.invokeLater(() -> {
          pane.setInputValue(pane.getSelectionValues()[1]);
          pane.setValue(JOptionPane.OK_OPTION);
        });
      }
    };
    Toolkit.getDefaultToolkit().addAWTEventListener(choose, AWTEvent.WINDOW_EVENT_MASK);
    try {
      String[] sides = {"Port", "Starboard", "Aft"};
      int[] chosen = {-1};
      AtomicBoolean answered = new AtomicBoolean();
      CountDownLatch returned = new CountDownLatch(1);
      // on the engine thread, as the engine asks it; the Swing prompt itself, silent mode aside
      Xpcom.invokeLater(() -> {
        answered.set(new SwingPromptService().select(null, "Side", "Which side?", sides.length, sides, chosen));
        returned.countDown();
      });
      assertTrue(returned.await(10, TimeUnit.SECONDS));
      assertTrue(answered.get());
      assertEquals(1, chosen[0]);
    } finally {
      Toolkit.getDefaultToolkit().removeAWTEventListener(choose);
    }
  }

  @Test
  void aConfirmExWithAnEmptyMiddleButtonGivesTheChosenButtonsPosition() throws InterruptedException {
    // the last button clicked once the dialog has opened
    AWTEventListener click = event -> {
      JOptionPane pane = openedPane(event);
      if (pane != null) {
        Object[] options = pane.getOptions();
        SwingUtilities.invokeLater(() -> pane.setValue(options[options.length - 1]));
      }
    };
    Toolkit.getDefaultToolkit().addAWTEventListener(click, AWTEvent.WINDOW_EVENT_MASK);
    try {
      // "OK" at position 0, none at 1, "No" at 2
      long flags = 1L | (4L << 16);
      AtomicInteger pressed = new AtomicInteger(-1);
      CountDownLatch returned = new CountDownLatch(1);
      Xpcom.invokeLater(() -> {
        pressed.set(new SwingPromptService().confirmEx(null, "Save", "Keep it?", flags,
            null, null, null, null, new boolean[1]));
        returned.countDown();
      });
      assertTrue(returned.await(10, TimeUnit.SECONDS));
      assertEquals(2, pressed.get());
    } finally {
      Toolkit.getDefaultToolkit().removeAWTEventListener(click);
    }
  }

  @Test
  void aPasswordOnlyLoginAnsweredInSwingKeepsTheUserName() throws InterruptedException {
    // OK pressed once the login dialog has opened
    AWTEventListener ok = event -> {
      if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog) {
        JDialog dialog = (JDialog) event.getSource();
        SwingUtilities.invokeLater(() -> okButton(dialog.getContentPane()).doClick());
      }
    };
    Toolkit.getDefaultToolkit().addAWTEventListener(ok, AWTEvent.WINDOW_EVENT_MASK);
    try {
      AuthInfo login = new AuthInfo(nsIAuthInformation.AUTH_HOST | nsIAuthInformation.ONLY_PASSWORD);
      login.username = "kept";
      AtomicBoolean answered = new AtomicBoolean();
      CountDownLatch returned = new CountDownLatch(1);
      Xpcom.invokeLater(() -> {
        answered.set(new SwingPromptService().promptAuth(null, channel("http"), 0, login, null, null));
        returned.countDown();
      });
      assertTrue(returned.await(10, TimeUnit.SECONDS));
      assertTrue(answered.get());
      assertEquals("kept", login.username);
    } finally {
      Toolkit.getDefaultToolkit().removeAWTEventListener(ok);
    }
  }

  /** The button named OK in a dialog's component tree, else null. */
  private static JButton okButton(Container container) {
    for (Component child : container.getComponents()) {
      if (child instanceof JButton && "OK".equals(((JButton) child).getText())) {
        return (JButton) child;
      }
      JButton found = child instanceof Container ? okButton((Container) child) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  void proxyLoginComesFromTheProxyHandlerAndOtherLoginsAreRefused() {
    Services.getProxyConfiguration().setPoxyAuthenticationHandler(ProxyServerType.HTTP,
        () -> new ProxyServerAuthInfo("proxy-user", "proxy-secret"));
    AuthInfo proxyLogin = new AuthInfo(nsIAuthInformation.AUTH_PROXY);
    assertTrue(promptService().promptAuth(null, channel("http"), 0, proxyLogin, null, new boolean[1]));
    assertEquals("proxy-user", proxyLogin.username);
    assertEquals("proxy-secret", proxyLogin.password);

    AuthInfo hostLogin = new AuthInfo(nsIAuthInformation.AUTH_HOST);
    hostLogin.username = "kept";
    assertFalse(promptService().promptAuth(null, channel("http"), 0, hostLogin, null, new boolean[1]));
    assertEquals("kept", hostLogin.username);
  }

  /** A channel as the engine hands it in: only its URI's scheme and host are read. */
  private static nsIChannel channel(String scheme) {
    nsIURI uri = (nsIURI) Proxy.newProxyInstance(nsIURI.class.getClassLoader(),
        new Class<?>[] {nsIURI.class},
        (proxy, method, args) -> "getScheme".equals(method.getName()) ? scheme
            : "getHost".equals(method.getName()) ? "example.com" : null);
    return (nsIChannel) Proxy.newProxyInstance(nsIChannel.class.getClassLoader(),
        new Class<?>[] {nsIChannel.class},
        (proxy, method, args) -> "getURI".equals(method.getName()) ? uri : null);
  }

  /** Credentials the engine asks to be filled in. */
  private static final class AuthInfo implements nsIAuthInformation {
    private final long flags;
    String username;
    String password;

    AuthInfo(long flags) {
      this.flags = flags;
    }

    public long getFlags() {
      return flags;
    }

    public String getUsername() {
      return username;
    }

    public void setUsername(String username) {
      this.username = username;
    }

    public String getPassword() {
      return password;
    }

    public void setPassword(String password) {
      this.password = password;
    }

    public nsISupports queryInterface(String iid) {
      return this;
    }
  }
}

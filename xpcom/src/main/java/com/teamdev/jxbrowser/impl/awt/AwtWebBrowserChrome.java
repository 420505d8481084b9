/*
 * Connects an embedded Mozilla browser to an AWT component. Subclasses supply the component and
 * the platform resize code. This base class answers the browser's chrome callbacks for size,
 * visibility, focus and modal display. Once setWebBrowser attaches the browser, capture-phase DOM
 * listeners on the window root turn key and mouse events into AWT events posted for the component.
 * Work that touches Swing objects is queued to the Swing thread, where the optional
 * WebBrowserWindow is shown, sized or closed.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.jniwrapper.jawt.JAWT;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.impl.ChromeWindow;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.impl.PlatformMessageLoop;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIContextMenuInfo;
import org.mozilla.interfaces.nsIContextMenuListener2;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMKeyEvent;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindow2;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIThreadJSContextStack;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.xpcom.Mozilla;

public abstract class AwtWebBrowserChrome extends ChromeWindow implements nsIContextMenuListener2 {

  static {
    // Obtains the shared platform when this class is initialized, before any subclass instance
    // exists.
    AwtPlatform.getInstance();
  }

  /**
   * Set by subclasses. It must be assigned before the setup queued by initialize runs and before
   * browser events arrive, since both read it.
   */
  protected Component component;
  /**
   * volatile, so the value set by showAsModal is visible to readers on other threads.
   */
  private volatile boolean _modal = false;
  private boolean _inserted;
  private final AtomicBoolean _modalDone = new AtomicBoolean(false);
  private WebBrowserWindow _webBrowserWindow;
  private WindowCreator _windowCreator = null;
  private ContextMenuListener2 _contextMenuListener;
  /**
   * Holds the last value passed to setVisibility, even when the window itself was left unchanged.
   */
  private boolean _visibility = false;

  /**
   * Queued so the component is touched only on the Swing thread. On Mac OS X no ResizeListener is
   * added, so this class does not forward component resizes to the browser there.
   */
  private void initImpl() {
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        component.setFocusable(true); // allow focus for embedded browser
        if (!Xpcom.isMacOSX()) {
          component.addComponentListener(new ResizeListener(AwtWebBrowserChrome.this));
        }
      }
    });
  }

  /**
   * Called with the new width and height just before the browser's base window gets the same size.
   */
  protected abstract void resizeContent(final int width, final int height);

  protected abstract void onBrowserAttached();

  protected final void initialize() {
    initImpl();
  }

  @Override
  public void setFocus() {
    assert Xpcom.isEventDispatchThread();
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        component.requestFocus();
      }
    });
  }

  @Override
  public void setWebBrowser(nsIWebBrowser webBrowser) {
    super.setWebBrowser(webBrowser);
    onBrowserAttached();

    showWindow();

    // Registers this object as the browser's container window, so that its chrome callbacks arrive
    // here.
    this.webBrowser.setContainerWindow(this);

    // The listeners go on the window root, reached through nsIDOMWindow2. The final true registers
    // them for the capture phase, so they see events before handlers on the target element.
    nsIDOMWindow win = this.webBrowser.getContentDOMWindow();
    nsIDOMWindow2 iWin = (nsIDOMWindow2) win.queryInterface(nsIDOMWindow2.NS_IDOMWINDOW2_IID);
    nsIDOMEventTarget el = iWin.getWindowRoot();

    el.addEventListener("keydown", new KeyEventListener(KeyEvent.KEY_PRESSED), true);
    el.addEventListener("keypress", new KeyEventListener(KeyEvent.KEY_TYPED), true);
    el.addEventListener("keyup", new KeyEventListener(KeyEvent.KEY_RELEASED), true);
    // Only click, mousedown and mouseup take their click count from the DOM detail. Move, over and
    // out events carry zero clicks.
    el.addEventListener("click", new MouseEventListener(MouseEvent.MOUSE_CLICKED, true), true);
    el.addEventListener("mousedown", new MouseEventListener(MouseEvent.MOUSE_PRESSED, true), true);
    el.addEventListener("mouseup", new MouseEventListener(MouseEvent.MOUSE_RELEASED, true),
                        true);
    el.addEventListener("mousemove", new MouseEventListener(MouseEvent.MOUSE_MOVED, false), true);
    el.addEventListener("mouseover", new MouseEventListener(MouseEvent.MOUSE_ENTERED, false),
                        true);
    el.addEventListener("mouseout", new MouseEventListener(MouseEvent.MOUSE_EXITED, false), true);
  }

  public boolean isWindowModal() {
    return _modal;
  }

  public void destroyBrowserWindow() {
    // Ends the modal loop first, then closes the outer window on the Swing thread if one is set.
    exitModalEventLoop(1);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        if (_webBrowserWindow != null) {
          _webBrowserWindow.close();
        }
      }
    });
  }

  /**
   * Writes the component's position within its parent and its size into element 0 of each array,
   * but only when all four arrays are given. Toolkit.sync runs before and after the reads.
   */
  public void getDimensions(long aFlags, int[] x, int[] y, int[] cx, int[] cy) {
    if (x != null && y != null && cx != null && cy != null) {
      Toolkit.getDefaultToolkit().sync();

      x[0] = component.getX();
      y[0] = component.getY();
      cx[0] = component.getWidth();
      cy[0] = component.getHeight();

      Toolkit.getDefaultToolkit().sync();
    }
  }

  public void onShowContextMenu(long aContextFlags, nsIContextMenuInfo aInfo) {
    assert Xpcom.isEventDispatchThread();
    if (_contextMenuListener != null) {
      _contextMenuListener.showContextMenu(aContextFlags, aInfo);
    }
  }

  public void sizeBrowserTo(final int width, final int height) {
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        if (_webBrowserWindow != null) {
          _webBrowserWindow.setSize(width, height);
        }
      }
    });
  }

  public Component getComponent() {
    return component;
  }

  /**
   * Pushes the thread's safe JS context, queues the modal display, gives focus to the base window
   * and the browser, and tells the platform message loop to quit. The context is popped only after
   * all of that.
   */
  public void showAsModal() {
    assert Xpcom.isEventDispatchThread();
    _modal = true;

    final nsIThreadJSContextStack stack = XPCOMManager.getInstance()
      .getService("@mozilla.org/js/xpc/ContextStack;1",
                  nsIThreadJSContextStack.class);
    stack.push(stack.getSafeJSContext());

    if (null == _webBrowserWindow) {
      throw new IllegalStateException("Fatal WebBrowserWindow not yet crated");
    }
    // Queued rather than run here, because setVisible(true) on a modal dialog blocks the calling
    // thread until the dialog closes.
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        _webBrowserWindow.setModal(true);
        _webBrowserWindow.setResizable(false);
        _webBrowserWindow.setVisible(true);
      }
    });

    baseWindow.setFocus();
    webBrowserFocus.activate();

    PlatformMessageLoop.getInstance().quit();
    stack.pop();
  }

  @Override
  public void exitModalEventLoop(long aStatus) {
    // Disposes the shared platform message loop, whatever status is passed.
    PlatformMessageLoop.getInstance().dispose();
  }

  /**
   * Content is resized before the base window gets both its position and its size.
   */
  public void setDimensions(long aFlags, int x, int y, int cx, int cy) {
    assert Xpcom.isEventDispatchThread();

    resizeContent(cx, cy);
    baseWindow.setPositionAndSize(x, y, cx, cy, true);
  }

  public void focusNextElement() {
  }

  public void focusPrevElement() {
  }

  public boolean getVisibility() {
    return _visibility;
  }

  public void setVisibility(final boolean visible) {
    assert Xpcom.isEventDispatchThread();

    _visibility = visible;

    boolean isDialog = hasDialogFlag();
    // && binds tighter than ||, so the change applies only when the window is not modal and either
    // it is not a dialog, or its chrome is loaded and it is being shown. For example, a loaded
    // dialog asked to hide gives false || (true && false), so only the flag changes.
    if ((!isDialog || isChromeLoaded() && _visibility) && !_modal) {
      baseWindow.setVisibility(visible);

      SwingUtilities.invokeLater(new Runnable() {
        public final void run() {
          if (null != _webBrowserWindow) {
            _webBrowserWindow.setVisible(visible);
          }
        }
      });
    }
  }

  /**
   * Sizes the base window once content has loaded. If the base size is zero, the DOM window first
   * sizes itself to its content. The component's size wins when both of its sides are non-zero;
   * otherwise the base window's own size, possibly just fitted to the content, is applied again.
   * Finally the outer window is shown.
   */
  @Override
  protected final void onContentFinished() {
    nsIDOMWindow window = webBrowser.getContentDOMWindow();
    int[] x = new int[1];
    int[] y = new int[1];
    int[] cx = new int[1];
    int[] cy = new int[1];

    baseWindow.getPositionAndSize(x, y, cx, cy);
    // For example, a size of 0x0 triggers sizeToContent, while 0x300 does not.
    if (cx[0] == 0 && cy[0] == 0) {
      window.sizeToContent();
    }

    if (component.getWidth() != 0 && component.getHeight() != 0) {
      baseWindow.setSize(component.getWidth(), component.getHeight(), true);
    }
    else {
      baseWindow.getPositionAndSize(x, y, cx, cy);
      baseWindow.setSize(cx[0], cy[0], true);
    }

    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        if (null != _webBrowserWindow) {
          _webBrowserWindow.setVisible(true);
        }
      }
    });
  }

  /**
   * The window set here is the one shown, sized, made modal and closed by the methods above. While
   * it is null those steps are skipped, except in showAsModal, which throws.
   */
  public final void setWebBrowserWindow(WebBrowserWindow wbWindow) {
    _webBrowserWindow = wbWindow;
  }

  public final WindowCreator getWindowCreator() {
    return _windowCreator;
  }

  /**
   * When the browser opens a child window, ChromeWindowCreator asks the parent chrome for this
   * creator. If it is null, the factory default is used.
   */
  public final void setWindowCreator(WindowCreator windowCreator) {
    _windowCreator = windowCreator;
  }

  public final void setContextMenuListener(ContextMenuListener2 listener) {
    _contextMenuListener = listener;
  }

  /**
   * The KeyEvent type used for events synthesized from DOM key events. Its time is always set to
   * 0.
   */
  protected static final class ChromeKeyEvent extends KeyEvent {
    public ChromeKeyEvent(Component source, int id, long when, int modifiers,
                          int keyCode, char keyChar) {
      super(source, id, 0, modifiers, keyCode, keyChar);
    }
  }

  private final class KeyEventListener implements nsIDOMEventListener {
    private final int eventType;

    public KeyEventListener(int eventType) {
      this.eventType = eventType;
    }

    public final void handleEvent(final nsIDOMEvent nsDOMEvent) {
      final nsIDOMKeyEvent keyEvent =
        (nsIDOMKeyEvent) nsDOMEvent.queryInterface(nsIDOMKeyEvent.NS_IDOMKEYEVENT_IID);
      final char c = (char) keyEvent.getCharCode();
      // A keypress with char code 0 is dropped, so no KEY_TYPED event without a character is
      // posted.
      if (eventType == KeyEvent.KEY_TYPED && c == '\0') {
        return; // skip virtual
      }

      final long keyCode = keyEvent.getKeyCode();
      final int vkey = convertVKey(keyCode);

      // Shift is assigned and the other modifiers are ORed in. For example, Ctrl+Shift gives
      // SHIFT_MASK | CTRL_MASK.
      int modifiers = 0;
      if (keyEvent.getShiftKey()) {
        modifiers = InputEvent.SHIFT_MASK;
      }
      if (keyEvent.getCtrlKey()) {
        modifiers |= InputEvent.CTRL_MASK;
      }
      if (keyEvent.getMetaKey()) {
        modifiers |= InputEvent.META_MASK;
      }
      if (keyEvent.getAltKey()) {
        modifiers |= InputEvent.ALT_MASK;
      }
      final int eventModifiers = modifiers;

      // The key code, character and modifiers are read from the DOM event here. The AWT event is
      // built from those values and posted later on the Swing thread.
      SwingUtilities.invokeLater(new Runnable() {
        public final void run() {
          final KeyEvent event = new ChromeKeyEvent(component, eventType,
                                                    0, eventModifiers, vkey, c);
          Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
        }
      });
    }

    // maps DOM key codes to AWT virtual key codes
    private int convertVKey(final long keyCode) {
      // Listed codes are translated, and any other code is returned unchanged. For example, 188
      // gives VK_COMMA, while 65 comes back as 65, which is VK_A in AWT.
      switch ((int) keyCode) {
        case 6:
          return KeyEvent.VK_HELP;
        case 13:
        case 14:
          return KeyEvent.VK_ENTER;
        case 16:
          return KeyEvent.VK_SHIFT;
        case 17:
          return KeyEvent.VK_CONTROL;
        case 18:
          return KeyEvent.VK_ALT;
        case 44:
          return KeyEvent.VK_PRINTSCREEN;
        case 45:
          return KeyEvent.VK_INSERT;
        case 46:
          return KeyEvent.VK_DELETE;
        case 124:
          return KeyEvent.VK_F13;
        case 125:
          return KeyEvent.VK_F14;
        case 126:
          return KeyEvent.VK_F15;
        case 127:
          return KeyEvent.VK_F16;
        case 128:
          return KeyEvent.VK_F17;
        case 129:
          return KeyEvent.VK_F18;
        case 130:
          return KeyEvent.VK_F19;
        case 131:
          return KeyEvent.VK_F20;
        case 132:
          return KeyEvent.VK_F21;
        case 133:
          return KeyEvent.VK_F22;
        case 134:
          return KeyEvent.VK_F23;
        case 135:
          return KeyEvent.VK_F24;
        case 188:
          return KeyEvent.VK_COMMA;
        case 190:
          return KeyEvent.VK_PERIOD;
        case 191:
          return KeyEvent.VK_SLASH;
        case 219:
          return KeyEvent.VK_OPEN_BRACKET;
        case 220:
          return KeyEvent.VK_BACK_SLASH;
        case 221:
          return KeyEvent.VK_CLOSE_BRACKET;
        case 224:
          return KeyEvent.VK_META;
        default:
          return (int) keyCode;
      }
    }

    public final nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  /**
   * Posts the AWT mouse event at the DOM client coordinates. useDetail decides whether the DOM
   * detail becomes the click count.
   */
  private final class MouseEventListener implements nsIDOMEventListener {

    private final int eventType;
    private final boolean useDetail;

    public MouseEventListener(int eventType, boolean useDetail) {
      this.eventType = eventType;
      this.useDetail = useDetail;
    }

    public final void handleEvent(nsIDOMEvent nsDOMEvent) {
      nsIDOMMouseEvent mouseEvent = (nsIDOMMouseEvent)
        nsDOMEvent.queryInterface(nsIDOMMouseEvent.NS_IDOMMOUSEEVENT_IID);
      int modifiers = 0;
      if (mouseEvent.getShiftKey()) {
        modifiers = InputEvent.SHIFT_MASK;
      }
      if (mouseEvent.getCtrlKey()) {
        modifiers |= InputEvent.CTRL_MASK;
      }
      if (mouseEvent.getMetaKey()) {
        modifiers |= InputEvent.META_MASK;
      }
      if (mouseEvent.getAltKey()) {
        modifiers |= InputEvent.ALT_MASK;
      }
      final int eventModifiers = modifiers;
      final int x = mouseEvent.getClientX();
      final int y = mouseEvent.getClientY();
      // DOM numbers buttons from 0, so 0 gives BUTTON1 and 2 gives BUTTON3.
      final int buttonMapping = MouseEvent.BUTTON1 + (int) mouseEvent.getButton();
      final int clicks = useDetail ? mouseEvent.getDetail() : 0;
      SwingUtilities.invokeLater(new Runnable() {

        public final void run() {
          final MouseEvent event = new MouseEvent(component, eventType,
                                                  0, eventModifiers,
                                                  x, y,
                                                  clicks,
                                                  false, buttonMapping);

          // Outside Mac OS X the post is wrapped in the JAWT AWT lock. On every platform it is
          // made while holding the system event queue's monitor.
          if (!Xpcom.isMacOSX()) { // not locking AWT on MacOSX
            JAWT.lockAWT();
          }

          synchronized (Toolkit.getDefaultToolkit().getSystemEventQueue()) {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
          }

          if (!Xpcom.isMacOSX()) { // not locking AWT on MacOSX
            JAWT.unlockAWT();
          }
        }
      });
    }

    public final nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  /**
   * Receives the context-menu requests that onShowContextMenu forwards, with Mozilla's flags and
   * info passed through unchanged.
   */
  public interface ContextMenuListener2 {
    void showContextMenu(long aContextFlags, nsIContextMenuInfo aInfo);
  }
}

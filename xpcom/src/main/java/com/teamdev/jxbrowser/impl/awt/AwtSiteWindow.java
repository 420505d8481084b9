/*
 * Hosts the embedded browser in an AWT component (_canvas) and bridges input, sizing, visibility
 * and modality between Mozilla and Swing. DOM key and mouse events caught at the window root are
 * rebuilt as AWT events on the Swing thread and posted to the system event queue, so AWT listeners
 * on the canvas see browser input. Resize, show and close requests from Mozilla are passed on the
 * Swing thread to the associated WebBrowserWindow. Modal display works by attaching the XPCOM
 * message loop in showAsModal until exitModalEventLoop detaches it. Subclasses create, insert,
 * remove and resize the native window.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.jniwrapper.jawt.JAWT;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.impl.SiteWindowBase;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.impl.MessageLoop;

import java.awt.Component;
import java.awt.Toolkit;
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

/**
 * @noinspection ALL
 */
public abstract class AwtSiteWindow extends SiteWindowBase implements nsIContextMenuListener2
{
  static {
    // Loads the native library when the class is initialised, before any instance exists.
    AwtLibrary.getInstance();
  }

  /**
   * Must be assigned by the subclass before init, setFocus, getDimensions or any forwarded event
   * runs, since all of them dereference it.
   */
  protected Component _canvas;

  /**
   * Set by showAsModal and not cleared in this class. While it is true, setVisibility only records
   * the requested value.
   */
  private volatile boolean _modal = false;
  protected boolean _inserted = false;
  private final AtomicBoolean _modalDone = new AtomicBoolean(false);
  private WebBrowserWindow _webBrowserWindow;
  private WindowCreator _windowCreator = null;
  private ContextMenuListener2 _contextMenuListener;
  /**
   * Holds the last value passed to setVisibility, whether or not that call actually changed a
   * window.
   */
  private boolean _visibility = false;



  protected abstract void resizeNativeWindow(final int width, final int height);

  protected abstract void insertNativeWindow();

  protected abstract void createNativeWindow();

  protected abstract void removeNativeWindow();

  /**
   * Runs on the Swing thread. The resize listener is added only when not on macOS.
   */
  private void initImpl() {    
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _canvas.setFocusable(true);
        if (!Xpcom.isMacOSX()) {
          _canvas.addComponentListener(new CanvasResizeListener(AwtSiteWindow.this));
        }
      }
    });
  }

  protected void init() {
    initImpl();
  }

  @Override
  public void setFocus() {
    assert Xpcom.isEventDispatchThread();

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _canvas.requestFocus();
      }
    });
  }

  /**
   * The order matters. The base class first registers the listener and item type. The subclass
   * then creates the native window, realizeBrowser builds the base window on it, and only then is
   * this object set as container. The listeners use capture (third argument true). Click, down and
   * up take the click count from the event detail; move, over and out do not.
   */
  @Override
  public void setWebBrowser(nsIWebBrowser aWebBrowser) {
    super.setWebBrowser(aWebBrowser);
    createNativeWindow();
    this.realizeBrowser();
    this._webBrowser.setContainerWindow(this);
    {

      final nsIDOMWindow contentDOMWindow = _webBrowser.getContentDOMWindow();
      final nsIDOMWindow2 domWindow2 = (nsIDOMWindow2) contentDOMWindow.queryInterface(nsIDOMWindow2.NS_IDOMWINDOW2_IID);
      nsIDOMEventTarget windowRoot = domWindow2.getWindowRoot();
      windowRoot.addEventListener("keydown", new DomKeyListener(KeyEvent.KEY_PRESSED), true);
      windowRoot.addEventListener("keypress", new DomKeyListener(KeyEvent.KEY_TYPED), true);
      windowRoot.addEventListener("keyup", new DomKeyListener(KeyEvent.KEY_RELEASED), true);
      windowRoot.addEventListener("click", new DomMouseListener(MouseEvent.MOUSE_CLICKED, true), true);
      windowRoot.addEventListener("mousedown", new DomMouseListener(MouseEvent.MOUSE_PRESSED, true), true);
      windowRoot.addEventListener("mouseup", new DomMouseListener(MouseEvent.MOUSE_RELEASED, true), true);
      windowRoot.addEventListener("mousemove", new DomMouseListener(MouseEvent.MOUSE_MOVED, false), true);
      windowRoot.addEventListener("mouseover", new DomMouseListener(MouseEvent.MOUSE_ENTERED, false), true);
      windowRoot.addEventListener("mouseout", new DomMouseListener(MouseEvent.MOUSE_EXITED, false), true);
    }
  }

  private final class DomKeyListener implements nsIDOMEventListener {
    private final int eventType;


    public DomKeyListener(int eventType) {
      this.eventType = eventType;
    }

    public void handleEvent(nsIDOMEvent event) {
      // Runs on the XPCOM side. Every value is read here into finals, so the Swing task never
      // touches the DOM event.
      final nsIDOMKeyEvent keyEvent = (nsIDOMKeyEvent) event.queryInterface(nsIDOMKeyEvent.NS_IDOMKEYEVENT_IID);
      final char typedChar = (char) keyEvent.getCharCode();

      // Keypress events with char code 0 are dropped, so no KEY_TYPED is posted for keys that
      // produce no character. Keydown and keyup still pass for those keys.
      if (eventType == KeyEvent.KEY_TYPED && typedChar == 0) {
        return;
      }
      // Listed DOM codes are remapped, and all others pass through unchanged as int. For example,
      // DOM 188 becomes VK_COMMA, 13 and 14 both become VK_ENTER, and 65 stays 65, which is VK_A.
      final long keyCode = keyEvent.getKeyCode();

      // DOM key codes to AWT virtual key codes
      final int virtualKeyCode = keyCode == 6 ? KeyEvent.VK_HELP :
                                 keyCode == 13 || keyCode == 14 ? KeyEvent.VK_ENTER :
                                 keyCode == 16 ? KeyEvent.VK_SHIFT :
                                 keyCode == 17 ? KeyEvent.VK_CONTROL :
                                 keyCode == 18 ? KeyEvent.VK_ALT :
                                 keyCode == 44 ? KeyEvent.VK_PRINTSCREEN :
                                 keyCode == 45 ? KeyEvent.VK_INSERT :
                                 keyCode == 46 ? KeyEvent.VK_DELETE :
                                 keyCode == 124 ? KeyEvent.VK_F13 :
                                 keyCode == 125 ? KeyEvent.VK_F14 :
                                 keyCode == 126 ? KeyEvent.VK_F15 :
                                 keyCode == 127 ? KeyEvent.VK_F16 :
                                 keyCode == 128 ? KeyEvent.VK_F17 :
                                 keyCode == 129 ? KeyEvent.VK_F18 :
                                 keyCode == 130 ? KeyEvent.VK_F19 :
                                 keyCode == 131 ? KeyEvent.VK_F20 :
                                 keyCode == 132 ? KeyEvent.VK_F21 :
                                 keyCode == 133 ? KeyEvent.VK_F22 :
                                 keyCode == 134 ? KeyEvent.VK_F23 :
                                 keyCode == 135 ? KeyEvent.VK_F24 :
                                 keyCode == 188 ? KeyEvent.VK_COMMA :
                                 keyCode == 190 ? KeyEvent.VK_PERIOD :
                                 keyCode == 191 ? KeyEvent.VK_SLASH :
                                 keyCode == 219 ? KeyEvent.VK_OPEN_BRACKET :
                                 keyCode == 220 ? KeyEvent.VK_BACK_SLASH :
                                 keyCode == 221 ? KeyEvent.VK_CLOSE_BRACKET :
                                 keyCode == 224 ? KeyEvent.VK_META :

                                 (int) keyCode;
      // Builds the modifier mask from bits: shift 1, ctrl 2, meta 4, alt 8. These match AWT's
      // SHIFT_MASK, CTRL_MASK, META_MASK and ALT_MASK. For example, Shift+Alt gives 1|8 = 9.
      final int modifiers = keyEvent.getShiftKey() ? 1 : 0;
      final int modifiers2 = modifiers | (keyEvent.getCtrlKey() ? 2 : 0);
      final int modifiers3 = modifiers2 | (keyEvent.getMetaKey() ? 4 : 0);
      final int modifiers4 = modifiers3 | (keyEvent.getAltKey() ? 8 : 0);

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {

          KeyEvent ke = new SyntheticKeyEvent(
                               _canvas,
                               eventType,
                               0,
                               modifiers4,
                               virtualKeyCode,
                               typedChar);
          // Posting to the system event queue delivers the event through normal AWT dispatch, with
          // _canvas as its source.
          Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(ke);
        }
      });
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  private final class DomMouseListener implements nsIDOMEventListener {
    private final int eventType;
    private final boolean withDetail;


    public DomMouseListener(int eventType, boolean withDetail) {
      this.eventType = eventType;
      this.withDetail = withDetail;
    }

    public void handleEvent(nsIDOMEvent event) {
      // Builds the same modifier bits as the key listener. Coordinates are client coordinates
      // taken without translation.
      final nsIDOMMouseEvent mouseEvent = (nsIDOMMouseEvent) event.queryInterface(nsIDOMMouseEvent.NS_IDOMMOUSEEVENT_IID);
      final int modifiers = mouseEvent.getShiftKey() ? 1 : 0;
      final int modifiers2 = modifiers | (mouseEvent.getCtrlKey() ? 2 : 0);
      final int modifiers3 = modifiers2 | (mouseEvent.getMetaKey() ? 4 : 0);
      final int modifiers4 = modifiers3 | (mouseEvent.getAltKey() ? 8 : 0);
      final int clientX = mouseEvent.getClientX();
      final int clientY = mouseEvent.getClientY();
      final int button = mouseEvent.getButton() + 1; // Java: 1, 2, 3, mozilla: 0, 1, 2
      // Only listeners created with withDetail (click, mousedown, mouseup) report a click count;
      // the rest post 0.
      final int clickCount = withDetail ? mouseEvent.getDetail() : 0;

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          final MouseEvent me;

          me = new MouseEvent(
                                _canvas,
                                eventType,
                                0,
                                modifiers4,
                                clientX,
                                clientY,
                                clickCount,
                                false,
                                button);
          // Off macOS the post happens while the AWT lock is held. Every lockAWT is paired with an
          // unlockAWT under the same condition.
          if (!Xpcom.isMacOSX()) {
            JAWT.lockAWT();
          }
          synchronized (Toolkit.getDefaultToolkit().getSystemEventQueue()) {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(me);
          }
          if (!Xpcom.isMacOSX()) {
            JAWT.unlockAWT();
          }
        }
      });
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  public boolean isWindowModal() {
    return _modal;
  }

  /**
   * Exits the modal loop with status 1 first, so a modal showAsModal can return. The logical
   * window is then closed on the Swing thread, if one is set.
   */
  public void destroyBrowserWindow() {
    exitModalEventLoop(1);
    SwingUtilities.invokeLater(new Runnable() {public void run() {
      if (_webBrowserWindow != null) {
        _webBrowserWindow.close();
      }
    }});
  }


  /**
   * Fills each one-element array with the canvas position relative to its parent and its size. If
   * any array is null, nothing is written. mask is ignored. The toolkit is synced before and after
   * reading.
   */
  public void getDimensions(long mask,int[] x,int[] y, int[] cx,int[] cy) {
    if ((x == null)||(y == null)||(cx == null)||(cy == null)) {
      return;
    }
    Toolkit.getDefaultToolkit().sync();
    x[0] = _canvas.getX();
    y[0] = _canvas.getY();
    cx[0] = _canvas.getWidth();
    cy[0] = _canvas.getHeight();
    Toolkit.getDefaultToolkit().sync();
  }

  /**
   * Asserted to run on the XPCOM thread. The registered listener, if any, is called directly on
   * that thread.
   */
  public void onShowContextMenu(long contextFlags, nsIContextMenuInfo info) {
    assert Xpcom.isEventDispatchThread();

    if (_contextMenuListener != null) {
      _contextMenuListener.onContextMenu(contextFlags, info);
    }
  }

  /**
   * Key events posted by DomKeyListener use this type.
   */
  public static final class SyntheticKeyEvent extends KeyEvent {
    public SyntheticKeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar) {
      // the event is always created with a zero timestamp
      super(source, id, 0/*when*/, modifiers, keyCode, keyChar);
    }
  }

  /**
   * Resizes the logical window asynchronously on the Swing thread. It does nothing if no window is
   * set.
   */
  public void sizeBrowserTo(final int aCX,
                            final int aCY) {
    SwingUtilities.invokeLater(new Runnable() {public void run() {
      if (_webBrowserWindow != null) {
        _webBrowserWindow.setSize(aCX, aCY);
      }
    }});
  }

  public Component getBrowserComponent() {
    return _canvas;
  }

  /**
   * Sequence: mark modal, push a JS context onto the thread context stack, and require the logical
   * window, throwing IllegalStateException if there is none. Then show the window modal and
   * non-resizable on the Swing thread, focus the base window and browser, and attach the XPCOM
   * message loop. The context is popped only after attachThread returns.
   */
  public void showAsModal() {
    assert Xpcom.isEventDispatchThread();

    _modal = true;

    XPCOMManager mgr = XPCOMManager.getInstance();
    nsIThreadJSContextStack cxStack = (nsIThreadJSContextStack) mgr.getService(
        "@mozilla.org/js/xpc/ContextStack;1", nsIThreadJSContextStack.class);
    cxStack.push(cxStack.getSafeJSContext());

    if (null == _webBrowserWindow) {
      throw new IllegalStateException("Fatal WebBrowserWindow not yet crated");
    }
    SwingUtilities.invokeLater(new Runnable() {public void run() {
      _webBrowserWindow.setModal(true);
      _webBrowserWindow.setVisible(true);
      _webBrowserWindow.setResizable(false);
    }});
    _baseWindow.setFocus();
    _webBrowserFocus.activate();
    MessageLoop eventQueue = MessageLoop.getInstance();
    eventQueue.attachThread();
    cxStack.pop();

  }

  /**
   * status is ignored. This detaches the message loop attached by showAsModal.
   */
  @Override
  public void exitModalEventLoop(long status) {
    MessageLoop eventQueue = MessageLoop.getInstance();
    eventQueue.detachThread();
  }

  /**
   * mask is ignored. The native window is resized before the base window gets the new position and
   * size.
   */
  public void setDimensions(final long mask,final int x, final int y, 
                                        final int cx, final int cy) {
    assert (Xpcom.isEventDispatchThread());
        resizeNativeWindow(cx, cy);
        _baseWindow.setPositionAndSize(x, y, cx, cy, true);
  }

  public void focusNextElement() {
  }

  public void focusPrevElement() {
  }

  public boolean getVisibility() {
    return _visibility;
  }

  /**
   * The windows are updated only when not modal, and when the window is either not chrome, or is
   * chrome that has loaded and is being shown. For example, showing a chrome window before its
   * load finishes only records the value, and onContentFinishedLoading shows it later. Hiding a
   * chrome window records the value only.
   */
  public void setVisibility(final boolean visible) {
    assert (Xpcom.isEventDispatchThread());
    _visibility = visible;
    if ((!isChrome() || (isChromeLoaded() && _visibility)) && !_modal) {
        _baseWindow.setVisibility(visible);

       
      SwingUtilities.invokeLater(new Runnable() {public void run() {
        if (null != _webBrowserWindow) {
          _webBrowserWindow.setVisible(visible);
        }
      }});
    }
  }

  /**
   * If the base window reports zero width and zero height, the content is sized to fit first. The
   * base window then takes the canvas size, or keeps its own current size when the canvas has a
   * zero dimension. After that the logical window is shown on the Swing thread.
   */
  @Override
  protected void onContentFinishedLoading() {
    nsIDOMWindow contentDOMWindow = _webBrowser.getContentDOMWindow();

    int[] x = new int[1];
    int[] y = new int[1];
    int[] cx = new int[1];
    int[] cy = new int[1];
    _baseWindow.getPositionAndSize(x, y, cx, cy);

    if ((cx[0] == 0) && (cy[0] == 0)) {
      contentDOMWindow.sizeToContent();
    }

    if ((_canvas.getWidth() == 0) || (_canvas.getHeight() == 0)) {
      _baseWindow.getPositionAndSize(x, y, cx, cy);
      _baseWindow.setSize(cx[0], cy[0], true);
    } else {
      _baseWindow.setSize(_canvas.getWidth(), _canvas.getHeight(), true);
    }

      SwingUtilities.invokeLater(new Runnable() {public void run() {
        if (null != _webBrowserWindow) {
          _webBrowserWindow.setVisible(true);
        }
      }});
  }

  public void setWebBrowserWindow(WebBrowserWindow logicWindow) {
    _webBrowserWindow = logicWindow;
  }

  public WindowCreator getWindowCreator() {
    return _windowCreator;
  }

  public void setWindowCreator(WindowCreator creator) {
    _windowCreator = creator;
  }

  public void setContextMenuListener(ContextMenuListener2 listener) {
    _contextMenuListener = listener;
  }

  public void disableCanvasFocusable() {

  }

  /**
   * Receives each onShowContextMenu call, on the XPCOM thread.
   */
  public static interface ContextMenuListener2{
    void onContextMenu(long contextFlags, nsIContextMenuInfo info);
  }
}

package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMKeyEvent (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMKeyEvent extends org.mozilla.interfaces.nsIDOMEvent {
  String NS_IDOMKEYEVENT_IID = "{028e0e6e-8b01-11d3-aae7-0010838a3123}";

  long DOM_VK_ALT = 1L;
  long DOM_VK_BACK_SLASH = 2L;
  long DOM_VK_BACK_SPACE = 4L;
  long DOM_VK_CANCEL = 8L;
  long DOM_VK_CAPS_LOCK = 16L;
  long DOM_VK_CLOSE_BRACKET = 32L;
  long DOM_VK_COMMA = 64L;
  long DOM_VK_CONTROL = 128L;
  long DOM_VK_DELETE = 256L;
  long DOM_VK_DOWN = 512L;
  long DOM_VK_END = 1024L;
  long DOM_VK_ENTER = 2048L;
  long DOM_VK_ESCAPE = 4096L;
  long DOM_VK_F1 = 8192L;
  long DOM_VK_F12 = 16384L;
  long DOM_VK_F13 = 32768L;
  long DOM_VK_F24 = 65536L;
  long DOM_VK_HELP = 131072L;
  long DOM_VK_HOME = 262144L;
  long DOM_VK_INSERT = 524288L;
  long DOM_VK_LEFT = 1048576L;
  long DOM_VK_META = 2097152L;
  long DOM_VK_OPEN_BRACKET = 4194304L;
  long DOM_VK_PAGE_DOWN = 8388608L;
  long DOM_VK_PAGE_UP = 16777216L;
  long DOM_VK_PAUSE = 33554432L;
  long DOM_VK_PERIOD = 67108864L;
  long DOM_VK_PRINTSCREEN = 134217728L;
  long DOM_VK_RETURN = 268435456L;
  long DOM_VK_RIGHT = 536870912L;
  long DOM_VK_SHIFT = 1073741824L;
  long DOM_VK_SLASH = 2147483648L;
  long DOM_VK_SPACE = 4294967296L;
  long DOM_VK_TAB = 8589934592L;
  long DOM_VK_UP = 17179869184L;
  boolean getAltKey();
  long getCharCode();
  boolean getCtrlKey();
  long getKeyCode();
  boolean getMetaKey();
  boolean getShiftKey();
}

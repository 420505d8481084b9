package com.jniwrapper.win32.ie.event;

import com.jniwrapper.win32.ui.Wnd;

/**
 * Stand-in for the IE bridge type com.jniwrapper.win32.ie.event.DialogEventHandler (the maker's
 * library, not fetched): shows the dialog a page asks for (an alert, a confirmation, a script
 * error) and answers the dialog's result (IDOK 1, IDCANCEL 2).
 */
public interface DialogEventHandler {
  int showDialog(Wnd parent, String title, String text, int type);
}

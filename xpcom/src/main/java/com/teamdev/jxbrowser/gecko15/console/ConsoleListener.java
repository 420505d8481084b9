package com.teamdev.jxbrowser.gecko15.console;

import com.teamdev.jxbrowser.console.ScriptErrorEvent;

public interface ConsoleListener {
  void actionPerformed(ScriptErrorEvent event);
}

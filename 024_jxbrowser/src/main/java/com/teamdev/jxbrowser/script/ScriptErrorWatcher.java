package com.teamdev.jxbrowser.script;

public interface ScriptErrorWatcher {
  java.util.List getScriptErrorListeners();
}

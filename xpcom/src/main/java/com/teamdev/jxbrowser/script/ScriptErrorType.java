package com.teamdev.jxbrowser.script;

public enum ScriptErrorType {
  ERROR, EXCEPTION, STRICT_ERROR, WARNING;
}

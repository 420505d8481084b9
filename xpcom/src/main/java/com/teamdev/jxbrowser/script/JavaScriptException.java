package com.teamdev.jxbrowser.script;

public class JavaScriptException extends RuntimeException {
  public JavaScriptException() {}
  public JavaScriptException(String message) { super(message); }
}

package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Asks for the names of the Java functions registered for the page; the same message goes back with the names, each followed by a space.
 */
public class OnGetJSFunctionsMessage extends DataMessage {

  @MessageField
  private String functionNames;

  public OnGetJSFunctionsMessage(int uid) {
    super(uid);
  }

  public OnGetJSFunctionsMessage(int uid, String functionNames) {
    super(uid);
    this.functionNames = functionNames;
  }

  public String getFunctionNames() {
    return functionNames;
  }

  public void setFunctionNames(String functionNames) {
    this.functionNames = functionNames;
  }

  @Override
  public String toString() {
    return "OnGetJSFunctionsMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", functionNames='" + functionNames + '\'' +
           '}';
  }
}

package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Script calls a registered Java function; the same message goes back with the return value or the error.
 */
public class OnInvokeJSFunctionMessage extends DataMessage {

  @MessageField
  private String name;

  @MessageField
  private String args;

  @MessageField
  private String returnValue;

  @MessageField
  private String errorMessage;

  public OnInvokeJSFunctionMessage(int uid) {
    super(uid);
  }

  public OnInvokeJSFunctionMessage(int uid, String name, String args, String returnValue, String errorMessage) {
    super(uid);
    this.name = name;
    this.args = args;
    this.returnValue = returnValue;
    this.errorMessage = errorMessage;
  }

  public String getName() {
    return name;
  }

  public String getArgs() {
    return args;
  }

  public String getReturnValue() {
    return returnValue;
  }

  public void setReturnValue(String returnValue) {
    this.returnValue = returnValue;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  @Override
  public String toString() {
    return "OnInvokeJSFunctionMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", name='" + name + '\'' +
           ", args='" + args + '\'' +
           ", returnValue='" + returnValue + '\'' +
           ", errorMessage='" + errorMessage + '\'' +
           '}';
  }
}

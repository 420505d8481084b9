/*
 * Carries certificate verification data for a browser context: certificate and chain text, the
 * host name, and the result flags and code.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public final class OnVerifyCertMessage extends DataMessage {
  @MessageField
  public int browserContextId;

  @MessageField
  public String certData;

  @MessageField
  public String chainData;

  @MessageField
  public String hostName;

  @MessageField
  public int resultFlags;

  @MessageField
  public int resultCode;
}

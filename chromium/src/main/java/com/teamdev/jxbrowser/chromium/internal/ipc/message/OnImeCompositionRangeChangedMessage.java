/*
 * Carries an IME composition range update: start and end offsets, a characters-info string, and an
 * int flags field, with named codes 1 to 3 declared here.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnImeCompositionRangeChangedMessage extends DataMessage {

  public final static int CompositionCancelled = 1;
  public final static int CompositionChanged = 2;
  public final static int CloseImeWindow = 3;

  @MessageField
  public int start;
  @MessageField
  public int end;
  @MessageField
  public String charactersInfo;
  @MessageField
  public int flags;

}

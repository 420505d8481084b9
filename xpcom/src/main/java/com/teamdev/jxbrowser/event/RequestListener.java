package com.teamdev.jxbrowser.event;

import java.util.EventListener;

/**
 * This class is intended to intercept the download an upload process
 */
public interface RequestListener extends EventListener {

  /**
   * STATE_START through STATE_RESTORING are distinct single bits. StateEvent tests each one with a
   * bitwise AND.
   */
  long STATE_START = 1;
  long STATE_REDIRECTING = 2;
  long STATE_TRANSFERRING = 4;
  long STATE_NEGOTIATING = 8;
  long STATE_STOP = 16;
  long STATE_IS_REQUEST = 65536;
  long STATE_IS_DOCUMENT = 131072;
  long STATE_IS_NETWORK = 262144;
  long STATE_IS_WINDOW = 524288;
  long STATE_RESTORING = 16777216;
  /**
   * The security values reuse bits of the state group. STATE_IS_BROKEN equals STATE_START (1),
   * STATE_IS_SECURE equals STATE_REDIRECTING (2), STATE_IS_INSECURE equals STATE_TRANSFERRING (4),
   * and STATE_SECURE_HIGH, MED and LOW equal STATE_IS_NETWORK, IS_REQUEST and IS_DOCUMENT.
   */
  long STATE_IS_INSECURE = 4;
  long STATE_IS_BROKEN = 1;
  long STATE_IS_SECURE = 2;
  long STATE_SECURE_HIGH = 262144;
  long STATE_SECURE_MED = 65536;
  long STATE_SECURE_LOW = 131072;

  /**
   * Returns flags for the change in state.
   *
   * @param e State event which gives the state that changed
   */
  void stateChanged(StateEvent e);

  /**
   * Returns receiving data information
   *
   * @param e Data upload state
   */
  void progressChanged(ProgressEvent e);

  /**
   * Returns the location of the page is changed
   *
   * @param e information about change location
   */
  void locationChanged(LocationEvent e);

  /**
   * @param e Status of process changed
   */
  void statusChanged(StatusEvent e);

  /**
   * @param e Provides information about current state of security
   */
  void securityChanged(SecurityEvent e);
}

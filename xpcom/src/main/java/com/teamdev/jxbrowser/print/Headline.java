package com.teamdev.jxbrowser.print;

/**
 * The header or footer of a printed page: the captions at its left, centre and right.
 */
public class Headline {

  private final String leftCaption;
  private final String centerCaption;
  private final String rightCaption;

  public Headline(String leftCaption, String centerCaption, String rightCaption) {
    this.leftCaption = leftCaption;
    this.centerCaption = centerCaption;
    this.rightCaption = rightCaption;
  }

  public String getLeftCaption() {
    return leftCaption;
  }

  public String getCenterCaption() {
    return centerCaption;
  }

  public String getRightCaption() {
    return rightCaption;
  }
}

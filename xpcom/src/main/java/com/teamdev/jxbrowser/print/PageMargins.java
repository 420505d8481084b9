package com.teamdev.jxbrowser.print;

/**
 * The margins of a printed page, in millimetres.
 */
public class PageMargins {

  private final double top;
  private final double left;
  private final double right;
  private final double bottom;

  public PageMargins(double top, double left, double right, double bottom) {
    this.top = top;
    this.left = left;
    this.right = right;
    this.bottom = bottom;
  }

  public double getTop() {
    return top;
  }

  public double getLeft() {
    return left;
  }

  public double getRight() {
    return right;
  }

  public double getBottom() {
    return bottom;
  }
}

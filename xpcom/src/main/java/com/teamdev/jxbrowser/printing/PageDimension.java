package com.teamdev.jxbrowser.printing;

/**
 * Width and height of a page, in the units of the paper size that holds it.
 */
public final class PageDimension {

  private final double width;
  private final double height;

  public PageDimension(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PageDimension)) {
      return false;
    }
    PageDimension that = (PageDimension) o;
    return Double.compare(width, that.width) == 0 && Double.compare(height, that.height) == 0;
  }

  public int hashCode() {
    return 31 * Double.hashCode(width) + Double.hashCode(height);
  }

  public String toString() {
    return width + " x " + height;
  }
}

package org.mozilla.xpcom;

/**
 * Stand-in for JavaXPCOM's GREVersionRange (not served): a range of runtime versions to look for.
 */
public class GREVersionRange {

  private final String lower;
  private final boolean lowerInclusive;
  private final String upper;
  private final boolean upperInclusive;

  public GREVersionRange(String lower, boolean lowerInclusive, String upper, boolean upperInclusive) {
    this.lower = lower;
    this.lowerInclusive = lowerInclusive;
    this.upper = upper;
    this.upperInclusive = upperInclusive;
  }
}

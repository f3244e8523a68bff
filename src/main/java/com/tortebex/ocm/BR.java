/*
 * Holds fixed integer identifiers, numbered consecutively from zero, one for each named entry.
 */
package com.tortebex.ocm;

public class BR {
  public static final int _all = 0;

  public static final int buildConfig = 1;

  public static final int button = 2;

  public static final int click = 3;

  public static final int contact = 4;

  public static final int dialerClick = 5;

  public static final int dialog = 6;
}

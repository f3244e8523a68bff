package com.tortebex.ocm;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.tortebex.ocm";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "play";
  public static final int VERSION_CODE = 62;
  public static final String VERSION_NAME = "1.0.15";
  public static final long TIMESTAMP = 1709155166609L;
  public static final boolean CALL_RECORDING_ENABLED = false;
}

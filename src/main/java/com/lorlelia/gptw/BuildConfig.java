package com.lorlelia.gptw;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bofacasino.mctw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mycard";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "7.5.0";
}

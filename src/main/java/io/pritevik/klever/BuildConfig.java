package io.pritevik.klever;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.pritevik.klever";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.32.1";
  public static final int VERSION_CODE = 33201;
}

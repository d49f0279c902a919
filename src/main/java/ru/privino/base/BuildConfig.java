package ru.privino.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ru.privino.base";
  @Deprecated
  public static final String APPLICATION_ID = "ru.privino.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 261;
  public static final String VERSION_NAME = "3.0.261";
  // Fields from default config.
  public static final String HEADER_AUTH_KEY = "Authorization";
  public static final String SERVER_URL = System.getProperty("server.url", "https://api.example/mapi/v1/");
}

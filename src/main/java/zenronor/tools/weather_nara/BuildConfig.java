package zenronor.tools.weather_nara;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "zenronor.tools.weather_nara";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 176;
  public static final String VERSION_NAME = "2.139";
}

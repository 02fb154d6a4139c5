/*
 * Holds per-widget-type configuration in one shared object. getInstance points its public fields
 * (SharedPreferences key prefixes, layout and view IDs, provider and service classes, image URL
 * resource and selector) at a widget type string. The two getValueOf readers then look up stored
 * location strings with whatever prefixes are set at that moment. Every getInstance call rewrites
 * the fields seen by all earlier holders of the reference, so read the fields or call the readers
 * before another type is applied. Stored keys are built by appending a widget ID or a saved
 * position to a prefix.
 */
package zenronor.tools.weather_nara.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.widgetinform.Widget2x1_now_Provider;
import zenronor.tools.weather_nara.widgetinform.Widget2x1_now_Provider_large;
import zenronor.tools.weather_nara.widgetinform.Widget2x1_now_Service;
import zenronor.tools.weather_nara.widgetinform.Widget2x1_now_Service_large;
import zenronor.tools.weather_nara.widgetinform.Widget2x2_radar_Provider;
import zenronor.tools.weather_nara.widgetinform.Widget2x2_radar_Service;
import zenronor.tools.weather_nara.widgetinform.Widget2x2_satellite_Provider;
import zenronor.tools.weather_nara.widgetinform.Widget2x2_satellite_Service;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_hour_Provider;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_hour_Provider_large;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_hour_Service;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_hour_Service_large;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_now_dust_Provider;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_now_dust_Service;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_week_Provider;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_week_Provider_large;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_week_Service;
import zenronor.tools.weather_nara.widgetinform.Widget4x1_week_Service_large;
import zenronor.tools.weather_nara.widgetinform.Widget4x2_now_clock_Provider;
import zenronor.tools.weather_nara.widgetinform.Widget4x2_now_clock_Service;
import zenronor.tools.weather_nara.widgetinform.Widget_Menu;
import zenronor.tools.weather_nara.widgetinform.Widget_Setting;

public class Const {
    /**
     * The single shared instance, created on the first getInstance call and reused for every
     * widget type afterwards.
     */
    private static Const mConst;

    /**
     * Returns the same object for every type and only re-runs setWidgetConst. Two callers holding
     * results for different types therefore see whichever type was applied last. A type matching
     * no case changes nothing. A null type throws NullPointerException, because switch on a String
     * dereferences it.
     */
    public static Const getInstance(String widgetType) {
        if ( mConst == null )
            mConst = new Const();
        mConst.setWidgetConst(widgetType);

        return mConst;
    }

    /**
     * Each case assigns only the fields its widget uses, and every other field keeps its previous
     * value. For example, applying "w2x1_now" and then "w2x2_radar" leaves KEY_ID as "w2x1_ID" and
     * LAYOUT_SETTINGS as the 2x1 settings layout, because the radar case sets neither.
     */
    public void setWidgetConst(String widgetType) {
        switch ( widgetType ) {
            // The two image widgets set no location, drawable, alpha, color or settings-layout
            // keys. Instead they set KEY_IMAGE_TYPE, STRING_URL and IMAGE_PARSE, which no location
            // widget case assigns.
            case "w2x2_satellite":
                KEY_UPDATE_PERIOD =     "satellite_update_period";
                KEY_UPDATE_COUNT =      "satellite_update_count";
                KEY_UPDATE_START =      "satellite_update_start";
                LAYOUT_WIDGET = R.layout.widget_2x2_satellite_image;
                ID_LAYOUT = R.id.w2x2_satellite_layout;
                CLASS_WIDGET_PROVIDER = Widget2x2_satellite_Provider.class;
                CLASS_WIDGET_SERVICE = Widget2x2_satellite_Service.class;
                KEY_IMAGE_TYPE = "satellite";
                // STRING_URL is a string resource ID, not the URL itself, so it needs a Context's
                // resources to turn it into text.
                STRING_URL = R.string.url_kma_satellite;
                // Selector-style string meaning img elements inside li elements inside a div with
                // class ML20. The radar case uses class ML10 instead.
                IMAGE_PARSE = "div.ML20 li img";
                KEY_LAST_UPDATE_TIME = "w2x2_satellite_last_update_time";
                break;

            case "w2x2_radar":
                KEY_UPDATE_PERIOD =     "radar_update_period";
                KEY_UPDATE_COUNT =      "radar_update_count";
                KEY_UPDATE_START =      "radar_update_start";
                LAYOUT_WIDGET = R.layout.widget_2x2_radar_image;
                ID_LAYOUT = R.id.w2x2_radar_layout;
                CLASS_WIDGET_PROVIDER = Widget2x2_radar_Provider.class;
                CLASS_WIDGET_SERVICE = Widget2x2_radar_Service.class;
                KEY_IMAGE_TYPE = "radar";
                STRING_URL = R.string.url_kma_radar;
                IMAGE_PARSE = "div.ML10 li img";
                KEY_LAST_UPDATE_TIME = "w2x2_radar_last_update_time";
                break;

            // This case sets the full location key set but not KEY_LAT, KEY_LON or any
            // KEY_SETTING_ key, so those carry over from an earlier type.
            case "w4x2_now_clock":
                KEY_ID =                "w4x2_now_clock_ID";
                KEY_DONGNAME =          "w4x2_now_clock_ID_dong_name";
                KEY_DONGCODE =          "w4x2_now_clock_ID_dong_code";
                KEY_CITYNAME =          "w4x2_now_clock_ID_city_code";
                KEY_DUSTCITY =          "w4x2_now_clock_ID_dust_city";
                KEY_WEEKCITY =          "w4x2_now_clock_ID_week_city";
                KEY_FULLJUSO =          "w4x2_now_clock_ID_full_juso";
                KEY_UPDATE_PERIOD =     "w4x2_now_clock_update_period";
                KEY_UPDATE_COUNT =      "w4x2_now_clock_update_count";
                KEY_UPDATE_START =      "w4x2_now_clock_update_start";
                KEY_DRAWABLE =          "w4x2_now_clock_drawable";
                KEY_ALPHA =             "w4x2_now_clock_alpha";
                KEY_TEMP_COLOR =        "w4x2_now_clock_temp_color";
                KEY_BACKGROUND_NUM =    "w4x2_now_clock_num";
                LAYOUT_WIDGET = R.layout.widget_4x2_now_clock_week;
                LAYOUT_SETTINGS = R.layout.widget_4x2_now_clock_settings;
                LAYOUT_SETTINGS_IMAGE_ITEM = R.layout.widget_image_item_2x1;
                ID_LAYOUT = R.id.w4x2_now_clock_layout;
                CLASS_WIDGET_PROVIDER = Widget4x2_now_clock_Provider.class;
                CLASS_WIDGET_SERVICE = Widget4x2_now_clock_Service.class;
                KEY_LAST_UPDATE_TIME = "w4x2_now_clock_last_update_time";
                break;

            // The large type deliberately falls through to the regular case. The base keys are
            // assigned first and then overwritten below, so only fields not overwritten there are
            // shared by both sizes.
            case "w4x1_week_large":
            case "w4x1_week":
                KEY_ID =                "w4x1_week_ID";
                KEY_DONGNAME =          "w4x1_week_ID_dong_name";
                KEY_DONGCODE =          "w4x1_week_ID_dong_code";
                KEY_CITYNAME =          "w4x1_week_ID_city_code";
                KEY_WEEKCITY =          "w4x1_week_ID_week_city";
                KEY_DUSTCITY =          "w4x1_week_ID_dust_city";
                KEY_FULLJUSO =          "w4x1_week_ID_full_juso";
                KEY_UPDATE_PERIOD =     "w4x1_week_update_period";
                KEY_UPDATE_COUNT =      "w4x1_week_update_count";
                KEY_UPDATE_START =      "w4x1_week_update_start";
                KEY_DRAWABLE =          "w4x1_week_drawable";
                KEY_ALPHA =             "w4x1_week_alpha";
                KEY_TEMP_COLOR =        "w4x1_week_temp_color";
                KEY_BACKGROUND_NUM =    "w4x1_week_num";
                LAYOUT_WIDGET = R.layout.widget_4x1_week;
                LAYOUT_SETTINGS = R.layout.widget_4x1_week_settings;
                // Not reassigned in the large branch, so both 4x1 week sizes use the same settings
                // image item layout.
                LAYOUT_SETTINGS_IMAGE_ITEM = R.layout.widget_image_item_4x1;
                ID_LAYOUT = R.id.w4x1_week_layout;
                CLASS_WIDGET_PROVIDER = Widget4x1_week_Provider.class;
                CLASS_WIDGET_SERVICE = Widget4x1_week_Service.class;
                KEY_LAST_UPDATE_TIME = "w4x1_week_last_update_time";

                // Replacing every location and update key with a "_large" variant keeps a large
                // widget's stored values apart from a regular one's. This holds even when both
                // have the same widget ID.
                if ( widgetType.equals("w4x1_week_large") ) {
                    KEY_ID =                "w4x1_week_ID_large";
                    KEY_DONGNAME =          "w4x1_week_ID_dong_name_large";
                    KEY_DONGCODE =          "w4x1_week_ID_dong_code_large";
                    KEY_CITYNAME =          "w4x1_week_ID_city_code_large";
                    KEY_WEEKCITY =          "w4x1_week_ID_week_city_large";
                    KEY_DUSTCITY =          "w4x1_week_ID_dust_city_large";
                    KEY_FULLJUSO =          "w4x1_week_ID_full_juso_large";
                    KEY_UPDATE_PERIOD =     "w4x1_week_update_period_large";
                    KEY_UPDATE_COUNT =      "w4x1_week_update_count_large";
                    KEY_UPDATE_START =      "w4x1_week_update_start_large";
                    KEY_DRAWABLE =          "w4x1_week_drawable_large";
                    KEY_ALPHA =             "w4x1_week_alpha_large";
                    KEY_TEMP_COLOR =        "w4x1_week_temp_color_large";
                    KEY_BACKGROUND_NUM =    "w4x1_week_num_large";
                    LAYOUT_WIDGET = R.layout.widget_4x1_week_large;
                    LAYOUT_SETTINGS = R.layout.widget_4x1_week_settings_large;
                    ID_LAYOUT = R.id.w4x1_week_layout_large;
                    CLASS_WIDGET_PROVIDER = Widget4x1_week_Provider_large.class;
                    CLASS_WIDGET_SERVICE = Widget4x1_week_Service_large.class;
                    // Unlike the other large keys, "large" sits before the "_last_update_time"
                    // suffix rather than at the end of the string.
                    KEY_LAST_UPDATE_TIME = "w4x1_week_large_last_update_time";
                }
                break;

            // Same fall-through pattern as the week widget: base 4x1 hour values first, then
            // overrides when the type is the large one.
            case "w4x1_hour_large":
            case "w4x1_hour":
                KEY_ID =                "w4x1_hour_ID";
                KEY_DONGNAME =          "w4x1_hour_ID_dong_name";
                KEY_DONGCODE =          "w4x1_hour_ID_dong_code";
                KEY_CITYNAME =          "w4x1_hour_ID_city_code";
                KEY_DUSTCITY =          "w4x1_hour_ID_dust_city";
                KEY_WEEKCITY =          "w4x1_hour_ID_week_city";
                KEY_FULLJUSO =          "w4x1_hour_ID_full_juso";
                KEY_UPDATE_PERIOD =     "w4x1_hour_update_period";
                KEY_UPDATE_COUNT =      "w4x1_hour_update_count";
                KEY_UPDATE_START =      "w4x1_hour_update_start";
                KEY_DRAWABLE =          "w4x1_hour_drawable";
                KEY_ALPHA =             "w4x1_hour_alpha";
                KEY_TEMP_COLOR =        "w4x1_hour_temp_color";
                KEY_BACKGROUND_NUM =    "w4x1_hour_num";
                LAYOUT_WIDGET = R.layout.widget_4x1_hour;
                LAYOUT_SETTINGS = R.layout.widget_4x1_hour_settings;
                LAYOUT_SETTINGS_IMAGE_ITEM = R.layout.widget_image_item_4x1;
                ID_LAYOUT = R.id.w4x1_hour_layout;
                CLASS_WIDGET_PROVIDER = Widget4x1_hour_Provider.class;
                CLASS_WIDGET_SERVICE = Widget4x1_hour_Service.class;
                KEY_LAST_UPDATE_TIME = "w4x1_hour_last_update_time";

                // Only the fields listed here differ for the large hour widget.
                // LAYOUT_SETTINGS_IMAGE_ITEM stays the shared 4x1 item layout.
                if ( widgetType.equals("w4x1_hour_large") ) {
                    KEY_ID =                "w4x1_hour_ID_large";
                    KEY_DONGNAME =          "w4x1_hour_ID_dong_name_large";
                    KEY_DONGCODE =          "w4x1_hour_ID_dong_code_large";
                    KEY_CITYNAME =          "w4x1_hour_ID_city_code_large";
                    KEY_DUSTCITY =          "w4x1_hour_ID_dust_city_large";
                    KEY_WEEKCITY =          "w4x1_hour_ID_week_city_large";
                    KEY_FULLJUSO =          "w4x1_hour_ID_full_juso_large";
                    KEY_UPDATE_PERIOD =     "w4x1_hour_update_period_large";
                    KEY_UPDATE_COUNT =      "w4x1_hour_update_count_large";
                    KEY_UPDATE_START =      "w4x1_hour_update_start_large";
                    KEY_DRAWABLE =          "w4x1_hour_drawable_large";
                    KEY_ALPHA =             "w4x1_hour_alpha_large";
                    KEY_TEMP_COLOR =        "w4x1_hour_temp_color_large";
                    KEY_BACKGROUND_NUM =    "w4x1_hour_num_large";
                    LAYOUT_WIDGET = R.layout.widget_4x1_hour_large;
                    LAYOUT_SETTINGS = R.layout.widget_4x1_hour_settings_large;
                    ID_LAYOUT = R.id.w4x1_hour_layout_large;
                    CLASS_WIDGET_PROVIDER = Widget4x1_hour_Provider_large.class;
                    CLASS_WIDGET_SERVICE = Widget4x1_hour_Service_large.class;
                    KEY_LAST_UPDATE_TIME = "w4x1_hour_large_last_update_time";
                }
                break;

            // The dust widget has no large variant and is the only case that assigns KEY_LAT and
            // KEY_LON.
            case "w4x1_dust":
                KEY_ID =                "w4x1_now_dust_ID";
                KEY_DONGNAME =          "w4x1_now_dust_ID_dong_name";
                KEY_DONGCODE =          "w4x1_now_dust_ID_dong_code";
                KEY_CITYNAME =          "w4x1_now_dust_ID_city_code";
                KEY_DUSTCITY =          "w4x1_now_dust_ID_dust_city";
                KEY_WEEKCITY =          "w4x1_now_dust_ID_week_city";
                KEY_FULLJUSO =          "w4x1_now_dust_ID_full_juso";
                // Unlike every other key, these two have no widget-type prefix. They also stay set
                // after another type is applied, since no other case assigns them.
                KEY_LAT =               "lat";
                KEY_LON =               "lon";
                KEY_UPDATE_PERIOD =     "w4x1_now_dust_update_period";
                KEY_UPDATE_COUNT =      "w4x1_now_dust_update_count";
                KEY_UPDATE_START =      "w4x1_now_dust_update_start";
                KEY_DRAWABLE =          "w4x1_now_dust_drawable";
                KEY_ALPHA =             "w4x1_now_dust_alpha";
                KEY_TEMP_COLOR =        "w4x1_now_dust_temp_color";
                KEY_BACKGROUND_NUM =    "w4x1_now_dust_num";
                LAYOUT_WIDGET = R.layout.widget_4x1_now_dust;
                LAYOUT_SETTINGS = R.layout.widget_4x1_now_dust_settings;
                LAYOUT_SETTINGS_IMAGE_ITEM = R.layout.widget_image_item_4x1;
                ID_LAYOUT = R.id.w4x1_now_dust_layout;
                CLASS_WIDGET_PROVIDER = Widget4x1_now_dust_Provider.class;
                CLASS_WIDGET_SERVICE = Widget4x1_now_dust_Service.class;
                // Uses "w4x1_dust" rather than the "w4x1_now_dust" prefix of this case's other
                // keys.
                KEY_LAST_UPDATE_TIME = "w4x1_dust_last_update_time";
                break;

            // The only case that assigns KEY_SETTING_UPDATE_SEEKBAR_NUM. Both 2x1 sizes get it,
            // and the large branch below swaps in a "_large" key.
            case "w2x1_now_large":
            case "w2x1_now":
                KEY_ID =                 "w2x1_ID";
                KEY_DONGNAME =           "w2x1_ID_dong_name";
                KEY_DONGCODE =           "w2x1_ID_dong_code";
                KEY_CITYNAME =           "w2x1_ID_city_code";
                KEY_DUSTCITY =           "w2x1_ID_dust_city";
                KEY_WEEKCITY =           "w2x1_ID_week_city";
                KEY_FULLJUSO =           "w2x1_ID_full_juso";
                KEY_UPDATE_PERIOD =      "w2x1_update_period";
                KEY_UPDATE_COUNT =       "w2x1_update_count";
                KEY_UPDATE_START =       "w2x1_update_start";
                KEY_DRAWABLE =           "w2x1_drawable";
                KEY_ALPHA =              "w2x1_alpha";
                KEY_TEMP_COLOR =         "w2x1_now_temp_color";
                KEY_BACKGROUND_NUM =     "w2x1_num";
                LAYOUT_WIDGET = R.layout.widget_2x1_now;
                LAYOUT_SETTINGS = R.layout.widget_2x1_now_settings;
                LAYOUT_SETTINGS_IMAGE_ITEM = R.layout.widget_image_item_2x1;
                ID_LAYOUT = R.id.w2x1_now_layout;
                CLASS_WIDGET_PROVIDER = Widget2x1_now_Provider.class;
                CLASS_WIDGET_SERVICE = Widget2x1_now_Service.class;
                // Set for both 2x1 sizes here, then replaced with the "_large" key when the type
                // is "w2x1_now_large".
                KEY_SETTING_UPDATE_SEEKBAR_NUM = "w2x1_update_seekbar_num";
                // the large variant leaves these two settings keys untouched
                if ( widgetType.equals("w2x1_now") ) {
                    KEY_SETTING_LARGE_TEXT = "w2x1_old";
                    KEY_SETTING_RAIN_VISIBLE = "w2x1_rain_visible";
                }
                // Assigned after the regular-only settings keys so the large branch below can
                // still override it with "w2x1_large_last_update_time".
                KEY_LAST_UPDATE_TIME = "w2x1_last_update_time";

                // Overrides the shared 2x1 values for the large size. LAYOUT_SETTINGS_IMAGE_ITEM
                // keeps the 2x1 item layout set above.
                if ( widgetType.equals("w2x1_now_large") ) {
                    KEY_ID = "w2x1_ID_large";
                    KEY_DONGNAME = "w2x1_ID_dong_name_large";
                    KEY_DONGCODE = "w2x1_ID_dong_code_large";
                    KEY_CITYNAME = "w2x1_ID_city_code_large";
                    KEY_DUSTCITY = "w2x1_ID_dust_city_large";
                    KEY_WEEKCITY = "w2x1_ID_week_city_large";
                    KEY_FULLJUSO = "w2x1_ID_full_juso_large";
                    KEY_UPDATE_PERIOD = "w2x1_update_period_large";
                    KEY_UPDATE_COUNT = "w2x1_update_count_large";
                    KEY_UPDATE_START = "w2x1_update_start_large";
                    KEY_DRAWABLE = "w2x1_drawable_large";
                    KEY_ALPHA = "w2x1_alpha_large";
                    KEY_TEMP_COLOR = "w2x1_now_temp_color_large";
                    KEY_BACKGROUND_NUM = "w2x1_num_large";
                    LAYOUT_WIDGET = R.layout.widget_2x1_now_large;
                    LAYOUT_SETTINGS = R.layout.widget_2x1_now_settings_large;
                    ID_LAYOUT = R.id.w2x1_now_layout_large;
                    CLASS_WIDGET_PROVIDER = Widget2x1_now_Provider_large.class;
                    CLASS_WIDGET_SERVICE = Widget2x1_now_Service_large.class;
                    KEY_SETTING_UPDATE_SEEKBAR_NUM = "w2x1_update_seekbar_num_large";
                    KEY_LAST_UPDATE_TIME = "w2x1_large_last_update_time";
                }
                break;
        }
    }

    /**
     * The same background view ID for every widget type, set at construction and never changed by
     * setWidgetConst.
     */
    public int ID_BACKGROUND = R.id.k_background;
    /**
     * Layout and view IDs are 0 until some case assigns them, and afterwards hold the last applied
     * type's values.
     */
    public int LAYOUT_WIDGET;
    public int ID_LAYOUT;
    public int LAYOUT_SETTINGS;
    public int LAYOUT_SETTINGS_IMAGE_ITEM;
    /**
     * Raw Class references to the provider and service of the current type. They are null until a
     * case that sets them has run.
     */
    public Class CLASS_WIDGET_PROVIDER;
    public Class CLASS_WIDGET_SERVICE;
    /**
     * Menu and settings classes are shared by all widget types and never reassigned.
     */
    public Class CLASS_WIDGET_MENU = Widget_Menu.class;
    public Class CLASS_WIDGET_SETTING = Widget_Setting.class;

    /**
     * Key prefixes for per-widget location values. They are null until a location widget type is
     * applied, and getValueOfWidgetDCCWDFI appends the widget ID to each.
     */
    public String KEY_ID;
    public String KEY_DONGNAME;
    public String KEY_DONGCODE;
    public String KEY_CITYNAME;
    public String KEY_DUSTCITY;
    public String KEY_WEEKCITY;
    public String KEY_FULLJUSO;
    public String KEY_LAT;
    public String KEY_LON;
    /**
     * Fixed key name, not a prefix, and the same for every widget type.
     */
    public String KEY_WIDGET_TYPE = "widgetType";
    public String KEY_UPDATE_PERIOD;
    public String KEY_UPDATE_COUNT;
    public String KEY_UPDATE_START;
    public String KEY_DRAWABLE;
    public String KEY_ALPHA;
    public String KEY_TEMP_COLOR;
    public String KEY_SETTING_UPDATE_SEEKBAR_NUM;
    public String KEY_SETTING_LARGE_TEXT;
    public String KEY_SETTING_RAIN_VISIBLE;
    public String KEY_IMAGE_TYPE;
    /**
     * Fixed key name, not a prefix, shared by every widget type.
     */
    public String WEATHER_ICON_ID = "weather_icon_set_id";
    public String KEY_BACKGROUND_NUM;

    public String KEY_LAST_UPDATE_TIME;

    /**
     * Resource ID and selector used only by the two image widget types. Location types leave them
     * at their previous values.
     */
    public int STRING_URL;
    public String IMAGE_PARSE;

    /**
     * Prefixes for saved location entries that do not depend on widget type. getValueOfBaseDCCWDF
     * appends a position number to each.
     */
    public String BUTTON_SAVED_DONGNAME = "saved_dong_name";
    public String BUTTON_SAVED_DONGCODE = "saved_dong_code";
    public String BUTTON_SAVED_CITYNAME = "saved_city_code";
    public String BUTTON_SAVED_WEEKCITY = "saved_week_city";
    public String BUTTON_SAVED_DUSTCITY = "saved_dust_city";
    public String BUTTON_SAVED_FULLJUSO = "saved_full_juso";

    public String SAVED_WEATHER_IMAGE = "saved_weather_image";

    /**
     * Opaque color packed into one ARGB int by Color.rgb with red 251, green 79, blue 40.
     */
    public int COLOR_TEMP = Color.rgb(251, 79, 40);

    /**
     * Returns eight strings in fixed order: dong name, dong code, city name, week city, dust city,
     * full juso, lat, lon. Any key not stored yields "". With type "w4x1_week" and widgetId 12,
     * index 0 reads the key "w4x1_week_ID_dong_name12".
     */
    public String[] getValueOfWidgetDCCWDFI(Context context, int widgetId) {
        String[] settings = new String[8];

        // Each call fetches the default SharedPreferences through Pref, so values written
        // elsewhere are seen on the next read.
        SharedPreferences prefs = Pref.getInstance().getPref(context);
        settings[0] = prefs.getString(KEY_DONGNAME + widgetId, "");
        settings[1] = prefs.getString(KEY_DONGCODE + widgetId, "");
        settings[2] = prefs.getString(KEY_CITYNAME + widgetId, "");
        settings[3] = prefs.getString(KEY_WEEKCITY + widgetId, "");
        settings[4] = prefs.getString(KEY_DUSTCITY + widgetId, "");
        settings[5] = prefs.getString(KEY_FULLJUSO + widgetId, "");
        // Indexes 6 and 7 use KEY_LAT/KEY_LON, which only the dust case sets. After that case,
        // widgetId 12 reads "lat12" and "lon12".
        settings[6] = prefs.getString(KEY_LAT + widgetId, "");
        settings[7] = prefs.getString(KEY_LON + widgetId, "");

        return settings;
    }

    /**
     * Same eight-slot order as the widget reader, but indexes 0 to 5 use the fixed BUTTON_SAVED_
     * prefixes plus a position. Position 2 reads "saved_dong_name2" whatever widget type is
     * applied.
     */
    public String[] getValueOfBaseDCCWDF(Context context, int position) {
        String[] settings = new String[8];

        SharedPreferences prefs = Pref.getInstance().getPref(context);
        settings[0] = prefs.getString(BUTTON_SAVED_DONGNAME + position, "");
        settings[1] = prefs.getString(BUTTON_SAVED_DONGCODE + position, "");
        settings[2] = prefs.getString(BUTTON_SAVED_CITYNAME + position, "");
        settings[3] = prefs.getString(BUTTON_SAVED_WEEKCITY + position, "");
        settings[4] = prefs.getString(BUTTON_SAVED_DUSTCITY + position, "");
        settings[5] = prefs.getString(BUTTON_SAVED_FULLJUSO + position, "");
        // Lat and lon reuse the KEY_LAT/KEY_LON prefixes from the widget reader, here followed by
        // the position instead of a widget ID.
        settings[6] = prefs.getString(KEY_LAT + position, "");
        settings[7] = prefs.getString(KEY_LON + position, "");

        return settings;
    }

    /**
     * Fixed value that setWidgetConst never changes.
     */
    public int REPEAT_INTERVAL_FOR_WORK = 30;
}

/*
 * Draws one home-screen widget from a WeatherDustData snapshot by queuing text, colour, icon,
 * visibility and background actions on a shared RemoteViews, then pushing it with
 * AppWidgetManager.updateAppWidget. updateWidget runs the full path: initSetting fills the
 * per-widget state, display preferences are read, and incomplete data is swapped for the last
 * snapshot Zip stored under widgetName plus the widget id. A city index is then chosen, shared
 * fields are set, and doEachWidget adds the fields of the layout named by widgetName; freshly
 * supplied data is then serialized for later recovery. When any step throws, the stored snapshot
 * is redrawn through updateWidget_without_parsing, which skips initSetting and so depends on it
 * having run earlier on the same instance. Dust readings are graded against thresholds that a
 * guideline preference selects.
 */
package zenronor.tools.weather_nara.widgetaction;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.icon.BaseIcon;
import zenronor.tools.weather_nara.icon.WeatherIconForWidget;
import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.utils.Zip;
import zenronor.tools.weather_nara.weatherdata.WeatherDustData;
import zenronor.tools.weather_nara.weatherdata.WeekWeatherRegion;
import zenronor.tools.weather_nara.widgetinform.ClockService;

/**
 * Each instance is bound to one RemoteViews and one layout name; the per-widget fields below stay
 * null until initSetting runs.
 */
public class UpdateUI {

    /**
     * Stores and restores WeatherDustData snapshots under the key widgetName + mAppWidgetId, so
     * each widget keeps its own fallback copy.
     */
    private final Zip zip;
    private final AppWidgetManager mAppWidgetManager;
    private final RemoteViews remoteView;
    private final String widgetName;
    private final Context context;
    private SharedPreferences mprefs;
    private WeatherIconForWidget weatherIconForWidget;
    private int weatherIconSetID;
    /**
     * Display settings read by getAlphaColorImageValue: background alpha (0 to 255), background
     * drawable resource id and temperature text colour; consumed later by setImageAndAlphaUI and
     * setTemperatureUI.
     */
    private int bg_alpha, w_img, temp_color;
    /**
     * Widget id kept as text from WeatherDustData.ID; it suffixes preference and snapshot keys and
     * is parsed with Integer.parseInt only when the RemoteViews is pushed.
     */
    private String mAppWidgetId;
    /**
     * Set to the current time by initSetting; setWeekUI moves it forward by two days while
     * building its labels.
     */
    private Calendar calendar;
    /**
     * Per-layout key set from Const.getInstance(widgetName); the preference lookups for alpha,
     * colour, drawable, icon set and neighbourhood name go through it.
     */
    private Const constant;
    /**
     * Becomes true once checkWeatherData swaps in a stored snapshot and is never reset on this
     * instance, so saveWeatherData writes nothing for the rest of this instance's use.
     */
    private Boolean isUndoSerialization = false;

    /**
     * Only captures collaborators; constant, mAppWidgetId, calendar and the icon helper stay unset
     * until initSetting is called.
     */
    public UpdateUI(Context context, AppWidgetManager appWidgetManager, RemoteViews remViews, String widgetName) {
        this.context = context;
        this.mAppWidgetManager = appWidgetManager;
        this.remoteView = remViews;
        this.widgetName = widgetName;
        // Default preferences from the given context; initSetting re-reads them from the
        // application context.
        mprefs = PreferenceManager.getDefaultSharedPreferences(context);
        zip = new Zip();
    }

    /**
     * Full refresh for freshly parsed data. initSetting must come first because every later step
     * reads constant, mAppWidgetId or weatherIconForWidget, and checkWeatherData must run before
     * getCitycodePosition so the index is searched in the data actually drawn.
     */
    public void updateWidget(WeatherDustData tempWeather) {
        try {
            initSetting(tempWeather);
            getAlphaColorImageValue(); // 투명도, 글자색, 위젯 이미지
            WeatherDustData weather = checkWeatherData(tempWeather);
            int citycode = getCitycodePosition(weather);
            // Sets the shared weather text and icon; for a layout name that doEachWidget does not
            // list, this is the only place they are set.
            setWeatherStringAndImageUI(weather, citycode);  // 지역별 날씨, 이미지
            setTemperatureUI(weather, citycode);  // 기온
            setDongNameUI();    // 동이름
            setImageAndAlphaUI();
            doEachWidget(weather, citycode);
            // RemoteViews only collects actions, so nothing reaches the screen until this call,
            // which must follow every setter above.
            mAppWidgetManager.updateAppWidget(Integer.parseInt(mAppWidgetId), remoteView);    // 위젯 갱신 (UI 업데이트)
            // Saved after the push, so only data that drew without throwing becomes the next
            // recovery snapshot.
            saveWeatherData(weather);
        } catch (Exception e) {
            e.printStackTrace();
            // Recovery path: reloads the last snapshot stored for this widget and redraws it; the
            // citycode 0 passed on is recomputed inside.
            WeatherDustData data = (WeatherDustData) zip.undoSerializable(context, widgetName + mAppWidgetId);
            updateWidget_without_parsing(data, 0);
            L.d(getClass() + widgetName + mAppWidgetId + ": updateWidget()에서 저장된 데이터 복구!!!");
        }
    }

    /**
     * Redraws from data already in hand without re-running initSetting, so it needs a prior
     * initSetting on this instance; before that, constant is null and getAlphaColorImageValue
     * throws. It saves no snapshot and sets the weather text only through doEachWidget.
     */
    public void updateWidget_without_parsing(WeatherDustData weather, int citycode) {
        getAlphaColorImageValue(); // 투명도, 글자색, 위젯 이미지
        weather = checkWeatherData(weather);
        // The citycode argument is overwritten here, so the caller's value has no effect.
        citycode = getCitycodePosition(weather);
        setTemperatureUI(weather, citycode);  // 기온
        setDongNameUI();    // 동이름
        setImageAndAlphaUI();
        doEachWidget(weather, citycode);
        mAppWidgetManager.updateAppWidget(Integer.parseInt(mAppWidgetId), remoteView);    // 위젯 갱신 (UI 업데이트)
        L.d(" ******************************************** updateWidget_without_parsing에서 업데이트 됨");
    }

    /**
     * Adds the fields of the layout named by widgetName; an unlisted name adds nothing. Each case
     * calls setWeatherStringAndImageUI again, so during updateWidget it runs twice with the same
     * inputs.
     */
    public void doEachWidget(WeatherDustData weather, int citycode) {
        switch (widgetName) {
            case "w2x1_now":
                setWeatherStringAndImageUI(weather, citycode);
                // Runs before setRainUI so that setRainUI's own GONE or VISIBLE choice for the
                // rain field is the last action applied, while the sensible-temperature visibility
                // chosen here stays.
                setLargeTextAndRainVisibleUI();
                setSensibleOrComfortIndexUI(weather, citycode);
                setWindUI(weather, citycode);
                setRainUI(weather, citycode);
                setUpdateTimeUI(weather);
                break;
            case "w2x1_now_large":
                setWeatherStringAndImageUI(weather, citycode);
                setWindUI(weather, citycode);
                setRainLargeUI(weather, citycode);
                setUpdateTimeUI(weather);
                break;
            case "w4x1_hour":
            case "w4x1_hour_large":
                setWeatherStringAndImageUI(weather, citycode);
                setSensibleOrComfortIndexUI(weather, citycode);
                setWindUI(weather, citycode);
                setRainUI(weather, citycode);
                setUpdateTimeUI(weather);
                setHourUI(weather);
                break;
            case "w4x1_dust":
                setWeatherStringAndImageUI(weather, citycode);
                setSensibleOrComfortIndexUI(weather, citycode);
                setWindUI(weather, citycode);
                setRainUI(weather, citycode);
                setUpdateTimeUI(weather);
                setDustUI(weather);
                break;
            case "w4x1_week":
            case "w4x1_week_large":
                setWeatherStringAndImageUI(weather, citycode);
                // Guarded locally so a failure in the weekly rows is only logged, instead of
                // reaching updateWidget's catch, which would redraw everything from the stored
                // snapshot.
                try {
                    setNewWeekUI(weather);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "w4x2_now_clock":
                setWeatherStringAndImageUI(weather, citycode);
                setCurrentTimeUI();
                setSensibleOrComfortIndexUI(weather, citycode);
                setWindUI(weather, citycode);
                setRainUI(weather, citycode);
                setUpdateTimeUI(weather);
                try {
                    setNewWeekUI(weather);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Prepares the per-widget state every other method reads; it must run before any other update
     * call on this instance.
     */
    public void initSetting(WeatherDustData weather) {
        mprefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        constant = Const.getInstance(widgetName);
        // The widget id comes from the data itself, so the data decides which widget's preference
        // keys and snapshot are used.
        mAppWidgetId = weather.ID;
        weatherIconForWidget = new WeatherIconForWidget(remoteView);
        // Read without the widget-id suffix, so every widget sharing this Const key uses the same
        // icon set; 0 when unset.
        weatherIconSetID = mprefs.getInt(constant.WEATHER_ICON_ID, 0);
        L.d("[" + widgetName + " Update] dongname: " + mprefs.getString(constant.KEY_DONGNAME + mAppWidgetId, "empty") + "(파싱 결과로 위젯표시 작업 시작)");
        // Fresh current time that setWeekUI uses for its date labels.
        calendar = Calendar.getInstance();
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("M");
        Integer.parseInt(sdf.format(calendar.getTime()));
    }

    /**
     * Alpha defaults to 255 (opaque); the background is looked up by drawable name, defaulting to
     * background6_valley, and Resources.getIdentifier yields 0 when no drawable has that name.
     */
    private void getAlphaColorImageValue() {
        bg_alpha = mprefs.getInt(constant.KEY_ALPHA, 255);  // 배경 투명도 값
        temp_color = mprefs.getInt(constant.KEY_TEMP_COLOR, constant.COLOR_TEMP);  // 글자색
        w_img = context.getResources().getIdentifier(mprefs.getString(constant.KEY_DRAWABLE, "background6_valley"), "drawable", context.getPackageName()); // 위젯 배경 이미지
    }

    /**
     * Treats data as incomplete when fewer than 10 city entries arrived or the current-weather
     * text is null, and then swaps in the stored snapshot. Example: cityWeatherSize 7 triggers the
     * restore even when nowWeather is set.
     */
    private WeatherDustData checkWeatherData(WeatherDustData tempWeather) {
        if (tempWeather.cityWeatherSize < 10 || tempWeather.nowWeather == null) {
            tempWeather = (WeatherDustData) zip.undoSerializable(context, widgetName + mAppWidgetId);
            isUndoSerialization = true;
            L.d(getClass() + widgetName + mAppWidgetId + ": 저장된 데이터 복구!!!");
        }
        return tempWeather;
    }

    /**
     * Returns the first index whose cityRegion text occurs inside the full address fulljuso, or 0
     * when none does. Earlier entries win: if both index 2 and index 5 are substrings of the
     * address, the result is 2.
     */
    private int getCitycodePosition(WeatherDustData weather) {
        int citycode = 0;
        for (int i = 0; i < weather.cityWeatherSize; i++) {
            if (weather.fulljuso.contains(weather.cityRegion.get(i))) {
                L.d("kiwon, weather.cityRegion.get(i) = " + weather.cityRegion.get(i) + ", fulljuso = " + weather.fulljuso);
                citycode = i;
                break;
            }
        }
        return citycode;
    }

    /**
     * Picks the weather text in three steps: nowWeather when non-blank, else the first hourly
     * entry, else a fixed fallback when that lookup throws, for example on an empty hourWeather
     * list.
     */
    private void setWeatherStringAndImageUI(WeatherDustData weather, int citycode) {
        String nowWeather;
        try {
            if (weather.nowWeather == null || weather.nowWeather.trim().length() < 1)
                nowWeather = weather.hourWeather.get(0);
            else nowWeather = weather.nowWeather;
        } catch (Exception e) {
            e.printStackTrace();
            nowWeather = "흐림";
        }

        // With the realtime preference on (default true), a city entry of at least two characters
        // overrides the choice above; the icon and the text always show the same string.
        if (mprefs.getBoolean("saved_temp_select_realtime", true) && weather.cityWeather.get(citycode).length() >= 2) {
            nowWeather = weather.cityWeather.get(citycode);
        }

        weatherIconForWidget.setWeatherIcon(weatherIconSetID, R.id.k_weather_image, nowWeather, BaseIcon.isNight());
        remoteView.setTextViewText(R.id.k_weather_string, nowWeather);
    }

    /**
     * Shows the city temperature only when the realtime preference is on, the value has at least
     * two characters and contains no leftover "nbsp"; otherwise nowTemp is used. Example: a city
     * value "7" has one character and falls back to nowTemp.
     */
    private void setTemperatureUI(WeatherDustData weather, int citycode) {
        if (mprefs.getBoolean("saved_temp_select_realtime", true)) {
            if (weather.cityTemp.get(citycode).length() >= 2 && !weather.cityTemp.get(citycode).contains("nbsp")) {
                remoteView.setTextViewText(R.id.k_temp, weather.cityTemp.get(citycode));
            } else remoteView.setTextViewText(R.id.k_temp, weather.nowTemp);
        } else remoteView.setTextViewText(R.id.k_temp, weather.nowTemp);

        try {
            // Rebuilds the colour from its red, green and blue parts, which drops any alpha in the
            // stored colour: 0x80FF0000 becomes opaque 0xFFFF0000.
            remoteView.setTextColor(R.id.k_temp, Color.rgb(Color.red(temp_color), Color.green(temp_color), Color.blue(temp_color)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the neighbourhood name saved for this widget id, or an empty string when none is
     * stored.
     */
    private void setDongNameUI() {
        remoteView.setTextViewText(R.id.k_dong, mprefs.getString(constant.KEY_DONGNAME + mAppWidgetId, ""));
    }

    /**
     * The label depends on isComfortIndex, and only the non-comfort label gets a degree sign; a
     * lookup failure is logged and leaves the field's previous text.
     */
    private void setSensibleOrComfortIndexUI(WeatherDustData weather, int citycode) {
        try {
            String sensible_or_comfort = "체감";
            if (weather.isComfortIndex) sensible_or_comfort = "불쾌지수";
            if (weather.isComfortIndex) {
                remoteView.setTextViewText(R.id.k_sensible_temp, sensible_or_comfort + ": " + weather.cityComfortIndex.get(citycode));
            } else {
                remoteView.setTextViewText(R.id.k_sensible_temp, sensible_or_comfort + ": " + weather.cityComfortIndex.get(citycode) + "℃");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the city wind values unless the city speed is empty, in which case it uses the
     * current-observation fields. The saved_wind_kmh preference (default true) picks km/h fields
     * over m/s fields; direction and speed are trimmed and joined by one space.
     */
    private void setWindUI(WeatherDustData weather, int citycode) {
        try {
            boolean km = mprefs.getBoolean("saved_wind_kmh", true);
            if (weather.cityWindSpeed.get(citycode).length() < 1) {
                if (km)
                    remoteView.setTextViewText(R.id.k_wind, weather.nowWindDirection.trim() + " " + weather.nowWindSpeedKmh.trim() + "㎞/h");
                else
                    remoteView.setTextViewText(R.id.k_wind, weather.nowWindDirection.trim() + " " + weather.nowWindSpeed.trim() + "㎧");
            } else {
                if (km)
                    remoteView.setTextViewText(R.id.k_wind, weather.cityWindDirection.get(citycode).trim() + " " + weather.cityWindSpeedKmh.get(citycode).trim() + "㎞/h");
                else
                    remoteView.setTextViewText(R.id.k_wind, weather.cityWindDirection.get(citycode).trim() + " " + weather.cityWindSpeed.get(citycode).trim() + "㎧");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always shows the rain amount, even when it is zero or empty, unlike setRainUI.
     */
    private void setRainLargeUI(WeatherDustData weather, int citycode) {
        String cityrain = weather.cityRain.get(citycode);
        remoteView.setTextViewText(R.id.k_rain, "강수: " + cityrain + "㎜");
    }

    /**
     * Hides the rain field first and shows it only for a value longer than one character that is
     * not "0.0". Examples: "0.0" stays hidden, "5" stays hidden because it has one character, "12"
     * is shown.
     */
    private void setRainUI(WeatherDustData weather, int citycode) {
        String cityrain = weather.cityRain.get(citycode);
        remoteView.setViewVisibility(R.id.k_rain, View.GONE);
        if (cityrain.length() > 1 && !"0.0".equals(cityrain)) {
            remoteView.setViewVisibility(R.id.k_rain, View.VISIBLE);
            remoteView.setTextViewText(R.id.k_rain, "강수: " + cityrain + "㎜");
        }
    }

    /**
     * Current clock text from ClockService; in doEachWidget only the clock layout calls this.
     */
    private void setCurrentTimeUI() {
        remoteView.setTextViewText(R.id.widget_time, ClockService.getTimeString());
    }

    /**
     * Keeps the part of cityTime after its last dot, so "a.b.14:00" is shown as 14:00 inside the
     * parentheses; a value without a dot is shown whole.
     */
    private void setUpdateTimeUI(WeatherDustData weather) {
        String[] timetemp = weather.cityTime.split("\\.");
        remoteView.setTextViewText(R.id.k_time, " ("+ timetemp[timetemp.length-1] + " 발표)");
    }

    /**
     * Applies the background picked by getAlphaColorImageValue; the alpha is passed by name to
     * ImageView.setAlpha(int), where 0 is transparent and 255 opaque.
     */
    private void setImageAndAlphaUI() {
        remoteView.setImageViewResource(R.id.k_background, w_img);      // 배경 그림 변경
        remoteView.setInt(R.id.k_background, "setAlpha", bg_alpha);     // 투명
    }

    /**
     * The w2x1_old preference switches the small layout between a 30/15 dip style with rain and
     * sensible temperature hidden and a 20/10 dip style with both shown.
     */
    private void setLargeTextAndRainVisibleUI() {
        if (mprefs.getBoolean("w2x1_old", false)) {
            remoteView.setTextViewTextSize(R.id.k_temp, TypedValue.COMPLEX_UNIT_DIP, 30);
            remoteView.setTextViewTextSize(R.id.k_wind, TypedValue.COMPLEX_UNIT_DIP, 15);
            remoteView.setViewVisibility(R.id.k_rain, View.GONE);
            remoteView.setViewVisibility(R.id.k_sensible_temp, View.GONE);
        } else {
            remoteView.setTextViewTextSize(R.id.k_temp, TypedValue.COMPLEX_UNIT_DIP, 20);
            remoteView.setTextViewTextSize(R.id.k_wind, TypedValue.COMPLEX_UNIT_DIP, 10);
            remoteView.setViewVisibility(R.id.k_rain, View.VISIBLE);
            remoteView.setViewVisibility(R.id.k_sensible_temp, View.VISIBLE);
        }
    }

    private void hideProgressbar() {
        remoteView.setViewVisibility(R.id.progress_widget, View.GONE);
    }

    /**
     * Writes a snapshot only when the data was supplied fresh; after a restore, the stored copy is
     * left as it is.
     */
    private void saveWeatherData(WeatherDustData weather) {
        if(!isUndoSerialization) {
            zip.doSerializable(context, weather, widgetName + mAppWidgetId);
            L.d("[" + widgetName + ", Widget ID = " + mAppWidgetId + " updateWidget] Serialization Done");
        }
    }

    /**
     * Fills five hourly slots whose view ids are built from names with suffix 1 to 5. With
     * saved_3hours off (the default), only entries whose time label is one of the eight listed
     * labels are kept, copied in parallel from hourTime, hourWeather and hourTemp; with it on, the
     * first five raw entries are shown.
     */
    private void setHourUI(WeatherDustData weather) {

        ArrayList<String> temp2Hour = new ArrayList<>();
        ArrayList<String> temp2Weather = new ArrayList<>();
        ArrayList<String> temp2Temp = new ArrayList<>();

        if (!mprefs.getBoolean("saved_3hours", false)) {
            for (int i = 0; i < weather.hourTime.size(); i++) {
                if (weather.hourTime.get(i).equals("0시") || weather.hourTime.get(i).equals("03시")
                        || weather.hourTime.get(i).equals("06시") || weather.hourTime.get(i).equals("09시")
                        || weather.hourTime.get(i).equals("12시") || weather.hourTime.get(i).equals("15시")
                        || weather.hourTime.get(i).equals("18시") || weather.hourTime.get(i).equals("21시")) {
                    temp2Hour.add(weather.hourTime.get(i));
                    temp2Weather.add(weather.hourWeather.get(i));
                    temp2Temp.add(weather.hourTemp.get(i));
                }
            }
        }

        // Each setter has its own try block, so a list shorter than five only leaves the missing
        // slots unchanged and does not stop the other fields.
        for (int i = 1; i <= 5; i++) {
            int id1 = context.getResources().getIdentifier("w4x1_hour_weather_image" + i, "id", context.getPackageName());
            int id2 = context.getResources().getIdentifier("w4x1_hour_time" + i, "id", context.getPackageName());
            int id3 = context.getResources().getIdentifier("w4x1_hour_weather_string" + i, "id", context.getPackageName());
            int id4 = context.getResources().getIdentifier("w4x1_hour_temp" + i, "id", context.getPackageName());

            if (mprefs.getBoolean("saved_3hours", false)) {
                try {
                    remoteView.setTextViewText(id2, weather.hourTime.get(i - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Night icons follow the slot's hour: the hour suffix is removed and the rest
                    // parsed, so "15시" passes 15, with 0 as the second argument.
                    weatherIconForWidget.setWeatherIcon(weatherIconSetID, id1, weather.hourWeather.get(i - 1), BaseIcon.isNightwithTime(Integer.parseInt(weather.hourTime.get(i - 1).replace("시", "")), 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    remoteView.setTextViewText(id3, weather.hourWeather.get(i - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    remoteView.setTextViewText(id4, weather.hourTemp.get(i - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    remoteView.setTextViewText(id2, temp2Hour.get(i - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    weatherIconForWidget.setWeatherIcon(weatherIconSetID, id1, temp2Weather.get(i - 1), BaseIcon.isNightwithTime(Integer.parseInt(temp2Hour.get(i - 1).replace("시", "")), 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    remoteView.setTextViewText(id3, temp2Weather.get(i - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    remoteView.setTextViewText(id4, temp2Temp.get(i - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Builds the week rows in two passes that share one row counter starting at 1, so the weekly
     * rows continue right after the daily ones. Rows are addressed by resource names with the row
     * number appended, and each field sits in its own try, so a bad entry leaves only that field
     * unchanged.
     */
    private void setNewWeekUI(WeatherDustData weather) {
        SimpleDateFormat original = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat result = new SimpleDateFormat("d(E)");
        int row = 1;

        // 오늘, 내일, 모레.. 최고 최저기온 표현
            for (int j = 0; j < weather.hourMinMaxDate.size(); j++) {
                int id2 = context.getResources().getIdentifier("w4x1_week_time" + row, "id", context.getPackageName());
                int id3 = context.getResources().getIdentifier("w4x1_week_weather_string" + row, "id", context.getPackageName());
                int id4 = context.getResources().getIdentifier("w4x1_week_low_temperature" + row, "id", context.getPackageName());
                int id5 = context.getResources().getIdentifier("w4x1_week_high_temperature" + row, "id", context.getPackageName());
                int id6 = context.getResources().getIdentifier("w4x1_week_weather_image" + row, "id", context.getPackageName());

                try {
                    // Dates are read as yyyy-MM-dd and shown as day-of-month with the short
                    // weekday in parentheses; the weekday text decides the Saturday, Sunday or
                    // white colour.
                    String date = result.format(original.parse(weather.hourMinMaxDate.get(j)));
                    if (date.contains("토")) {
                        remoteView.setTextColor(id2, context.getResources().getColor(R.color.saturday));
                    } else if (date.contains("일")) {
                        remoteView.setTextColor(id2, context.getResources().getColor(R.color.sunday));
                    } else {
                        remoteView.setTextColor(id2, context.getResources().getColor(R.color.white));
                    }
                    remoteView.setTextViewText(id2, date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Collects every hourly weather entry whose date equals this row's date and
                    // keeps the worse one per BaseIcon.getWorseWeather; the text is shortened by
                    // checkWeatherString, while the icon uses the full string.
                    ArrayList<String> worseArrayList = new ArrayList<>();
                    for (int i = 0; i < weather.hourDate.size(); i++) {
                        if (weather.hourDate.get(i).equals(weather.hourMinMaxDate.get(j))) {
                            worseArrayList.add(weather.hourWeather.get(i));
                        }
                    }
                    String worseWeather = BaseIcon.getWorseWeather(worseArrayList);
                    remoteView.setTextViewText(id3, checkWeatherString(worseWeather));
                    weatherIconForWidget.setWeatherIcon(weatherIconSetID, id6, worseWeather, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // Min and max are read by the same index j, so hourMinTemp and hourMaxTemp
                    // must be parallel to hourMinMaxDate.
                    remoteView.setTextViewText(id4, weather.hourMinTemp.get(j) + "°");
                    remoteView.setTextViewText(id5, weather.hourMaxTemp.get(j) + "°");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                row++;
        }

        // 3일 후부터 일주일 후까지 best_temp, best_weather 가져와서 화면 구현
        for (int i = 0; i < weather.weekDate.size(); i++) {
            int id2 = context.getResources().getIdentifier("w4x1_week_time" + row, "id", context.getPackageName());
            int id3 = context.getResources().getIdentifier("w4x1_week_weather_string" + row, "id", context.getPackageName());
            int id4 = context.getResources().getIdentifier("w4x1_week_low_temperature" + row, "id", context.getPackageName());
            int id5 = context.getResources().getIdentifier("w4x1_week_high_temperature" + row, "id", context.getPackageName());
            int id6 = context.getResources().getIdentifier("w4x1_week_weather_image" + row, "id", context.getPackageName());

            // An "오전" entry is read together with the next entry: the worse of the two weather
            // values fills the row, weekTemp at i gives the low and at i + 1 the high. Entries
            // that are neither "오전" nor "종일" produce no row and do not advance row.
            if (weather.weekTime.get(i).equals("오전")) {
                // 오전/오후/저녁을 굳이 표시하지 않고 최고, 최저기온만 표시한다.
                try {
                    String date = result.format(original.parse(weather.weekDate.get(i)));
                    if (date.contains("토")) {
                        remoteView.setTextColor(id2, context.getResources().getColor(R.color.saturday));
                    } else if (date.contains("일")) {
                        remoteView.setTextColor(id2, context.getResources().getColor(R.color.sunday));
                    } else {
                        remoteView.setTextColor(id2, context.getResources().getColor(R.color.white));
                    }
                    remoteView.setTextViewText(id2, date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ArrayList<String> worseArrayList = new ArrayList<>();
                    worseArrayList.add(weather.weekWeather.get(i));
                    // When the pair's second entry lies past the end, the exception is caught, and
                    // the row keeps its date without new weather or temperatures.
                    worseArrayList.add(weather.weekWeather.get(i + 1));
                    String worseWeather = BaseIcon.getWorseWeather(worseArrayList);
                    remoteView.setTextViewText(id3, worseWeather);
                    weatherIconForWidget.setWeatherIcon(weatherIconSetID, id6, worseWeather, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    remoteView.setTextViewText(id4, weather.weekTemp.get(i));
                    remoteView.setTextViewText(id5, weather.weekTemp.get(i + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                row++;
            } else if (weather.weekTime.get(i).equals("종일")) {
                try {
                    String date = result.format(original.parse(weather.weekDate.get(i)));
                    if (date.contains("토")) {
                        remoteView.setTextColor(id2, context.getResources().getColor(R.color.saturday));
                    } else if (date.contains("일")) {
                        remoteView.setTextColor(id2, context.getResources().getColor(R.color.sunday));
                    } else {
                        remoteView.setTextColor(id2, context.getResources().getColor(R.color.white));
                    }
                    remoteView.setTextViewText(id2, date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    remoteView.setTextViewText(id3, weather.weekWeather.get(i));
                    weatherIconForWidget.setWeatherIcon(weatherIconSetID, id6, weather.weekWeather.get(i), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String[] getTemp = weather.weekTemp.get(i).split("/");
                    remoteView.setTextViewText(id4, getTemp[0]);
                    remoteView.setTextViewText(id5, getTemp[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                row++;
            }
        }
    }
    /**
     * Builds rows from day codes: hourly entries are grouped by hourDate "0", "1" and "2",
     * labelled with the calendar's date and the two following dates.
     */
    private void setWeekUI(WeatherDustData weather) {
        SimpleDateFormat result = new SimpleDateFormat("d(E)");
        String date_today = result.format(calendar.getTime());
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        int mm = calendar.get(Calendar.MINUTE);;
        // Advancing the shared calendar here leaves it two days ahead until initSetting sets it to
        // the current time again.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String date_tomorrow = result.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String date_after_tomorrow = result.format(calendar.getTime());

        ArrayList<String> todayWeather = new ArrayList<>();
        ArrayList<String> tomorrowWeather = new ArrayList<>();
        ArrayList<String> afterTomorrowWeather = new ArrayList<>();
        // 그룹별 날씨 분류
        for (int i = 0; i < weather.hourWeatherSize; i++) {
            if ("0".equals(weather.hourDate.get(i))) {
                todayWeather.add(weather.hourWeather.get(i));
            } else if ("1".equals(weather.hourDate.get(i))) {
                tomorrowWeather.add(weather.hourWeather.get(i));
            } else if ("2".equals(weather.hourDate.get(i))) {
                afterTomorrowWeather.add(weather.hourWeather.get(i));
            }
        }

        // If code "0" has no entries and the hour is before 3, the labels shift back a day: code
        // "1" gets the current date and code "2" the next date.
        if (todayWeather.size() == 0 && hh < 3) {
            date_after_tomorrow = date_tomorrow;
            date_tomorrow = date_today;
        }

        String worstTodayWeather = BaseIcon.getWorseWeather(todayWeather);
        String worstTomorrowWeather = BaseIcon.getWorseWeather(tomorrowWeather);
        String worstAfterTomorrowWeather = BaseIcon.getWorseWeather(afterTomorrowWeather);

        int row = 1;
        // 오늘, 내일, 모레.. 최고 최저기온 표현
        for (int i = 0; i < weather.hourWeatherSize; i++) {
            int id2 = context.getResources().getIdentifier("w4x1_week_time" + row, "id", context.getPackageName());
            int id3 = context.getResources().getIdentifier("w4x1_week_weather_string" + row, "id", context.getPackageName());
            int id4 = context.getResources().getIdentifier("w4x1_week_low_temperature" + row, "id", context.getPackageName());
            int id5 = context.getResources().getIdentifier("w4x1_week_high_temperature" + row, "id", context.getPackageName());
            int id6 = context.getResources().getIdentifier("w4x1_week_weather_image" + row, "id", context.getPackageName());

            if (afterTomorrowWeather.size() < 1 && "0".equals(weather.hourDate.get(i)) && "24".equals(weather.hourTime.get(i))) {
                if (date_today.contains("토")) {
                    remoteView.setTextColor(id2, context.getResources().getColor(R.color.saturday));
                } else if (date_today.contains("일")) {
                    remoteView.setTextColor(id2, context.getResources().getColor(R.color.sunday));
                } else {
                    remoteView.setTextColor(id2, context.getResources().getColor(R.color.white));
                }
                remoteView.setTextViewText(id2, date_today);
                remoteView.setTextViewText(id3, checkWeatherString(worstTodayWeather));
                weatherIconForWidget.setWeatherIcon(weatherIconSetID, id6, worstTodayWeather, false);
                remoteView.setTextViewText(id4, Math.round(Double.valueOf(weather.hourLowTemp.get(i))) + "°");
                remoteView.setTextViewText(id5, Math.round(Double.valueOf(weather.hourHighTemp.get(i))) + "°");
                row++;
            } else
                if ("1".equals(weather.hourDate.get(i)) && "3".equals(weather.hourTime.get(i))) {
                if (date_tomorrow.contains("토")) {
                    remoteView.setTextColor(id2, context.getResources().getColor(R.color.saturday));
                } else if (date_tomorrow.contains("일")) {
                    remoteView.setTextColor(id2, context.getResources().getColor(R.color.sunday));
                } else {
                    remoteView.setTextColor(id2, context.getResources().getColor(R.color.white));
                }
                remoteView.setTextViewText(id2, date_tomorrow);
                remoteView.setTextViewText(id3, checkWeatherString(worstTomorrowWeather));
                weatherIconForWidget.setWeatherIcon(weatherIconSetID, id6, worstTomorrowWeather, false);
                remoteView.setTextViewText(id4, Math.round(Double.valueOf(weather.hourLowTemp.get(i))) + "°");
                remoteView.setTextViewText(id5, Math.round(Double.valueOf(weather.hourHighTemp.get(i))) + "°");
                row++;
            } else
            if ("2".equals(weather.hourDate.get(i)) && "3".equals(weather.hourTime.get(i))) {
                if (date_after_tomorrow.contains("토")) {
                    remoteView.setTextColor(id2, context.getResources().getColor(R.color.saturday));
                } else if (date_after_tomorrow.contains("일")) {
                    remoteView.setTextColor(id2, context.getResources().getColor(R.color.sunday));
                } else {
                    remoteView.setTextColor(id2, context.getResources().getColor(R.color.white));
                }
                remoteView.setTextViewText(id2, date_after_tomorrow);
                remoteView.setTextViewText(id3, checkWeatherString(worstAfterTomorrowWeather));
                weatherIconForWidget.setWeatherIcon(weatherIconSetID, id6, worstAfterTomorrowWeather, false);
                remoteView.setTextViewText(id4, Math.round(Double.valueOf(weather.hourLowTemp.get(i))) + "°");
                remoteView.setTextViewText(id5, Math.round(Double.valueOf(weather.hourHighTemp.get(i))) + "°");
                row++;
            }
        }
        // 3일 후부터 일주일 후까지 best_temp, best_weather 가져와서 화면 구현
		String[][] day1 = new String[10][13];
		// weekWeather is read row-major into 10 × 13 cells, so it needs at least 130 entries;
		// weekLowTemp and weekHighTemp fill 24 × 8 cells and need 192 each, or get throws
		// IndexOutOfBoundsException.
		String[][] lowTemp = new String[24][8];
		String[][] highTemp = new String[24][8];
        ArrayList<String> dsWeather = new ArrayList<>();
        ArrayList<String> dmWeather = new ArrayList<>();
        ArrayList<String> jaWeather = new ArrayList<>();
        ArrayList<String> jejuWeather = new ArrayList<>();
        ArrayList<String> uldoWeather = new ArrayList<>();
        int cnt;
        cnt = 0;
        for (int d = 0; d < 10; d++) {
            for (int s = 0; s < 13; s++) {
                day1[d][s] = weather.weekWeather.get(cnt);
                cnt++;
            }
        }

        cnt = 0;
        for (int d = 0; d < 24; d++) {
            for (short s = 0; s < 8; s++) {
				lowTemp[d][s] = weather.weekLowTemp.get(cnt);
				highTemp[d][s] = weather.weekHighTemp.get(cnt);
                cnt++;
            }
        }
        // The weather row of day1 comes from dongcode via WeekWeatherRegion, while the temperature
        // row is found separately by matching weekCity against weekcity.
        int regionNumber = new WeekWeatherRegion().findWeekWideRegion(weather.dongcode);
        // 저장된 지역명과 같은 주간예보 지역의 인덱스를 찾는다. 없으면 0.
        byte index = 0;
        // The loop does not stop at a match, so the last matching index among the first 24 entries
        // is kept.
        for (byte i = 0; i < 24; i++) {
            if (weather.weekCity.get(i).equals(weather.weekcity)) {
                index = i;
            }
        }
        // 주중예보 날씨를 분류한다.
            dsWeather.add(day1[regionNumber][0]);
            dsWeather.add(day1[regionNumber][1]);
            dmWeather.add(day1[regionNumber][2]);
            dmWeather.add(day1[regionNumber][3]);
            jaWeather.add(day1[regionNumber][4]);
            jaWeather.add(day1[regionNumber][5]);
            jejuWeather.add(day1[regionNumber][6]);
            jejuWeather.add(day1[regionNumber][7]);
            uldoWeather.add(day1[regionNumber][8]);
            uldoWeather.add(day1[regionNumber][9]);

        // 오전날씨와 오후날씨 중 좋지 않은 날씨를 출력한다.
        String[] worstWeather = new String[5];
        // Columns 0 to 9 of the region row were taken in pairs, one pair per shown day, and each
        // pair is reduced here to its worse value.
        worstWeather[0] = BaseIcon.getWorseWeather(dsWeather);
        worstWeather[1] = BaseIcon.getWorseWeather(dmWeather);
        worstWeather[2] = BaseIcon.getWorseWeather(jaWeather);
        worstWeather[3] = BaseIcon.getWorseWeather(jejuWeather);
        worstWeather[4] = BaseIcon.getWorseWeather(uldoWeather);

        for (int k = 0; k <= 4; k++) {
            int id2 = context.getResources().getIdentifier("w4x1_week_time" + row, "id", context.getPackageName());
            int id3 = context.getResources().getIdentifier("w4x1_week_weather_string" + row, "id", context.getPackageName());
            int id4 = context.getResources().getIdentifier("w4x1_week_low_temperature" + row, "id", context.getPackageName());
            int id5 = context.getResources().getIdentifier("w4x1_week_high_temperature" + row, "id", context.getPackageName());
            int id6 = context.getResources().getIdentifier("w4x1_week_weather_image" + row, "id", context.getPackageName());
            // The date text loses all whitespace and is split at "("; the first part then drops
            // its last character and any leading zero. Example: "05x(y)" gives "5" and "y)", shown
            // as "5(y)".
            String[] weekdayStr = weather.weekDate.get(k).trim().replaceAll("\\p{Space}", "").split("\\(");
            String week = weekdayStr[0].substring(0, weekdayStr[0].length() - 1);
            if (week.substring(0, 1).equals("0")) week = week.substring(1);
            if (weekdayStr[weekdayStr.length - 1].contains("토")) {
                remoteView.setTextColor(id2, context.getResources().getColor(R.color.saturday));
            } else if (weekdayStr[weekdayStr.length - 1].contains("일")) {
                remoteView.setTextColor(id2, context.getResources().getColor(R.color.sunday));
            } else {
                remoteView.setTextColor(id2, context.getResources().getColor(R.color.white));
            }
            remoteView.setTextViewText(id2, week + "(" + weekdayStr[weekdayStr.length - 1]);
            remoteView.setTextViewText(id3, checkWeatherString(worstWeather[k]));

            weatherIconForWidget.setWeatherIcon(weatherIconSetID, id6, worstWeather[k], false);
            // Temperatures come from row index and column k, so the five shown days map to the
            // first five columns.
            remoteView.setTextViewText(id4, lowTemp[index][k]);
            remoteView.setTextViewText(id5, highTemp[index][k]);
            row++;
        }
    }

    /**
     * Shortens known long weather phrases to compact slash forms for the narrow week cells; any
     * other value, null included, is returned unchanged.
     */
    private String checkWeatherString(String worstWeather) {
        if ("구름많고 비".equals(worstWeather)) {
            worstWeather = "구름/비";
        } else if ("흐리고 한때 비".equals(worstWeather)) {
            worstWeather = "흐림/비";
        } else if ("흐리고 가끔 비".equals(worstWeather)) {
            worstWeather = "흐림";
        } else if ("구름많고 눈".equals(worstWeather)) {
            worstWeather = "구름/눈";
        } else if ("흐리고 눈".equals(worstWeather)) {
            worstWeather = "흐림/눈";
        } else if ("비 또는 눈".equals(worstWeather)) {
            worstWeather = "비/눈";
        } else if ("눈 또는 비".equals(worstWeather)) {
            worstWeather = "눈/비";
        } else if ("구름많고 눈/비".equals(worstWeather)) {
            worstWeather = "구름/눈비";
        } else if ("구름많고 비/눈".equals(worstWeather)) {
            worstWeather = "구름/비눈";
        } else if ("흐리고 비/눈".equals(worstWeather)) {
            worstWeather = "흐림/비눈";
        } else if ("흐리고 눈/비".equals(worstWeather)) {
            worstWeather = "흐림/눈비";
        }
        return worstWeather;
    }

    /**
     * Shows the raw PM10 and PM2.5 readings, then colours each value and sets its state label from
     * setDustLevel, where 0 to 3 map to the good, normal, bad and worst colours. Everything sits
     * in one try, so a failure stops the remaining dust fields.
     */
    private void setDustUI(WeatherDustData weather) {
        try {
            remoteView.setTextViewText(R.id.widget_now_dust_pm10, weather.nowPM10);
            remoteView.setTextViewText(R.id.widget_now_dust_pm25, weather.nowPM25);
            int level = setDustLevel("pm10", weather.nowPM10);
            switch (level) {
                case 3:
                    remoteView.setTextColor(R.id.widget_now_dust_pm10, context.getResources().getColor(R.color.dust_worst));
                    remoteView.setTextViewText(R.id.widget_now_dust_pm10_state, "심각");
                    remoteView.setTextColor(R.id.widget_now_dust_pm10_state, context.getResources().getColor(R.color.dust_worst));
                    break;
                case 2:
                    remoteView.setTextColor(R.id.widget_now_dust_pm10, context.getResources().getColor(R.color.dust_bad));
                    remoteView.setTextViewText(R.id.widget_now_dust_pm10_state, "나쁨");
                    remoteView.setTextColor(R.id.widget_now_dust_pm10_state, context.getResources().getColor(R.color.dust_bad));
                    break;
                case 1:
                    remoteView.setTextColor(R.id.widget_now_dust_pm10, context.getResources().getColor(R.color.dust_normal));
                    remoteView.setTextViewText(R.id.widget_now_dust_pm10_state, "보통");
                    remoteView.setTextColor(R.id.widget_now_dust_pm10_state, context.getResources().getColor(R.color.dust_normal));
                    break;
                case 0:
                    remoteView.setTextColor(R.id.widget_now_dust_pm10, context.getResources().getColor(R.color.dust_good));
                    remoteView.setTextViewText(R.id.widget_now_dust_pm10_state, "좋음");
                    remoteView.setTextColor(R.id.widget_now_dust_pm10_state, context.getResources().getColor(R.color.dust_good));
                    break;
            }

            level = setDustLevel("pm25", weather.nowPM25);
            switch (level) {
                case 3:
                    remoteView.setTextColor(R.id.widget_now_dust_pm25, context.getResources().getColor(R.color.dust_worst));
                    remoteView.setTextViewText(R.id.widget_now_dust_pm25_state, "심각");
                    remoteView.setTextColor(R.id.widget_now_dust_pm25_state, context.getResources().getColor(R.color.dust_worst));
                    break;
                case 2:
                    remoteView.setTextColor(R.id.widget_now_dust_pm25, context.getResources().getColor(R.color.dust_bad));
                    remoteView.setTextViewText(R.id.widget_now_dust_pm25_state, "나쁨");
                    remoteView.setTextColor(R.id.widget_now_dust_pm25_state, context.getResources().getColor(R.color.dust_bad));
                    break;
                case 1:
                    remoteView.setTextColor(R.id.widget_now_dust_pm25, context.getResources().getColor(R.color.dust_normal));
                    remoteView.setTextViewText(R.id.widget_now_dust_pm25_state, "보통");
                    remoteView.setTextColor(R.id.widget_now_dust_pm25_state, context.getResources().getColor(R.color.dust_normal));
                    break;
                case 0:
                    remoteView.setTextColor(R.id.widget_now_dust_pm25, context.getResources().getColor(R.color.dust_good));
                    remoteView.setTextViewText(R.id.widget_now_dust_pm25_state, "좋음");
                    remoteView.setTextColor(R.id.widget_now_dust_pm25_state, context.getResources().getColor(R.color.dust_good));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pollution variable
     * 0: PM10, 1: PM2.5, 2: Ozone, 3: NO2,
     * 4: SO2, 5: CO
     */

    private int setDustLevel(String dustItem, String dustdata){
        // Grades a reading from 0 to 3 with strict lower-than tests against three thresholds. "-"
        // counts as 0 and grades 0; text that does not parse, or a null reading, returns 1 through
        // the caught exception.
        float data = 0.0f;
        try {
            data = dustdata.equals("-")? 0.0f: Float.parseFloat(dustdata);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        // The guideline preference (default "who") changes only the PM10 and PM2.5 thresholds.
        // Example PM2.5 = 30: under "who" (16, 26, 51) it is not below 26 but is below 51, giving
        // 2; under "korea" (16, 36, 76) it is below 36, giving 1.
        String guideline = mprefs.getString("guideline", "who");
        float good = 0.0f, average = 0.0f, bad = 0.0f;
        byte item = -1;
        switch (dustItem) {
            case "pm10":
                item = 0;
                break;
            case "pm25":
                item = 1;
                break;
            case "o3":
                item = 2;
                break;
            case "no2":
                item = 3;
                break;
            case "so2":
                item = 4;
                break;
            case "co":
                item = 5;
                break;
        }

        switch (item) {
            case 0:
                if ("who".equals(guideline)) {
                    good = 31.0f;
                    average = 51.0f;
                    bad = 101.0f;
                } else if ("korea".equals(guideline)) {
                    good = 31.0f;
                    average = 81.0f;
                    bad = 151.0f;
                }
                break;
            case 1:
                if ("who".equals(guideline)) {
                    good = 16.0f;
                    average = 26.0f;
                    bad = 51.0f;
                } else if ("korea".equals(guideline)) {
                    good = 16.0f;
                    average = 36.0f;
                    bad = 76.0f;
                }
                break;
            // Ozone, NO2, SO2 and CO use fixed thresholds whatever the guideline.
            case 2:
                good = 0.031f;
                average = 0.091f;
                bad = 0.151f;
                break;
            case 3:
                good = 0.031f;
                average = 0.061f;
                bad = 0.201f;
                break;
            case 4:
                good = 0.021f;
                average = 0.051f;
                bad = 0.151f;
                break;
            case 5:
                good = 2.01f;
                average = 9.01f;
                bad = 15.01f;
                break;
        }
        // Thresholds are exclusive upper bounds: PM10 = 31 under "who" is not below 31, so it
        // grades 1, not 0.
        if (data < good) return 0;
        if (data < average) return 1;
        if (data < bad) return 2;
        return 3;
    }
}

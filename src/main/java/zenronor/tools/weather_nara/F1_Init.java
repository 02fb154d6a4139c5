/*
 * Builds the main weather screen. onCreateView inflates either the large-text layout or the
 * regular layout, as a saved preference decides, then looks up each widget once and stores it in a
 * field so that other code can fill it later. Preference values set the starting look: the
 * temperature colour, the guideline label, the GPS toggle's text and style, whether the tenth
 * location button is shown, and the saved location names. Hourly, weekly and location rows are
 * found by building numbered resource names, so each array must be as long as the count of
 * numbered views in the layout. Several fields are static, so each new view creation overwrites
 * them for the whole class.
 */
package zenronor.tools.weather_nara;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zenronor.tools.weather_nara.icon.WeatherIcon;
import zenronor.tools.weather_nara.model.AutoScrollText;

/**
 * 메인 UI 아이템
 */
public class F1_Init extends Fragment {

    /**
     * Read from saved_current_position, defaulting to false; it chooses the GPS toggle's text and
     * style in onCreateView.
     */
    protected boolean isSetCurrentPosition;
    /**
     * Static, so it points at the temperature view of whichever instance ran onCreateView last,
     * not at one view per fragment.
     */
    public static TextView mTemp;
    public TextView mWind, mWindDirection, mHumidity, mAddress, mComfortIndex, mRain;
    public TextView title_date, title_weather, title_dust; // 라이브뷰 타이틀
    public WeatherIcon mIcon;
    public View layout_dong10;
    public AutoScrollText autoTextView;
    /**
     * Read from saved_dong10, defaulting to false; when true the extra location container is
     * shown, otherwise it is set to GONE and takes no space.
     */
    public boolean saveddong10;
    public View[] hourShortWeather = new View[4];
    public TextView[] hourShort_time = new TextView[4];
    public TextView[] hourShort_weather = new TextView[4];
    public WeatherIcon[] hourShort_icon = new WeatherIcon[4];
    /**
     * Sized 99 to match the loop that binds hour_weather_item1 through hour_weather_item99; index
     * i holds item i + 1, and the same holds for each hour_ array.
     */
    public View[] hourWeather = new View[99];
    public TextView[] hour_Day = new TextView[99];
    public TextView[] hour_Date = new TextView[99];
    public TextView[] hour_Time = new TextView[99];
    public TextView[] hour_Weather = new TextView[99];
    public TextView[] hour_Temp = new TextView[99];
    public TextView[] hour_ChillTemp = new TextView[99];
    public TextView[] hour_Prob = new TextView[99];
    public TextView[] hour_Rain = new TextView[99];
    public TextView[] hour_Humidity = new TextView[99];
    public TextView[] hour_WindSpeed = new TextView[99];
    public TextView[] hour_WindDirection = new TextView[99];
    public WeatherIcon[] hour_Icon = new WeatherIcon[99];
    public TextView[] hour_DustForecast = new TextView[99];
    public View[] hour_DustForecast_layout = new View[99];
    /**
     * Sized 13 to match week_weather_item1 through week_weather_item13, with zero-based indexes
     * like the hourly arrays.
     */
    public View[] week_DustForecast_layout = new View[13];
    public View[] weekWeather = new View[13];
    public TextView[] week_Date = new TextView[13];
    public TextView[] week_Time = new TextView[13];
    public TextView[] week_Weather = new TextView[13];
    public TextView[] week_Temp = new TextView[13];
    public TextView[] week_Prob = new TextView[13];
    public WeatherIcon[] week_Icon = new WeatherIcon[13];
    /**
     * Sets the length of dong when the instance is built; a later change would not resize that
     * array, and the button loop would then index past its end.
     */
    public int BUTTON_COUNT = 10;
    public TextView[] dong = new TextView[BUTTON_COUNT];
    public ImageButton btnRadar;
    public HorizontalScrollView hourScrollView;
    public String DB_PATH;
    public String DB_NAME;
    protected SQLiteDatabase db;
    protected Cursor cursor;
    public ProgressBar progressBar;
    protected Animation ani_weather;
    protected TextView current_dong;
    /**
     * Read from saved_wind_kmh, defaulting to true, unlike the other flags here, which default to
     * false.
     */
    protected boolean isWindKmh;
    protected boolean isParsingAllCityWeather;
    protected boolean isDisplayAllCityWeather;
    /**
     * Loaded from weather_icon_set_id near the end of onCreateView, with 0 when no set has been
     * saved.
     */
    protected int weatherIconSet;
    protected WeatherManager weatherManager;

    public static int selected_dong_position;

    protected String weatherState = "";
    protected String sunRiseTime = "";
    protected String sunSetTime = "";
    protected String reportTime = "";

    protected TextView tvAllCityWeather;
    protected TextView tvYesterdayWeather;
    protected TextView f1_pm10, f1_pm25, f1_co, f1_o3, f1_no2, f1_so2;
    protected int veryFirstSavedButtonNum;
    protected TextView tvGuideLine;
    protected View layoutYesterday;

    // 먼지 정보
    public static TextView dustLocal, dustValue, dustState, dustType;
    /**
     * Static like the other dust views, so each onCreateView call rebinds them for every user of
     * the class.
     */
    public static View mainDust, dustLayout;

    public static View dictionary;
    public static View iconSelect;

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Both layouts must define every id looked up below, because the results are used without
        // null checks.
        if (MainActivity.mprefs.getBoolean("saved_largetext", false)) {
            rootView = inflater.inflate(R.layout.fragment_weather_kiwon_simple, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_weather_kiwon, container, false);
        }

        saveddong10 = MainActivity.mprefs.getBoolean("saved_dong10", false);
        isSetCurrentPosition = MainActivity.mprefs.getBoolean("saved_current_position", false);
        isWindKmh = MainActivity.mprefs.getBoolean("saved_wind_kmh", true);

        progressBar = rootView.findViewById(R.id.progress);

        // [ 현재 정보 ]
        mTemp = rootView.findViewById(R.id.nowTemp);
        // Falls back to an orange of RGB 255, 161, 21 when no colour has been saved.
        int nowTempFontColor = MainActivity.mprefs.getInt("main_temp_color", Color.rgb(255, 161, 21));
        mTemp.setTextColor(nowTempFontColor);

        mWind = rootView.findViewById(R.id.nowWindSpeed);
        mWindDirection = rootView.findViewById(R.id.nowWindDirection);
        mHumidity = rootView.findViewById(R.id.nowHumidity);
        mRain = rootView.findViewById(R.id.nowRain);
        mAddress = rootView.findViewById(R.id.nowAddress);
        // A TextView must be selected for marquee scrolling to run, so this lets a long address
        // scroll if the layout sets that ellipsize mode.
        mAddress.setSelected(true);
        mIcon = rootView.findViewById(R.id.nowWeatherImage);
        mComfortIndex = rootView.findViewById(R.id.nowUncomfortIndex);

        // 먼지 레이아웃
        dustLayout = rootView.findViewById(R.id.dust_layout);
        dustLocal = rootView.findViewById(R.id.dust_local);
        dustValue = rootView.findViewById(R.id.dust_value);
        dustState = rootView.findViewById(R.id.dust_state);
        dustType = rootView.findViewById(R.id.dust_type);

        // 메인 먼지
        mainDust = rootView.findViewById(R.id.main_dust);

        // 미세먼지 기준
        tvGuideLine = rootView.findViewById(R.id.text_main_guideline);
        String guideline = MainActivity.mprefs.getString("guideline", "who");
        // Only "who" and "korea" change the label; any other stored value leaves the layout's own
        // text in place.
        if (guideline.equals("who")) {
            tvGuideLine.setText("기준: WHO(세계보건기구)");
        } else if (guideline.equals("korea")) {
            tvGuideLine.setText("기준: 한국(한국환경공단)");
        }

        layout_dong10 = rootView.findViewById(R.id.dong_add_btn);

        current_dong = rootView.findViewById(R.id.current_dong);
        // The toggle shows its state through text, text colour and background together, so both
        // branches set all three.
        if (isSetCurrentPosition) {
            current_dong.setText("GPS작동");
            current_dong.setTextColor(getActivity().getResources().getColor(R.color.white));
            current_dong.setBackgroundResource(R.drawable.button_current_position);
        } else {
            current_dong.setText("GPS정지");
            current_dong.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
            current_dong.setBackgroundResource(R.drawable.button_dong);
        }
        dictionary = rootView.findViewById(R.id.weather_dictionary);
        hourScrollView = rootView.findViewById(R.id.hour_horizontal_scrollview);
        autoTextView = rootView.findViewById(R.id.sunrise_sunset_textview);

        if (saveddong10) {
            layout_dong10.setVisibility(View.VISIBLE);
        } else {
            layout_dong10.setVisibility(View.GONE);
        }

        // 시간별 날씨
        for (int i = 1; i <= 99; i++) {
            // The id comes from the name, so item i must be named hour_weather_item plus i; the
            // next lines use the result without a check.
            int hourWeatherViewId = getResources().getIdentifier("hour_weather_item" + i, "id", getActivity().getPackageName());
            final int hourWeatherIndex = i - 1;

            hourWeather[hourWeatherIndex] = rootView.findViewById(hourWeatherViewId);
            hour_Date[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_date);
            hour_Day[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_day);
            hour_Time[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_time);
            hour_Icon[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_icon);
            hour_Weather[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_state);
            hour_Temp[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_temperature);
            hour_ChillTemp[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_chill_weather_temperature);
            // The feels-like temperature starts hidden, as does the dust-forecast row below, until
            // other code shows them.
            hour_ChillTemp[hourWeatherIndex].setVisibility(View.GONE);
            hour_Prob[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_probability);
            hour_Rain[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_rainfall);
            hour_Humidity[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_humidity);
            hour_WindSpeed[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_wind_speed);
            hour_WindDirection[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_wind_direction);
            hour_DustForecast_layout[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_dustforecast_layout);
            hour_DustForecast_layout[hourWeatherIndex].setVisibility(View.GONE);
            hour_DustForecast[hourWeatherIndex] = hourWeather[hourWeatherIndex].findViewById(R.id.hour_weather_dustforecast);
        }

        // 주간 날씨
        for (int i = 1; i <= 13; i++) {
            // Same lookup as the hourly rows, with names week_weather_item1 to
            // week_weather_item13.
            int weekWeatherViewId = getResources().getIdentifier("week_weather_item" + i, "id", getActivity().getPackageName());
            final int weekWeatherIndex = i - 1;

            weekWeather[weekWeatherIndex] = rootView.findViewById(weekWeatherViewId);
            week_Date[weekWeatherIndex] = weekWeather[weekWeatherIndex].findViewById(R.id.week_weather_date);
            week_Time[weekWeatherIndex] = weekWeather[weekWeatherIndex].findViewById(R.id.week_weather_time);
            week_Icon[weekWeatherIndex] = weekWeather[weekWeatherIndex].findViewById(R.id.week_weather_icon);
            week_Weather[weekWeatherIndex] = weekWeather[weekWeatherIndex].findViewById(R.id.week_weather_state);
            week_Temp[weekWeatherIndex] = weekWeather[weekWeatherIndex].findViewById(R.id.week_weather_temperature);
            week_Prob[weekWeatherIndex] = weekWeather[weekWeatherIndex].findViewById(R.id.week_weather_probability);
            week_DustForecast_layout[weekWeatherIndex] = weekWeather[weekWeatherIndex].findViewById(R.id.week_weather_dustforecast_layout);
            // The weekly dust-forecast row starts hidden, like the hourly one.
            week_DustForecast_layout[weekWeatherIndex].setVisibility(View.GONE);
        }

        // 라이브 타일
        title_date = rootView.findViewById(R.id.title_date);
        title_weather = rootView.findViewById(R.id.title_weather);
        title_dust = rootView.findViewById(R.id.title_dust);
        // The dust title starts hidden.
        title_dust.setVisibility(View.GONE);

        // 아이콘 선택
        iconSelect = rootView.findViewById(R.id.main_icon_selector);

        // 동 버튼
        for (int i = 0; i < BUTTON_COUNT; i++) {
            // View names count from 1 but preference keys count from 0: for i = 0 the view dong1
            // gets saved_dong_name0, and an unset slot shows "+".
            int dongNumber = i + 1;
            int buttonId = getResources().getIdentifier("dong" + dongNumber, "id", getActivity().getPackageName());
            dong[i] = rootView.findViewById(buttonId);

            dong[i].setText(MainActivity.mprefs.getString("saved_dong_name" + i, "+"));
        }

        weatherIconSet = MainActivity.mprefs.getInt("weather_icon_set_id", 0);

        tvAllCityWeather = rootView.findViewById(R.id.tvAllCityWeather);
        layoutYesterday = rootView.findViewById(R.id.layout_yesterday);
        tvYesterdayWeather = rootView.findViewById(R.id.yesterWeather);

        // 미세먼지
        f1_pm10 = rootView.findViewById(R.id.f1_pm10);
        f1_pm25 = rootView.findViewById(R.id.f1_pm25);
        f1_o3 = rootView.findViewById(R.id.f1_o3);

        // 레이더
        btnRadar = rootView.findViewById(R.id.btn_radar);
        // The fields set above stay bound to this tree until the next onCreateView replaces them.
        return rootView;
    }
}

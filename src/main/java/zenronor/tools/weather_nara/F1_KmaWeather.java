/*
 * Shows the weather and air-quality screen for one saved place slot at a time, or for the device
 * position when GPS mode is on. Cached WeatherDustData from WeatherManager is drawn first. A
 * background ParseWeather then fetches fresh data when a slot button is tapped, or when the slot's
 * saved copy is older than REFRESH_MINUTES. In GPS mode a location fix goes to ParseKakaoDongCode,
 * whose area names drive an SQLite address lookup in FindCurrentLocation, which starts the same
 * ParseWeather. Slot details live in preferences under keys ending in the slot number, and
 * selected_dong_position ties taps, parses and saved results to one slot.
 */
package zenronor.tools.weather_nara;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.adapter.OnReceivedAqiDustListener;
import zenronor.tools.weather_nara.icon.BaseIcon;
import zenronor.tools.weather_nara.model.MarqueeView;
import zenronor.tools.weather_nara.model.SunriseSunsetCalculation;
import zenronor.tools.weather_nara.parse.ParseAqiCn;
import zenronor.tools.weather_nara.parse.ParseDongCode;
import zenronor.tools.weather_nara.parse.ParseNewHourWeekWeather;
import zenronor.tools.weather_nara.parse.ParseNewNowWeather;
import zenronor.tools.weather_nara.parse.ParsePastWeatherFromCityPage;
import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.AqiCnData;
import zenronor.tools.weather_nara.weatherdata.AqiData;
import zenronor.tools.weather_nara.weatherdata.CityData;
import zenronor.tools.weather_nara.weatherdata.DustData;
import zenronor.tools.weather_nara.weatherdata.MapAllDust;
import zenronor.tools.weather_nara.weatherdata.OpenWeatherMapData;
import zenronor.tools.weather_nara.weatherdata.WeatherDustData;
import zenronor.tools.weather_nara.weatherdata.WeekWeatherRegion;
import zenronor.tools.weather_nara.widgetaction.ConnectOWM;

import static android.graphics.Color.argb;
import static android.graphics.Color.rgb;

/**
 * Fragment screen built on F1_Init. The views and shared fields it writes, such as mIcon, dong,
 * hourWeather, rootView, weatherManager and selected_dong_position, are inherited. ParseWeather
 * fills the current, hourly, weekly, dust and yesterday views as progress, then stores the data
 * only when the three main sections drew.
 */
public class F1_KmaWeather extends F1_Init {

    //KmaWeather 전용 로컬 변수
    private final int NUM_GPS_BUTTON = 100;
    /**
     * Age in minutes after which startParseWeather refetches a slot; younger cached data is only
     * redrawn. Button taps go through startImmediatelyParseWeather and do not consult it.
     */
    private final int REFRESH_MINUTES = 20;

    /**
     * Static, so it outlives a single fragment instance. GPSListener sets it once it has started a
     * dong-code lookup and ignores every later fix while it is true; nothing in this class sets it
     * back to false.
     */
    private static boolean isCheckedGPS = false;
    private static boolean isCheckedLastGPS = false;

    /**
     * Stored by startLocationService so that mLocationListener can unregister itself after a fix
     * and onDestroy can stop a pending request; null until location updates are first requested.
     */
    LocationManager locationManager;

    /**
     * Hourly row display mode: 0 for one-hour steps, 1 for three-hour steps, 2 for the day view.
     * It is restored from and saved to the saved_show_hour preference and cycled by taps on
     * title_date.
     */
    private int cntShowHourType = 0;

    /**
     * Data last drawn, either by a finished ParseWeather or by updateWeatherUIwithoutParsing,
     * which sets it to null when the slot has no cache. The title_date handler redraws the hour
     * mode from it.
     */
    private WeatherDustData weatherDustData;

    private OnReceivedAqiDustListener onReceivedAqiDustListener;

    /**
     * Static so it can be called without an instance; it recolors the inherited static mTemp view,
     * which must already be bound.
     */
    public static void setMainTempColor(int getWeatherColorTemp) {
        mTemp.setTextColor(getWeatherColorTemp);
    }

    private void setOnReceivedAqiDustListener(OnReceivedAqiDustListener onReceivedAqiDustListener) {
        this.onReceivedAqiDustListener = onReceivedAqiDustListener;
    }

    public F1_KmaWeather() {
        super();
    }

    /**
     * Builds the screen and picks what to show first. In GPS mode that is the cached GPS slot plus
     * a location request. Otherwise it is the first saved slot, or the place picker for slot 0
     * when nothing is saved.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must run first, because rootView (returned below) and the views that setClickEvent
        // attaches listeners to are prepared by this call.
        super.onCreateView(inflater, container, savedInstanceState);

        setClickEvent();

        weatherManager = WeatherManager.getInstance(getActivity());
        // Loads the manager's stored data array. Every getWeatherDustData call in this class reads
        // from it, and onPause writes it back with saveArrWeatherDustData.
        weatherManager.openArrWeatherDustData();

        // Slot number of the first place that has been saved; it is used when GPS mode is off.
        veryFirstSavedButtonNum = weatherManager.findVeryFirstSavedButton();

        // One-time data update: the manager routine runs whenever the stored flag is still false,
        // and false is the default when the key is absent.
        boolean is20190503Update = MainActivity.mprefs.getBoolean("is20190503update", false);
        if (is20190503Update == false) {
            weatherManager.set20190503Update();
        }
        cntShowHourType = MainActivity.mprefs.getInt("saved_show_hour", 0);

        // isSetCurrentPosition mirrors the saved_current_position preference that the GPS button
        // writes. The cached GPS slot is drawn at once, so the screen is not blank while the fix
        // and the lookup run.
        if (isSetCurrentPosition == true) {

            selected_dong_position = 100;
            updateWeatherUIwithoutParsing(selected_dong_position);
            startLocationService();

        } else {

            // 99: 저장된 버튼 없음
            if (veryFirstSavedButtonNum != 99) {

                startParseWeather(veryFirstSavedButtonNum);
            } else {

                // No slot is saved, so slot 0 is opened. Its name is still the '+' default, which
                // sends the user to the place picker.
                AddOrWeatherUpdate_Dong(0);
            }
        }

        return rootView;
    }

    /**
     * Draws a slot's cached data with no network work. A null result from the manager, such as for
     * a slot that was never saved, leaves the screen as it was. setHourWeatherUI must run before
     * setHourWeatherType, because it makes every filled row visible and the mode then hides the
     * rows it does not want. All steps share one try, so an exception stops the remaining steps.
     */
    private void updateWeatherUIwithoutParsing(int buttonNum) {

        weatherDustData = weatherManager.getWeatherDustData(buttonNum);

        if (weatherDustData != null) {
            try {
                setCurrentWeatherUI(weatherDustData);
                setHourWeatherUI(weatherDustData);
                setNewWeekWeatherUI(weatherDustData);
                setHourWeatherType(cntShowHourType, weatherDustData);
                setYesterWeatherUI(weatherDustData);
                setMiseDust(weatherDustData);
                setAllDust(weatherDustData);
                setAllCityWeatherUI(weatherDustData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 날씨데이터를 갱신시간을 체크하여 갱신이 필요할 때만 파싱 시작함
     * 파싱 성공여부에 따라 날씨데이터 저장 결정
     *
     * @param buttonNum
     */
    private void startParseWeather(int buttonNum) {

        //파싱 전에 일단 화면 보여주기
        updateWeatherUIwithoutParsing(buttonNum);

        // isAfterGivenMinute decides from the slot's saved data whether REFRESH_MINUTES have
        // passed. Only then is a background parse started; otherwise the cached view drawn above
        // stays.
        if (weatherManager.isAfterGivenMinute(buttonNum, REFRESH_MINUTES)) {
            refreshParseWeather(buttonNum);
        }
        try {
            // startAnimation picks its animation from weatherState, which setCurrentWeatherUI sets
            // during the cached redraw. ParseWeather runs it again after a parse finishes.
            startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as startParseWeather without the age check, so a button tap always refetches.
     */
    private void startImmediatelyParseWeather(int buttonNum) {

        //파싱 전에 일단 화면 보여주기
        updateWeatherUIwithoutParsing(buttonNum);

        refreshParseWeather(buttonNum);

        try {
            startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects a slot's saved place details into the nine-element array that ParseWeather expects,
     * in a fixed order: name, dong code, city code, week city, dust city, full address, latitude,
     * longitude and url. ParseWeather reads latitude and longitude by index 6 and 7, so the order
     * must not change. Keys end in the slot number, so slot 2 reads saved_dong_name2; a missing
     * key falls back to the default given in each call.
     */
    private void refreshParseWeather(int buttonNum) {

        // Set before the task is created, because ParseWeather copies selected_dong_position into
        // its buttonIndex when it is constructed and saves its result under that slot.
        selected_dong_position = buttonNum;

        String[] temp = new String[9];

        String wdName = MainActivity.mprefs.getString("saved_dong_name" + buttonNum, "+");
        String wdCode = MainActivity.mprefs.getString("saved_dong_code" + buttonNum, "1111");
        String ctCode = MainActivity.mprefs.getString("saved_city_code" + buttonNum, "울릉도");
        String wkCity = MainActivity.mprefs.getString("saved_week_city" + buttonNum, "대구");
        String dtCity = MainActivity.mprefs.getString("saved_dust_city" + buttonNum, "서울");
        String fulJuso = MainActivity.mprefs.getString("saved_full_juso" + buttonNum, "경상북도 울릉군 독도");
        String lat = MainActivity.mprefs.getString("lat" + buttonNum, "37.559952");
        String lon = MainActivity.mprefs.getString("lon" + buttonNum, "126.975292");
        String url = "";

        String msg = "refreshParseWeather() : buttonNum = " + buttonNum + wdName + wdCode + fulJuso;
        L.d(msg);

        temp[0] = wdName;
        temp[1] = wdCode;
        temp[2] = ctCode;
        temp[3] = wkCity;
        temp[4] = dtCity;
        temp[5] = fulJuso;
        temp[6] = lat;
        temp[7] = lon;
        // The url entry is empty in every array built in this class.
        temp[8] = url;

        new ParseWeather().execute(temp);
    }

    /**
     * Wires every touch handler on the screen. It is called once from onCreateView, after the
     * views exist.
     */
    private void setClickEvent() {

        mIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing happens when iconSelect is null.
                if (iconSelect == null) return;

                iconSelect.setVisibility(View.VISIBLE);

                // The three radio handlers are attached again on every icon tap, replacing the
                // previous ones. Each one saves its icon set id, hides the chooser and replaces
                // this fragment in frame_container with a new instance, so the whole screen is
                // built again.
                rootView.findViewById(R.id.radio_icon0).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MainActivity.mprefs.edit().putInt("weather_icon_set_id", 0).apply();
                        iconSelect.setVisibility(View.GONE);
                        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, new F1_KmaWeather());
                        fragmentTransaction.commit();
                    }
                });

                rootView.findViewById(R.id.radio_icon1).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MainActivity.mprefs.edit().putInt("weather_icon_set_id", 1).apply();
                        iconSelect.setVisibility(View.GONE);
                        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, new F1_KmaWeather());
                        fragmentTransaction.commit();
                    }
                });

                rootView.findViewById(R.id.radio_icon2).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MainActivity.mprefs.edit().putInt("weather_icon_set_id", 2).apply();
                        iconSelect.setVisibility(View.GONE);
                        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, new F1_KmaWeather());
                        fragmentTransaction.commit();
                    }
                });
            }
        });

        // Each place button gets one short-tap handler and one long-tap handler. index is a final
        // copy of i, so each handler keeps its own slot number.
        for (int i = 0; i < BUTTON_COUNT; i++) {

            final int index = i;

            //짧게 누르면 지역을 추가하거나 (처음) 갱신함
            dong[index].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selected_dong_position = index;
                    // AddOrWeatherUpdate_Dong_Immediately either opens the picker for an empty
                    // slot or refetches a saved one.
                    AddOrWeatherUpdate_Dong_Immediately(index);
                    Log.d("janedoe", "clicked button = " + selected_dong_position);
                }
            });

            //길게 누르면 지역을 삭제함
            dong[i].setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    // Consumed, so the short-click listener doesn't also fire on release.
                    Delete_Dong(index);
                    return true;
                }
            });

        }

        // Toggles GPS mode and saves the choice under saved_current_position. Turning it off
        // changes only the flag and the button look. Turning it on moves the selection to the GPS
        // slot, draws its cache and asks for a location fix.
        current_dong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSetCurrentPosition == true) {

                    isSetCurrentPosition = false;

                    current_dong.setText("GPS정지");
                    current_dong.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                    current_dong.setBackgroundResource(R.drawable.button_dong);
                    MainActivity.mprefs.edit().putBoolean("saved_current_position", isSetCurrentPosition).apply();

                } else {
                    selected_dong_position = NUM_GPS_BUTTON;
                    isSetCurrentPosition = true;

                    current_dong.setText("GPS작동");
                    current_dong.setTextColor(getActivity().getResources().getColor(R.color.white));
                    current_dong.setBackgroundResource(R.drawable.button_current_position);
                    MainActivity.mprefs.edit().putBoolean("saved_current_position", isSetCurrentPosition).apply();

                    updateWeatherUIwithoutParsing(selected_dong_position);
                    startLocationService();
                }

                Log.d("janedoe", "clicked button = " + selected_dong_position);
            }
        });

        // Tapping the temperature opens the BackgroundTempColor screen.
        mTemp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BackgroundTempColor.class);
                startActivity(intent);
            }
        });

        title_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cycles the hourly display mode 0, 1, 2 and back to 0, redraws from the last
                // shown data and saves the mode.
                cntShowHourType++;

                if (cntShowHourType == 3) {
                    cntShowHourType = 0;
                }

                setHourWeatherType(cntShowHourType, weatherDustData);
                MainActivity.mprefs.edit().putInt("saved_show_hour", cntShowHourType).apply();
            }
        });

        title_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goKMA only builds the dialog; it is shown here.
                AlertDialog alert = goKMA();
                alert.show();
            }
        });

        // The dictionary panel hides itself when tapped.
        dictionary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dictionary != null) {
                    dictionary.setVisibility(View.GONE);
                }
            }
        });

        dustLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the dust panel opens the mainDust chooser with pm10, pm25 and o3.
                if (mainDust != null) {
                    mainDust.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each choice hides the chooser and saves main_dust_type. It then redraws the main dust
        // panel from the manager's stored data for the selected slot rather than from
        // weatherDustData; setMiseDust reads the new type back from preferences.
        rootView.findViewById(R.id.radio_pm10).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                mainDust.setVisibility(View.GONE);
                MainActivity.mprefs.edit().putString("main_dust_type", "pm10").apply();

                WeatherDustData mWeatherDustData = weatherManager.getWeatherDustData(selected_dong_position);
                setMiseDust(mWeatherDustData);

            }
        });

        rootView.findViewById(R.id.radio_pm25).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                mainDust.setVisibility(View.GONE);
                MainActivity.mprefs.edit().putString("main_dust_type", "pm25").apply();

                WeatherDustData mWeatherDustData = weatherManager.getWeatherDustData(selected_dong_position);
                setMiseDust(mWeatherDustData);
            }
        });

        rootView.findViewById(R.id.radio_o3).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                mainDust.setVisibility(View.GONE);
                MainActivity.mprefs.edit().putString("main_dust_type", "o3").apply();

                WeatherDustData mWeatherDustData = weatherManager.getWeatherDustData(selected_dong_position);
                setMiseDust(mWeatherDustData);
            }
        });

        btnRadar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                Intent intent = new Intent(getActivity(), RainRadar.class);
                // Started with request code 11. Its result also arrives in onActivityResult, which
                // returns early unless the result carries a place name other than 'back'.
                startActivityForResult(intent, 11);
            }
        });
    }

    /**
     * Applies one of the three hour display modes to rows that are already drawn. Any hourType
     * other than 0, 1 or 2 changes nothing. A failure inside a mode is ignored, which can leave
     * rows hidden by resetHourWeather.
     */
    private void setHourWeatherType(int hourType, WeatherDustData weatherDustData) {

        switch (hourType) {
            case 0: {
                try {
                    show1Hour(weatherDustData);
                } catch (Exception e) {
                    // 표시 실패는 무시
                }
                break;
            }
            case 1: {
                try {
                    show3Hour(weatherDustData);
                } catch (Exception e) {
                    // 표시 실패는 무시
                }
                break;
            }
            case 2: {
                try {
                    showWeek(weatherDustData);
                } catch (Exception e) {
                    // 표시 실패는 무시
                }
                break;
            }
        }
    }

    /**
     * Asks both the GPS and network providers for updates every 1000 ms or 100 m, reporting to
     * mLocationListener. Nothing is requested when GPS is switched off or fine-location permission
     * is missing. If permission is missing, the prompt opens with request code 0, and a later call
     * must make the request once access is granted. Only IllegalArgumentException is caught here.
     */
    private void startLocationService() {

        try {
            LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Kept, so that the listener can stop the updates after a fix.
            locationManager = manager;

            if (!manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {

                Toast.makeText(getActivity(), "GPS 기능을 활성화 해주세요", Toast.LENGTH_SHORT).show();
                return;
            }

            int permissionStatus = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(getActivity(), "위치 권한이 비활성화 상태입니다", Toast.LENGTH_SHORT).show();

                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);


                return;
            }

            long minTime2 = 1000;
            float minDistance2 = 100;

            // Both providers share one listener, so the first fix from either one wins, and the
            // removeUpdates call inside the listener stops both.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime2, minDistance2, mLocationListener);
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime2, minDistance2, mLocationListener);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


    }

    /**
     * Starts at most one dong-code lookup while the static isCheckedGPS stays false. After its
     * first qualifying fix it sets the flag and ignores all later fixes.
     */
    private class GPSListener implements LocationListener {
        public void onLocationChanged(Location location) {

            if (!isCheckedGPS) {

                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();

                // A lookup runs only while GPS mode is on, the GPS slot is selected and
                // isAfterGivenMinute reports five minutes passed for that slot. Otherwise the fix
                // is ignored and the flag stays false.
                if (isSetCurrentPosition && selected_dong_position == NUM_GPS_BUTTON) {
                    if (weatherManager.isAfterGivenMinute(selected_dong_position, 5)) {

                        // 좌표에 해당하는 동네코드를 조회
                        new ParseKakaoDongCode().execute(latitude, longitude);

                        isCheckedGPS = true;
                    }
                }
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * Listener registered by startLocationService. Each fix may start a ParseKakaoDongCode lookup
     * under the same three conditions as GPSListener, and then the listener unregisters from all
     * providers. So each startLocationService call yields at most one lookup. A fix that arrives
     * when the GPS slot is still within five minutes starts nothing, and no further fix is
     * received until the next call.
     */
    private final LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

            final double longitudeNew = location.getLongitude();
            final double latitudeNew = location.getLatitude();

            if (isSetCurrentPosition && selected_dong_position == NUM_GPS_BUTTON) {
                if (weatherManager.isAfterGivenMinute(selected_dong_position, 5)) {
                    new ParseKakaoDongCode().execute(latitudeNew, longitudeNew);

                }
            }

            // Removal runs whether or not a lookup started, so the listener does not stay
            // registered after a fix.
            try {
                if (locationManager != null) {
                    locationManager.removeUpdates(mLocationListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Turns the three area names from the coordinate lookup into a place row from dongcode.db in
     * the app files directory, then starts ParseWeather with it. Matching uses LIKE with wildcards
     * on both sides and only the first two characters of area1, so area1 '서울특별시' becomes '%서울%'.
     * Only the first matching row is used. ParseWeather takes its slot from
     * selected_dong_position, which in GPS mode is NUM_GPS_BUTTON.
     */
    public void FindCurrentLocation(String area1, String area2, String area3) throws NullPointerException {

        try {
            // DB_PATH and DB_NAME are inherited fields; a failure to find the files directory ends
            // the lookup here.
            DB_PATH = getActivity().getApplicationContext().getFilesDir().getPath();
            DB_NAME = "dongcode.db";

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "다시 시도해 주세요!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Opened read-only. db and cursor are inherited fields, and finally closes both on
            // every path, including after the early cursor close before ParseWeather starts.
            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);

            String sql = "SELECT _id, area1, area2, area3, dong, city, weekcity, dustcity, group1, fulljuso, lat, lon"
                    + " FROM address"
                    + " WHERE area1 like ?"
                    + " and area2 like ?"
                    + " and area3 like ?";

            // An area1 shorter than two characters makes substring throw, and the catch below only
            // logs it.
            cursor = db.rawQuery(sql, new String[]{
                    "%" + area1.substring(0, 2) + "%",
                    "%" + area2 + "%",
                    "%" + area3 + "%"});

            // Zero rows means the address is not in the table, and the user is told to use a saved
            // place instead.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                cursor.getCount();

                String[] temp = new String[9];
                String wdName = cursor.getString(3); //area3
                String wdCode = cursor.getString(4); //dong
                String ctCode = cursor.getString(5); // city
                String wkCity = cursor.getString(6); //weekcity
                String dtCity = cursor.getString(7); //dustcity
                String fulJuso = cursor.getString(9); // fulljuso
                String lat = cursor.getString(10); //lat
                String lon = cursor.getString(11); //lon
                String url = "";

                temp[0] = wdName;
                temp[1] = wdCode;
                temp[2] = ctCode;
                temp[3] = wkCity;
                temp[4] = dtCity;
                temp[5] = fulJuso;
                temp[6] = lat;
                temp[7] = lon;
                temp[8] = url;

                cursor.close();
                new ParseWeather().execute(temp);

            } else {
                Toast.makeText(getActivity(), "검색된 주소 '" + area3 + "'은(는) 기상청에서 조회할 수 없는 주소이므로 조회가 되지 않습니다. 즐겨찾기를 이용해 주세요~! ", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Receives the place chosen in SelectDong for the slot in selected_dong_position, which
     * AddOrWeatherUpdate_Dong or its immediate variant set before opening the picker. A null
     * intent, a missing name or the name 'back' leaves everything unchanged. Otherwise the button
     * label, every slot preference key and a fresh ParseWeather follow, in that order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (intent == null) return;

        String newdong = intent.getStringExtra(SelectDong.DONG_NAME);

        if (newdong == null || newdong.equals("back")) return;

        // dong is indexed by the selected slot, so this path expects a button slot rather than the
        // GPS slot.
        dong[selected_dong_position].setText(newdong);


        String[] temp = new String[9];
        String wdName = newdong;
        String wdCode = intent.getStringExtra(SelectDong.DONG_CODE);
        String ctCode = intent.getStringExtra(SelectDong.CITY_CODE);
        String wkCity = intent.getStringExtra(SelectDong.WEEK_CITY);
        String dtCity = intent.getStringExtra(SelectDong.DUST_CITY);
        String fulJuso = intent.getStringExtra(SelectDong.FULL_JUSO);
        String lat = intent.getStringExtra(SelectDong.LAT);
        String lon = intent.getStringExtra(SelectDong.LON);
        String url = "";

        // These are the keys refreshParseWeather reads later, each suffixed with the slot number;
        // apply() writes them in the background.
        SharedPreferences.Editor getEditor = MainActivity.mprefs.edit();
        getEditor.putString("saved_dong_name" + selected_dong_position, intent.getStringExtra(SelectDong.DONG_NAME));
        getEditor.putString("saved_dong_code" + selected_dong_position, intent.getStringExtra(SelectDong.DONG_CODE));
        getEditor.putString("saved_city_code" + selected_dong_position, intent.getStringExtra(SelectDong.CITY_CODE));
        getEditor.putString("saved_week_city" + selected_dong_position, intent.getStringExtra(SelectDong.WEEK_CITY));
        getEditor.putString("saved_dust_city" + selected_dong_position, intent.getStringExtra(SelectDong.DUST_CITY));
        getEditor.putString("saved_full_juso" + selected_dong_position, intent.getStringExtra(SelectDong.FULL_JUSO));
        getEditor.putString("lat" + selected_dong_position, intent.getStringExtra(SelectDong.LAT));
        getEditor.putString("lon" + selected_dong_position, intent.getStringExtra(SelectDong.LON));
        getEditor.apply();

        Toast.makeText(getActivity(), intent.getStringExtra(SelectDong.DONG_NAME) + "을(를) 추가하였습니다.", Toast.LENGTH_SHORT).show();

        temp[0] = wdName;
        temp[1] = wdCode;
        temp[2] = ctCode;
        temp[3] = wkCity;
        temp[4] = dtCity;
        temp[5] = fulJuso;
        temp[6] = lat;
        temp[7] = lon;
        temp[8] = url;

        // The new place is fetched at once, without the cache age check.
        new ParseWeather().execute(temp);

    }

    /**
     * Opens the place picker when the slot still holds the '+' name that marks it as empty.
     * Otherwise it shows the cache and refetches only when the data is older than REFRESH_MINUTES.
     */
    private void AddOrWeatherUpdate_Dong(int buttonNum) {

        selected_dong_position = buttonNum;
        String name = MainActivity.mprefs.getString("saved_dong_name" + selected_dong_position, "+");

        if (name.equals("+")) {
            Intent intent = new Intent(getActivity(), SelectDong.class);
            startActivityForResult(intent, 0);

        } else {
            startParseWeather(selected_dong_position);
        }

    }

    /**
     * Same as AddOrWeatherUpdate_Dong, except that a saved slot is always refetched; button taps
     * use it.
     */
    private void AddOrWeatherUpdate_Dong_Immediately(int buttonNum) {

        selected_dong_position = buttonNum;
        String name = MainActivity.mprefs.getString("saved_dong_name" + selected_dong_position, "+");

        if (name.equals("+")) {
            Intent intent = new Intent(getActivity(), SelectDong.class);
            startActivityForResult(intent, 0);

        } else {
            startImmediatelyParseWeather(selected_dong_position);
        }
    }

    /**
     * Asks before clearing a slot; an empty slot gets no dialog. On confirm, the button label and
     * the saved name go back to '+', which makes the slot count as empty, and the manager drops
     * its cached data. The slot's other preference keys stay and are overwritten when a new place
     * is chosen.
     */
    private void Delete_Dong(final int buttonNum) {

        String name = MainActivity.mprefs.getString("saved_dong_name" + buttonNum, "+");

        if (name.equals("+")) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("지역 삭제");
        builder.setMessage(MainActivity.mprefs.getString("saved_dong_name" + buttonNum, "+") + "을(를) 삭제합니다.").setCancelable(false);

        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The name is read again at confirm time. removeWeatherData below runs even when
                // the name is already '+'.
                String name = MainActivity.mprefs.getString("saved_dong_name" + buttonNum, "+");

                if (!name.equals("+")) {
                    dong[buttonNum].setText("+");
                    Toast.makeText(getActivity(), MainActivity.mprefs.getString("saved_dong_name" + buttonNum, "+") + "을(를) 삭제하였습니다.", Toast.LENGTH_SHORT).show();
                    MainActivity.mprefs.edit().putString("saved_dong_name" + buttonNum, "+").apply();
                }

                weatherManager.removeWeatherData(buttonNum);

            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Action for 'NO' Button
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Uses the zoom animation for clear weather ('맑음') and the moving one for every other state. A
     * null weatherState throws inside the try and leaves the icon still.
     */
    private void startAnimation() {

        try {
            if (weatherState.equals("맑음")) {

                ani_weather = AnimationUtils.loadAnimation(getActivity(), R.anim.zooming);

            } else {
                ani_weather = AnimationUtils.loadAnimation(getActivity(), R.anim.moving);
            }

            mIcon.startAnimation(ani_weather);
            mIcon.setAnimation(ani_weather);
            ani_weather.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ani_weather must have been set by startAnimation first, or cancel throws.
     */
    private void stopAnimation() {

        ani_weather.cancel();
        ani_weather.reset();
        mIcon.clearAnimation();
        mIcon.setAnimation(null);
    }

    /**
     * Builds, but does not show, a confirm dialog. Its OK button opens the address in the
     * www_kma_go_kr string resource with ACTION_VIEW, and cancel just closes it.
     */
    private AlertDialog goKMA() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.text_connect);
        builder.setMessage(R.string.connect_kma);
        builder.setIcon(R.drawable.ic_world);

        builder.setPositiveButton(R.string.text_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.www_kma_go_kr)));
                startActivity(in);
            }
        });

        builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        return alert;
    }

    /**
     * Fetches past weather for the params and copies yesterday's sky and temperature into the
     * manager's stored object for the slot in selected_dong_position, read when the task runs. The
     * region whose name equals the parsed citycode is used; with no match the index stays 0. The
     * copy happens only when that region name has more than one character. A null cached object
     * returns null.
     */
    public class ParseYesterdayWeather extends AsyncTask<String, Void, WeatherDustData> {

        @Override
        protected WeatherDustData doInBackground(String... params) {

            ParsePastWeatherFromCityPage parser = new ParsePastWeatherFromCityPage(params);
            WeatherDustData YesterdayWeatherDustData = parser.getParseYesterdayWeather();
            WeatherDustData getWeatherDustData = weatherManager.getWeatherDustData(selected_dong_position);

            if (getWeatherDustData == null) return null;

            int yesterdayWeatherPosition = 0;

            try {
                //어제날씨 데이터에서 현재 선택된 위치에 해당하는 어제날씨정보 찾기
                for (int i = 0; i < YesterdayWeatherDustData.cityWeatherSize; i++) {

                    if (YesterdayWeatherDustData.citycode.equals(YesterdayWeatherDustData.cityRegion.get(i))) {
                        yesterdayWeatherPosition = i;
                        break;
                    }
                }

                if (YesterdayWeatherDustData.cityRegion.get(yesterdayWeatherPosition).length() > 1) {
                    getWeatherDustData.yesterdayWeather = YesterdayWeatherDustData.cityWeather.get(yesterdayWeatherPosition);
                    getWeatherDustData.yesterdayTemp = YesterdayWeatherDustData.cityTemp.get(yesterdayWeatherPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return getWeatherDustData;
        }

        @Override
        protected void onPostExecute(WeatherDustData getWeatherDustData) {
            super.onPostExecute(getWeatherDustData);

            // The panel is hidden first; setYesterWeatherUI shows it again only when withYesterday
            // has text.
            layoutYesterday.setVisibility(View.GONE);

            if (getWeatherDustData == null) return;

            setYesterWeatherUI(getWeatherDustData);
        }
    }

    /**
     * Fetches current, hourly and weekly weather for one place array off the main thread.
     * onProgressUpdate does the drawing and records whether the current, hourly and weekly
     * sections succeeded. publishProgress posts before the task result, so onPostExecute sees
     * those flags already set.
     */
    public class ParseWeather extends AsyncTask<String, WeatherDustData, WeatherDustData> {

        /**
         * Written in onProgressUpdate and read in onPostExecute, both on the main thread.
         */
        boolean isCurrentWeatherOK;
        boolean isHourWeatherOK;
        boolean isWeekWeatherOK;
        // The slot this parse is for, kept in case the user taps another before it ends.
        final int buttonIndex = selected_dong_position;

        /**
         * The current-weather parser runs first, and its result goes to the hour-and-week parser,
         * which returns the combined WeatherDustData. params follows the nine-element order built
         * by refreshParseWeather. Indexes 6 and 7 are copied into dust so that later dust
         * requests, such as the one in getAqiCn, have coordinates.
         */
        @Override
        protected WeatherDustData doInBackground(String... params) {

            /** ★☆ 1.현재상태 수집 ☆★*/
            ParseNewNowWeather nowWeather = new ParseNewNowWeather(params);

            /** ★☆ 2. 2.주간(1시간, time zone) + 3.일간(10일 후예보) 수집 ☆★*/
            WeatherDustData mWeatherDustData = new ParseNewHourWeekWeather(nowWeather.getNowWeather()).getHourWeekWeather();

            /** ★☆ 3.미세먼지 조회용 좌표 저장 ☆★*/
            mWeatherDustData.dust.lat = params[6];
            mWeatherDustData.dust.lon = params[7];

            //화면갱신을 위해 먼저보냄
            publishProgress(mWeatherDustData);

            return mWeatherDustData;
        }

        /**
         * Draws every section except the hour mode and the city marquee, which wait for
         * onPostExecute. setHourWeatherUI returns false when fewer than ten hourly entries came
         * back, and setNewWeekWeatherUI returns false when fewer than three weekly entries did.
         * Either result blocks the save.
         */
        @Override
        protected void onProgressUpdate(WeatherDustData... values) {
            super.onProgressUpdate(values);

            isCurrentWeatherOK = setCurrentWeatherUI(values[0]);

            isHourWeatherOK = setHourWeatherUI(values[0]);

            isWeekWeatherOK = setNewWeekWeatherUI(values[0]);

            /** 미세먼지 지수 표출*/
            setMiseDust(values[0]);

            /** 미세먼지 항목별 표출*/
            setAllDust(values[0]);

            /** 어제대비 날씨*/
            setYesterWeatherUI(values[0]);
        }

        /**
         * Finishes the drawing and decides whether to store. A city table with more than ten
         * regions counts as a fresh nationwide set, so isParsingAllCityWeather is raised to make
         * setAllCityWeatherUI redraw the marquee even while one is showing.
         */
        @Override
        protected void onPostExecute(WeatherDustData mWeatherDustData) {
            super.onPostExecute(mWeatherDustData);
            // The hourly view switch on title_date reads the shown data from this field.
            weatherDustData = mWeatherDustData;

            /** 시간별 날씨 표시 유형 적용*/
            setHourWeatherType(cntShowHourType, mWeatherDustData);

            startAutoScrollText(reportTime, weatherState, mWeatherDustData.sunrise, mWeatherDustData.sunset);

            startAnimation();

            if (mWeatherDustData.cityRegion.size() > 10) {
                isParsingAllCityWeather = true;
                setAllCityWeatherUI(mWeatherDustData);
            }

            // Saved only when all three sections drew, stamped with the slot and the current time
            // in milliseconds. Otherwise the manager keeps whatever it already had for the slot.
            if (isCurrentWeatherOK && isHourWeatherOK && isWeekWeatherOK) {
                //날씨데이터 저장
                mWeatherDustData.mButtonIndex = buttonIndex;
                mWeatherDustData.mLastSavedTime = System.currentTimeMillis();
                weatherManager.addWeatherData(mWeatherDustData);
            }
        }
    }

    //날씨정보 자동 스크롤 텍스트뷰
    private void startAutoScrollText(String... str) {

        try {
            ArrayList<String> mArrays = new ArrayList<>();

            for (String s : str) {
                if (s != null && !s.equals("")) {
                    mArrays.add(s);
                }
            }
            autoTextView.setTextList(mArrays);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an hourly air-quality forecast from a web page. The script element that contains the
     * showCityWindForecast function holds a JSON object, which is cut out by removing the text up
     * to 'var f=[' and keeping what comes before '];try'. The object's 'd' array supplies, for
     * each entry, a time 't' and the first two values of 'aqi.v'. Failures are only logged, so the
     * returned AqiData can hold none or only part of the entries.
     */
    private class Parse_AqiForecast extends AsyncTask<String, Void, AqiData> {

        @Override
        protected AqiData doInBackground(String... params) {

            AqiData aqiData = new AqiData();
            String strForecast = "";
            Document doc = null;
            try {
                doc = Jsoup.connect(params[0]).get();

                Elements es = doc.select("script");
                for (Element e1 : es) {
                    if (e1.toString().contains("function showCityWindForecast")) {
                        // replaceAll treats this as a regular expression, which is why the
                        // parentheses and braces are escaped.
                        String strPrevious = "<script>function showCityWindForecast\\(idx\\)\\{ var f=\\[";
                        String strAfter = "];try";
                        String strMid = e1.toString().replaceAll(strPrevious, "");
                        strForecast = strMid.split(strAfter)[0];

                        JSONObject jsonObject = new JSONObject(strForecast);
                        JSONArray weatherArray = jsonObject.getJSONArray("d");

                        for (int i = 0; i < weatherArray.length(); i++) {
                            jsonObject = weatherArray.getJSONObject(i);
                            JSONObject sub = jsonObject.getJSONObject("aqi");
                            JSONArray dustArray = sub.getJSONArray("v");

                            aqiData.dustForecastTime.add(jsonObject.getString("t"));
                            aqiData.dustForecastFirst.add(dustArray.getString(0));
                            aqiData.dustForecastSecond.add(dustArray.getString(1));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return aqiData;
        }

        /**
         * Copies the three forecast lists into the stored data for the slot in
         * selected_dong_position, read when the task finishes, and saves it.
         */
        @Override
        protected void onPostExecute(AqiData data) {
            super.onPostExecute(data);

            WeatherDustData dustData = weatherManager.getWeatherDustData(selected_dong_position);
            dustData.dustForecastTime = data.dustForecastTime;
            dustData.dustForecastFirst = data.dustForecastFirst;
            dustData.dustForecastSecond = data.dustForecastSecond;
            weatherManager.addWeatherData(dustData);

            L.d("momo weatherDustData.dustForecastTime" + dustData.dustForecastTime);
            L.d("momo weatherDustData.dustForecastFirst" + dustData.dustForecastFirst);
            L.d("momo weatherDustData.dustForecastSecond" + dustData.dustForecastSecond);
        }
    }

    /**
     * Runs ParseAqiCn.getDustForecast off the main thread for the address in params[0];
     * onPostExecute passes the result only to the superclass.
     */
    private class Parse_AqiCnForecast extends AsyncTask<String, Void, AqiCnData> {

        @Override
        protected AqiCnData doInBackground(String... params) {

            ParseAqiCn parseAqiCn = new ParseAqiCn(params[0]);
            AqiCnData aqiCnData = parseAqiCn.getDustForecast();

            return aqiCnData;
        }

        @Override
        protected void onPostExecute(AqiCnData aqiCnData) {
            super.onPostExecute(aqiCnData);
        }
    }

    /**
     * Turns a latitude and a longitude, passed in that order, into address parts off the main
     * thread. Entries 2, 3 and 4 of the result become area1, area2 and area3 of
     * FindCurrentLocation. A parser exception gives null, which shows a 'cannot find location'
     * toast. Any exception in the follow-up step is only logged.
     */
    public class ParseKakaoDongCode extends AsyncTask<Double, Void, ArrayList<String>> {

        public ParseKakaoDongCode() {
            super();
        }

        @Override
        protected ArrayList<String> doInBackground(Double... params) {

            try {
                ParseDongCode parser = new ParseDongCode();
                ArrayList<String> latlng = parser.getDongCode(params[0], params[1]);
                return latlng;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> latlng) {
            super.onPostExecute(latlng);
            try {

                if (latlng != null) {
                    FindCurrentLocation(latlng.get(2), latlng.get(3), latlng.get(4));
                } else {
                    Toast.makeText(getActivity(), "위치를 조회할 수 없습니다.", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling resumes here and stops again in onPause.
        autoTextView.startAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A GPS request still waiting for its fix ends with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        autoTextView.stopAutoScroll();
        // Writes the manager's data array back, pairing with openArrWeatherDustData in
        // onCreateView.
        weatherManager.saveArrWeatherDustData();
    }

    /**
     * Day view: after the reset, shows each row whose hourDate entry has more than one character.
     * Rows past the end of the date list stay hidden.
     */
    private void showWeek(WeatherDustData getWeatherDustData) {
        resetHourWeather();

        for (int i = 0; i < getWeatherDustData.hourDate.size(); i++) {
            if (getWeatherDustData.hourDate.get(i).length() > 1) {
                hourWeather[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One-hour view: shows each row whose hourTime entry has more than one character.
     */
    private void show1Hour(WeatherDustData getWeatherDustData) {
        resetHourWeather();

        for (int i = 0; i < getWeatherDustData.hourTime.size(); i++) {
            if (getWeatherDustData.hourTime.get(i).length() > 1) {
                hourWeather[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Three-hour view: from row 1 on, shows only rows whose time text equals one of the eight
     * listed labels, so '15시' is shown and '14시' stays hidden. Neither the reset nor this loop
     * touches row 0, so it keeps its earlier visibility.
     */
    private void show3Hour(WeatherDustData getWeatherDustData) {

        resetHourWeather();

        for (int i = 1; i < getWeatherDustData.hourTime.size(); i++) {

            String time = getWeatherDustData.hourTime.get(i);

            if (time.equals("0시") || time.equals("03시") || time.equals("06시") || time.equals("09시")) {
                hourWeather[i].setVisibility(View.VISIBLE);

            } else if (time.equals("12시") || time.equals("15시") || time.equals("18시") || time.equals("21시")) {
                hourWeather[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides rows 1 to 98 and leaves row 0 as it is. hourWeather must hold at least 99 rows.
     */
    private void resetHourWeather() {

        for (int i = 1; i < 99; i++) {
            hourWeather[i].setVisibility(View.GONE);
        }
    }

    /**
     * Computes today's official sunrise and sunset for the coordinates and adds them to the
     * scrolling text. On a day with no sunrise or no sunset, nothing changes. The pattern uses the
     * 12-hour 'hh', and the AM and PM suffixes are fixed text, so a 06:12 sunrise reads '일출: 06:12
     * AM'.
     */
    private void getSunriseSunsetTime(Double mlatitude, Double mlongitude) {

        Calendar now = Calendar.getInstance();
        int myear = now.get(Calendar.YEAR);
        int mmonth = now.get(Calendar.MONTH);
        int mday = now.get(Calendar.DAY_OF_MONTH);

        SunriseSunsetCalculation calc = new SunriseSunsetCalculation(mday, mmonth, myear, mlongitude, mlatitude);
        calc.calculateOfficialSunriseSunset();        //현재위치 기준 날짜로 일출/일몰 시간을 구한다.

        boolean bRise = calc.doesSunRise();
        boolean bSet = calc.doesSunSet();

        DateFormat format = new SimpleDateFormat("hh:mm", Locale.KOREAN); //format 값을 지정해주고, format.format()을 사용할 경우, 시간값만 출력해준다.

        if (!bRise || !bSet)        //일출 또는 일몰이 없는 경우 표시하지 않는다.
            return;

        sunRiseTime = "일출: " + format.format(calc.getOfficialSunrise()) + " AM";
        sunSetTime = "일몰: " + format.format(calc.getOfficialSunset()) + " PM";

        startAutoScrollText(reportTime, weatherState, sunRiseTime, sunSetTime);
    }

    /**
     * Gets sunrise and sunset through ConnectOWM for the coordinates. When a non-empty sunrise
     * arrives, it formats sunriseLong and sunsetLong as milliseconds with 'hh:mm a' in English,
     * such as '05:41 AM', and refreshes the scrolling text. A failure changes nothing.
     */
    private void getOpenWeatherMap(Double lat, Double lon) {

        ConnectOWM connectOWM = new ConnectOWM(getActivity());
        connectOWM.new getWeatherDataForCoordinate().execute(lat, lon);
        connectOWM.setOnOpenWeatherMapListener(new ConnectOWM.OnOpenWeatherMapListener() {
            @Override
            public void onSuccess(OpenWeatherMapData mOpenWeatherMapData) {
                if (mOpenWeatherMapData.sunrise != null && !mOpenWeatherMapData.sunrise.equals("")) {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    sunRiseTime = "일출: " + simpleDateFormat.format(new Date(mOpenWeatherMapData.sunriseLong).getTime());
                    sunSetTime = "일몰: " + simpleDateFormat.format(new Date(mOpenWeatherMapData.sunsetLong).getTime());

                    startAutoScrollText(reportTime, weatherState, sunRiseTime, sunSetTime);

                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 1. 현재 날씨 화면: 핵심 코드!
     */
    private boolean setCurrentWeatherUI(WeatherDustData getWeatherDustData) {

        // Picks the row of the city tables that describes this place, then fills the
        // current-weather panel from that row or from the dong values. It returns false only when
        // an exception reaches the outer catch. The comfort-index and rain steps in
        // setCurrentWeatherFromCityWeather have no try of their own, so a short list there also
        // ends in false.
        int mWeatherPosition = 0;
        boolean isFindWeatherState = true;

        // Defaults to true, so the city-table values are shown unless the user switched to dong
        // values.
        boolean saved_temp_select_realtime = MainActivity.mprefs.getBoolean("saved_temp_select_realtime", true);

        try {
            // First guess: the first region name found inside the full address; with no hit the
            // row stays 0. With regions [서울, 인천, 수원] and an address containing '인천', row 1 is
            // chosen.
            for (int i = 0; i < getWeatherDustData.cityWeatherSize; i++) {

                if (getWeatherDustData.fulljuso.contains(getWeatherDustData.cityRegion.get(i))) {

                    mWeatherPosition = i;
                    break;
                }
            }

            //기상청 날씨를 일부 지역에서 가져오지 못하는 경우에 대한 해결책, 상세주소로부터 도시를 찾은 후 같은 도시의 위치에 표시해 줌!
            String mCityCode = "";

            // The inner break leaves only the inner loop, so every row of CityData.SIGUN is
            // scanned and the last row with a matching name sets mCityCode.
            for (int i = 0; i < CityData.SIGUN.length; i++) {
                for (int j = 0; j < CityData.SIGUN[i].length; j++) {
                    if (getWeatherDustData.fulljuso.contains(CityData.SIGUN[i][j])) {
                        mCityCode = CityData.CITY[i];
                        break;
                    }
                }
            }

            // A city-table region contained in that city name overrides the first guess; when none
            // matches, the first guess stands.
            for (int i = 0; i < getWeatherDustData.cityWeatherSize; i++) {
                if (mCityCode.contains(getWeatherDustData.cityRegion.get(i))) {
                    mWeatherPosition = i;
                    break;
                }
            }

            /** 마을날씨에서 주소표시위해*/
            mAddress.setText(getWeatherDustData.fulljuso);

            if (saved_temp_select_realtime == true) {
                setCurrentWeatherFromCityWeather(getWeatherDustData, mWeatherPosition);

            } else {
                setCurrentWeatherFromDongWeather(getWeatherDustData);
            }

            // Refreshes the scrolling text with the reportTime and weatherState just set, plus the
            // stored sunrise and sunset.
            startAutoScrollText(reportTime, weatherState, getWeatherDustData.sunrise, getWeatherDustData.sunset);

        } catch (Exception e) {
            e.printStackTrace();
            isFindWeatherState = false;
        }

        return isFindWeatherState;
    }

    /**
     * Fills the current panel from row mWeatherPosition of the city tables. Every field except
     * comfort index and rain has its own try, so one missing value does not block the others.
     */
    private void setCurrentWeatherFromCityWeather(WeatherDustData getWeatherDustData, int mWeatherPosition) {
        /** 1.날씨 */
        try {
            // Shows cityTime without its first five characters, followed by ' 발표'. A cityTime
            // shorter than five characters throws, and nowTime is shown instead.
            reportTime = getWeatherDustData.cityTime.substring(5) + " 발표";
        } catch (Exception e) {
            e.printStackTrace();
            reportTime = getWeatherDustData.nowTime;
        }

        try {

            // A blank city sky falls back to getCurrentWeatherState, which uses the dong's own
            // reading or the first hourly forecast.
            if (getWeatherDustData.cityWeather.get(mWeatherPosition).trim().length() < 1) {

                weatherState = getCurrentWeatherState(getWeatherDustData);

            } else {
                weatherState = getWeatherDustData.cityWeather.get(mWeatherPosition);
            }

            mIcon.setWeatherIcon(weatherIconSet, weatherState, BaseIcon.isNight());

        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 1.현재기온*/
        try {

            // A city temperature shorter than two characters counts as missing, and the dong
            // temperature is shown. So '7' shows nowTemp, while '12' or '7.0' shows the city
            // value.
            if (getWeatherDustData.cityTemp.get(mWeatherPosition).length() < 2) {
                /**추가된 동네기온 없는지역은 동네기온으로 표시*/
                mTemp.setText(getWeatherDustData.nowTemp);
            } else {
                mTemp.setText(getWeatherDustData.cityTemp.get(mWeatherPosition));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 2. 풍향*/
        try {
            mWindDirection.setText(getWeatherDustData.cityWindDirection.get(mWeatherPosition) + "풍");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 3.풍속*/
        try {
            // isWindKmh picks the km/h list or the m/s list, and the matching unit suffix follows.
            if (isWindKmh) {
                mWind.setText(getWeatherDustData.cityWindSpeedKmh.get(mWeatherPosition) + "㎞/h");
            } else {
                mWind.setText(getWeatherDustData.cityWindSpeed.get(mWeatherPosition) + "㎧");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 4.습도*/
        try {

            mHumidity.setText(" " + getWeatherDustData.cityHumidity.get(mWeatherPosition) + "%");


        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 5.체감온도*/
        if (getWeatherDustData.isComfortIndex) {
            // isComfortIndex switches the label between discomfort index and feels-like
            // temperature. This step has no try, so a missing entry makes setCurrentWeatherUI
            // return false.
            mComfortIndex.setText("불쾌지수: " + getWeatherDustData.cityComfortIndex.get(mWeatherPosition));
        } else {
            mComfortIndex.setText("체감온도: " + getWeatherDustData.cityComfortIndex.get(mWeatherPosition) + "℃");
        }

        /** 6.강수량 */
        if (MainActivity.mprefs.getBoolean("saved_always_show_rain", false)) {

            mRain.setText(" " + getWeatherDustData.cityRain.get(mWeatherPosition) + "㎜");
        } else {

            // Rain is shown only when the value has more than one character and is not "0.0".
            // Otherwise the whole rain row is hidden until rain is shown again.
            if (getWeatherDustData.cityRain.get(mWeatherPosition).length() > 1 && !"0.0".equals(getWeatherDustData.cityRain.get(mWeatherPosition))) {
                mRain.setText(" " + getWeatherDustData.cityRain.get(mWeatherPosition) + "㎜");
                rootView.findViewById(R.id.rainLayout).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.rainLayout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the dong's current sky, or the first hourly forecast when that is null or empty, and
     * also stores the result in weatherState.
     */
    private String getCurrentWeatherState(WeatherDustData getWeatherDustData) {

        if (getWeatherDustData.nowWeather == null || getWeatherDustData.nowWeather.length() < 1) {
            weatherState = getWeatherDustData.hourWeather.get(0);
        } else {
            weatherState = getWeatherDustData.nowWeather;
        }

        return weatherState;
    }

    /**
     * Fills the current panel from the dong's own readings; it is used when
     * saved_temp_select_realtime is false. The rain row is hidden unless saved_always_show_rain is
     * on. When that preference is on, the text is set and the row's visibility is not changed
     * here.
     */
    private void setCurrentWeatherFromDongWeather(WeatherDustData getWeatherDustData) {
        /** 1.날씨 */
        try {
            reportTime = getWeatherDustData.nowTime;
        } catch (Exception e1) {
            e1.printStackTrace();
            reportTime = getWeatherDustData.cityTime.substring(5) + " 발표";
        }

        try {

            weatherState = getCurrentWeatherState(getWeatherDustData);
            mIcon.setWeatherIcon(weatherIconSet, weatherState, BaseIcon.isNight());

        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 1.현재기온*/
        try {
            mTemp.setText(getWeatherDustData.nowTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 2. 풍향*/
        try {
            mWindDirection.setText(getWeatherDustData.nowWindDirection + "풍");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 3.풍속*/
        try {
            if (isWindKmh) {
                mWind.setText(getWeatherDustData.nowWindSpeedKmh + "㎞/h");
            } else {
                mWind.setText(getWeatherDustData.nowWindSpeed + "㎧");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 4.습도*/
        try {
            mHumidity.setText(" " + getWeatherDustData.nowHumidity + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 5.체감온도*/
        try {
            mComfortIndex.setText("체감온도: " + getWeatherDustData.nowChillTemp + "℃");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 6.강수량*/
        try {

            if (MainActivity.mprefs.getBoolean("saved_always_show_rain", false)) {
                mRain.setText(" " + getWeatherDustData.nowRain + "㎜");
            } else {
                rootView.findViewById(R.id.rainLayout).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 12. 시간대 날씨 수집: 화면 전환 핵심 코드!
     **/
    private boolean setShortHourWeatherUI(WeatherDustData weatherDustData) {
        // Shows up to four short-term forecast rows: it hides all four, then fills the first
        // min(4, list size). Times keep their first three characters, and the night icon uses the
        // hour parsed from the first two, so '09시' gives 9. An exception partway leaves earlier
        // rows shown and returns false.
        boolean isShortWeather = false;

        try {

            int getMaxHour = 4;

            for (int i = 0; i < getMaxHour; i++) {
                hourShortWeather[i].setVisibility(View.GONE);
            }

            if (weatherDustData.hourShortWeather.size() <= getMaxHour) {
                getMaxHour = weatherDustData.hourShortWeather.size();
            }

            for (int i = 0; i < getMaxHour; i++) {

                hourShortWeather[i].setVisibility(View.VISIBLE);
                hourShort_time[i].setText(weatherDustData.hourShortTime.get(i).substring(0, 3));
                hourShort_weather[i].setText(weatherDustData.hourShortWeather.get(i));
                hourShort_icon[i].setWeatherIcon(weatherIconSet, weatherDustData.hourShortWeather.get(i),
                        BaseIcon.isNightwithTime(Integer.parseInt(weatherDustData.hourShortTime.get(i).substring(0, 2)), 0));
            }

            isShortWeather = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShortWeather;
    }

    /**
     * Builds the nationwide marquee text, one 'region temp°' item per region after a fixed
     * lead-in, such as '서울 12°    '. Turning off saved_allcityweather hides the marquee. A raised
     * fresh-parse flag forces a redraw and is cleared. Without that flag, the text is left alone
     * while isDisplayAllCityWeather is true. cityTemp must be at least as long as cityRegion, or
     * the exception ends the update.
     */
    private void setAllCityWeatherUI(WeatherDustData weatherDustData) {

        try {
            final MarqueeView myMarquee = rootView.findViewById(R.id.marqueeView100);
            myMarquee.setPauseBetweenAnimations(3000);
            myMarquee.setSpeed(5);

            if (!MainActivity.mprefs.getBoolean("saved_allcityweather", true)) {
                myMarquee.setVisibility(View.GONE);
                return;
            }

            //전국 파싱이 있으면 일단 보여줌
            if (isParsingAllCityWeather) {
                isParsingAllCityWeather = false;

                //전국 파싱이 없을때, 화면 보여주는 도중인 경우에는 바로 리턴
            } else if (isDisplayAllCityWeather) {
                return;
            }

            String strIntroduction = "                  " + "전국날씨 현황 : ";
            String strTimeRegion = "";

            for (int i = 0; i < weatherDustData.cityRegion.size(); i++) {
                strTimeRegion = weatherDustData.cityRegion.get(i) + " " + weatherDustData.cityTemp.get(i) + "°" + "    ";
                strIntroduction += strTimeRegion;
            }

            tvAllCityWeather.setText(strIntroduction);
            myMarquee.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every hourly row and labels the day columns. With fewer than ten hourly entries it
     * returns false without touching the rows. Otherwise it returns true even when single cells
     * failed, because each cell has its own try.
     */
    private boolean setHourWeatherUI(WeatherDustData getWeatherDustData) {

        int getMaxHour = getWeatherDustData.hourTime.size();

        boolean isHourWeatherOK = false;

        if (getWeatherDustData.hourTime.size() < 10) {
            return isHourWeatherOK;
        }

        // Dates parse as yyyy-MM-dd and print as M/d(E). The weekend checks below look for Korean
        // day names, which E gives under a Korean default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fuFm = new SimpleDateFormat("M/d(E)");
        ArrayList<String> mWeekDate = new ArrayList<>();
        ArrayList<String> mWeekTitle = new ArrayList<>();
        String[] mProgressTitle = {"오늘", "내일", "모레", "글피", "그글피"};
        int proType = 0;
        // Header for column 0. When the first hour is '0시', the column takes title index 1 and the
        // date of the next entry; otherwise it is titled 오늘 with its own date. Afterwards proType
        // points at the next title.
        try {
            if (getWeatherDustData.hourTime.get(0).equals("0시")) {
                proType = 1;
                mWeekDate.add(fuFm.format(dateFormat.parse(getWeatherDustData.hourDate.get(1))));
            } else {
                mWeekDate.add(fuFm.format(dateFormat.parse(getWeatherDustData.hourDate.get(0))));
                proType = 0;
            }
            mWeekTitle.add(mProgressTitle[proType]);
            proType++;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Later columns get a title and date only at '0시', with the date taken from the following
        // entry. Every other column gets an empty title and '-'. A midnight in the last column has
        // no following entry, so it is left blank. mProgressTitle holds five titles. Hours 22시,
        // 23시, 0시, 1시 give the titles 오늘, '', 내일, ''.
        for (int i = 1; i < getMaxHour; i++) {
            try {
                if (getWeatherDustData.hourTime.get(i).equals("0시")) {
                    if (i == (getMaxHour - 1)) {
                        mWeekTitle.add("");
                        mWeekDate.add("-");
                    } else {
                        mWeekTitle.add(mProgressTitle[proType]);
                        proType++;
                        mWeekDate.add(fuFm.format(dateFormat.parse(getWeatherDustData.hourDate.get(i + 1))));
                    }
                } else {
                    mWeekTitle.add("");
                    mWeekDate.add("-");
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // All 99 rows are hidden before filling, so rows beyond this data set disappear.
        for (int i = 0; i < 99; i++) {
            hourWeather[i].setVisibility(View.GONE);
        }

        // Each cell has its own try, so a shorter list leaves only its own cells unchanged while
        // the rest of the row still fills.
        for (int i = 1; i <= getWeatherDustData.hourDate.size(); i++) {

            try {
                hour_Day[i - 1].setText(mWeekTitle.get(i - 1));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                hour_Date[i - 1].setText(mWeekDate.get(i - 1));
                if (mWeekDate.get(i - 1).contains("(토)")) {
                    hour_Date[i - 1].setTextColor(getResources().getColor(R.color.saturday));
                } else if (mWeekDate.get(i - 1).contains("(일)")) {
                    hour_Date[i - 1].setTextColor(getResources().getColor(R.color.sunday));
                } else {
                    hour_Date[i - 1].setTextColor(getResources().getColor(R.color.white));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                hour_Time[i - 1].setText(getWeatherDustData.hourTime.get(i - 1));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                hour_Weather[i - 1].setText(getWeatherDustData.hourWeather.get(i - 1));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                hour_Temp[i - 1].setText(getWeatherDustData.hourTemp.get(i - 1) + "°");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                hour_ChillTemp[i - 1].setText(getWeatherDustData.hourChillTemp.get(i - 1) + "°");
                hour_ChillTemp[i - 1].setVisibility(View.VISIBLE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                hour_Prob[i - 1].setText(getWeatherDustData.hourRainProb.get(i - 1));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // Replaces mm and cm with the single-character ㎜ and ㎝, shortens '- -' to '-', and
            // shortens the not-provided text to its short form.
            try {
                hour_Rain[i - 1].setText(getWeatherDustData.hourRain.get(i - 1).replaceAll("mm", "㎜")
                        .replaceAll("cm", "㎝").replaceAll("- -", "-").replaceAll("제공하지 않음", "미제공"));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                hour_Humidity[i - 1].setText(getWeatherDustData.hourHumidity.get(i - 1));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                hour_WindDirection[i - 1].setText(getWeatherDustData.hourWindDirection.get(i - 1));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {

                if (isWindKmh) {
                    hour_WindSpeed[i - 1].setText(getWeatherDustData.hourWindSpeedKmh.get(i - 1));
                } else {
                    hour_WindSpeed[i - 1].setText(getWeatherDustData.hourWindSpeed.get(i - 1));
                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                // 끝의 "시"를 떼고 시각만 파싱
                String time = getWeatherDustData.hourTime.get(i - 1);
                int hour = Integer.parseInt(time.substring(0, time.length() - 1));
                // '15시' gives 15, which isNightwithTime uses to choose a day or night icon.
                hour_Icon[i - 1].setWeatherIcon(weatherIconSet, getWeatherDustData.hourWeather.get(i - 1), BaseIcon.isNightwithTime(hour, 0));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                hourWeather[i - 1].setVisibility(View.VISIBLE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
        isHourWeatherOK = true;

        return isHourWeatherOK;
    }

    /**
     * Fills up to 13 weekly rows from the flat week lists. With fewer than three entries it
     * returns false and leaves the rows untouched. Otherwise it returns true even when single
     * cells failed.
     */
    private boolean setNewWeekWeatherUI(WeatherDustData getWeatherDustData) {
        boolean isWeekWeatherOK = false;

        int getMaxColumn = getWeatherDustData.weekDate.size();
        String dateColumn = null;

        if (getWeatherDustData.weekDate.size() < 3) {
            return isWeekWeatherOK;
        }

        SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fullDayFormat = new SimpleDateFormat("M/d(E)");
        ArrayList<String> mWeekDate = new ArrayList<>();

        try {
            dateColumn = fullDayFormat.format(ymdFormat.parse(getWeatherDustData.weekDate.get(0)));
            mWeekDate.add(dateColumn);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // A date equal to the previous one prints as '-', so only the first row of each day shows
        // its date: [d1, d1, d2] gives ['M/d(E)', '-', 'M/d(E)'].
        for (int i = 1; i < getMaxColumn; i++) {
            try {

                if (getWeatherDustData.weekDate.get(i).equals(getWeatherDustData.weekDate.get(i - 1))) {
                    mWeekDate.add("-");

                } else {
                    dateColumn = fullDayFormat.format(ymdFormat.parse(getWeatherDustData.weekDate.get(i)));
                    mWeekDate.add(dateColumn);
                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        for (int i = 1; i <= 13; i++) {
            weekWeather[i - 1].setVisibility(View.GONE);
        }

        for (int i = 1; i <= getWeatherDustData.weekDate.size(); i++) {
            try {
                if (mWeekDate.get(i - 1).contains("(토)")) {
                    week_Date[i - 1].setTextColor(getResources().getColor(R.color.saturday));
                } else if (mWeekDate.get(i - 1).contains("(일)")) {
                    week_Date[i - 1].setTextColor(getResources().getColor(R.color.sunday));
                } else {
                    week_Date[i - 1].setTextColor(getResources().getColor(R.color.white));
                }

                week_Date[i - 1].setText(mWeekDate.get(i - 1));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                week_Time[i - 1].setText(getWeatherDustData.weekTime.get(i - 1));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                week_Weather[i - 1].setText(getWeatherDustData.weekWeather.get(i - 1));
                week_Icon[i - 1].setWeatherIcon(weatherIconSet, getWeatherDustData.weekWeather.get(i - 1), false);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                week_Temp[i - 1].setText(getWeatherDustData.weekTemp.get(i - 1));

                // All-day rows carry 'low/high' text. The low part is drawn green, the slash gray,
                // and the rest keeps the view's color. For '3/12' the low is one character, so
                // character 0 is green and character 1 is gray.
                if (getWeatherDustData.weekTime.get(i - 1).equals("종일")) {

                    String temp = getWeatherDustData.weekTemp.get(i - 1);
                    String min = temp.split("/")[0];
                    int minLength = min.length();
                    String color = "#00ff00"; //최저
                    int color1 = Color.parseColor(color);
                    int color2 = Color.GRAY; // 구분선
                    SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
                    ssb.setSpan(new ForegroundColorSpan(color1), 0, minLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(color2), minLength, minLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //나머지 글씨는 원래색대로 ...

                    week_Temp[i - 1].setText(ssb);

                    week_Temp[i - 1].setTextSize(14);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                week_Prob[i - 1].setText(getWeatherDustData.weekRainProb.get(i - 1));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                weekWeather[i - 1].setVisibility(View.VISIBLE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        isWeekWeatherOK = true;

        return isWeekWeatherOK;
    }

    /**
     * Weekly layout built from grid-shaped lists. weekWeather is read as 10 regions by 13 columns,
     * so it needs at least 130 entries, and the temperatures are read as weekCity by weekDate.
     * Days 0 to 4 take two columns each: morning with the green low and afternoon with the orange
     * high. Days 5 to 7 fill columns 10 to 12 as all-day 'low/high'. Any exception returns false.
     */
    private boolean setWeekWeatherUI(WeatherDustData weatherDustData) {

        boolean isWeekWeatherOK = false;

        try {
            // 1. 주간날씨 2차원 문자 배열 및 최고, 최저온도 2차원 문자배열 선언하기
            String[][] mWeekDayWeather = new String[10][13];
            String[][] mWeekLowTemp = new String[weatherDustData.weekCity.size()][weatherDustData.weekDate.size()];
            String[][] mWeekHighTemp = new String[weatherDustData.weekCity.size()][weatherDustData.weekDate.size()];

            // 2. 주간날씨 2차원 문자열 배열에 값넣기
            int dayWeekCount = 0;

            for (int row = 0; row < 10; row++) {
                for (int col = 0; col < 13; col++) {

                    mWeekDayWeather[row][col] = weatherDustData.weekWeather.get(dayWeekCount);
                    dayWeekCount++;
                }
            }

            // 3. 주간 최저온도, 최고온도 2차원 문자열 배열에 값넣기
            int countTempWeek = 0;

            for (int row = 0; row < weatherDustData.weekCity.size(); row++) {
                for (int col = 0; col < weatherDustData.weekDate.size(); col++) {

                    mWeekLowTemp[row][col] = weatherDustData.weekLowTemp.get(countTempWeek);
                    mWeekHighTemp[row][col] = weatherDustData.weekHighTemp.get(countTempWeek);
                    countTempWeek++;
                }
            }

            // 4. 동네코드에 해당하는 광역 지역 검색
            int mAroundCity = new WeekWeatherRegion().findWeekWideRegion(weatherDustData.dongcode);

            // 5. 주간 도시 목록에서 동네의 도시와 일치하는 위치 검색
            int mWeatherPosition = 0;

            // There is no break, so the last weekCity equal to the place's weekcity wins; with no
            // match the row stays 0.
            for (int i = 0; i < weatherDustData.weekCity.size(); i++) {
                if (weatherDustData.weekCity.get(i).equals(weatherDustData.weekcity)) {
                    mWeatherPosition = i;
                }
            }

            // 6. 오전/오후로 나뉘는 날
            for (int getDay = 0; getDay <= 4; getDay++) {

                // 요일 날짜
                week_Date[getDay * 2].setText(weatherDustData.weekDate.get(getDay).trim().replaceAll("\\p{Space}", ""));
                if (weatherDustData.weekDate.get(getDay).contains("(토)")) {
                    week_Date[getDay * 2].setTextColor(getResources().getColor(R.color.saturday));
                } else if (weatherDustData.weekDate.get(getDay).contains("(일)")) {
                    week_Date[getDay * 2].setTextColor(getResources().getColor(R.color.sunday));
                } else {
                    week_Date[getDay * 2].setTextColor(getResources().getColor(R.color.white));
                }

                // 오전
                week_Time[getDay * 2].setText(R.string.text_morning);
                // Day getDay uses columns getDay*2 and getDay*2+1, so day 2 fills columns 4 and 5.
                // The sky comes from row mAroundCity and the temperatures from row
                // mWeatherPosition.
                week_Weather[getDay * 2].setText(mWeekDayWeather[mAroundCity][getDay * 2]);
                week_Temp[getDay * 2].setTextColor(Color.parseColor("#00ff00"));
                week_Icon[getDay * 2].setWeatherIcon(weatherIconSet, mWeekDayWeather[mAroundCity][getDay * 2], false);
                week_Temp[getDay * 2].setText(mWeekLowTemp[mWeatherPosition][getDay]);
                week_Prob[getDay * 2].setText(weatherDustData.weekRainProb.get(getDay * 2));

                // 오후
                week_Time[getDay * 2 + 1].setText(R.string.text_afternoon);
                week_Weather[getDay * 2 + 1].setText(mWeekDayWeather[mAroundCity][getDay * 2 + 1]);
                week_Temp[getDay * 2 + 1].setTextColor(Color.parseColor("#ffa115"));
                week_Icon[getDay * 2 + 1].setWeatherIcon(weatherIconSet, mWeekDayWeather[mAroundCity][getDay * 2 + 1], false);
                week_Temp[getDay * 2 + 1].setText(mWeekHighTemp[mWeatherPosition][getDay]);
                week_Prob[getDay * 2 + 1].setText(weatherDustData.weekRainProb.get(getDay * 2 + 1));
            }

            // 7. 종일로 표시되는 날
            for (int col = 10; col <= 12; col++) {
                // Columns 10, 11 and 12 show days 5, 6 and 7.
                int getDay = col - 5;

                // 요일 날짜
                week_Date[col].setText(weatherDustData.weekDate.get(getDay).trim().replaceAll("\\p{Space}", ""));
                if (weatherDustData.weekDate.get(getDay).contains("(토)")) {
                    week_Date[col].setTextColor(getResources().getColor(R.color.saturday));

                } else if (weatherDustData.weekDate.get(getDay).contains("(일)")) {
                    week_Date[col].setTextColor(getResources().getColor(R.color.sunday));

                } else {
                    week_Date[col].setTextColor(getResources().getColor(R.color.white));
                }

                // 구간시간
                week_Time[col].setText(R.string.text_all_day);

                // 날씨
                week_Weather[col].setText(mWeekDayWeather[mAroundCity][col]);

                // 기온
                week_Icon[col].setWeatherIcon(weatherIconSet, mWeekDayWeather[mAroundCity][col], false);
                String temp = mWeekLowTemp[mWeatherPosition][getDay] + "/" + mWeekHighTemp[mWeatherPosition][getDay];
                String min = mWeekLowTemp[mWeatherPosition][getDay];
                int minLength = min.length();
                String color = "#00ff00"; //최저
                int color1 = Color.parseColor(color);
                int color2 = Color.GRAY; // 구분선
                SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
                ssb.setSpan(new ForegroundColorSpan(color1), 0, minLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(color2), minLength, minLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //나머지 글씨는 원래색대로 ...

                week_Temp[col].setText(ssb);
            }

            isWeekWeatherOK = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isWeekWeatherOK;
    }

    /**
     * 15. 전날대비 날씨 (글자색)
     **/
    private boolean setYesterWeatherUI(WeatherDustData weatherDustData) {
        // Shows the withYesterday comparison text and hides the panel when that text is null or
        // empty. It returns false only when an exception was caught, after hiding the panel.
        boolean isYesterWeatherOK = false;

        try {

            if (weatherDustData.withYesterday == null || weatherDustData.withYesterday.length() < 1) {
                layoutYesterday.setVisibility(View.GONE);
            } else {
                tvYesterdayWeather.setText(weatherDustData.withYesterday);
                layoutYesterday.setVisibility(View.VISIBLE);
            }

            isYesterWeatherOK = true;

        } catch (Exception e) {
            layoutYesterday.setVisibility(View.GONE);
            e.printStackTrace();
        }

        return isYesterWeatherOK;
    }

    /**
     * 16. 대표 미세먼지(+오존) 표시
     **/
    private void setMiseDust(WeatherDustData weatherDustData) {

        // Runs outside the try, so weatherDustData and its dust must be non-null. The type from
        // main_dust_type, pm10 by default, is stored on the data and picks the label, value and
        // level; an unknown type leaves the previous texts.
        weatherDustData.dust.dustType = MainActivity.mprefs.getString("main_dust_type", "pm10");
        dustLayout.setVisibility(View.VISIBLE);

        try {

            switch (weatherDustData.dust.dustType) {
                case "pm10": {

                    dustType.setText("미세먼지");
                    dustLocal.setText("pm10");
                    dustValue.setText(weatherDustData.nowPM10);
                    setDustLevel(weatherDustData.dust.dustType, weatherDustData.nowPM10);

                    break;
                }
                case "pm25": {

                    dustType.setText("초미세먼지");
                    dustLocal.setText("PM2.5");
                    dustValue.setText(weatherDustData.nowPM25);
                    setDustLevel(weatherDustData.dust.dustType, weatherDustData.nowPM25);

                    break;
                }
                case "o3": {

                    dustType.setText("오존");
                    dustLocal.setText("o3");
                    dustValue.setText(weatherDustData.nowO3);
                    setDustLevel(weatherDustData.dust.dustType, weatherDustData.nowO3);

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 17. 미세먼지 항목별 수치 표시
     **/
    private void setAllDust(WeatherDustData weatherDustData) {

        // Each pollutant is drawn in its own try, so one bad value does not stop the others. The
        // value text is set before setDustLevel, which appends the level word to it.
        try {
            f1_pm10.setText(weatherDustData.nowPM10);
            setDustLevel(f1_pm10, "pm10", weatherDustData.nowPM10);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            f1_pm25.setText(weatherDustData.nowPM25);
            setDustLevel(f1_pm25, "pm25", weatherDustData.nowPM25);

        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            f1_o3.setText(weatherDustData.nowO3);
            setDustLevel(f1_o3, "o3", weatherDustData.nowO3);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends a level word to textView and colors it by comparing value with three upper bounds.
     * pm10 and pm25 use the guideline preference, 'who' by default or 'korea'. Any other guideline
     * sets all bounds to 0, so every number from 0 up reads 심각. Bounds are exclusive: for pm10
     * under who, 30 is 좋음, 31 보통, 51 나쁨 and 101 심각. A value that does not parse, null included,
     * replaces the text with '-' on gray.
     */
    private void setDustLevel(TextView textView, String type, String value) {
        float good = 0.031F, normal = 0.091F, bad = 0.151F;
        String pref = MainActivity.mprefs.getString("guideline", "who");
        switch (type) {
            case "pm10":
                if ("who".equals(pref)) {
                    good = 31;
                    normal = 51;
                    bad = 101;
                } else if ("korea".equals(pref)) {
                    good = 31;
                    normal = 81;
                    bad = 151;
                } else {
                    good = 0;
                    normal = 0;
                    bad = 0;
                }
                break;
            case "pm25":
                if ("who".equals(pref)) {
                    good = 16;
                    normal = 26;
                    bad = 51;
                } else if ("korea".equals(pref)) {
                    good = 16;
                    normal = 36;
                    bad = 76;
                } else {
                    good = 0;
                    normal = 0;
                    bad = 0;
                }
                break;
            case "o3":
                good = 0.031F;
                normal = 0.091F;
                bad = 0.151F;
                break;
            case "no2":
                good = 0.031F;
                normal = 0.061F;
                bad = 0.201F;
                break;
            case "so2":
                good = 0.021F;
                normal = 0.051F;
                bad = 0.151F;
                break;
            case "co":
                good = 2.01F;
                normal = 9.01F;
                bad = 15.01F;
                break;
            default:
                good = 0;
                normal = 0;
                bad = 0;
                break;
        }

        try {
            float dust = Float.parseFloat(value);
            if (dust < good) {
                textView.setText(textView.getText() + "(좋음)");
                textView.setBackgroundColor(rgb(54, 177, 192));

            } else if (dust < normal) {
                textView.setText(textView.getText() + "(보통)");
                textView.setBackgroundColor(rgb(135, 176, 0));

            } else if (dust < bad) {
                textView.setText(textView.getText() + "(나쁨)");
                textView.setBackgroundColor(rgb(233, 184, 65));
            } else {
                textView.setText(textView.getText() + "(심각)");
                textView.setBackgroundColor(rgb(233, 0, 43));
            }
        } catch (Exception e) {
            textView.setText("-");
            textView.setBackgroundColor(rgb(200, 200, 200));
        }

    }

    /**
     * Uses the same bounds as the TextView overload, and the two must be changed together. It
     * writes only the dustState word and a dustLayout background with alpha 200, and it always
     * leaves dustLayout visible. Under korea, a pm25 of 40 is not below 36 but is below 76, so it
     * shows 나쁨.
     */
    private void setDustLevel(String type, String value) {
        float good = 0.031F, normal = 0.091F, bad = 0.151F;
        String pref = MainActivity.mprefs.getString("guideline", "who");
        switch (type) {
            case "pm10":
                if ("who".equals(pref)) {
                    good = 31;
                    normal = 51;
                    bad = 101;
                } else if ("korea".equals(pref)) {
                    good = 31;
                    normal = 81;
                    bad = 151;
                } else {
                    good = 0;
                    normal = 0;
                    bad = 0;
                }
                break;
            case "pm25":
                if ("who".equals(pref)) {
                    good = 16;
                    normal = 26;
                    bad = 51;
                } else if ("korea".equals(pref)) {
                    good = 16;
                    normal = 36;
                    bad = 76;
                } else {
                    good = 0;
                    normal = 0;
                    bad = 0;
                }
                break;
            case "o3":
                good = 0.031F;
                normal = 0.091F;
                bad = 0.151F;
                break;
            case "no2":
                good = 0.031F;
                normal = 0.061F;
                bad = 0.201F;
                break;
            case "so2":
                good = 0.021F;
                normal = 0.051F;
                bad = 0.151F;
                break;
            case "co":
                good = 2.01F;
                normal = 9.01F;
                bad = 15.01F;
                break;
            default:
                good = 0;
                normal = 0;
                bad = 0;
                break;
        }

        try {
            float dust = Float.parseFloat(value);
            if (dust < good) {
                dustState.setText("(좋음)");
                dustLayout.setBackgroundColor(argb(200, 54, 177, 192));
                dustLayout.setVisibility(View.VISIBLE);

            } else if (dust < normal) {
                dustState.setText("(보통)");
                dustLayout.setBackgroundColor(argb(200, 135, 176, 0));
                dustLayout.setVisibility(View.VISIBLE);

            } else if (dust < bad) {
                dustState.setText("(나쁨)");
                dustLayout.setBackgroundColor(argb(200, 233, 184, 65));
                dustLayout.setVisibility(View.VISIBLE);

            } else {
                dustState.setText("(심각)");
                dustLayout.setBackgroundColor(argb(200, 233, 0, 43));
                dustLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            dustState.setText("-");
            dustLayout.setBackgroundColor(argb(200, 200, 200, 200));
            dustLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 17. aqicn 미세먼지 예보 조회
     **/
    public void getAqiCn(WeatherDustData weatherDustData) {

        // Looks up the air-quality station nearest the stored dust coordinates through a geo feed,
        // then starts Parse_AqiForecast on the station page address in data.city.url. While
        // saved_aqi_forecast is off, the forecast is hidden and nothing is fetched. Jsoup's
        // execute blocks, so this must run off the main thread; on it, Android refuses network
        // access and the catch only logs the error.
        if (!MainActivity.mprefs.getBoolean("saved_aqi_forecast", false)) {
            hideAqiForecast();
            return;
        }

        try {
            // The request address is built from the coordinates that ParseWeather copied into
            // dust.
            String mTemp = "https://api.waqi.info/feed/geo:" + weatherDustData.dust.lat + ";" + weatherDustData.dust.lon + "/?token=YOUR_WAQI_TOKEN";
            mTemp = Jsoup.connect(mTemp).ignoreContentType(true).execute().body();
            JSONObject mInputJson;
            mInputJson = new JSONObject(mTemp);
            JSONObject mJsonData = mInputJson.getJSONObject("data");
            JSONObject mJsonCity = mJsonData.getJSONObject("city");
            String mTestPrint = mJsonCity.getString("name");
            String mUrl = mJsonData.getJSONObject("city").getString("url");

            L.d("momo data.dust.lat = " + weatherDustData.dust.lat + ", data.dust.lon = " + weatherDustData.dust.lon);
            L.d("momo getAqiCn: url = " + mUrl);
            L.d("momo getAqiCn: city = " + mTestPrint);

            new Parse_AqiForecast().execute(mUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors the hourly air-quality forecast rows, starting at the current hour. It returns early
     * when there is no second value list or when saved_aqi_forecast is off.
     */
    private void setForecastDust(WeatherDustData weatherDustData) {

        if (weatherDustData.dustForecastSecond == null) {
            return;
        }

        if (!MainActivity.mprefs.getBoolean("saved_aqi_forecast", false)) {
            hideAqiForecast();
            return;
        }

        Date currentTime = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // target ends as the index just before the first forecast time later than now, floored at
        // 0, and stays 0 when no time is later. Times use yyyy-MM-dd HH:mm:ss, and one that fails
        // to parse is skipped. With 09:00, 10:00 and 11:00 at 10:30, the first later time is index
        // 2, so row 0 shows index 1.
        int target = 0;
        for (int j = 0; j < weatherDustData.dustForecastTime.size(); j++) {
            try {
                if (currentTime.getTime() < simpleDateFormat.parse(weatherDustData.dustForecastTime.get(j)).getTime()) {
                    target = j - 1;
                    if (target < 0) target = 0;
                    L.d("dust.dustForecastTime.size() = " + weatherDustData.dustForecastTime.size());
                    L.d("target = " + target);
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        title_dust.setVisibility(View.VISIBLE);

        // Row i shows forecast entry i-1+target. Levels use the second aqi value with exclusive
        // bounds 75, 151, 226 and 300, so 160 shows 나쁨 with dark text. Any exception in a row,
        // such as an index past the list end or a value that is not an integer, hides the whole
        // forecast and stops the loop.
        for (int i = 1; i <= 99; i++) {

            try {
                hour_DustForecast_layout[i - 1].setVisibility(View.VISIBLE);

                if (i <= weatherDustData.dustForecastTime.size()) {

                    String result = weatherDustData.dustForecastTime.get(i - 1 + target) + " => " + weatherDustData.dustForecastSecond.get(i - 1 + target);
                    L.d(result);
                    hour_DustForecast[i - 1].setAlpha(0.8f);
                    hour_DustForecast[i - 1].setTextColor(getResources().getColor(R.color.white));
                    if (Integer.valueOf(weatherDustData.dustForecastSecond.get(i - 1 + target)) < 75) {
                        hour_DustForecast[i - 1].setBackgroundResource(R.color.dust_good);
                        hour_DustForecast[i - 1].setText("좋음");
                    } else if (Integer.valueOf(weatherDustData.dustForecastSecond.get(i - 1 + target)) < 151) {
                        hour_DustForecast[i - 1].setBackgroundResource(R.color.dust_normal);
                        hour_DustForecast[i - 1].setText("보통");
                    } else if (Integer.valueOf(weatherDustData.dustForecastSecond.get(i - 1 + target)) < 226) {
                        hour_DustForecast[i - 1].setBackgroundResource(R.color.dust_bad);
                        hour_DustForecast[i - 1].setTextColor(getResources().getColor(R.color.aluminum6));
                        hour_DustForecast[i - 1].setText("나쁨");
                    } else if (Integer.valueOf(weatherDustData.dustForecastSecond.get(i - 1 + target)) < 300) {
                        hour_DustForecast[i - 1].setBackgroundResource(R.color.dust_worst);
                        hour_DustForecast[i - 1].setText("심각");
                    } else {
                        hour_DustForecast[i - 1].setBackgroundResource(R.color.purple_14);
                        hour_DustForecast[i - 1].setText("위험");
                    }
                }
                if (i <= 13) {
                    // Weekly dust rows are set INVISIBLE, so they still take their space.
                    week_DustForecast_layout[i - 1].setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                hideAqiForecast();
                break;
            }
        }
    }

    /**
     * Reads province-level pollutant values from the Firestore document dust/sido and applies the
     * ones for this place. The first word of fulljuso is matched against sido6 and mapped to the
     * short key at the same index in sido, so '경상북도' becomes '경북'. Both arrays hold 17 entries in
     * the same order, which the loop bound relies on.
     */
    public void getSidoDust(WeatherDustData mWeatherDustData) {

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        String temp = "";
        String[] sido = {"서울", "인천", "경기", "강원", "대전", "부산", "대구", "광주", "울산", "충북", "충남", "전북", "전남", "경북", "경남", "제주", "세종"};
        String[] sido6 = {"서울특별시", "인천광역시", "경기도", "강원도", "대전광역시", "부산광역시", "대구광역시", "광주광역시", "울산광역시", "충청북도", "충청남도", "전라북도", "전라남도", "경상북도", "경상남도", "제주특별자치도", "세종특별자치시"};
        String[] juso = mWeatherDustData.fulljuso.split(" ");

        for (int i = 0; i < 17; i++) {
            if ((sido6[i]).equals(juso[0])) {
                temp = sido[i];
                break;
            }
        }

        final String local = temp;

        final String documentName = "sido";
        L.d(getClass() + " 미세먼지 파싱 시작");
        DocumentReference docRef = db.collection("dust").document(documentName);
        // get() is asynchronous. The listener runs when the read completes and shows a toast for a
        // failed read or a missing document.
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {

                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        L.d("파이어베이스 데이터 수신 성공");

                        DustData dustData = new DustData();
                        MapAllDust mapAllDust = document.toObject(MapAllDust.class);

                        dustData.pm10.put("pm10", mapAllDust.value_pm10.get(local));
                        dustData.pm25.put("pm25", mapAllDust.value_pm25.get(local));
                        dustData.o3.put("o3", mapAllDust.value_o3.get(local));
                        dustData.no2.put("no2", mapAllDust.value_no2.get(local));
                        dustData.co.put("co", mapAllDust.value_co.get(local));
                        dustData.so2.put("so2", mapAllDust.value_so2.get(local));

                        mWeatherDustData.dust = dustData;
                        setMiseDust(mWeatherDustData);
                        setAllDust(mWeatherDustData);

                        // The slot is read when the callback runs, not when the request started.
                        mWeatherDustData.mButtonIndex = selected_dong_position;
                        weatherManager.addWeatherData(mWeatherDustData);

                    } else {
                        Toast.makeText(getActivity(), "데이터 없음", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    L.d("파이어베이스 데이터 수신 실패");
                    Toast.makeText(getActivity(), "서버 무응답", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hides the forecast title, the first 22 hourly layouts and the first 13 weekly ones.
     */
    private void hideAqiForecast() {
        title_dust.setVisibility(View.GONE);

        for (int i = 1; i <= 22; i++) {
            hour_DustForecast_layout[i - 1].setVisibility(View.GONE);
            if (i <= 13) {
                week_DustForecast_layout[i - 1].setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows current land observations, buoy sea readings and forecast pages on a map of fixed station
 * slots. onCreateView binds 23 land and 10 sea slot views, then starts Parse_Map, which fetches
 * two JSON feeds off the main thread, stores one observation snapshot as page 0 of arrWeather and
 * draws it. When that succeeds it starts Parse_Forecast, which scrapes an HTML page and appends
 * one page per forecast block. WhereMap and WhereSeaMap turn station names into slot indexes, and
 * updateUI writes a page's parallel lists into those slots, while the weather, sea, previous and
 * next buttons switch layers and move weatherPage across arrWeather.
 */
package zenronor.tools.weather_nara;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.icon.BaseIcon;
import zenronor.tools.weather_nara.icon.WeatherIcon;
import zenronor.tools.weather_nara.utils.L;

public class F6_MapWeather extends Fragment {
    private View rootView;
    private TextView mTime;
    private ProgressBar pb;
    private TextView prevWeather;
    private TextView nextWeather;
    private View forecastWeatherButtonLayout;
    /**
     * Icon set id read from preferences in init and passed to every setWeatherIcon call in
     * updateUI.
     */
    int weatherIconSet;
    /**
     * One icon view per land slot, filled in init from each map_local_N layout; indexed by the
     * same 0 to 22 slot constants as mLayout.
     */
    WeatherIcon[] weatherIcon = new WeatherIcon[23];
    /**
     * Land slot indexes 0 to 22, one per element of mLayout, mLocal, mTemp and weatherIcon;
     * WhereMap returns these.
     */
    private int SEOUL = 0;
    private int INCHEON = 1;
    private int SUWON = 2;
    private int CHUNCHEON = 3;
    private int GANGREUNG = 4;
    private int DOKDO = 5;
    private int BAENGNYEONGDO = 6;
    private int DAEJEON = 7;
    private int HONGSUNG = 8;
    private int CHUNGJU = 9;
    private int JEONJU = 10;
    private int HEUKSANDO = 11;
    private int GWANGJU = 12;
    private int YEOSU = 13;
    private int MOKPO = 14;
    private int DAEGU = 15;
    private int ANDONG = 16;
    private int POHANG = 17;
    private int ULJIN = 18;
    private int ULSAN = 19;
    private int BUSAN = 20;
    private int CHANGWON = 21;
    private int JEJU= 22;
    /**
     * Sea slot indexes 0 to 9 into the sLayout family of arrays; WhereSeaMap returns these, so
     * they overlap the land numbers without conflict.
     */
    private int DUCKJUCKDO = 0;
    private int UEYEONDO = 1;
    private int CHILBALDO = 2;
    private int SHINAN = 3;
    private int MARADO = 4;
    private int GEOMUNDO = 5;
    private int GEOJEDO = 6;
    private int POHANG_SEA = 7;
    private int ULLEUNGDO = 8;
    private int DONGHAE = 9;
    private View[] mLayout = new View[23];
    private TextView[] mLocal = new TextView[23];
    private TextView[] mTemp = new TextView[23];

    private View[] sLayout = new View[10];
    private TextView[] sLocal = new TextView[10];
    private TextView[] sWindSpeed = new TextView[10];
    private TextView[] sWindDirection = new TextView[10];
    private TextView[] sWavePeak = new TextView[10];

    /**
     * Handed to Parse_Map.execute, whose doInBackground reads its own endpoints instead of these
     * entries.
     */
    private String[] map_url = new String[]{
            "http://www.weather.go.kr/weather/main-now-weather.jsp?gubun=1&myPointCode=",
            "http://www.weather.go.kr/weather/main-now-weather.jsp?gubun=2&myPointCode=",
            "http://www.weather.go.kr/weather/main-now-weather.jsp?gubun=3&myPointCode=",
            "http://www.weather.go.kr/weather/index-now-forecast_all_html.jsp?efnum=",
    };

    /**
     * Page 0 is the observation snapshot added by Parse_Map; forecast pages follow from index 1
     * because Parse_Forecast only starts after Parse_Map has finished.
     */
    private ArrayList<MapWeather> arrWeather = new ArrayList<>();
    /**
     * Index into arrWeather of the page shown in the land layer; 0 also tells updateUI to use the
     * current time for night icons and to fill the sea slots.
     */
    private int weatherPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_mapweather, container, false);

        init();
        // A view made again for this fragment starts over on freshly loaded pages.
        arrWeather.clear();
        weatherPage = 0;
        new Parse_Map().execute(map_url);

        return rootView;
    }

    private void init() {
        // Defaults to icon set 0 when the preference has never been stored.
        weatherIconSet = MainActivity.mprefs.getInt("weather_icon_set_id", 0);

        mTime = rootView.findViewById(R.id.map_time);
        pb = rootView.findViewById(R.id.progress_map);
        pb.setVisibility(View.VISIBLE);

        prevWeather = rootView.findViewById(R.id.map_prev_weather);
        prevWeather.setVisibility(View.INVISIBLE);
        nextWeather = rootView.findViewById(R.id.map_next_weather);
        nextWeather.setVisibility(View.INVISIBLE);
        forecastWeatherButtonLayout = rootView.findViewById(R.id.map_forecast_button);

        // The layout must define ids map_local_0 to map_local_22, since each slot is looked up by
        // building that name; a missing id gives 0 and the following findViewById calls cannot
        // find a view.
        for (byte i = 0; i < mLocal.length; ++i) {
            int resId = getResources().getIdentifier("map_local_" + i, "id", getActivity().getPackageName());
            mLayout[i] = rootView.findViewById(resId);
            mLocal[i] = mLayout[i].findViewById(R.id.map_local);
            weatherIcon[i] = mLayout[i].findViewById(R.id.map_weather_image);
            mTemp[i] = mLayout[i].findViewById(R.id.map_weather_temp);
            mLayout[i].setVisibility(View.INVISIBLE);
        }

        // Same lookup pattern for map_sea_local_0 to map_sea_local_9.
        for (byte i = 0; i < sLocal.length; ++i) {
            int resId = getResources().getIdentifier("map_sea_local_" + i, "id", getActivity().getPackageName());
            sLayout[i] = rootView.findViewById(resId);
            sLocal[i] = sLayout[i].findViewById(R.id.map_sea_local);
            sWindSpeed[i] = sLayout[i].findViewById(R.id.map_sea_windspeed);
            sWindDirection[i] = sLayout[i].findViewById(R.id.map_sea_winddirection);
            sWavePeak[i] = sLayout[i].findViewById(R.id.map_sea_peak);
            sLayout[i].setVisibility(View.INVISIBLE);
        }

        TextView weatherButton = rootView.findViewById(R.id.map_btn_weather);
        TextView seaButton = rootView.findViewById(R.id.map_btn_sea);

        weatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the sea layer; updateUI then shows only the land slots that the current
                // page names.
                for (byte j = 0; j < 10; ++j) {
                    sLayout[j].setVisibility(View.INVISIBLE);
                }

                try {
                    // Before any page has loaded, get throws and the exception is only printed, so
                    // the forecast buttons stay as they were.
                    updateUI(arrWeather.get(weatherPage));
                    forecastWeatherButtonLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        seaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the sea layer by hiding all land slots and showing all ten sea
                // slots, filled or not.
                for (byte i = 0; i < 23; ++i) {
                    mLayout[i].setVisibility(View.INVISIBLE);
                }
                for (byte j = 0; j < 10; ++j) {
                    sLayout[j].setVisibility(View.VISIBLE);
                }
                try {
                    // The sea data belongs to the observation snapshot, so its time from page 0 is
                    // shown whatever page the land layer is on.
                    mTime.setText(arrWeather.get(0).maptime.get(0));
                    forecastWeatherButtonLayout.setVisibility(View.INVISIBLE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        prevWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the previous button when the page about to be shown is page 0.
                if (weatherPage == 1) {
                    prevWeather.setVisibility(View.INVISIBLE);
                }
                --weatherPage;
                if (weatherPage < arrWeather.size()) {
                    nextWeather.setVisibility(View.VISIBLE);
                }
                updateUI(arrWeather.get(weatherPage));
            }
        });

        nextWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the increment: with 3 pages, pressing next on page 1 hides the
                // button because 1 equals 3 - 2, and the page becomes 2, the last index.
                if (weatherPage == arrWeather.size() - 2) {
                    nextWeather.setVisibility(View.INVISIBLE);
                }
                ++weatherPage;
                if (weatherPage > 0) {
                    prevWeather.setVisibility(View.VISIBLE);
                }
                updateUI(arrWeather.get(weatherPage));
            }
        });
    }

    /**
     * Maps a Korean station name to its land slot, returning 99 for any name with no slot; callers
     * skip those entries.
     */
    private int WhereMap(String where) {
        int i = 99;
        switch (where) {
            case "서울":
                i = SEOUL;
                break;
            case "인천":
                i = INCHEON;
                break;
            case "수원":
                i = SUWON;
                break;
            case "춘천":
                i = CHUNCHEON;
                break;
            case "강릉":
                i = GANGREUNG;
                break;
            case "울릉도":
                i = DOKDO;
                break;
            case "백령도":
                i = BAENGNYEONGDO;
                break;
            case "대전":
                i = DAEJEON;
                break;
            case "홍성":
                i = HONGSUNG;
                break;
            case "청주":
                i = CHUNGJU;
                break;
            case "전주":
                i = JEONJU;
                break;
            case "흑산도":
                i = HEUKSANDO;
                break;
            case "광주":
                i = GWANGJU;
                break;
            case "여수":
                i = YEOSU;
                break;
            case "목포":
                i = MOKPO;
                break;
            case "대구":
                i = DAEGU;
                break;
            case "안동":
                i = ANDONG;
                break;
            case "포항":
                i = POHANG;
                break;
            case "울진":
                i = ULJIN;
                break;
            case "울산":
                i = ULSAN;
                break;
            case "부산":
                i = BUSAN;
                break;
            case "창원":
                i = CHANGWON;
                break;
            case "제주":
                i = JEJU;
                break;
        }
        return i;
    }

    /**
     * Sea counterpart of WhereMap with the same 99 result for unknown names; a name can match in
     * both methods and lands in separate arrays.
     */
    private int WhereSeaMap(String where) {
        int i = 99;
        switch (where) {
            case "덕적도":
                i = DUCKJUCKDO;
                break;
            case "외연도":
                i = UEYEONDO;
                break;
            case "칠발도":
                i = CHILBALDO;
                break;
            case "신안":
                i = SHINAN;
                break;
            case "마라도":
                i = MARADO;
                break;
            case "거문도":
                i = GEOMUNDO;
                break;
            case "거제도":
                i = GEOJEDO;
                break;
            case "포항":
                i = POHANG_SEA;
                break;
            case "울릉도":
                i = ULLEUNGDO;
                break;
            case "동해":
                i = DONGHAE;
                break;
        }
        return i;
    }

    /**
     * Draws one page into the slots; the page's lists are parallel, so entry i of maplocal,
     * maptemp and mapweather describe the same station.
     */
    private void updateUI(MapWeather m) {
        try {
            // An empty page only stops the progress bar and leaves the currently shown slots
            // untouched.
            if (m.maplocal.size() < 1) {
                pb.setVisibility(View.INVISIBLE);
                return;
            }
            // Hiding every slot first keeps stations absent from this page from showing values
            // left over from another page.
            for (byte b = 0; b < 23; ++b) {
                mLayout[b].setVisibility(View.INVISIBLE);
            }
            mTime.setText(m.maptime.get(0));
            for (int i = 0, list_size = m.maplocal.size(); i < list_size; ++i) {
                int index = WhereMap(m.maplocal.get(i));
                if (index != 99) {
                    mLocal[index].setText(m.maplocal.get(i));
                    mLayout[index].setVisibility(View.VISIBLE);
                    mTemp[index].setText(m.maptemp.get(i));
                    // Page 0 is a live observation, so night is judged from the current time;
                    // forecast pages pass 12 and 0 to BaseIcon.isNightwithTime instead.
                    if (weatherPage == 0) {
                        weatherIcon[index].setWeatherIcon(weatherIconSet, m.mapweather.get(i), BaseIcon.isNight());
                    } else {
                        weatherIcon[index].setWeatherIcon(weatherIconSet, m.mapweather.get(i), BaseIcon.isNightwithTime(12, 0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the observation page carries sea readings; forecast pages have empty sea lists,
            // so the sea slots keep the page 0 values. This fills text only, and the sea button
            // controls their visibility.
            if (weatherPage == 0) {
                for (int i = 0, list_size = m.sealocal.size(); i < list_size; ++i) {
                    int sIndex = WhereSeaMap(m.sealocal.get(i));
                    if (sIndex != 99) {
                        sLocal[sIndex].setText(m.sealocal.get(i));
                        sWindSpeed[sIndex].setText(m.seawindspeed.get(i));
                        sWindDirection[sIndex].setText(m.seawinddirection.get(i));
                        sWavePeak[sIndex].setText(m.seawavepeak.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one page of map data as parallel string lists, land lists by station and sea lists by
     * buoy, each starting empty so unused lists simply stay empty.
     */
    private class MapWeather {
        ArrayList<String> maplocal, mapweather, maptemp, maptime;
        ArrayList<String> sealocal, seawindspeed, seawinddirection, seawavepeak;

        MapWeather() {
            maplocal = new ArrayList<>();
            mapweather = new ArrayList<>();
            maptemp = new ArrayList<>();
            maptime = new ArrayList<>();
            sealocal = new ArrayList<>();
            seawindspeed = new ArrayList<>();
            seawinddirection = new ArrayList<>();
            seawavepeak = new ArrayList<>();
        }
    }

    /**
     * Builds the observation page from two JSON feeds; any failure, including a missing key or a
     * short time string, is printed and yields null, which stops the forecast chain.
     */
    private class Parse_Map extends AsyncTask<String, Void, MapWeather> {
        @Override
        protected MapWeather doInBackground(String... strings) {
            try {
                MapWeather m = new MapWeather();
                String weatherUrl = "https://www.weather.go.kr/w//renew2021/rest/main/current-weather-obs.do";
                String body = Jsoup.connect(weatherUrl).ignoreContentType(true).execute().body();
                JSONObject jsonObject = new JSONObject(body);
                JSONArray data = jsonObject.getJSONArray("data");
                String time = jsonObject.getString("tm");
                // Splits the compact time value into year (4 characters), month (2), day (2) and
                // the remaining hour digits, joining them with the Korean year, month, day and
                // hour suffixes; a value of 10 digits gives four labelled parts.
                time = time.substring(0, 4) + "년 " + time.substring(4, 6) + "월 "
                        + time.substring(6, 8) + "일 " + time.substring(8) + "시";
                m.maptime.add(time);
                String seaWeatherUrl = "https://www.weather.go.kr/w/observation/sea/buoy-obs-data.do?unit=m%2Fs";
                String seaBody = Jsoup.connect(seaWeatherUrl).ignoreContentType(true).execute().body();
                JSONObject seaJsonObject = new JSONObject(seaBody);
                JSONArray sdata = seaJsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); ++i) {
                    JSONObject jo = data.getJSONObject(i);
                    m.maplocal.add(jo.getString("stnKo"));
                    m.mapweather.add(jo.getString("wwKo"));
                    m.maptemp.add(jo.getString("ta"));
                }
                // Each element of the sea data is a row array; the first row is read one column
                // further right than the rest.
                for (int i = 0; i < sdata.length(); ++i) {
                    // For the first row the columns read are 1, 2, 3 and 9 for name, wind
                    // direction, wind speed and wave height; every other row uses 0, 1, 2 and 8.
                    int row = 0;
                    if (i == 0) {
                        row = 1;
                    }
                    m.sealocal.add(sdata.getJSONArray(i).getString(row));
                    m.seawinddirection.add(sdata.getJSONArray(i).getString(row + 1));
                    m.seawindspeed.add(sdata.getJSONArray(i).getString(row + 2));
                    m.seawavepeak.add(sdata.getJSONArray(i).getString(row + 8));
                }
                // Added from the worker thread before onPostExecute runs, so arrWeather already
                // holds page 0 when updateUI draws it.
                arrWeather.add(m);
                return m;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(MapWeather m) {
            super.onPostExecute(m);
            if (m != null) {
                updateUI(m);
                // Forecasts start only after the observation page is stored, which keeps it at
                // index 0 ahead of all forecast pages.
                new Parse_Forecast().execute();
            }
        }
    }

    /**
     * Scrapes forecast blocks into extra pages; it always returns null and works through
     * arrWeather instead, so onPostExecute reads the list size rather than its argument.
     */
    private class Parse_Forecast extends AsyncTask<String, Void, MapWeather> {
        @Override
        protected MapWeather doInBackground(String... strings) {
            try {
                String import_url = "https://www.weather.go.kr/w/weather/local/forecast-frame.do?ele=0&wsUnit=m%2Fs";
                Elements elements = org.jsoup.Jsoup.connect(import_url).get().select("div.map-data-wrap");
                // Fewer than two forecast blocks are treated as a failed page and nothing is
                // appended.
                if (elements.size() < 2) {
                    // error
                    return null;
                }
                for (Element element : elements) {
                    MapWeather m = new MapWeather();
                    m.maptime.add(element.select("h3").text());
                    for (Element item : element.select("dl")) {
                        m.maplocal.add(item.select("dt").text());
                        // Keeps only the text before the first comma, so an icon label "a, b" is
                        // stored as "a".
                        m.mapweather.add(item.select("i.wic").text().split(",")[0]);
                        m.maptemp.add(item.select("span").text());
                    }
                    // Pages are appended in document order, so the first forecast block becomes
                    // page 1.
                    arrWeather.add(m);
                    L.d("====================================" + arrWeather.size() + "개의 예보 arrWeather 저장");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(MapWeather m) {
            super.onPostExecute(m);
            // only offer paging when at least one forecast page was loaded
            if (arrWeather.size() > 1) {
                nextWeather.setVisibility(View.VISIBLE);
            }
            // Reached whether or not forecasts loaded, so the spinner stops once the chain ends
            // after a successful observation fetch.
            pb.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Shows a mountain forecast as a list of time-slot rows for a mountain chosen from a spinner.
 * onCreateView binds 99 prebuilt row views, reads the icon-set and wind-unit preferences and
 * restores the saved mountain choice. Each selection starts a ParseMountain task, which downloads
 * the forecast page with Jsoup on a background thread and collects each field into the parallel
 * lists of a MountainWeather object. onPostExecute then turns those lists into row text, day
 * labels and icons. getRainProb estimates a rain probability from the weather text when the page
 * gives none, and the chosen position is kept in MainActivity.mprefs.
 */
package zenronor.tools.weather_nara;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.icon.BaseIcon;
import zenronor.tools.weather_nara.icon.WeatherIcon;
import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.MountainWeather;

public class F5_Mountains extends Fragment {
    /**
     * Row views for up to 99 forecast slots. Index k of this array and of every hour_ array below
     * refers to the same row, filled in onCreateView from layout ids hour_weather_item1 to
     * hour_weather_item99.
     */
    private final View[] hourWeather = new View[99];
    private final TextView[] hour_Day = new TextView[99];
    private final TextView[] hour_Date = new TextView[99];
    private final TextView[] hour_Time = new TextView[99];
    private final WeatherIcon[] hour_Icon = new WeatherIcon[99];
    private final TextView[] hour_Weather = new TextView[99];
    private final TextView[] hour_Temp = new TextView[99];
    private final TextView[] hour_ChillTemp = new TextView[99];
    private final TextView[] hour_Prob = new TextView[99];
    private final TextView[] hour_Rain = new TextView[99];
    private final TextView[] hour_Humidity = new TextView[99];
    private final TextView[] hour_Wind_D = new TextView[99];
    private final TextView[] hour_Wind_S = new TextView[99];
    /**
     * Icon-set id read from the "weather_icon_set_id" preference (default 0) and passed to each
     * WeatherIcon when a row is drawn.
     */
    int weatherIconSet;
    private ProgressBar progressBarMountain;
    /**
     * Read from "saved_wind_kmh" (default true). When true the rows show the converted km/h speed
     * instead of the speed text as scraped.
     */
    private boolean isWindKmh;
    /**
     * Spinner labels. The position of a label here is the position used to pick its query string
     * from link, and the position saved as "selectedMountain".
     */
    private final String[] mountain =
            new String[]{
                    "[서울ㆍ경기] 북한산",
                    "[서울ㆍ경기] 연인산",
                    "[서울ㆍ경기] 남한산성",
                    "[서울ㆍ경기] 수리산",
                    "[서울ㆍ경기] 천마산",
                    "[서울ㆍ경기] 명지산",
                    "[서울ㆍ경기] 도봉산",
                    "[서울ㆍ경기] 소요산",
                    "[서울ㆍ경기] 운악산",
                    "[서울ㆍ경기] 용문산",
                    "[서울ㆍ경기] 청계산",
                    "[서울ㆍ경기] 마니산",
                    "[서울ㆍ경기] 백운산(포천)",
                    "[서울ㆍ경기] 화악산(중봉)",
                    "[서울ㆍ경기] 감악산",
                    "[서울ㆍ경기] 축령산",
                    "[서울ㆍ경기] 유명산",
                    "[서울ㆍ경기] 관악산",
                    "[강원] 설악산",
                    "[강원] 오대산",
                    "[강원] 치악산",
                    "[강원] 태백산",
                    "[강원] 아미산",
                    "[강원] 광덕산",
                    "[강원] 삼악산",
                    "[강원] 팔봉산",
                    "[강원] 태기산",
                    "[강원] 가리왕산",
                    "[강원] 청옥산",
                    "[강원] 두타산",
                    "[강원] 대암산",
                    "[강원] 명성산",
                    "[강원] 점봉산",
                    "[강원] 용화산",
                    "[강원] 오봉산",
                    "[강원] 방태산",
                    "[강원] 가리산",
                    "[강원] 계방산",
                    "[강원] 공작산",
                    "[강원] 백덕산",
                    "[강원] 덕항산",
                    "[강원] 백운산(정선)",
                    "[강원] 태화산",
                    "[강원] 응봉산",
                    "[충청] 계룡산",
                    "[충청] 속리산",
                    "[충청] 월악산",
                    "[충청] 소백산",
                    "[충청] 칠갑산",
                    "[충청] 광덕산(천안)",
                    "[충청] 민주지산",
                    "[충청] 덕숭산(수덕산)",
                    "[충청] 서대산",
                    "[충청] 금수산",
                    "[충청] 도락산",
                    "[충청] 천태산",
                    "[전라] 월출산",
                    "[전라] 지리산(노고단)",
                    "[전라] 내장산",
                    "[전라] 덕유산",
                    "[전라] 무등산",
                    "[전라] 대둔산",
                    "[전라] 마이산",
                    "[전라] 모악산",
                    "[전라] 선운산",
                    "[전라] 조계산",
                    "[전라] 팔영산",
                    "[전라] 천관산",
                    "[전라] 두륜산",
                    "[전라] 장안산",
                    "[전라] 강천산",
                    "[전라] 지리산(뱀사골)",
                    "[전라] 백운산",
                    "[전라] 첨찰산",
                    "[전라] 방장산",
                    "[전라] 추월산",
                    "[전라] 깃대봉",
                    "[전라] 적상산(향로봉)",
                    "[전라] 운장산",
                    "[전라] 변산(관음봉)",
                    "[전라] 백암산",
                    "[경상] 주왕산",
                    "[경상] 지리산",
                    "[경상] 소백산",
                    "[경상] 가야산",
                    "[경상] 가지산",
                    "[경상] 청량산",
                    "[경상] 문경새재",
                    "[경상] 금오산",
                    "[경상] 팔공산",
                    "[경상] 연화산",
                    "[경상] 비슬산",
                    "[경상] 신불산",
                    "[경상] 운문산",
                    "[경상] 화왕산",
                    "[경상] 기백산",
                    "[경상] 황매산",
                    "[경상] 웅석봉",
                    "[경상] 방어산",
                    "[경상] 봉명산",
                    "[경상] 호구산",
                    "[경상] 성인봉",
                    "[경상] 백암산",
                    "[경상] 토함산",
                    "[경상] 천태산",
                    "[경상] 대성산",
                    "[경상] 무학산",
                    "[경상] 장산",
                    "[경상] 금정산",
                    "[경상] 황석산",
                    "[경상] 재약산",
                    "[경상] 천성산",
                    "[경상] 지리산(사량도)",
                    "[경상] 미륵산",
                    "[경상] 금산",
                    "[경상] 황장산",
                    "[경상] 주흘산",
                    "[경상] 희양산",
                    "[경상] 대야산",
                    "[경상] 구병산",
                    "[경상] 내연산",
                    "[경상] 황악산",
                    "[경상] 남산(고위봉)",
                    "[제주] 한라산"
            };
    /**
     * Query strings appended to the url_kma_mountain resource. Entry k goes with mountain[k], so
     * the two arrays must be edited together and kept in the same order.
     */
    private final String[] link = new String[]{
            "mtId=11B001P1", "mtId=11B002P1", "mtId=11B003P1", "mtId=11B004P1", "mtId=11B005P1",                   // 서울경기
            "mtId=11B006P1", "mtId=11B007P1", "mtId=11B008P1", "mtId=11B009P1", "mtId=11B010P1",
            "mtId=11B011P1", "mtId=11B012P1", "mtId=11B015P2", "mtId=11B018P2", "mtId=11B013P0",
            "mtId=11B017P0", "mtId=11B016P0", "mtId=11B014P0",
            "mtId=11D001P1", "mtId=11D002P1", "mtId=11D003P1", "mtId=11D004P1", "mtId=11D005P1",                   // 강원
            "mtId=11D006P1", "mtId=11D007P1", "mtId=11D008P1", "mtId=11D009P1", "mtId=11D010P1",
            "mtId=11D011P1", "mtId=11D012P1", "mtId=11D016P0", "mtId=11D018P0", "mtId=11D025P0",
            "mtId=11D023P0", "mtId=11D022P0", "mtId=11D019P0", "mtId=11D013P0", "mtId=11D014P0",
            "mtId=11D015P0", "mtId=11D020P0", "mtId=11D017P0", "mtId=11D021P2", "mtId=11D026P0",
            "mtId=11D024P0",
            "mtId=11C001P1", "mtId=11C002P1", "mtId=11C003P1", "mtId=11H003P1", "mtId=11C004P1",                   // 충청
            "mtId=11C005P1", "mtId=11C006P1", "mtId=11C007P2", "mtId=11C008P0", "mtId=11C009P0", "mtId=11C010P0",
            "mtId=11C011P0",
            "mtId=11F001P1", "mtId=11F002P2", "mtId=11F003P1", "mtId=11F004P1", "mtId=11F019P1",                   // 전라
            "mtId=11F005P1", "mtId=11F006P1", "mtId=11F007P1", "mtId=11F008P1", "mtId=11F010P1", "mtId=11F011P1",
            "mtId=11F012P1", "mtId=11F013P1", "mtId=11F014P1", "mtId=11F015P1", "mtId=11F016P2", "mtId=11F017P1",
            "mtId=11F018P1", "mtId=11F021P0", "mtId=11F022P0", "mtId=11F020P0", "mtId=11F026P2", "mtId=11F025P0",
            "mtId=11F024P2", "mtId=11F023P0",
            "mtId=11H001P1", "mtId=11H002P1", "mtId=11H003P1", "mtId=11H004P1", "mtId=11H005P1",                   // 경상
            "mtId=11H006P1", "mtId=11H007P1", "mtId=11H008P1", "mtId=11H009P1", "mtId=11H010P1", "mtId=11H011P1",
            "mtId=11H012P1", "mtId=11H013P1", "mtId=11H014P1", "mtId=11H015P1", "mtId=11H016P1", "mtId=11H017P1",
            "mtId=11H018P1", "mtId=11H019P1", "mtId=11H020P1", "mtId=11H021P1", "mtId=11H022P1", "mtId=11H023P1",
            "mtId=11H024P1", "mtId=11H025P1", "mtId=11H026P1", "mtId=11H027P1", "mtId=11H028P1", "mtId=11H042P0",
            "mtId=11H039P0", "mtId=11H041P0", "mtId=11H040P0", "mtId=11H038P0", "mtId=11H037P0", "mtId=11H035P0",
            "mtId=11H033P0", "mtId=11H036P0", "mtId=11H032P0", "mtId=11H029P0", "mtId=11H031P0", "mtId=11H034P0",
            "mtId=11H030P0",
            "mtId=11G001P1"                                                                                        // 제주
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mountainView = inflater.inflate(R.layout.fragment_mountains, container, false);

        // Preferences are read each time the view is created, so a change made elsewhere takes
        // effect when this screen is rebuilt.
        weatherIconSet = MainActivity.mprefs.getInt("weather_icon_set_id", 0);
        isWindKmh = MainActivity.mprefs.getBoolean("saved_wind_kmh", true);

        // Looks up each row id by name at run time because the ids are numbered; array slot i - 1
        // holds row i. Each row's child views are found inside that row, so the same child ids can
        // repeat across rows.
        for (int i = 1; i <= 99; i++) {
            int resId = getResources().getIdentifier("hour_weather_item" + i, "id", getActivity().getPackageName());
            hourWeather[i - 1] = mountainView.findViewById(resId);
            hour_Date[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_date);
            hour_Day[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_day);
            hour_Time[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_time);
            hour_Icon[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_icon);
            hour_Weather[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_state);
            hour_Temp[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_temperature);
            hour_ChillTemp[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_chill_temperature);
            hour_Prob[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_probability);
            hour_Rain[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_rainfall);
            hour_Humidity[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_humidity);
            hour_Wind_D[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_wind_direction);
            hour_Wind_S[i - 1] = hourWeather[i - 1].findViewById(R.id.hour_weather_wind_speed);
        }

        // Mountain list
        Spinner spinnerMountain = mountainView.findViewById(R.id.spinner_mountain);
        progressBarMountain = mountainView.findViewById(R.id.progress_mountain);
        // The bar is shown at once because restoring the selection below starts the first
        // download.
        progressBarMountain.setVisibility(View.VISIBLE);

        ArrayAdapter<String> mountainAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_mountain, mountain);

        // Mountain local list
        spinnerMountain.setAdapter(mountainAdapter);
        // Each selection, including the one made by setSelection below, starts a new download and
        // remembers the position.
        spinnerMountain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                progressBarMountain.setVisibility(View.VISIBLE);
                // The URL is the resource base followed by the link entry at the same position;
                // for example, position 0 appends link[0].
                new ParseMountain().execute(getResources().getString(R.string.url_kma_mountain) + link[position]);
                MainActivity.mprefs.edit().putInt("selectedMountain", position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The listener is attached first so that restoring the saved position reaches
        // onItemSelected and loads that mountain. Position 0 is used when nothing was saved.
        spinnerMountain.setSelection(MainActivity.mprefs.getInt("selectedMountain", 0));

        return mountainView;
    }

    /**
     * 선택한 산의 예보 페이지를 Async task를 통해 받아서 파싱
     */
    private class ParseMountain extends AsyncTask<String, Void, MountainWeather> {

        /**
         * Runs off the main thread, so it touches no views and only fills a MountainWeather. If
         * the download or the select fails, weather2 stays empty and the loops do nothing. An
         * empty result then goes to onPostExecute, which shows the failure toast.
         */
        @Override
        protected MountainWeather doInBackground(String... url) {
            MountainWeather mountainWeather = new MountainWeather();

            // 웹에서 HTML 데이터를 받아오는 부분
            Elements weather2 = new Elements();
            try {
                Document content = Jsoup.connect(url[0]).get();
                weather2 = content.select("ul.s-item");
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Each ul.s-item is one forecast slot. Its data-date attribute goes to mountainDate,
            // so mountainDate and mountainTime line up by index when every slot has a time item.
            for (Element e : weather2) {
                Elements items = e.select("li");
                // Holds this slot's weather text so the rain-probability item later in the same
                // slot can fall back on it. It is reset for each slot, so a slot without a weather
                // item falls back on an empty string.
                String temp2 = "";

                try {
                    mountainWeather.mountainDate.add(e.attr("data-date"));
                } catch (Throwable te) {
                    te.printStackTrace();
                }

                // Items are matched by keyword in the order of this else-if chain, and the first
                // match wins. An item whose text contains two keywords therefore lands in the
                // earlier branch. Each add has its own catch, so one bad item skips only that
                // value.
                for (Element f : items) {
                    if (f.text().contains("시각")) {
                        try {
                            // Removing the label prefix leaves text such as "15시", which
                            // onPostExecute compares with "0시" and parses for the hour.
                            mountainWeather.mountainTime.add(f.text().replace("시각: ", ""));
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    } else if (f.text().contains("날씨")) {
                        try {
                            temp2 = f.text().replace("날씨: ", "").replace("놕", "낙");
                            mountainWeather.mountainWeather.add(temp2);
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    } else if (f.text().contains("기온")) {
                        try {
                            // Takes the text of span.feel up to the first ℃, so "12℃" gives "12".
                            // The degree sign is added when the row is drawn.
                            mountainWeather.mountainTemp.add(f.select("span.feel").text().split("℃")[0]);
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    } else if (f.text().contains("체감온도:")) {
                        try {
                            // Both the label prefix and the ℃ sign are removed; the row adds its
                            // own degree sign.
                            mountainWeather.mountainChillTemp.add(f.text().replace("체감온도: ", "").replace("℃", ""));
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    } else if (f.text().contains("강수량")) {
                        try {
                            mountainWeather.mountainRain.add(f.text().replace("강수량: ", ""));
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    } else if (f.text().contains("강수확률")) {
                        try {
                            // A value of one character or less is treated as missing and replaced
                            // by an estimate from temp2. This relies on the weather item coming
                            // before this one in the slot; for example, an empty value with
                            // weather "맑음" gives "0%".
                            String s3 = f.text().replace("강수확률: ", "").trim();
                            if (s3.length() > 1) {
                                mountainWeather.mountainRainProb.add(s3);
                            } else {
                                mountainWeather.mountainRainProb.add(getRainProb(temp2));
                            }
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    } else if (f.text().contains("습도")) {
                        try {
                            mountainWeather.mountainHumidity.add(f.text().replace("습도: ", ""));
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    } else if (f.text().contains("바람")) {
                        try {
                            // Direction and speed are read in separate try blocks, so a missing
                            // speed still keeps the direction.
                            mountainWeather.mountainWindDirection.add(f.select("span.wdic").text());
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                        try {
                            // Example: "4.2m/s" gives 4.2 × 36 = 151.2, plus 0.5 is 151.7,
                            // truncated to 151 and divided by 10, giving "15.1㎞/h". If the text
                            // does not parse after removing "m/s", the raw speed is still kept but
                            // no km/h value is added.
                            String windSpeed = f.select("span.wspd").text();
                            mountainWeather.mountainWindSpeed.add(windSpeed);
                            // m/s to km/h rounded to one decimal, as the hourly forecast does.
                            mountainWeather.mountainWindSpeedKmh.add(((int) (Double.parseDouble(windSpeed.replace("m/s", "")) * 36.0 + 0.5) / 10.0) + "㎞/h");
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    }
                }
            }
            return mountainWeather;
        }

        @Override
        protected void onPostExecute(MountainWeather weatherData) {
            // Runs on the main thread with the parsed lists. Fewer than two time slots counts as a
            // failed download: a toast is shown and the rows already on screen are left as they
            // were.
            super.onPostExecute(weatherData);
            // A download that ends after the user left the screen has nowhere to show.
            if (getActivity() == null) return;
            // 파싱된 데이터를 weatherData로부터 가져와서 표시
            int timeSize = weatherData.mountainTime.size();
            L.d("size = " + timeSize);

            if (timeSize < 2) {
                Toast.makeText(getActivity().getApplicationContext(), "데이터 수신 실패!", Toast.LENGTH_LONG).show();
                progressBarMountain.setVisibility(View.INVISIBLE);
                return;
            }

            // The first format parses data-date values in year-month-day form. The second prints
            // month/day with the weekday name in the device's default locale, and the colour
            // checks below look for the Korean short names in that text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dateFormat = new SimpleDateFormat("M/d(E)");

            // 날짜/요일 매핑
            ArrayList<String> date = new ArrayList<>();
            // date and day are built as parallel lists with one entry per slot, indexed like
            // mountainTime.
            ArrayList<String> day = new ArrayList<>();

            // Labels for consecutive days; i points at the label for the next day change.
            String[] temp = new String[]{"오늘", "내일", "모레", "글피", "그글피"};
            int i = 0;

            // The first row gets a label. If the first slot is "0시", it already belongs to the
            // next day, so it is labelled temp[1] and takes its date from mountainDate.get(1);
            // otherwise it gets temp[0] and mountainDate.get(0). Either way, i then points one
            // further.
            try {
                if (weatherData.mountainTime.get(0).equals("0시")) {
                    i = 1;
                    date.add(dateFormat.format(simpleDateFormat.parse(weatherData.mountainDate.get(1))));
                } else {
                    date.add(dateFormat.format(simpleDateFormat.parse(weatherData.mountainDate.get(0))));
                    i = 0;
                }
                day.add(temp[i]);
                i += 1;
            } catch (Throwable tx) {
                tx.printStackTrace();
            }

            // Every later row gets an empty label and "-" unless its time is "0시", which starts a
            // new day and takes the next label and the date of the following slot. A "0시" in the
            // last slot gets no label because no slot follows it. Times 15시, 18시, 21시, 0시, 3시 give
            // labels 오늘, "", "", 내일, "", with dates from slots 0 and 4 shown at rows 0 and 3.
            for (int j = 1; j < timeSize; j++) {
                try {
                    if (weatherData.mountainTime.get(j).equals("0시")) {
                        if (j == timeSize - 1) {
                            day.add("");
                            date.add("-");
                        } else {
                            day.add(temp[i]);
                            i += 1;
                            date.add(dateFormat.format(simpleDateFormat.parse(weatherData.mountainDate.get(j + 1))));
                        }
                    } else {
                        day.add("");
                        date.add("-");
                    }
                } catch (Throwable tx) {
                    tx.printStackTrace();
                }
            }

            // hour_weather item 초기화
            for (int j = 0; j < 99; j++) {
                // All rows are hidden first so that a mountain with fewer slots than the previous
                // one does not leave old rows showing.
                hourWeather[j].setVisibility(View.GONE);
            }

            // Mountain forecast list
            for (int j = 1; j <= timeSize; j++) {
                // Row j - 1 shows entry j - 1 of every list. Each field is set in its own try, so
                // a short list leaves only that field with its previous text. The weekday colour
                // goes on the date view, chosen from the formatted date string, and rows with "-"
                // fall back to white.
                try {  // 오늘/내일 구분 및 요일 색상
                    hour_Day[j - 1].setText(day.get(j - 1));
                    if (date.get(j - 1).contains("(토)")) {
                        hour_Date[j - 1].setTextColor(getResources().getColor(R.color.saturday));
                    } else if (date.get(j - 1).contains("(일)")) {
                        hour_Date[j - 1].setTextColor(getResources().getColor(R.color.sunday));
                    } else {
                        hour_Date[j - 1].setTextColor(getResources().getColor(R.color.white));
                    }
                } catch (Throwable te) {
                    te.printStackTrace();
                }
                try {  // 날짜
                    hour_Date[j - 1].setText(date.get(j - 1));
                } catch (Throwable te) {
                    te.printStackTrace();
                }
                try {  // 시각
                    hour_Time[j - 1].setText(weatherData.mountainTime.get(j - 1));
                } catch (Throwable te) {
                    te.printStackTrace();
                }
                try {  // 날씨 설명
                    hour_Weather[j - 1].setText(weatherData.mountainWeather.get(j - 1));
                } catch (Throwable te) {
                    te.printStackTrace();
                }

                try {  // 기온
                    hour_Temp[j - 1].setText(weatherData.mountainTemp.get(j - 1) + "°");
                } catch (Throwable te) {
                    te.printStackTrace();
                }

                try {  // 체감온도
                    hour_ChillTemp[j - 1].setText(weatherData.mountainChillTemp.get(j - 1) + "°");
                } catch (Throwable te) {
                    te.printStackTrace();
                }

                try {  // 강수 확률
                    // An exact "0%" is shown as "-". Other values, including estimates from
                    // getRainProb, are shown as given.
                    if (weatherData.mountainRainProb.get(j - 1).equals("0%")) {
                        hour_Prob[j - 1].setText("-");
                    } else {
                        hour_Prob[j - 1].setText(weatherData.mountainRainProb.get(j - 1));
                    }
                } catch (Throwable te) {
                    te.printStackTrace();
                }

                try {  // 강수량
                    // Any amount containing "-" or "0.0" is shown as "-". Others have mm and cm
                    // replaced by the single-character unit signs, so "1.5mm" becomes "1.5㎜".
                    if (weatherData.mountainRain.get(j - 1).contains("-") || weatherData.mountainRain.get(j - 1).contains("0.0")) {
                        hour_Rain[j - 1].setText("-");
                    } else {
                        hour_Rain[j - 1].setText(weatherData.mountainRain.get(j - 1).replaceAll("mm", "㎜").replaceAll("cm", "㎝").replaceAll("- -", "-"));
                    }
                } catch (Throwable te) {
                    te.printStackTrace();
                }

                try {  // 습도
                    hour_Humidity[j - 1].setText(weatherData.mountainHumidity.get(j - 1));
                } catch (Throwable te) {
                    te.printStackTrace();
                }

                try {  // 바람방향
                    hour_Wind_D[j - 1].setText(weatherData.mountainWindDirection.get(j - 1));
                } catch (Throwable te) {
                    te.printStackTrace();
                }

                try {  // 풍속
                    // Chooses between the converted and the scraped speed by the isWindKmh
                    // preference.
                    hour_Wind_S[j - 1].setText(isWindKmh ? weatherData.mountainWindSpeedKmh.get(j - 1) : weatherData.mountainWindSpeed.get(j - 1));
                } catch (Throwable te) {
                    te.printStackTrace();
                }
                try {
                    // The hour is the time text without its last character, so "15시" gives 15.
                    // That hour is passed with 0 to BaseIcon.isNightwithTime, whose result is the
                    // third argument to setWeatherIcon. Time text that does not parse this way
                    // leaves the icon unchanged.
                    hour_Icon[j - 1].setWeatherIcon(weatherIconSet, weatherData.mountainWeather.get(j - 1), (BaseIcon.isNightwithTime(Integer.parseInt(weatherData.mountainTime.get(j - 1).substring(0, weatherData.mountainTime.get(j - 1).length() - 1)),0)));
                } catch (Throwable te) {
                    te.printStackTrace();
                }

                try {
                    // A row becomes visible only after its fields are set, so rows beyond the
                    // parsed slots stay hidden.
                    hourWeather[j - 1].setVisibility(View.VISIBLE);
                } catch (Throwable te) {
                    te.printStackTrace();
                }

            }

            // The bar is hidden here after drawing and in the failure branch above. If
            // getActivity() was null, it keeps its current state.
            progressBarMountain.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Estimates a probability from weather text. Rain words are checked first and win over every
     * other word; then "흐림", "조금", "구름" and "맑음" are checked in that order. "구름조금" contains both
     * "조금" and "구름" and gives "10%" because "조금" is checked first, while "흐리고 비" gives "60%". Text
     * with none of these words, including an empty string, gives "-".
     */
    private String getRainProb(String weather) {
        // Single | evaluates all three contains calls; for booleans the result is the same as ||.
        if (weather.contains("비") | weather.contains("소나기") | weather.contains("빗")) {
            weather = "60%";
        } else {
            if (weather.contains("흐림")) {
                weather = "30%";
            } else if (weather.contains("조금")) {
                weather = "10%";
            } else if (weather.contains("구름")) {
                weather = "20%";
            } else if (weather.contains("맑음")) {
                weather = "0%";
            } else {
                weather = "-";
            }
        }
        return weather;
    }
}

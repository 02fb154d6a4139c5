/*
 * Builds a WeatherDustData for one widget location in the background and pushes it to the widget.
 * doInBackground first parses current weather from the nine string parameters, then feeds that
 * object to the hourly and weekly parser, and tags it with the widget ID. onPostExecute then hands
 * the result to UpdateUI. Separately, getSidoDust fills in the dust values for a province from a
 * Firestore document and redraws the widget with them.
 */
package zenronor.tools.weather_nara.widgetaction;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import zenronor.tools.weather_nara.parse.ParseNewHourWeekWeather;
import zenronor.tools.weather_nara.parse.ParseNewNowWeather;
import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.DustData;
import zenronor.tools.weather_nara.weatherdata.MapAllDust;
import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

public class ConnectWWW extends AsyncTask<String, Void, WeatherDustData> {

    private final AppWidgetManager mAppWidgetManager;
    private final RemoteViews remoteView;
    private final Context context;
    private final String widgetName;

    public ConnectWWW(Context context, AppWidgetManager mAppWidgetManager, RemoteViews remoteView, String widgetName) {
        L.d("InitWidget에서 [ConnectWWW construct] 호출, widgetName = " + widgetName + " :Parsing started.");
        this.context = context;
        this.mAppWidgetManager = mAppWidgetManager;
        this.remoteView = remoteView;
        this.widgetName = widgetName;
    }

    /**
     * params must hold nine strings, with the widget ID last, as ConfigureWidget passes them. The
     * hourly and weekly parser starts from the current-weather object, so the two steps must run
     * in this order.
     */
    @Override
    protected WeatherDustData doInBackground(String... params) {
        WeatherDustData nowData = new ParseNewNowWeather(params).getNowWeather();
        WeatherDustData weatherDustData = new ParseNewHourWeekWeather(nowData).getHourWeekWeather();
        weatherDustData.ID = params[8];

        return weatherDustData;
    }

    @Override
    protected void onPostExecute(WeatherDustData result) {
        super.onPostExecute(result);
        // A null result leaves the widget as it was, and errors while drawing are only printed.
        if(result != null){
            try {
                UpdateUI updateUI = new UpdateUI(context, mAppWidgetManager, remoteView, widgetName);
                updateUI.updateWidget(result);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the first word of fulljuso against the full province names and uses the short name
     * at the same index as the lookup key, so 서울특별시 maps to 서울. If no name matches, the key stays
     * empty.
     */
    public void getSidoDust(WeatherDustData weatherDustData){
        //전체 미세먼지 가져오기
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The two arrays are parallel: entry z of strCityName is the short form of entry z of
        // strCityJuso, so they must keep the same length and order.
        String[] strCityName = new String[]{
                "서울","인천","경기","강원","대전","부산","대구"
                ,"광주","울산","충북","충남","전북"
                ,"전남","경북","경남","제주","세종"};

        String[] strCityJuso = new String[]{
                "서울특별시","인천광역시","경기도","강원도","대전광역시","부산광역시","대구광역시"
                ,"광주광역시","울산광역시","충청북도","충청남도","전라북도"
                ,"전라남도","경상북도","경상남도","제주특별자치도","세종특별자치시"};

        String[] juso = weatherDustData.fulljuso.split(" ");
        String strCity = "";

        for (int z = 0; z < strCityJuso.length; z++) {
            if (strCityJuso[z].equals(juso[0])) {
                strCity = strCityName[z];
                break;
            }
        }
        L.d(this.getClass() + " 미세먼지 파싱 시작");
        // A final copy is needed because the anonymous listener captures this value.
        final String finalStrCity = strCity;
        // The query runs asynchronously, and the listener fires after this method has returned. A
        // failed task or a missing document leaves the widget unchanged.
        db.collection("dust").document("sido").get().
                addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            DocumentSnapshot doc = task.getResult();
                            if(doc.exists()){
                                L.d("파이어베이스 데이터 수신 성공");
                                DustData dustData = new DustData();
                                MapAllDust mapAllDust = doc.toObject(MapAllDust.class);
                                dustData.pm10.put("pm10", mapAllDust.value_pm10.get(finalStrCity));
                                dustData.pm25.put("pm25", mapAllDust.value_pm25.get(finalStrCity));
                                dustData.o3.put("o3", mapAllDust.value_o3.get(finalStrCity));
                                dustData.no2.put("no2", mapAllDust.value_no2.get(finalStrCity));
                                dustData.co.put("co", mapAllDust.value_co.get(finalStrCity));
                                dustData.so2.put("so2", mapAllDust.value_so2.get(finalStrCity));

                                // The old dust object is replaced, not merged, so the six
                                // pollutant values come only from this document.
                                weatherDustData.dust = dustData;
                                try {
                                    UpdateUI updateUI = new UpdateUI(context, mAppWidgetManager, remoteView, widgetName);
                                    updateUI.updateWidget(weatherDustData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }
}

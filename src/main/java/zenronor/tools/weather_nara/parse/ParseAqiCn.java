package zenronor.tools.weather_nara.parse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.util.ArrayList;

import zenronor.tools.weather_nara.weatherdata.AqiCnData;

/**
 * The daily forecast of a station's feed on the World Air Quality Index API: the days and the
 * average PM2.5, PM10, O3 and UV index of each.
 */
public class ParseAqiCn {
    private final String url;

    public ParseAqiCn(String url) {
        this.url = url;
    }

    /** On failure the lists keep what was read before it. */
    public AqiCnData getDustForecast() {
        AqiCnData aqiCnData = new AqiCnData();
        try {
            String json = Jsoup.connect(url).ignoreContentType(true).execute().body();
            JSONObject daily = new JSONObject(json).getJSONObject("data").getJSONObject("forecast").getJSONObject("daily");
            JSONArray pm25 = daily.getJSONArray("pm25");
            for (int i = 0; i < pm25.length(); i++) {
                aqiCnData.dustForecastDate.add(pm25.getJSONObject(i).getString("day"));
            }
            addAverages(daily, "pm25", aqiCnData.dustForecastPM25);
            addAverages(daily, "pm10", aqiCnData.dustForecastPM10);
            addAverages(daily, "o3", aqiCnData.dustForecastO3);
            addAverages(daily, "uvi", aqiCnData.dustForecastUVI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aqiCnData;
    }

    private void addAverages(JSONObject daily, String key, ArrayList<String> averages) throws Exception {
        JSONArray days = daily.getJSONArray(key);
        for (int i = 0; i < days.length(); i++) {
            averages.add(days.getJSONObject(i).getString("avg"));
        }
    }
}

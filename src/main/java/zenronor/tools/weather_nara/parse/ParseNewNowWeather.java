package zenronor.tools.weather_nara.parse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.HashMap;

import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

/**
 * Reads the current weather, dust, sunrise and sunset of one dong from its current-weather page,
 * then adds the city table. Fields the page lacks stay null.
 */
public class ParseNewNowWeather extends ParseNowWeather {

    /**
     * Expects [dong name, dong code, city code, week city, dust city, full address, lat, lon, url
     * or widget id].
     */
    public ParseNewNowWeather(String... data) {
        super(data);
        weather.ID = data[8];
    }

    /** Never null: a failed page leaves the current fields empty and the city table still loads. */
    public WeatherDustData getNowWeather() {
        try {
            Document doc = Jsoup.connect(weather.URL_DongNowWeatherDust + weather.dongcode).get();
            Element current = doc.selectFirst("div.cmp-cur-weather");

            weather.nowTime = current.select("p.tm").text();
            weather.nowWeather = current.select("li.w-icon span.wic").text();
            weather.nowTemp = current.select("li.w-icon span.tmp").text().replace("℃", "");
            weather.nowChillTemp = current.select("li.w-icon span.chill").text().replaceAll("[^0-9.-]", "");
            weather.withYesterday = current.select("li.w-txt").text();

            // Every other value is an item "label: value", found by its label.
            HashMap<String, String> items = new HashMap<>();
            Elements labelled = current.select("li:has(span.lbl)");
            for (Element item : labelled) {
                items.put(item.select("span.lbl").text(), item.select("span.val").text());
            }

            weather.nowHumidity = items.get("습도").replace("%", "").trim();
            weather.nowRain = items.get("1시간강수량").replace("mm", "").trim();

            // "북서풍 2.3m/s": the direction without 풍 (F1 adds it back), "-" meaning calm.
            String[] wind = items.get("바람").split(" ");
            weather.nowWindDirection = wind[0].equals("-") ? "정온" : wind[0].replace("풍", "");
            weather.nowWindSpeed = wind[1].replace("m/s", "");
            weather.nowWindSpeedKmh = ((int) (Double.parseDouble(weather.nowWindSpeed) * 36 + 0.5) / 10.0) + "";

            weather.nowPM10 = items.get("미세먼지");
            weather.nowPM25 = items.get("초미세먼지");
            weather.nowO3 = items.get("오존");
            weather.sunrise = "일출 " + items.get("일출");
            weather.sunset = "일몰 " + items.get("일몰");

            L.d(getClass() + " " + weather.dongname + ": " + weather.nowTemp + ", " + weather.nowWeather);
        } catch (final Throwable e) {
            e.printStackTrace();
        }

        return new ParseCityWeather(weather, weather.URL_CityWeather).getCityWeather();
    }
}

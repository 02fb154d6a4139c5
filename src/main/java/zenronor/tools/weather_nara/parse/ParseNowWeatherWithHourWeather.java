/*
 * Runs the parent's full current-weather flow first, then reads a per-hour data feed and appends
 * each hour to the object's parallel hourly lists. Speeds and rainfall are rounded to one decimal,
 * and unit suffixes are added as text.
 */
package zenronor.tools.weather_nara.parse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

public class ParseNowWeatherWithHourWeather extends ParseNowWeather {


    public ParseNowWeatherWithHourWeather(String... data) {
        super(data);
    }

    public WeatherDustData getParseNowWeatherWithHourWeather() {
        // Works from here on with the object returned by the parent's chain.
        weather = super.getParseNowWeather();

        try {
            Document doc;

            String weatherUrl = weather.arrWeatherUrlData[3] + weather.dongcode;

            doc = Jsoup.connect(weatherUrl).get();

            // Each data element under body is one forecast hour, and its child tags hold the
            // fields.
            Elements hourDataElements = doc.select("body data");

            for (Element hourDataElement: hourDataElements) {

                weather.hourTime.add(hourDataElement.select("hour").text());
                weather.hourDate.add(hourDataElement.select("day").text());
                weather.hourTemp.add(hourDataElement.select("temp").text());

                weather.hourHighTemp.add(hourDataElement.select("tmx").text());
                weather.hourLowTemp.add(hourDataElement.select("tmn").text());
                weather.hourWeather.add(hourDataElement.select("wfKor").text());
                // Suffixes are added even when a tag is empty, so an empty value is stored as "%".
                weather.hourRainProb.add(hourDataElement.select("pop").text()+"%");
                weather.hourWindDirection.add(hourDataElement.select("wdKor").text());
                weather.hourHumidity.add(hourDataElement.select("reh").text()+"%");
                weather.hourSnow.add(hourDataElement.select("s06").text()+"㎝");

                // An empty or non-numeric value throws at this point, and the outer catch ends the
                // loop, leaving this hour's earlier fields added and hourWeatherSize unchanged.
                double SpeedMS = Double.valueOf(hourDataElement.select("ws").text());

                // Rounds to one decimal: 2.46 gives 2.5 ㎧, and 2.46 × 36 = 88.56 + 0.5, truncated
                // to 89, gives 8.9 ㎞/h.
                weather.hourWindSpeed.add((((int) (SpeedMS * 10 + 0.5)) / 10.0) + "㎧");
                weather.hourWindSpeedKmh.add((((int) (SpeedMS * 36 + 0.5)) / 10.0) + "㎞/h");

                // The six-hour rain is rounded the same way, e.g. 1.25 becomes 1.3; a rounded zero
                // is stored as "-" rather than "0.0㎜".
                double hourRain = (((int) (Double.valueOf(hourDataElement.select("r06").text()) * 10 + 0.5)) / 10.0);
                if (hourRain == 0){
                    weather.hourRain.add("-");
                } else {
                    weather.hourRain.add(hourRain + "㎜");
                }

            }
            weather.hourWeatherSize = weather.hourWeather.size();


        } catch (final Throwable e) {
            e.printStackTrace();
        }

        return weather;
    }

}

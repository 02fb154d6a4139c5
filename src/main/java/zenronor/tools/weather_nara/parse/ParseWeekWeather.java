/*
 * Builds a WeatherDustData for one place from positional constructor arguments, then scrapes the
 * week-forecast page that object names into its week lists: dates, city rows, weather descriptions
 * and low and high temperatures.
 */
package zenronor.tools.weather_nara.parse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

public class ParseWeekWeather {

    WeatherDustData weather;

    /**
     * Expects at least seven arguments in exactly this order; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    public ParseWeekWeather(String ... parameter) {
        weather = new WeatherDustData();
        weather.dongname = parameter[0];
        weather.dongcode = parameter[1];
        weather.citycode = parameter[2];
        weather.weekcity = parameter[3];
        weather.dustcity = parameter[4];
        weather.fulljuso = parameter[5];
        weather.ID       = parameter[6];
    }

    public WeatherDustData getParseWeekWeather(){
        try {
            String url = weather.arrWeatherUrlData[2];
            Document doc = Jsoup.connect(url).get();

            Elements temp1 = doc.select("img.png24");
            Elements temp2 = doc.select("tr > th");
            Elements LowTemp = doc.select("span.col_blue");
            Elements HighTemp = doc.select("span.col_orange");

            // Takes the eight header cells at positions 11 to 18 of the top_line headers as the
            // week's dates.
            for(int i = 11 ; i < 19; i++)
                weather.weekDate.add(doc.select("tr th.top_line").get(i).text());

            int i = 0;
            for(Element item : temp2) {
                if(item.attr("scope").toString().equals("row")) {
                    // The first ten row headers are skipped; only later ones count as cities.
                    if (i >= 10)
                        weather.weekCity.add(item.text());
                    i++;
                }
            }
            L.d("************************* weather.weekCity.size() = " + weather.weekCity.size());

            for(Element item : temp1) {
                // Each weather icon's alt text is stored as its description.
                weather.weekWeather.add(item.attr("alt"));
            }

            for(Element item : LowTemp){
                weather.weekLowTemp.add(item.text() + "°");
            }

            for(Element item : HighTemp){
                weather.weekHighTemp.add(item.text() + "°");
            }

            // Set from the city count, not from the other lists' lengths.
            weather.weekWeatherSize = weather.weekCity.size();

        } catch (Throwable e) {
            // On failure the partly filled object is still returned.
            e.printStackTrace();
        }

        return weather;
    }
}

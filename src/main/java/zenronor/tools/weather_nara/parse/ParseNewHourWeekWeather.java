/*
 * Fetches the digital-forecast page for the dong code held by the shared WeatherDustData and fills
 * that object's hourly and weekly lists from its HTML. A first pass over div.daily blocks records
 * daily min/max temperatures and then, for each ul.item, either a weekly half-day row (when its
 * data-date has a parenthesis) or an hourly row. A second pass over div.dfs-daily-slide blocks
 * appends further weekly rows. Fields go into parallel lists one entry per row, and each field is
 * caught on its own, so a failed field leaves its list shorter than the others.
 */
package zenronor.tools.weather_nara.parse;

import java.io.IOException;
import java.util.Objects;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

public class ParseNewHourWeekWeather {

    /**
     * Acts as both input (dongcode) and output; lists are only appended to here, never cleared, so
     * a second call adds the same rows again.
     */
    private WeatherDustData weather;

    public ParseNewHourWeekWeather(WeatherDustData weatherDustData) {
        this.weather = weatherDustData;
    }

    private Connection.Response fetchWeather(String url) throws IOException {
        // Errors are answered too, so that the retry below sees their status.
        return Jsoup.connect(url).ignoreHttpErrors(true).execute();
    }

    /**
     * Returns the same object it was given; a fetch or parse failure is printed and leaves both
     * element lists empty, so nothing is added and only the size fields are updated.
     */
    public WeatherDustData getHourWeekWeather(){

        Document doc;

        Connection.Response connect;
        int count;

        // Kept empty until a parse succeeds, so the loops below run zero times after a failed
        // fetch.
        Elements dailyDivElements = new Elements();
        Elements dfsDailySlideElements = new Elements();

        try {
            Objects.requireNonNull(weather);
            String weatherUrl = "https://www.weather.go.kr/w/wnuri-fct2021/main/digital-forecast.do?unit=m%2Fs&hr1=Y&code=" + weather.dongcode;
            connect = fetchWeather(weatherUrl);

            count = 0;

            // retry up to 10 times while the server does not answer with 200
            while ((count < 10) && (connect.statusCode() != 200)) {

                // With a 10 ms pause between tries, at most 11 requests are made; a response that
                // is still not 200 after the last try is parsed anyway.
                Thread.sleep(10);

                connect = fetchWeather(weatherUrl);

                count++;
            }

            doc = connect.parse();

            dailyDivElements = doc.select("div.daily");

            dfsDailySlideElements = doc.select("div.dfs-daily-slide");

        } catch (final Throwable e) {
            e.printStackTrace();
        }

        for (Element dailyDivElement: dailyDivElements) {
            // Blocks whose date label contains "시범" (trial) are skipped entirely.
            if (!dailyDivElement.select("span.date small").text().contains("시범")) {

                // Adds one date/min/max triple only when a min/max span has text; the labels and ℃
                // are stripped, so "최저 3℃" becomes "3".
                if (dailyDivElement.select("span.tminmax").hasText()) {

                    weather.hourMinMaxDate.add(dailyDivElement.attr("data-date"));

                    weather.hourMinTemp.add(dailyDivElement.select("span.tmin").text().replace("최저", "").replace("℃", ""));

                    weather.hourMaxTemp.add(dailyDivElement.select("span.tmax").text().replace("최고", "").replace("℃", ""));
                }

                for (Element divElement1: dailyDivElement.select("ul.item")) {

                    Elements liElements = divElement1.select("li");

                    // A parenthesis in the item's data-date marks a weekly half-day item; all
                    // other items are read as hourly rows.
                    if (divElement1.attr("data-date").contains("(")) {
                        try {
                            // The date is taken from the enclosing daily block, not from the item
                            // itself.
                            weather.weekDate.add(dailyDivElement.attr("data-date"));
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            // AM, PM and AMPM map to the labels "오전", "오후" and "종일"; any other
                            // value adds neither a time nor a temperature, so weekTime and
                            // weekTemp then fall behind weekDate.
                            if (divElement1.attr("data-time").equals("AM")) {
                                weather.weekTime.add("오전");
                                // Takes the second space-separated token of the min/max text, with
                                // ℃ replaced by °.
                                weather.weekTemp.add(liElements.get(2).select("span.midminmax").text().split(" ")[1].replace("℃", "°"));
                            } else if (divElement1.attr("data-time").equals("PM")) {
                                weather.weekTime.add("오후");
                                weather.weekTemp.add(liElements.get(2).select("span.midminmax").text().split(" ")[1].replace("℃", "°"));
                            } else if (divElement1.attr("data-time").equals("AMPM")) {
                                weather.weekTime.add("종일");
                                // The all-day form keeps both values, e.g. "최저 3℃ / 최고 10℃"
                                // becomes "3°/10°".
                                weather.weekTemp.add(liElements.get(2).select("span.midminmax").text().replace("최저 ", "").replace(" / 최고 ", "/").replace("℃", "°"));
                            }
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }

                        try {
                            // Positions are fixed: li 1 holds the weather and li 3 the rain
                            // probability; a missing li throws IndexOutOfBoundsException, which is
                            // caught for that field alone.
                            weather.weekWeather.add(liElements.get(1).text().replace("날씨: ", "").replace("놕", "낙"));
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }

                        try {
                            weather.weekRainProb.add(liElements.get(3).text().replace("강수확률:", ""));
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            weather.hourDate.add(dailyDivElement.attr("data-date"));
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }

                        // Holds the weather text last seen in this item so that a later
                        // rain-probability li can fall back on it; this works only when the
                        // weather li comes before that li.
                        String currentWeather = "";

                        for (Element liElement: liElements) {
                            // Keywords are tested in this order on the li text, and the first
                            // substring match wins, so reordering the branches can change which
                            // list a row lands in.
                            if (liElement.text().contains("시각")) {

                                try {
                                    weather.hourTime.add(liElement.text().replace("시각: ", ""));
                                } catch (final Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (liElement.text().contains("날씨")) {
                                try {
                                    currentWeather = liElement.text().replace("날씨: ", "").replace("놕", "낙");
                                    weather.hourWeather.add(currentWeather);
                                } catch (final Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (liElement.text().contains("기온")) {
                                try {
                                    // Keeps the feels-like span's text up to its first ℃.
                                    weather.hourTemp.add(liElement.select("span.feel").text().split("℃")[0]);
                                } catch (final Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (liElement.text().contains("체감온도:")) {
                                try {
                                    weather.hourChillTemp.add(liElement.text().replace("체감온도: ","").replace("℃", ""));
                                } catch (final Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (liElement.text().contains("강수량")) {
                                try {
                                    weather.hourRain.add(liElement.text().replace("강수량: ", ""));
                                } catch (final Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (liElement.text().contains("강수확률")) {
                                try {
                                    String rainProb = liElement.text().replace("강수확률:", "").trim();

                                    // Values of one character or none, such as "-", are replaced
                                    // by an estimate from the weather text; "30%" has length 3 and
                                    // is kept as is.
                                    if (rainProb.length() > 1) {
                                        weather.hourRainProb.add(rainProb);
                                    } else {
                                        weather.hourRainProb.add(getRainProb(currentWeather));
                                    }

                                } catch (final Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (liElement.text().contains("습도")) {
                                try {
                                    weather.hourHumidity.add(liElement.text().replace("습도: ", ""));
                                } catch (final Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (liElement.text().contains("바람")) {
                                Elements spanElements = liElement.select("span");

                                // A "-" in any span means calm: direction "-" and speeds of zero
                                // in both units.
                                if (spanElements.text().contains("-")) {
                                    try {
                                        weather.hourWindDirection.add("-");
                                    } catch (final Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        weather.hourWindSpeed.add("0㎧");
                                        weather.hourWindSpeedKmh.add("0㎞/h");
                                    } catch (final Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                        try {
                                            // Span 1 holds the direction, with "풍" removed, and
                                            // span 3 holds the speed in m/s.
                                            weather.hourWindDirection.add(spanElements.get(1).text().replace("풍", ""));
                                        } catch (final Throwable e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                        String windSpeed = spanElements.get(3).text().replace("m/s", "");
                                        weather.hourWindSpeed.add(windSpeed + "㎧");
                                        // Converts m/s to km/h rounded to one decimal: 3.4 gives
                                        // 122.4 + 0.5 = 122.9, truncated to 122, divided by 10
                                        // gives 12.2. A non-numeric speed throws after the ㎧ entry
                                        // has been added, so the km/h list becomes shorter.
                                        weather.hourWindSpeedKmh.add(((int)(Double.parseDouble(windSpeed) * 36.0 + 0.5) / 10.0) + "㎞/h");
                                    } catch (final Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }


        for (Element dfsDailySlideElement: dfsDailySlideElements) {

            // Slides whose h4 carries the todaytomorrow class add nothing.
            if (dfsDailySlideElement.select("h4").hasClass("todaytomorrow")) {
                continue;
            }

            try {
                // A slide with morning text gives two rows (AM then PM) using index 0 and then
                // index 1 of the icon and min/max spans; otherwise an all-day slide gives one row.
                // An exception partway through leaves that day's rows partly added.
                if (dfsDailySlideElement.select("div.daily-weather-am").hasText()) {
                    weather.weekDate.add(dfsDailySlideElement.attr("data-date"));
                    weather.weekTime.add("오전");
                    weather.weekWeather.add(dfsDailySlideElement.select("span.wic").get(0).text().replace("놕", "낙"));


                    weather.weekTemp.add(dfsDailySlideElement.select("div.daily-minmax div span").get(0).text().replace("℃", "°"));
                    weather.weekRainProb.add(dfsDailySlideElement.select("div.daily-pop-am span").text());

                    weather.weekDate.add(dfsDailySlideElement.attr("data-date"));
                    weather.weekTime.add("오후");
                    weather.weekWeather.add(dfsDailySlideElement.select("span.wic").get(1).text().replace("놕", "낙"));

                    weather.weekTemp.add(dfsDailySlideElement.select("div.daily-minmax div span").get(1).text().replace("℃", "°"));
                    weather.weekRainProb.add(dfsDailySlideElement.select("div.daily-pop-pm span").text());

            } else if (dfsDailySlideElement.select("div.daily-weather-allday").hasText()) {
                weather.weekDate.add(dfsDailySlideElement.attr("data-date"));
                weather.weekTime.add("종일");
                weather.weekWeather.add(dfsDailySlideElement.select("span.wic").first().text().replace("놕", "낙"));
                // The spans' joined text, e.g. "3℃ 10℃", becomes "3°/10°".
                weather.weekTemp.add(dfsDailySlideElement.select("div.daily-minmax div span").text().replace("℃", "°").replace(" ", "/"));
                weather.weekRainProb.add(dfsDailySlideElement.select("div.daily-pop-allday span").text());

            }
            } catch (final Throwable e) {
                e.printStackTrace();
            }

        }
        // Both counts come from the weather lists only; the other parallel lists may differ in
        // length.
        weather.hourWeatherSize = weather.hourWeather.size();
        weather.weekWeatherSize = weather.weekWeather.size();

        return weather;
    }

    // Estimates a rain probability from the weather description when the page gives none
    private String getRainProb(String weather) {
        // The checks run in order, so a description containing both rain and cloud words gives
        // "60%"; the non-short-circuit | evaluates all three tests. Text that matches none gives
        // "-".
        if (weather.contains("비") | weather.contains("소나기") | weather.contains("빗")) {
            return "60%";
        } else if (weather.contains("흐림")) {
            return "30%";
        } else if (weather.contains("조금")) {
            return "10%";
        } else if (weather.contains("구름")) {
            return "20%";
        } else if (weather.contains("맑음")) {
            return "0%";
        }

        return "-";

    }
}

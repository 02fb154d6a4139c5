/*
 * Runs the parsers directly, without a screen, against served pages. It covers the current weather
 * and the city table for a place row, the hourly and weekly forecast by dong code, the lookup of a
 * dong from coordinates, and the sunrise and sunset calculator. Results are read from
 * WeatherDustData fields.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import zenronor.tools.weather_nara.model.SunriseSunsetCalculation;
import zenronor.tools.weather_nara.parse.ParseDongCode;
import zenronor.tools.weather_nara.parse.ParseNewHourWeekWeather;
import zenronor.tools.weather_nara.parse.ParseNewNowWeather;
import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

/** The page shapes that the weather of a place (J2) and the GPS lookup (J4) are read from. */
public class ParsersTest extends AppTest {
    /**
     * The array form that ParseNewNowWeather takes: name, code, full address, latitude and
     * longitude sit at positions 0, 1, 5, 6 and 7.
     */
    private static final String[] MYEONGDONG = {"명동", "1114055000", "서울", "서울", "서울", "서울특별시 중구 명동", "37.5609", "126.9863", ""};

    @Test
    public void theCurrentPageAndCityTableFillTheNowFields() {
        WeatherDustData data = new ParseNewNowWeather(MYEONGDONG).getNowWeather();

        assertEquals("3.2", data.nowTemp);
        assertEquals("0.4", data.nowChillTemp);
        assertEquals("북서", data.nowWindDirection);
        assertEquals("8.3", data.nowWindSpeedKmh);
        assertEquals("-", data.nowRain);
        assertEquals("일출 07:40", data.sunrise);
        // The city table has 16 rows, so index 15 is the last one, 울릉도.
        assertEquals(16, data.cityWeatherSize);
        assertEquals("울릉도", data.cityRegion.get(15));
        assertEquals("23.0", data.cityWindSpeedKmh.get(15));
        // This table has no discomfort column, so isComfortIndex stays false.
        assertEquals(false, data.isComfortIndex);
    }

    @Test
    public void aSummerTableGivesTheDiscomfortIndexAndAMissingPageOnlyTheTable() throws Exception {
        // Only the city table is served, so the current-page request gets nothing and nowTemp
        // stays null. The 불쾌지수 column turns on isComfortIndex, and the empty wind-speed cell comes
        // through as "".
        serveOnly("www.weather.go.kr/w/obs-climate/land/city-obs.do", "<p class=\"tm\">2026.07.01.15:00</p>"
                + "<table id=\"weather_table\"><thead><tr><th>지점</th><th>현재일기</th><th>시정</th><th>운량</th><th>중하운량</th>"
                + "<th>현재기온</th><th>이슬점온도</th><th>불쾌지수</th><th>일강수</th><th>습도</th><th>풍향</th><th>풍속</th><th>해면기압</th>"
                + "</tr></thead><tbody><tr><td>서울</td><td> </td><td>20</td><td>3</td><td>2</td><td>30.1</td><td>22</td><td>81</td>"
                + "<td>0.5</td><td>70</td><td>남</td><td></td><td>1005</td></tr></tbody></table>");

        WeatherDustData data = new ParseNewNowWeather(MYEONGDONG).getNowWeather();

        assertNull(data.nowTemp);
        assertTrue(data.isComfortIndex);
        assertEquals("81", data.cityComfortIndex.get(0));
        assertEquals("", data.cityWindSpeedKmh.get(0));
        // cityTime is the text of the p.tm element, taken as it stands.
        assertEquals("2026.07.01.15:00", data.cityTime);
    }

    @Test
    public void theForecastPageGivesTheHoursAndTheWeekRows() {
        WeatherDustData data = new WeatherDustData();
        data.dongcode = "1114055000";
        // The parser fills the object it is given, keyed by its dongcode, so the results are read
        // from data and not from a return value.
        new ParseNewHourWeekWeather(data).getHourWeekWeather();

        // There are 33 hourly entries; index 9 is 0시 and already carries the next day's date, so
        // hourDate must move on at midnight.
        assertEquals(33, data.hourTime.size());
        assertEquals("0시", data.hourTime.get(9));
        assertEquals("2026-12-18", data.hourDate.get(9));
        assertEquals(33, data.hourWindSpeedKmh.size());
        // Eight half-day rows (오전 and 오후 over four days) come first, then three whole-day rows, 11
        // in all, matching weekWeatherSize.
        assertEquals(Arrays.asList("오전", "오후", "오전", "오후", "오전", "오후", "오전", "오후", "종일", "종일", "종일"), data.weekTime);
        assertEquals("0°/7°", data.weekTemp.get(8));
        assertEquals(11, data.weekWeatherSize);
    }

    @Test
    public void aPositionResolvesToItsAdministrativeDong() throws Exception {
        // The list starts with "H", then holds the full address, province, district, dong and the
        // ten-digit dong code.
        assertEquals(Arrays.asList("H", "서울특별시 강남구 역삼1동", "서울특별시", "강남구", "역삼1동", "1168064000"),
                new ParseDongCode().getDongCode(37.4954, 127.0332));
    }

    @Test
    public void seoulsOfficialSunriseAndSunsetInDecember() {
        // Arguments are day, month, year, longitude and latitude; 126.98 and 37.57 place it in
        // Seoul.
        SunriseSunsetCalculation seoul = new SunriseSunsetCalculation(17, 12, 2026, 126.98, 37.57);
        seoul.calculateOfficialSunriseSunset();
        SimpleDateFormat kst = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formatting in Asia/Seoul keeps the result the same whatever the machine's zone is.
        kst.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        assertTrue(seoul.doesSunRise() && seoul.doesSunSet());
        // substring(0, 15) compares only up to the tens of minutes, which allows a few minutes of
        // drift.
        assertEquals("2026-12-17 07:4", kst.format(seoul.getOfficialSunrise()).substring(0, 15));
        assertEquals("2026-12-17 17:1", kst.format(seoul.getOfficialSunset()).substring(0, 15));

        // At 78° north in December the sun neither rises nor sets, so both flags are false.
        SunriseSunsetCalculation polarNight = new SunriseSunsetCalculation(17, 12, 2026, 20.0, 78.0);
        polarNight.calculateOfficialSunriseSunset();
        assertTrue(!polarNight.doesSunRise() && !polarNight.doesSunSet());
    }
}

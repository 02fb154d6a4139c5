/*
 * Maps Korean weather description strings onto twelve severity rows and picks matching day or
 * night drawables, and decides whether a given time is night. WEATHER_STATE_ARRAY and
 * ICON_CODE_ARRAY share their row order, so a row found by getWorseWeather or by the icon setters
 * indexes both tables. isNight and isNightwithTime both reduce to checkNight, which compares an
 * hour and minute against today's computed sunrise and sunset.
 */
package zenronor.tools.weather_nara.icon;

import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.model.SunriseSunsetCalculation;

public class BaseIcon {
    //행 번호가 클수록 나쁜 날씨, ICON_CODE_ARRAY의 두 번째 인덱스와 대응
    public static String[][] WEATHER_STATE_ARRAY = {
            {"맑음","달무리","햇무리"},
            {"구름 조금","구름조금"},
            {"구름 많음","구름많음","구름"},
            {"흐림","비 끝남","이슬비 끝","소나기 끝","소낙눈 끝","진눈깨비끝","눈 끝남","비 끝","눈 끝"},
            {"안개","박무","안개변화무","안개강해짐","안개 끝","안개엷어짐","연무","안개비","낮은안개","안개 변화없음","안개 짙어짐","안개 엷어짐"},
            {"황사"},
            {"보통비낙뢰","약한비낙뢰","천둥번개","뇌전 끝","뇌우","뇌우,우박","천둥","번개","강한 천둥번개","비낙뢰","비놕뢰" ,"천둥번개 끝","흐림낙뢰"},
            {"한때 비","가끔 비","약한비","약한소나기","구름많고 소나기","약한비단속","약한 비 연속적","약한 비 단속적","구름많고 비","흐리고 비","약한비계속","뇌우끝,비",
                    "약한이슬비","약한 이슬비 연속적","약한 이슬비 단속적","흐리고 한때 비","흐리고 가끔 비",
                    "빗방울"},
            {"보통비","강한비","비","비 계속","보통비계속","보통 비 연속적","보통 비 단속적","보통비단속","소나기","보통소나기","강한비단속","강한비계속","뇌전 끝, 강한 비","천둥번개 끝, 강한 비",
                    "강한 비 연속적","강한 비 단속적"},
            {"눈날림","약한눈단속","약한 눈 연속적","약한 눈 단속적","약한눈계속","구름많고 눈","흐리고 눈","우박/약","싸락눈/약", "소낙눈/약", "가루눈","얼음싸라기","약한눈보라"},
            {"눈","보통눈계속","보통눈단속","보통 눈 연속적", "보통 눈 단속적","강한눈계속", "싸락눈", "뇌우끝,눈","소낙눈","소낙눈/강"},
            {"약진눈깨비","진눈깨비약","강진눈깨비","비 또는 눈", "눈 또는 비","눈/비", "비/눈", "구름많고 눈/비", "구름많고 비/눈", "흐리고 비/눈", "흐리고 눈/비","뇌전, 눈"}

    };
    /**
     * Indexed as [icon set][severity row][0 for day, 1 for night]. Each of the three sets has
     * twelve rows that must stay in the same order and count as WEATHER_STATE_ARRAY, or icon
     * lookups return the wrong picture or go out of range.
     */
    public static int[][][] ICON_CODE_ARRAY = {
            {
                    {R.drawable.k0_sun,R.drawable.k0_moon},
                    {R.drawable.k0_sun_cloud_little,R.drawable.k0_moon_cloud_little},
                    {R.drawable.k0_sun_cloud_many,R.drawable.k0_moon_cloud_many},
                    {R.drawable.k0_cloud,R.drawable.k0_cloud},
                    {R.drawable.k0_fog,R.drawable.k0_fog},
                    {R.drawable.k2_sand_dust,R.drawable.k2_sand_dust},
                    {R.drawable.k0_thunder,R.drawable.k0_thunder},
                    {R.drawable.k0_rain_little,R.drawable.k0_rain_little},
                    {R.drawable.k0_rain_many,R.drawable.k0_rain_many},
                    {R.drawable.k0_snow_little,R.drawable.k0_snow_little},
                    {R.drawable.k0_snow_many,R.drawable.k0_snow_many},
                    {R.drawable.k0_sleet,R.drawable.k0_sleet}
            },
            {
                    {R.drawable.k1_sun,R.drawable.k1_moon},
                    {R.drawable.k1_sun_cloud_little,R.drawable.k1_moon_cloud_little},
                    {R.drawable.k1_sun_cloud_many,R.drawable.k1_moon_cloud_many},
                    {R.drawable.k1_cloud,R.drawable.k1_cloud},
                    {R.drawable.k1_fog,R.drawable.k1_fog},
                    {R.drawable.k2_sand_dust,R.drawable.k2_sand_dust},
                    {R.drawable.k1_thunder,R.drawable.k1_thunder},
                    {R.drawable.k1_rain_little,R.drawable.k1_rain_little},
                    {R.drawable.k1_rain_many,R.drawable.k1_rain_many},
                    {R.drawable.k1_snow_little,R.drawable.k1_snow_little},
                    {R.drawable.k1_snow_many,R.drawable.k1_snow_many},
                    {R.drawable.k1_sleet,R.drawable.k1_sleet}
            },
            {
                    {R.drawable.k2_sun,R.drawable.k2_moon},
                    {R.drawable.k2_sun_cloud_little,R.drawable.k2_moon_cloud_little},
                    {R.drawable.k2_sun_cloud_many,R.drawable.k2_moon_cloud_many},
                    {R.drawable.k2_cloud,R.drawable.k2_cloud},
                    {R.drawable.k2_fog,R.drawable.k2_fog},
                    {R.drawable.k2_sand_dust,R.drawable.k2_sand_dust},
                    {R.drawable.k2_sun_thunder,R.drawable.k2_moon_thunder},
                    {R.drawable.k2_rain_little,R.drawable.k2_rain_little},
                    {R.drawable.k2_rain_many,R.drawable.k2_rain_many},
                    {R.drawable.k2_snow_little,R.drawable.k2_snow_little},
                    {R.drawable.k2_snow_many,R.drawable.k2_snow_many},
                    {R.drawable.k2_sleet,R.drawable.k2_sleet}
            }



    };
    /**
     * For each input string, rows are scanned from 0 upward, and the first row above the current
     * maximum with an entry contained in the string is recorded. The result is the table's own
     * entry, not the input text. For example, ["구름 조금", "안개"] records row 1 and then row 4, so the
     * result is "안개". An empty list, or strings that match nothing, leave both positions at 0 and
     * return "맑음".
     */
    public static String getWorseWeather(ArrayList<String> str) {
        String weatherStr = null;

        int arrayPositionX = 0;
        int arrayPositionY = 0;

        // 목록 중 가장 나쁜 날씨를 찾는다
        for (int i = 0; i < str.size(); i++) {
            // Leaving the row scan once a worse row is recorded moves on to the next input string.
            // It skips later rows for that string.
            rows:
            for (int j = 0; j < WEATHER_STATE_ARRAY.length; j++) {
                for (int k = 0; k < WEATHER_STATE_ARRAY[j].length; k++) {
                    if (str.get(i).contains(WEATHER_STATE_ARRAY[j][k])) {
                        // A match on a row no worse than the one already held is ignored. Scanning
                        // then continues into the later rows.
                        if (arrayPositionX < j) {
                            arrayPositionX = j;
                            arrayPositionY = k;

                            break rows;
                        }
                    }
                }
            }
        }

        // 찾은 날씨 문자열 반환
        weatherStr = WEATHER_STATE_ARRAY[arrayPositionX][arrayPositionY];

        return weatherStr;
    }

    /**
     * Reads the local hour and minute through java.time on API 26 and above, and through Calendar
     * on older devices. Both paths give the same values to checkNight.
     */
    public static boolean isNight(){


        int hour,min;
        if (Build.VERSION.SDK_INT >= 26)  {

            LocalTime currentTime = LocalTime.now();
            hour = currentTime.getHour();
            min = currentTime.getMinute();
            return checkNight(hour,min);
        } else {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
            return checkNight(hour,min);

        }
    }
    /**
     * Lets a caller test an arbitrary time. The sunrise and sunset used are still those of today's
     * date.
     */
    public static boolean isNightwithTime(int hour2, int min2){
        return checkNight(hour2,min2);
    }
    private static boolean checkNight(int hour, int min){
        Calendar cal = Calendar.getInstance();
        int nowYear = cal.get(Calendar.YEAR);
        int nowMonth = cal.get(Calendar.MONTH) + 1;
        int nowDay = cal.get(Calendar.DAY_OF_MONTH);

        // Packs the time as hour*100+minute, so 18:05 becomes 1805. Comparisons between such
        // values then follow clock order within one day.
        int currentTimeStr = hour * 100 + min;

        // The date always comes from the device's current calendar day, together with a fixed
        // coordinate pair. The sunrise computation must run before the getters are read.
        SunriseSunsetCalculation ssc = new SunriseSunsetCalculation(nowDay,nowMonth,nowYear, 127.22, 37.59);
        ssc.calculateOfficialSunriseSunset();

        DateFormat sdfhour = new SimpleDateFormat("HH", Locale.KOREAN);
        DateFormat sdfmin = new SimpleDateFormat("mm", Locale.KOREAN);

        // Sunrise and sunset are formatted in the default time zone and packed the same way as the
        // current time. For example, 05:31 becomes 531.
        int sunriseTimeStr =100* Integer.parseInt(sdfhour.format(ssc.getOfficialSunrise()))+Integer.parseInt(sdfmin.format(ssc.getOfficialSunrise()));
        int sunsetTimeStr =100* Integer.parseInt(sdfhour.format(ssc.getOfficialSunset()))+Integer.parseInt(sdfmin.format(ssc.getOfficialSunset()));

        // Night means strictly after sunset or strictly before sunrise. A time equal to either
        // minute counts as day. With sunrise 531 and sunset 1948, 2000 is night and 1948 is not.
        if(ssc.doesSunRise()&&ssc.doesSunSet()){
            return  currentTimeStr > sunsetTimeStr || currentTimeStr < sunriseTimeStr;

        }else{
            //일출이나 일몰이 없는 날은 밤으로 보지 않는다
            return false;
        }
    }

}

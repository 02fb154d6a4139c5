/*
 * Maps a numeric region code to a wide-area index from 0 to 9 for weekly forecasts, using its
 * first two digits and, only for prefix 42, its first four. Unknown prefixes fall back to 0, the
 * same index that 11, 28 and 41 return.
 */
package zenronor.tools.weather_nara.weatherdata;

public class WeekWeatherRegion {

    /**
     * The code must have at least two characters, or four when it starts with 42, or substring
     * throws. For example, 4211012300 gives 42, then 4211, and returns 1, while 3017066000 gives
     * 30 and returns 4.
     */
    public int findWeekWideRegion(String citycode) { // 도시 코드에 따라 광역지역 구분
        String tagCity2 = citycode.substring(0, 2);
        String tagCity4;
        switch (tagCity2) {
            // 서울
            case "11":
                return 0;
            // 인천
            case "28":
                return 0;
            // 경기도
            case "41":
                return 0;
            // 강원
            case "42":
                // 시군 코드(앞 4자리)에 따라 두 권역으로 구분
                tagCity4 = citycode.substring(0, 4);
                switch (tagCity4) {
                    case "4211":
                    case "4213":
                    case "4219":
                    case "4272":
                    case "4273":
                    case "4275":
                    case "4277":
                    case "4278":
                    case "4279":
                    case "4280":
                    case "4281":
                        return 1;
                    case "4215":
                    case "4217":
                    case "4221":
                    case "4223":
                    case "4276":
                    case "4282":
                    case "4283":
                        return 2;
                    // Any other 42xx prefix lands in 0 rather than in 1 or 2.
                    default:
                        return 0;
                }

            // 대전
            case "30":
                return 4;
            // 세종
            case "36":
                return 4;
            // 전북
            case "45":
                return 5;
            // 광주
            case "29":
                return 6;
            // 전남
            case "46":
                return 6;
            // 대구
            case "27":
                return 7;
            // 경북
            case "47":
                return 7;
            // 부산
            case "26":
                return 8;
            // 울산
            case "31":
                return 8;
            // 경남
            case "48":
                return 8;
            // 제주
            case "50":
                return 9;
            // 충남
            case "44":
                return 4;
            // 충북
            case "43":
                // Prefix 43 is the only one that yields 3, while 44 shares 4 with 30 and 36.
                return 3;
            default:
                return 0;
        }
    }
}

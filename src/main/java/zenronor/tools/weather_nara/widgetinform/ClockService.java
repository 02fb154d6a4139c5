package zenronor.tools.weather_nara.widgetinform;

import java.util.Calendar;

public class ClockService {
    /**
     * Builds "<year>년 <month>월 <day>일 (<weekday>) " with a trailing space. Calendar months are
     * zero-based, hence the +1.
     */
    public static String getTimeString() {
        Calendar mCal = Calendar.getInstance(); // 현재시간호출
        int mYear = mCal.get(Calendar.YEAR); // 현재 년도 얻기
        int mMonth = mCal.get(Calendar.MONTH) + 1; // 현재 월 얻기
        int mDay = mCal.get(Calendar.DAY_OF_MONTH); // 현재 일 얻기
        int mDayOfWeek = mCal.get(Calendar.DAY_OF_WEEK); // 요일 얻기 1:일요일, 2:월요일, 3:화요일, 4:수요일, 5:목요일, 6:금요일, 7:토요일
        String dateString = Integer.toString(mYear).concat("년 ").concat(Integer.toString(mMonth)).concat("월 ").concat(Integer.toString(mDay)).concat("일 (").concat(getDayOfWeek(mDayOfWeek)).concat(") ");
        return dateString;
    }

    public static String getDayOfWeek(int num) {
        String[] korDay = {"일", "월", "화", "수", "목", "금", "토"};
        // Expects 1..7 as returned by DAY_OF_WEEK, where 1 maps to "일". Any other value throws.
        return korDay[num - 1];
    }

}

package zenronor.tools.weather_nara.weatherdata;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for one location's weather and dust data. The constructor creates every list
 * field empty, so callers can add to them without null checks.
 */
public class WeatherDustData implements Serializable {
    /**
     * Fixed so that stored instances can be read back. Changing it makes copies serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = -4649282228708205363L;
    /**
     * These are instance fields, not static, so they and the URL fields below are written into
     * every serialized object.
     */
    public final int WINTER_END = 3;
    public final int WINTER_START = 10;

    public String ID;
    public boolean isComfortIndex; // 쾌적도 표시 여부
    public int mButtonIndex; // 버튼 인덱스

    public String fulljuso;        // 읍면동 주소
    public String dongname;        // 읍/면/동 이름
    public String dongcode;        // 읍면동 지역코드
    public String citycode;        // 시도 지역코드
    public String cityTime;        // 도시 날씨 시간
    public String dustcity;        // 미세먼지 지역
    public String nowTime;        //기준 시간
    public String nowHumidity;       // 현재 습도
    public String nowTemp;        // 현재 기온
    public String nowChillTemp;        // 체감 온도
    public String nowPM10;        // 미세먼지(PM10) 농도
    public String nowO3;        // 오존(O3) 농도
    public String nowPM25;        // 초미세먼지(PM2.5) 농도
    public String sunrise;        // 일출시간
    public String sunset;        // 일몰시간
    public String withYesterday;        // 어제 대비 오늘 기온
    public String nowWeather;        // 현재날씨, "흐림, 혹은 비"
    public String nowRain;        //1시간 강수량
    public String nowWindSpeed;        // 현재 풍속
    public String nowWindSpeedKmh;        // 현재 풍속 (km/h)
    public String nowWindDirection;        // 현재 풍향
    public String yesterdayTemp;        //어제 기온
    public String yesterdayWeather;        //어제 날씨

    public ArrayList<String> hourShortTime;        // 단기 예보 시간 리스트
    public ArrayList<String> hourShortWeather;        // 단기 날씨 리스트
    public ArrayList<String> hourTime;        // 시간
    public ArrayList<String> hourTemp;        // 일정간격 기온

    public ArrayList<String> hourChillTemp;        // 일정간격 체감온도
    public ArrayList<String> hourHighTemp;        // 일정간격 최고기온
    public ArrayList<String> hourLowTemp;        // 일정간격 최저기온
    public ArrayList<String> hourWeather;        // 날씨 (맑음, 흐림, 비, 눈)
    public ArrayList<String> hourRainProb;        // 강수 확률
    public ArrayList<String> hourWindSpeed;        // 풍속
    public ArrayList<String> hourWindSpeedKmh;        // 풍속 (km/h)
    public ArrayList<String> hourWindDirection;        // 풍향
    public ArrayList<String> hourHumidity;        // 습도
    public ArrayList<String> hourRain;        // 강수량

    public ArrayList<String> hourSnow;        // 적설량

    public ArrayList<String> hourDate;        // 날짜

    public ArrayList<String> hourMinTemp;        // 최저기온
    public ArrayList<String> hourMaxTemp;        // 최고기온
    public ArrayList<String> hourMinMaxDate;        // 최저기온, 최고기온 발표시간

    public ArrayList<String> cityRegion;   //지역도시명
    public ArrayList<String> cityComfortIndex;        // 쾌적도
    public ArrayList<String> citySensibleTemp;        // 체감온도
    public ArrayList<String> cityWeather;        // 하늘상태
    public ArrayList<String> cityTemp;        // 기온
    public ArrayList<String> cityWindDirection;        // 풍향
    public ArrayList<String> cityWindSpeed;        // 풍속
    public ArrayList<String> cityWindSpeedKmh;        // 풍속(km/h)
    public ArrayList<String> cityHumidity;        // 습도
    public ArrayList<String> cityRain;        // 강수량

    public ArrayList<String> weekDate;        // 주간예보할 경우의 날짜
    public ArrayList<String> weekTime;        // 주간예보할 경우의 시간
    public ArrayList<String> weekWeather;        // 주간예보할 경우의 날씨상태
    public String weekcity;  //주간 도시이름
    public ArrayList<String> weekCity;        // 주간 도시이름
    public ArrayList<String> weekTemp;        // 주간 기온
    public ArrayList<String> weekHighTemp;        // 주간 최고기온
    public ArrayList<String> weekLowTemp;        // 주간 최저기온
    public ArrayList<String> weekRainProb;        // 주간 강수 확률

    public DustData dust;

    public ArrayList<String> dustForecastTime;        // 미세먼지 예보
    public ArrayList<String> dustForecastFirst;        // 미세먼지 예보
    public ArrayList<String> dustForecastSecond;        // 미세먼지 예보

    /**
     * These counts start at 0 and are not taken from the list sizes. Whoever fills a list also
     * sets the matching count.
     */
    public int hourWeatherSize;        // hourlyForecast 갯수
    public int cityWeatherSize;        // cityForecast 갯수
    public int weekWeatherSize;        // weekForecast 갯수
    /**
     * Stays 0 until a caller sets it.
     */
    public long mLastSavedTime;        // 최종 데이터 업데이트 시간

    public final String URL_WEATHER_GO_KR = "https://www.weather.go.kr/w/index.do";
    /**
     * Entries are addressed by position, as the index comments show. Entry 4 is empty, so removing
     * it would shift the entry at index 5.
     */
    public final String[] arrWeatherUrlData = {
            "https://www.weather.go.kr/w/obs-climate/land/city-obs.do",  // 0 전국 날씨
            "http://www.weather.go.kr/weather/process/timeseries-dfs-body-ajax.jsp?myPointCode=",  // 1	동네예보 날씨
            "http://www.weather.go.kr/weather/forecast/mid-term_01.jsp",    // 2	주간날씨
            "http://www.weather.go.kr/wid/queryDFSRSS.jsp?zone=", // 3 동네예보 RSS
            "",
            "http://m.airkorea.or.kr/air/quality/"                // 5	미세먼지
    };
    public final String URL_DongHourWeekWeather = "https://www.weather.go.kr/w/wnuri-fct2021/main/digital-forecast.do?unit=m%2Fs&hr1=Y&code=";
    public final String URL_DongNowWeatherDust = "https://www.weather.go.kr/w/wnuri-fct2021/main/current-weather.do?code=";
    public final String URL_CityWeather = "https://www.weather.go.kr/w/obs-climate/land/city-obs.do";
    public final String URL_TenDayWeather = "https://www.weather.go.kr/w/index.do#dong/3017066000";
    public String[] arrDustUrlData = {
            "http://m.airkorea.or.kr/air/quality/"    // 미세먼지
    };

    /**
     * Every list starts empty and never null, and dust gets a fresh DustData. String fields other
     * than yesterdayTemp and yesterdayWeather stay null.
     */
    public WeatherDustData() {
        // arraylist 초기화
        hourShortTime = new ArrayList<>();
        hourShortWeather = new ArrayList<>();
        hourTime = new ArrayList<>();
        hourTemp = new ArrayList<>();
        hourChillTemp = new ArrayList<>();
        hourHighTemp = new ArrayList<>();
        hourLowTemp = new ArrayList<>();
        hourWeather = new ArrayList<>();
        hourRainProb = new ArrayList<>();
        hourWindSpeed = new ArrayList<>();
        hourWindSpeedKmh = new ArrayList<>();
        hourWindDirection = new ArrayList<>();
        hourHumidity = new ArrayList<>();
        hourRain = new ArrayList<>();
        hourSnow = new ArrayList<>();
        hourDate = new ArrayList<>();
        hourMinTemp = new ArrayList<>();
        hourMaxTemp = new ArrayList<>();
        hourMinMaxDate = new ArrayList<>();

        // 도시별 날씨용
        cityRegion = new ArrayList<>();
        cityComfortIndex = new ArrayList<>();
        citySensibleTemp = new ArrayList<>();
        cityWeather = new ArrayList<>();
        cityTemp = new ArrayList<>();
        cityWindDirection = new ArrayList<>();
        cityWindSpeed = new ArrayList<>();
        cityWindSpeedKmh = new ArrayList<>();
        cityHumidity = new ArrayList<>();
        cityRain = new ArrayList<>();

        //주간날씨용
        weekDate = new ArrayList<>();
        weekTime = new ArrayList<>();
        weekWeather = new ArrayList<>();
        weekCity = new ArrayList<>();
        weekTemp = new ArrayList<>();
        weekHighTemp = new ArrayList<>();
        weekLowTemp = new ArrayList<>();
        weekRainProb = new ArrayList<>();

        dust = new DustData();

        dustForecastTime = new ArrayList<>();
        dustForecastFirst = new ArrayList<>();
        dustForecastSecond = new ArrayList<>();

        // 데이터 사이즈 초기화
        yesterdayTemp = "";
        yesterdayWeather = "";
        hourWeatherSize = 0;
        cityWeatherSize = 0;
        weekWeatherSize = 0;
    }
}

/*
 * Fetches the past-weather calendar page of the weather.go.kr climate site for one station and
 * turns it into a PastWeather. The constructor maps a station name to its code through the
 * parallel region and regionCode arrays. It then builds the URL for the month of yesterday's date.
 * parsePastWeatherFromHomepage downloads that page into the shared weather field, and the public
 * getters return either all rows or only yesterday's.
 */
package zenronor.tools.weather_nara.parse;

import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.weatherdata.PastWeather;

public class ParsePastWeatherFromPastPage {

    /**
     * Created once per instance and filled by every parse call, so a second fetch on the same
     * instance appends to the same lists.
     */
    private PastWeather weather = new PastWeather();

    /**
     * Matched exactly against the constructor's first argument; entry i goes with regionCode[i],
     * so both arrays must keep the same order and length.
     */
    private String[] region = {
            "서울", /*108*/
            "백령도", /*102*/
            "동두천", /*98*/
            "파주", /*99*/
            "인천", /*112*/
            "수원", /*119*/
            "강화", /*201*/
            "양평", /*202*/
            "이천", /*203*/
            "북춘천", /*93*/
            "철원", /*95*/
            "춘천", /*101*/
            "원주", /*114*/
            "영월", /*121*/
            "인제", /*211*/
            "홍천", /*212*/
            "북강릉", /*104*/
            "울릉도", /*115*/
            "강릉", /*105*/
            "속초", /*90*/
            "대관령", /*100*/
            "동해", /*106*/
            "태백", /*216*/
            "정선군", /*217*/
            "청주", /*131*/
            "충주", /*127*/
            "추풍령", /*135*/
            "제천", /*221*/
            "보은", /*226*/
            "홍성", /*177*/
            "대전", /*133*/
            "서산", /*129*/
            "천안", /*232*/
            "보령", /*235*/
            "부여", /*236*/
            "금산", /*238*/
            "전주", /*146*/
            "군산", /*140*/
            "부안", /*243*/
            "임실", /*244*/
            "정읍", /*245*/
            "남원", /*247*/
            "장수", /*248*/
            "순창군", /*254*/
            "고창군", /*172*/
            "광주", /*156*/
            "목포", /*165*/
            "흑산도", /*169*/
            "여수", /*168*/
            "완도", /*170*/
            "진도(첨찰산)", /*175*/
            "진도군", /*268*/
            "영광군", /*252*/
            "순천", /*174*/
            "장흥", /*260*/
            "해남", /*261*/
            "고흥", /*262*/
            "강진군", /*259*/
            "보성군", /*258*/
            "광양시", /*266*/
            "안동", /*136*/
            "포항", /*138*/
            "대구", /*143*/
            "울진", /*130*/
            "상주", /*137*/
            "봉화", /*271*/
            "영주", /*272*/
            "문경", /*273*/
            "영덕", /*277*/
            "의성", /*278*/
            "구미", /*279*/
            "영천", /*281*/
            "청송군", /*276*/
            "경주시", /*283*/
            "부산", /*159*/
            "울산", /*152*/
            "창원", /*155*/
            "북창원", /*255*/
            "통영", /*162*/
            "진주", /*192*/
            "거창", /*284*/
            "합천", /*285*/
            "밀양", /*288*/
            "산청", /*289*/
            "거제", /*294*/
            "남해", /*295*/
            "김해시", /*253*/
            "양산시", /*257*/
            "의령군", /*263*/
            "함양군", /*264*/
            "제주", /*184*/
            "고산", /*185*/
            "서귀포", /*189*/
            "성산",/*188*/
    };

    /**
     * Sent as the stn query parameter, in the same order as region.
     */
    private int[] regionCode = {
            108,
            102,
            98,
            99,
            112,
            119,
            201,
            202,
            203,
            93,
            95,
            101,
            114,
            121,
            211,
            212,
            104,
            115,
            105,
            90,
            100,
            106,
            216,
            217,
            131,
            127,
            135,
            221,
            226,
            177,
            133,
            129,
            232,
            235,
            236,
            238,
            146,
            140,
            243,
            244,
            245,
            247,
            248,
            254,
            172,
            156,
            165,
            169,
            168,
            170,
            175,
            268,
            252,
            174,
            260,
            261,
            262,
            259,
            258,
            266,
            136,
            138,
            143,
            130,
            137,
            271,
            272,
            273,
            277,
            278,
            279,
            281,
            276,
            283,
            159,
            152,
            155,
            255,
            162,
            192,
            284,
            285,
            288,
            289,
            294,
            295,
            253,
            257,
            263,
            264,
            184,
            185,
            189,
            188
    };

    /**
     * Year and month choose the page; day chooses the row in getParseYesterdayWeather.
     */
    private int year;
    private int month;
    private int day;
    private String url;

    /**
     * Only strings[0], the station name, is read.
     */
    public ParsePastWeatherFromPastPage(String... strings) {

        Calendar cal = Calendar.getInstance();
        // Stepping back one day means a run on the first of a month queries the previous month,
        // and on the first of January the previous year.
        cal.add(Calendar.DATE,-1);
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero.
        month = cal.get(Calendar.MONTH)+1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        // stn: 지점 번호, yy / mm: 조회할 연도와 월
        url = "http://www.weather.go.kr/weather/climate" +
                "/past_cal.jsp?stn=" +
                findRegionCode(strings[0]) +
                "&x=22&y=14&yy="
                + year + "&mm="
                + month + "&obs=1";
    }

    /**
     * Returns the code at the first exact match, or 0 when the name is not listed, which still
     * yields a URL with stn=0.
     */
    private int findRegionCode(String address) {
        int rCode = 0;
        for (int i=0; i<region.length; i++){
            if(region[i].equals(address)) {
                rCode = regionCode[i] ;
                break;
            }
        }
        return rCode;
    }

    /**
     * Cells come in groups of seven: group 0 holds day labels, group 1 their values, group 2
     * labels again, so the k-th date lines up with the k-th value set. Any exception ends parsing
     * silently and returns what was added so far.
     */
    private PastWeather parsePastWeatherFromHomepage(){
        try {
            Document doc = Jsoup.connect(url).get();
            Elements elements = doc.select("tr > td.align_left");

            Boolean dayOfWeek = true;

            weather.pastDate.add(intDate(elements.get(0).text()));

            // 7칸마다 날짜 행과 관측값 행이 번갈아 나옴
            for(int i=1; i<elements.size(); i++){
                // Example: i=7 switches to values for cells 7–13, and i=14 back to dates for cells
                // 14–20.
                if(i%7==0) dayOfWeek = !dayOfWeek;
                if(dayOfWeek){
                    weather.pastDate.add(intDate(elements.get(i).text()));
                }else{
                    // The first five space-separated parts are average, high and low temperature,
                    // average cloud and daily rain; any further parts are ignored.
                    String s[] = elements.get(i).text().split(" ");
                    if(s.length>4) {
                        weather.pastAveTemp.add(s[0]);
                        weather.pastHighTemp.add(s[1]);
                        weather.pastLowTemp.add(s[2]);
                        weather.pastAveCloud.add(s[3]);
                        weather.pastDayRain.add(s[4]);
                    } else {
                        weather.pastAveTemp.add("");
                        weather.pastHighTemp.add("");
                        weather.pastLowTemp.add("");
                        weather.pastAveCloud.add("");
                        weather.pastDayRain.add("");
                    }
                }

            }
        } catch (Throwable e) {
        }
        return weather;
    }

    /**
     * Copies only the first row whose day equals yesterday's day of month; returns an empty
     * PastWeather when none matches, and labels parsed as 0 never match.
     */
    public PastWeather getParseYesterdayWeather(){
        PastWeather allPastData = parsePastWeatherFromHomepage();
        PastWeather pastWeatherOfYear = new PastWeather();

        for(int i=0; i<allPastData.pastDate.size(); i++){
            if(day==(allPastData.pastDate.get(i))){
                pastWeatherOfYear.pastDate.add(allPastData.pastDate.get(i));
                pastWeatherOfYear.pastAveTemp.add(allPastData.pastAveTemp.get(i));
                pastWeatherOfYear.pastHighTemp.add(allPastData.pastHighTemp.get(i));
                pastWeatherOfYear.pastLowTemp.add(allPastData.pastLowTemp.get(i));
                pastWeatherOfYear.pastAveCloud.add(allPastData.pastAveCloud.get(i));
                pastWeatherOfYear.pastDayRain.add(allPastData.pastDayRain.get(i));
                return pastWeatherOfYear;
            }
        }

        return pastWeatherOfYear;
    }

    public PastWeather getParseAllPastWeather(){
        return parsePastWeatherFromHomepage();
    }

    /**
     * Drops the last character of a day label and parses the rest; text of one character or less
     * gives 0, and other non-numeric text throws, ending the caller's parse early.
     */
    private Integer intDate(String s){
        if(s.length()>1) {
            return Integer.parseInt(s.substring(0, s.length()-1));
        } else {
            return 0;
        }
    }
}

package zenronor.tools.weather_nara.model;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Official sunrise and sunset (sun's centre 90°50' from the zenith) for one date and place, by
 * the almanac method of the U.S. Naval Observatory. month runs 1 to 12, longitude is east-positive.
 */
public class SunriseSunsetCalculation {
    private static final double OFFICIAL_ZENITH = 90.8333;

    private final int day, month, year;
    private final double longitude, latitude;
    private Date officialSunrise, officialSunset;

    public SunriseSunsetCalculation(int day, int month, int year, double longitude, double latitude) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void calculateOfficialSunriseSunset() {
        officialSunrise = calculate(true);
        officialSunset = calculate(false);
    }

    public Date getOfficialSunrise() {
        return officialSunrise;
    }

    public Date getOfficialSunset() {
        return officialSunset;
    }

    public boolean doesSunRise() {
        return officialSunrise != null;
    }

    public boolean doesSunSet() {
        return officialSunset != null;
    }

    /** The moment of sunrise or sunset, or null on a day the sun stays up or down. */
    private Date calculate(boolean rising) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        int dayOfYear = utc.get(Calendar.DAY_OF_YEAR);

        double lngHour = longitude / 15;
        double t = dayOfYear + ((rising ? 6 : 18) - lngHour) / 24;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLongitude = normalize(meanAnomaly + 1.916 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly) + 282.634, 360);

        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLongitude)))), 360);
        rightAscension += Math.floor(trueLongitude / 90) * 90 - Math.floor(rightAscension / 90) * 90;
        rightAscension /= 15;

        double sinDeclination = 0.39782 * sin(trueLongitude);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        double cosHourAngle = (cos(OFFICIAL_ZENITH) - sinDeclination * sin(latitude)) / (cosDeclination * cos(latitude));
        if (cosHourAngle > 1 || cosHourAngle < -1) {
            return null;
        }
        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        if (rising) {
            hourAngle = 360 - hourAngle;
        }
        double localMeanTime = hourAngle / 15 + rightAscension - 0.06571 * t - 6.622;
        double universalTime = normalize(localMeanTime - lngHour, 24);

        // The result is on the local solar date: a UTC time that is already the next (or still
        // the previous) day there is moved back (or on) by a day.
        double solarHour = universalTime + lngHour;
        if (solarHour >= 24) {
            universalTime -= 24;
        } else if (solarHour < 0) {
            universalTime += 24;
        }
        return new Date(utc.getTimeInMillis() + Math.round(universalTime * 3600 * 1000));
    }

    private static double normalize(double value, double range) {
        return ((value % range) + range) % range;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }
}

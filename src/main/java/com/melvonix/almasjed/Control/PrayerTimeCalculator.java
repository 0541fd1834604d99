/*
 * Computes the six daily prayer times for one date and place from the sun's declination and
 * equation of time, then turns them into local clock hours, formatted strings or epoch
 * milliseconds. computeAdjustedTimes is the main path: it runs computePrayerTimes once, stores
 * those hours as day fractions in TimePortions, then runs it again so the sun is sampled near each
 * real prayer time before adjustToZone shifts the result. The steps share mutable fields (Dcl,
 * Eqt, Maghreb, wayNumbers, TimePortions), so they must run in computePrayerTimes' order, and one
 * instance should serve one calculation at a time.
 */
package com.melvonix.almasjed.Control;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.melvonix.almasjed.Entities.CountryInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PrayerTimeCalculator {

    // Mufti Schools
    public static final int SHAF3Y               = 0;
    public static final int HANAFY               = 1;

    //high latitude adjustment ways

    public static final int AngleBased           = 0;
    public static final int MidNight             = 1;
    public static final int OneSeventh           = 2;

    //high latitude ways
    public static final int HIGH_LATITUDE_NONE   = -1;

    //prayers times
    public static final int FAJR_INDEX           = 0;
    public static final int SUNRIE_INDEX         = 1;
    public static final int DOHR_INDEX           = 2;
    public static final int ASR_INDEX            = 3;
    public static final int MAGREB_INDEX         = 4;
    public static final int ESHA_INDEX           = 5;

    /**
     * Thirty minutes expressed in milliseconds.
     */
    public static final long TimeAfterEshaToKyam = 1800000;

    public CountryInfo      countryInfo;

    /**
     * Compared with countryInfo.getId() in the Umm al-Qura branch of computeAngles.
     */
    public static final double SAUDI_ARABIA_ID        = 1d;
    public static final double SAUDI_ARABIA_SERVER_ID = 180d;

    public TimeOperations t_operations = new TimeOperations();

    /**
     * Set by computeAngles for the chosen Way; adjustHighLatitude reads slots 0, 3, 4, 5 and 10,
     * so computeAngles must have run first.
     */
    public double[] wayNumbers;

    /**
     * Scratch values overwritten by every hourAngle, dhuhrTime and timeOfPortion call; they hold
     * only the latest sun position.
     */
    public double Dcl, Eqt;
    /**
     * Filled in by computePrayerTimes; Maghreb must be set before computeAngles, which derives
     * Isha from it for the fixed-interval methods.
     */
    public double Fajr, Dhuhr, Sunset, Maghreb, Isha, Asr, Sunrise;

    /**
     * Returned by getDaylightSavingOffset when the device zone is not in summer time, so a value
     * of 1 forces an extra hour onto every time.
     */
    public int SumTimeZone = 0; //0 or 1

    // Time portions priority
    public double[]  TimePortions = {20.0 / 96, 24.0 / 96, 48.0 / 96, 52.0 / 96, 72.0 / 96, 72.0 / 96, 72.0 / 96};
    /**
     * Selects the branch in computeAngles; a value with no case leaves Fajr and Isha at 0.
     */
    public  int       Way;
    public double    JDate;
    /**
     * Degrees; adjustToZone divides Lng by 15 to turn it into an hour offset.
     */
    public double    Lat, Lng;
    public double    Tzone;
    /**
     * Only HANAFY gives an Asr shadow factor of 2; SHAF3Y and every other value give 1.
     */
    public int       Mazhab;
    /**
     * Month is one-based, as julianDate expects; setDate converts by adding one to getMonth().
     */
    public int       Day, Month, Year;
    // high latitude adjustment way
    public int       HighLatWay;
    /**
     * Per-prayer offsets in hours, built by the constructor from the country's minute offsets (15
     * minutes becomes 0.25), in the same index order as the prayer arrays.
     */
    public double[]  countryCorrection;

    /**
     * Derives JDate right away, so changing Day, Month or Year later needs setDate to keep JDate
     * in step; countyInfo must be non-null because its offsets are read here.
     */
    public PrayerTimeCalculator(int day, int month, int year, double lat, double lng, double zone, int mazhab, int way, int sumTimeZone, CountryInfo countyInfo)
    {
        this.Day = day;
        this.Month = month;
        this.Year = year;
        this.Lat = lat;
        this.Lng = lng;
        this.Tzone = zone;
        this.Mazhab = mazhab;
        this.Way = way;
        this.SumTimeZone = sumTimeZone;
        this.JDate = julianDate(this.Day, this.Month, this.Year);
        this.countryInfo = countyInfo;
        // Night-portion rule used by adjustHighLatitude above 50° latitude.
        this.HighLatWay = MidNight;

        //update time correction
        this.countryCorrection = new double[]{(this.countryInfo.getFajrOffset() / 60.0F), (this.countryInfo.getShroukOffset() / 60.0F), (this.countryInfo.getZuhrOffset() / 60.0F), (this.countryInfo.getAsrOffset() / 60.0F), (this.countryInfo.getMaghrebOffset() / 60.0F), (this.countryInfo.getEshaaOffset() / 60.0F)};

    }// end of constructor

    /**
     * Returns the Julian day at 0h of the date. For 1 January 2000 the month becomes 13 of 1999, A
     * = 19, B = −13, the two truncated terms are 2452653 and 428, and JD = 2451544.5.
     */
    public double julianDate(int day, int month, int year)
    {
        // January and February count as months 13 and 14 of the previous year
        if (month <= 2) {
            year -= 1;
            month += 12;
        }

        int A = year / 100;
        int B = 2 - A + (A / 4);

        double JD = B + day + (int) (365.25 * (year + 4716)) + (int) (30.6001 * (month + 1)) - 1524.5;

        return JD;
    }

    // ---------------------- Calculation Functions -----------------------

    // Compute equation of time
    public double equationOfTime(double jd, double time)
    {

        // Days since Julian day 2451545.0, plus the day fraction at which the sun is sampled.
        double days = jd - 2451545.0;
        days = days + time;
        double g = MyMath.normalizeDegrees(357.529 + 0.98560028 * days);

        double g1 = MyMath.normalizeDegrees(280.459 + 0.98564736 * days);
        double L = g1 + 1.915 * MyMath.sinDegrees(g) + 0.020 * MyMath.sinDegrees(2 * g);

        double e = 23.439 - 0.00000036 * days;

        // Right ascension in hours wrapped into 0..24; the difference returned can land near ±24
        // at the wrap, which callers absorb by passing 12 − Eqt through normalizeHours.
        double RA = MyMath.atan2Degrees(MyMath.cosDegrees(e) * MyMath.sinDegrees(L), MyMath.cosDegrees(L)) / (15.0);
        RA = normalizeHours(RA);
        return g1 / 15 - RA;
    }

// Compute declination angle of sun
    public double sunDeclination(double jd, double time) {

        // Same solar terms as equationOfTime, left unnormalised because only their sines are used.
        double days = jd - 2451545.0;
        days = days + time;
        double g = 357.529 + 0.98560028 * days;

        double g1 = 280.459 + 0.98564736 * days;
        double L = g1 + 1.915 * MyMath.sinDegrees(g) + 0.020 * MyMath.sinDegrees(2 * g);

        double e = 23.439 - 0.00000036 * days;

        double D = MyMath.arcsinDegrees(MyMath.sinDegrees(e) * MyMath.sinDegrees(L));

        return D;
    }

    // Compute the hour angle of sun
    public double hourAngle(double angle, double time) {

        // Side effect: the declination is kept in the shared Dcl field.
        Dcl = sunDeclination(JDate, time);
        // Hours from noon until the sun is angle degrees below the horizon. At high latitudes the
        // ratio can leave −1..1 when the sun never reaches that depth; adjustHighLatitude replaces
        // a Fajr or Isha that comes out NaN.
        return (MyMath.arccosDegrees((-MyMath.sinDegrees(angle) - MyMath.sinDegrees(Lat) * MyMath.sinDegrees(Dcl)) / (MyMath.cosDegrees(Lat) * MyMath.cosDegrees(Dcl)))) / 15;
    }

    // Compute sunrise time
    public double sunriseTime()
    {
        // Noon minus the hour angle for 0.8333° below the horizon, with the sun sampled at the
        // sunrise portion.
        return (timeOfPortion(TimePortions[1]) - hourAngle(0.8333, TimePortions[1]));
    }

    public double sunsetTime()
    {

        // Noon is sampled at portion 5 and the declination at portion 4, both of which
        // setTimePortions fills from the Maghreb estimate.
        double sunsetHour = timeOfPortion(TimePortions[5]) + hourAngle(0.8333, TimePortions[4]);

        return sunsetHour;
    }

    /**
     * Reads the device's default zone at the date being calculated; outside summer time the
     * SumTimeZone setting applies.
     */
    public final int getDaylightSavingOffset()
    {

        // GregorianCalendar months are zero-based, hence Month − 1.
        if (TimeZoneControl.isDaylightTime(new GregorianCalendar(Year, Month - 1, Day, 12, 0).getTimeInMillis())) { return 1; }
        else
        {
            return SumTimeZone;
        }
    }

    public double dhuhrTime()
    {

        // Solar noon in hours at longitude 0: with Eqt = 0.1 the result is 11.9; adjustToZone
        // later shifts it to local time.
        Eqt = equationOfTime(JDate, TimePortions[2]);
        double ds = (12 - Eqt);

        return normalizeHours(ds);
    }// end of dhuhr_time

    /**
     * Returns noon plus the hour angle at which the sun's altitude equals −angle, so the negative
     * angles from asrPrayerTime give a time after noon; an angle above 90 gives a time before noon
     * instead.
     */
    public double afternoonTime(double angle, double time) {

        double dec_sun = sunDeclination(JDate, time);
        double noon = timeOfPortion(time);
        double value = MyMath.arccosDegrees((-MyMath.sinDegrees(angle) - MyMath.sinDegrees(dec_sun) * MyMath.sinDegrees(Lat)) / (MyMath.cosDegrees(dec_sun) * MyMath.cosDegrees(Lat))) * (1 / 15.0);
        return noon + (angle > 90 ? -value : value);

    }// end of time asr

    /**
     * Turns hours into day fractions (6 h becomes 0.25). Six times fill seven slots: Maghreb goes
     * into 4 and 5 and Isha into 6, matching how sunsetTime and computeAngles index TimePortions.
     * The values stay for later calls on this instance.
     */
    public final void setTimePortions(double[] timeArray) {
        TimePortions[0] = timeArray[0] / 24;
        TimePortions[1] = timeArray[1] / 24;
        TimePortions[2] = timeArray[2] / 24;
        TimePortions[3] = timeArray[3] / 24;
        TimePortions[4] = timeArray[4] / 24;
        TimePortions[5] = timeArray[4] / 24;
        TimePortions[6] = timeArray[5] / 24;
    }

    //compute individual prayer time
    public double timeOfPortion(double time)
    {

        // Solar noon, with the equation of time sampled at the given day fraction instead of a
        // fixed one.
        Eqt = equationOfTime(JDate, time);
        double i = (12 - Eqt);
        i = normalizeHours(i);
        return i;
    }

    /**
     * Order matters: noon, sunrise and sunset come first, Maghreb is copied from sunset before
     * computeAngles, and the high-latitude pass runs last on the finished array. Results are hours
     * at longitude 0, without zone or country offsets.
     */
    public double[] computePrayerTimes()
    {
        //1:ZOHR
        Dhuhr = dhuhrTime();

        //2:SUN_RISE
        Sunrise = sunriseTime();

        //3:SUNSET
        Sunset = sunsetTime();

        //4:ASR
        Asr = asrPrayerTime();

        //5:MAGREB
        Maghreb = Sunset;

        //6:FAJR
        //7:E'SHA
        double[] angles = computeAngles();
        Fajr = angles[0];
        Isha = angles[1];

        // prayer times as in array (starting with fagr , sunrise, dhuhr ,asr........)
        double[] prayerTimes = new double[]{Fajr, Sunrise, Dhuhr, Asr, Maghreb, Isha};
        // Changes the array in place, and only when Lat > 50.
        adjustHighLatitude(prayerTimes);
        return prayerTimes;
    }

    public final double normalizeHours(double hours) {
        // Wraps into 0..24: −1.5 gives 22.5 and 25 gives 1.
        double result = hours - (Math.floor(hours / 24.0)) * 24.0;
        return result < 0 ? result + 24 : result;
    }

    // returns fajr and isha times for the selected way
    public final double[] computeAngles()
    {
        double[] prayerTimes1 = new double[2];

        double fajr    = 0;
        double isha    = 0;
        // Each angle case takes noon minus the hour angle at the Fajr depression and noon plus it
        // at the Isha depression; with noon 12.1 and an hour angle of 6.5 h, Fajr is 5.6 and Isha
        // 18.6.
        switch (Way) {

            case 0: // Egyptian area

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(19.5f, TimePortions[0])) ;
                isha = (timeOfPortion(TimePortions[6]) + hourAngle(17.5f, TimePortions[6]));
                wayNumbers = WaysAngles.EGYPTION_AREA;
                break;

            case 1: // ISNA

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(15, TimePortions[0]))  ;
                isha = (timeOfPortion(TimePortions[6]) + hourAngle(15, TimePortions[6]));
                wayNumbers = WaysAngles.ISNA;
                break;

            case 4: // Karachi

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(18f, TimePortions[0])) ;
                isha = (timeOfPortion(TimePortions[6]) + hourAngle(18f, TimePortions[6]))  ;
                wayNumbers = WaysAngles.KARACHI;
                break;

            case 5: // Turkey

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(18.33, TimePortions[0])) ;
                isha = (timeOfPortion(TimePortions[6]) + hourAngle(16.83, TimePortions[6]))  ;
                wayNumbers = WaysAngles.TURKY;
                break;

            case 8: // Qatar

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(18.15, TimePortions[0]));
                // Isha is a fixed 1.5 hours after Maghreb, which must already be set.
                isha = (Maghreb + 1.5f);
                wayNumbers = WaysAngles.QATAR;
                break;

            case 3: // Umm al-Qura, Makkah

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(18.5f, TimePortions[0])) ;
                // Outside Hijri month 9, or for any other country, Isha stays 1.5 hours after
                // Maghreb.
                isha = (Maghreb + 1.5)  ;

                // isha is two hours after maghreb during Hijri month 9 in Saudi Arabia
                if (countryInfo.getId() == SAUDI_ARABIA_ID && HegryDateControl.getHegryDate(new GregorianCalendar(Year, Month - 1, Day, 12, 0).getTimeInMillis(), 0)[1] == 9) {
                    // The Hijri month comes from Day/Month/Year, the date being calculated.
                    fajr = (timeOfPortion(TimePortions[0]) - hourAngle(18.5f, TimePortions[0]));
                    isha = (Maghreb + 2);
                }

                wayNumbers  = WaysAngles.OM_AL_KORA;

                break;

            case 6: // Union Des Organisations Islamic De France

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(12, TimePortions[0]))  ;
                isha = (timeOfPortion(TimePortions[6]) + hourAngle(12, TimePortions[6]));
                wayNumbers = WaysAngles.UIOF;
                break;

            case 2:// Muslim World league

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(18, TimePortions[0]))  ;
                isha = (timeOfPortion(TimePortions[6]) + hourAngle(17, TimePortions[6]));
                wayNumbers = WaysAngles.MWL;
                break;

            case 7: // ISNA

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(16, TimePortions[0]))  ;
                isha = (timeOfPortion(TimePortions[6]) + hourAngle(16, TimePortions[6]));
                wayNumbers = WaysAngles.ISNA;
                break;


            case -1:// Country specific angles

                fajr = (timeOfPortion(TimePortions[0]) - hourAngle(countryInfo.getFajrAngle(), TimePortions[0])) ;
                isha = (timeOfPortion(TimePortions[6]) + hourAngle(countryInfo.getEshaAngle(), TimePortions[6]));
                // Cloned so overwriting slots 0 and 5 with the country's angles leaves the shared
                // MWL array unchanged.
                wayNumbers = WaysAngles.MWL.clone();
                wayNumbers[0] = countryInfo.getFajrAngle();
                wayNumbers[5] = countryInfo.getEshaAngle() ;
                break;

            // An unknown Way leaves fajr and isha at 0 and keeps wayNumbers from any earlier call.
            default: break;

        }

        prayerTimes1[FAJR_INDEX] = fajr;
        // Slot 1 holds Isha; computePrayerTimes reads it back by position.
        prayerTimes1[1] = isha;

        return prayerTimes1;
    }

    public double[] computeAdjustedTimes()
    {
        // First pass gives rough times that become the sample points for the second pass;
        // TimePortions keeps them afterwards.
        setTimePortions(this.computePrayerTimes());
        double[] t = computePrayerTimes();

        // Only the second-pass result is shifted to local time.
        adjustToZone(t);

        return t;
    }

    public double asrPrayerTime()
    {

        double dec_sun = sunDeclination(JDate, TimePortions[3]);
        int s = 1;
        if (Mazhab != 0) {
            // Shadow factor: 2 only for HANAFY.
            s = Mazhab == 1 ? 2 : 1;
        }

        // asr time
        double ra = s + MyMath.tanDegrees(Math.abs(Lat - dec_sun));
        // ra is the cotangent of the Asr altitude: with factor 1 and |Lat − dec| = 10°, ra = 1 +
        // 0.176 = 1.176. Negating the angle makes afternoonTime place Asr after noon.
        double ar = -MyMath.arccotDegrees(ra);

        return afternoonTime(ar, TimePortions[3]);

    }

    /**
     * Changes table in place and returns it; it may hold at most six entries because
     * countryCorrection has six.
     */
    public final double[] adjustToZone(double[] table)
    {

        for (int i = 0; i < table.length; i++)
        {
            // Example: 9.3 h + zone 3 − 46.5/15 (3.1) gives 9.2 h.
            table[i] = table[i] + Tzone - Lng / 15;
            // Rounds up to the next whole minute: 9.205 h is 552.3 minutes and becomes 553/60 h.
            table[i] = Math.ceil(table[i] * 60) / 60;

            // Only a negative value wraps; values of 24 or more stay as they are, and the country
            // offset is added after the wrap.
            if (table[i] < 0) table[i] = table[i] + 24;
            table[i] += countryCorrection[i] ;

        }// end of for

        // One hour is added to every time when the zone is in summer time or SumTimeZone is 1.
        if(getDaylightSavingOffset() == 1) {
            for (int i = 0; i < table.length; i++) {
               table[i] += 1d;
            }
        }

        return table;
    }// end of adjust

    /**
     * date picks the calendar day; each computed hour is placed on that day by timeOnDay, in
     * prayer index order.
     */
    public long[] prayerTimeMillis(long date) {
        double[] prayerTime_double = computeAdjustedTimes();
        long[]   prayerTime        = new long[6];

        for (int i = 0; i < prayerTime.length; i++) {
            prayerTime[i] = t_operations.timeOnDay(date, prayerTime_double[i]);
        }

        return prayerTime;
    }// end of function

    /**
     * Share of the night used as the Fajr or Isha limit: AngleBased gives angle/60 (18° gives
     * 0.3), MidNight 0.5, OneSeventh about 1/7, and any other HighLatWay 0.
     */
    public final double highLatitudeFraction(double time)
    {
        double fraction = 0;

        if (HighLatWay == AngleBased) fraction = time / 60.0;
        if (HighLatWay == MidNight) fraction = 0.5;
        if (HighLatWay == OneSeventh) fraction = 0.14286;

        return fraction;
    }

    /**
     * time difference from time1 to time2, wrapped into 0..24 hours
     * @param time1 start time
     * @param time2 end time
     * @return the wrapped difference
     */
    public final double highLatitudeDiff(double time1, double time2)
    {
        double timeDiff = time2 - time1;

        // Example: from 21.5 to 4.0 is −17.5, wrapped to 6.5 hours.
        double wrapTimeDiff = normalizeHoursWrap(timeDiff);

        return wrapTimeDiff;
    }

    public final double[] adjustHighLatitude(double[] prayerTimes1)
    {

        double timeDiff;
        double nightPortion;

        // Nothing changes at or below 50° latitude.
        if (Lat > 50)
        {

            // Night length from Maghreb to sunrise across midnight.
            timeDiff = highLatitudeDiff(prayerTimes1[MAGREB_INDEX], prayerTimes1[SUNRIE_INDEX]);
            nightPortion = highLatitudeFraction(wayNumbers[0]) * timeDiff;

            // With a 6.5 h night and MidNight the limit is 3.25 h; a Fajr that is NaN or earlier
            // than sunrise − 3.25 moves to that point plus wayNumbers[5]/60 hours.
            if (Double.isNaN(prayerTimes1[FAJR_INDEX]) || highLatitudeDiff(prayerTimes1[FAJR_INDEX], prayerTimes1[SUNRIE_INDEX]) > nightPortion )
            {
                prayerTimes1[FAJR_INDEX] = (prayerTimes1[SUNRIE_INDEX] - nightPortion) + (wayNumbers[5] / 60.0);
            }



            // The Isha limit uses the angle in wayNumbers[4] when wayNumbers[3] is 0, otherwise
            // 18°; this only matters under AngleBased, since the other rules ignore the angle.
            if (wayNumbers[3] == 0) {
                nightPortion = highLatitudeFraction(wayNumbers[4]) * timeDiff;
            }
            else {
                nightPortion = highLatitudeFraction(18) * timeDiff;
            }


            // ASR_INDEX + 1 is the Maghreb slot; an Isha that is NaN or later than Maghreb plus
            // the limit moves to that point plus wayNumbers[10]/60 hours.
            if (Double.isNaN(prayerTimes1[ESHA_INDEX]) ||  highLatitudeDiff(prayerTimes1[ASR_INDEX + 1], prayerTimes1[ESHA_INDEX]) > nightPortion)
            {
                prayerTimes1[ESHA_INDEX] = prayerTimes1[ASR_INDEX + 1] + nightPortion + (wayNumbers[10] / 60);
            }

        }
        return prayerTimes1;
    }

    /**
     * sets the date used for the calculation
     * @param myDate
     */
    public final void setDate(DateTime myDate)
    {
        // JDate is recomputed to match; TimePortions still holds the last calculation's values
        // until computeAdjustedTimes refreshes them.
        Day = myDate.getDayOfMonth();
        Month = myDate.getMonth() + 1;
        Year = myDate.getYear();
        JDate = julianDate(Day, Month, Year);
    }// setDate

    public  String[] formatTimes(DateTime myDate)
    {
        setDate(myDate);
        double[] prayerTimes = computeAdjustedTimes();
        String[] time        = new String[prayerTimes.length];

        for (int i = 0; i < prayerTimes.length; i++) {
            time[i] = formatTime(prayerTimes[i]);
        }

        return time;
    }// end of formatTimes

    /**
     * 12-hour clock without an AM/PM mark: 13.75 gives "01:45", 12.5 gives "12:30" and 0.5 gives
     * "00:30".
     */
    public String formatTime(double ptime) {
        int hours = (int) ptime;
        int minutes = MyMath.roundHalfUp((ptime - (int) ptime) * 60);
        if (hours > 12) {
            hours = (int) (ptime - 12);
        }
        String minuteStr = (minutes >= 10) ? "" + minutes : "0" + minutes;

        String hourStr = hours >= 10 ? "" + hours : "0" + hours;
        return hourStr + ":" + minuteStr;
    }

    /**
     * Returns the index of the first time still in the future, or −1 once all six have passed;
     * only the first six entries are read, so the array needs at least six.
     */
    public int currentPrayerIndex(long[] prayerTimes){
        int                 currentTime_INDEX;
        long                currentTime = Calendar.getInstance().getTimeInMillis();

        int                 i  ;

        for (i = 0; i < 6 ; i++ ){

            if ((currentTime - prayerTimes[i]) < 0){
                break;
            }
        }// end of for
        if (currentTime > prayerTimes[prayerTimes.length - 1]){

        }
        currentTime_INDEX = i == 6 ? -1 : i ;

        return currentTime_INDEX;

    }

    /**
     * Reads six epoch times from the first row of a content provider, in FAJR_INDEX..ESHA_INDEX
     * order; returns null when the query gives no cursor or no rows.
     */
    public static long[] readPrayerTimesFromProvider(Context mcontect)
    {
        long[] prayerTimest = null ;
        String SCHEME = "content://" ;
        String AUTHORITY = "com.moslay.contentprovider.ProviderForMasjed";
        String PATH      = "/"+ "forMasjed";
        String projectionF[] = {
                ""
        };
        String[] resultSelectionArgs = {""};
        Uri mURI = Uri.parse(SCHEME + AUTHORITY + PATH);
        Uri.parse("");
        ContentResolver resolver = mcontect.getContentResolver();
        Cursor cursor = resolver.query(mURI, projectionF, null, resultSelectionArgs, "");
        // With no cursor there is nothing to close and the result stays null.
        if (cursor == null){
            Log.i("" , "");
        }
        else if (cursor.getCount() < 1)
        {
            Log.i("", "");
            cursor.close();
        }
        else
        {
            prayerTimest = new long[6];

            cursor.moveToFirst();
            prayerTimest[0] = cursor.getLong(cursor.getColumnIndex("fajr"));
            prayerTimest[1] = cursor.getLong(cursor.getColumnIndex("shrouk"));
            prayerTimest[2] = cursor.getLong(cursor.getColumnIndex("zohr"));
            prayerTimest[3] = cursor.getLong(cursor.getColumnIndex("asr"));
            prayerTimest[4] = cursor.getLong(cursor.getColumnIndex("maghreb"));
            prayerTimest[5] = cursor.getLong(cursor.getColumnIndex("esha"));
            // The cursor is closed on both paths that have one.
            cursor.close();

        }// end of if cursor check
        return prayerTimest;
    } //end of readPrayerTimesFromProvider function

    /**
     * Same wrap as normalizeHours, used for time differences in highLatitudeDiff.
     */
    public final double normalizeHoursWrap(double hours) {
        double result = hours - (Math.floor(hours / 24.0)) * 24.0;
        return result < 0 ? result + 24 : result;
    }

}// end of class

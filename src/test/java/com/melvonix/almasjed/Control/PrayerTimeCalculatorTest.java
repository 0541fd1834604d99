package com.melvonix.almasjed.Control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.melvonix.almasjed.Database.DatabaseAdapter;
import com.melvonix.almasjed.Entities.CountryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimeCalculatorTest {

    public CountryInfo country(int mcc) {
        return new DatabaseAdapter(RuntimeEnvironment.getApplication()).loadCountry(mcc);
    }

    /**
     * Checks the six times of 1 January 2024 against published ones, in minutes of the day; the
     * calculator rounds up to the next minute, so one minute later still agrees.
     */
    public void assertTimes(int[] published, CountryInfo info, double lat, double lng, double zone) {
        PrayerTimeCalculator calculator = new PrayerTimeCalculator(1, 1, 2024, lat, lng, zone, info.getMazhab(), info.getWay(), 0, info);
        double[] hours = calculator.computeAdjustedTimes();
        for (int i = 0; i < 6; i++) {
            long minutes = Math.round(hours[i] * 60);
            assertTrue("time " + i + " is " + minutes, minutes >= published[i] && minutes <= published[i] + 1);
        }
    }

    public int[] minutes(String... times) {
        int[] result = new int[times.length];
        for (int i = 0; i < times.length; i++) {
            result[i] = Integer.parseInt(times[i].substring(0, 2)) * 60 + Integer.parseInt(times[i].substring(3));
        }
        return result;
    }

    @Test
    public void makkahTimesFollowUmmAlQuraFromTheCountriesTable() {
        CountryInfo saudi = country(420);
        assertEquals("SA", saudi.countryIso);
        // The Umm al-Qura calendar for Makkah.
        assertTimes(minutes("05:37", "06:58", "12:24", "15:29", "17:50", "19:20"), saudi, 21.4225, 39.8262, 3);
    }

    /**
     * Minutes from maghreb to isha in Makkah on the given day.
     */
    public long ishaAfterMaghreb(int day, int month, int year) {
        CountryInfo saudi = country(420);
        double[] hours = new PrayerTimeCalculator(day, month, year, 21.4225, 39.8262, 3, saudi.getMazhab(), saudi.getWay(), 0, saudi).computeAdjustedTimes();
        return Math.round((hours[5] - hours[4]) * 60);
    }

    @Test
    public void makkahIshaIsTwoHoursAfterMaghrebOnTheDaysOfRamadan() {
        // 20 March 2024 is in Ramadan 1445, 1 January 2024 is not.
        assertEquals(120, ishaAfterMaghreb(20, 3, 2024));
        assertEquals(90, ishaAfterMaghreb(1, 1, 2024));
    }

    @Test
    public void countrySpecificAnglesKeepTheirFractionsAndLeaveTheSharedWayAlone() {
        CountryInfo emirates = country(424);
        assertEquals(CountryInfo.SPECIAL_WAY, emirates.getWay());
        assertEquals(18.2f, emirates.getFajrAngle(), 0.0001f);
        // Dubai, with the 18.2 degree angles for fajr and isha.
        assertTimes(minutes("05:42", "07:04", "12:22", "15:21", "17:40", "19:03"), emirates, 25.2048, 55.2708, 4);
        assertEquals(18, WaysAngles.MWL[0], 0);
        assertEquals(0, WaysAngles.MWL[5], 0);
    }

    @Test
    public void unknownMccGivesDefaults() {
        assertEquals(0, country(999).getId());
    }

    @Test
    public void hijriDateOfAKnownDay() {
        // 11 March 2024 is 1 Ramadan 1445 in Saudi Arabia; the arithmetic calendar, counted from
        // the astronomical epoch, is a day ahead, which the diff corrects.
        long millis = new GregorianCalendar(2024, Calendar.MARCH, 11, 12, 0).getTimeInMillis();
        assertArrayEquals(new int[]{1, 9, 1445}, HegryDateControl.getHegryDate(millis, -1));
        assertEquals(2, HegryDateControl.getHegryDay(millis, 0));
    }

    @Test
    public void atan2CoversTheNegativeAxis() {
        assertEquals(180, MyMath.atan2Degrees(0, -1), 0.01);
        assertEquals(135, MyMath.atan2Degrees(1, -1), 0.2);
    }
}

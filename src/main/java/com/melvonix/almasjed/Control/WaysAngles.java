package com.melvonix.almasjed.Control;

/**
 * Parameters of each calculation way, as PrayerTimeCalculator reads them: index 0 the fajr angle,
 * 1 and 2 the maghreb selector and value, 3 the isha selector (0 = angle, 1 = minutes after
 * maghreb) and 4 its value, 5 to 10 the minutes added to fajr, sunrise, dhuhr, asr, maghreb and
 * isha.
 */
public class WaysAngles {
    public static final double[] EGYPTION_AREA = {19.5, 0, 0, 0, 17.5, 0, 0, 0, 0, 0, 0};
    public static final double[] ISNA = {15, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0};
    public static final double[] KARACHI = {18, 0, 0, 0, 18, 0, 0, 0, 0, 0, 0};
    public static final double[] TURKY = {18.33, 0, 0, 0, 16.83, 0, 0, 0, 0, 0, 0};
    public static final double[] QATAR = {18.15, 0, 0, 1, 90, 0, 0, 0, 0, 0, 0};
    public static final double[] OM_AL_KORA = {18.5, 0, 0, 1, 90, 0, 0, 0, 0, 0, 0};
    public static final double[] UIOF = {12, 0, 0, 0, 12, 0, 0, 0, 0, 0, 0};
    public static final double[] MWL = {18, 0, 0, 0, 17, 0, 0, 0, 0, 0, 0};
}

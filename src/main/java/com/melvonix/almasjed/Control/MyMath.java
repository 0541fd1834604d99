/*
 * Degree-based math helpers: angles are converted with the DTR and RTD factors, arctangent is
 * summed as a power series in z or 1/z, and arcsine, arccosine, arccotangent and a quadrant-aware
 * atan2 are derived from it.
 */
package com.melvonix.almasjed.Control;

/**
 * Class MyMath.
 * Math functions in degrees
 */
public class MyMath {
    public static double DTR = Math.PI / 180;
    public static double RTD = 180 / Math.PI;

    public static double normalizeDegrees(double number) {
        // Subtracts whole turns; for -30 floor gives -1, so -30 + 360 = 330, and 725 becomes 5.
        number = number - Math.floor(number / 360) * 360;
        return (number < 0) ? (number + 360) : number;
    }

    // Trigonometric functions with degrees
    public static double sinDegrees(double teta) {
        return Math.sin(DTR * teta);
    }

    public static double cosDegrees(double teta) {
        return Math.cos(DTR * teta);
    }

    public static double tanDegrees(double teta) {
        return Math.tan(DTR * teta);
    }

    public static double arccosDegrees(double z) {
        return 90 - arcsinDegrees(z);
    }

    public static double arccotDegrees(double z) {
        return 90 - arctanDegrees(z);
    }

    public static double arctanDegrees(double z) {
        // For |z| < 1 sums z - z^3/3 + z^5/5 - ... up to the z^299 term, in radians.
        if (Math.abs(z) < 1) {
            int m = -1;
            double result = z;

            for (int i = 3; i < 300; i += 2) {
                result += (m * power(z, i) / i);
                m *= -1;
            }

            return result * RTD;
        }

        // For |z| >= 1 sums -1/z + 1/(3z^3) - ..., then adds pi/2 for positive z or subtracts it
        // for negative z; z = 1 gives pi/2 - pi/4, which is 45 degrees.
        double result = 0;
        int m = -1;
        for (int i = 1; i < 300; i += 2) {
            m *= 1;
            result += (m / (i * power(z, i)));
            m *= -1;
        }

        if (z >= 1) result += Math.PI / 2;
        else result -= Math.PI / 2;

        return result * RTD;
    }

    public static double arcsinDegrees(double z) {
        // The half-angle identity arcsin z = 2 arctan(z / (1 + sqrt(1 - z^2))) keeps the argument
        // within [-1, 1]; z = 1 maps to arctan 1 = 45, doubled to 90.
        z = z / (Math.sqrt(1 - power(z, 2)) + 1);

        return arctanDegrees(z) * 2;
    }

    /**
     * Calculates power of number ( z^n )
     */
    public static double power(double z, int n) {
        if (n == 0) return 1;

        double result = 1;
        if (n > 0) {
            while (n > 0) {
                result *= z;
                --n;
            }
        } else if (n < 0) {
            while (n < 0) {
                result /= z;
                ++n;
            }
        }

        return result;
    }

    // Rounds to the nearest int, a fraction of 0.5 or more rounds up
    public static int roundHalfUp(double z) {
        int i = (int) z;
        // 2.5 gives i = 2 and a fraction of 0.5, so 3; 2.49 gives 2.
        return (z - i) >= 0.5 ? i + 1 : i;
    }

    // angle in degrees
    public static double atan2Degrees(double y, double x) {
        if (x > 0) return arctanDegrees(y / x);
        if (x == 0) {
            if (y > 0) return 90;
            else if (y < 0) return -90;
            return 0;
        }
        if (x < 0) {
            // For x < 0 the arctangent lands in the opposite half-plane and is shifted by 180
            // degrees; y = 1, x = -1 gives -45 + 180 = 135, and y = -1, x = -1 gives 45 - 180 =
            // -135.
            if (y >= 0) return arctanDegrees(y / x) + 180;
            else if (y < 0) return arctanDegrees(y / x) - 180;
        }

        // Reached only when x is NaN, since every comparison above is then false.
        return 0;
    }
}

package app.capture;

/**
 * Provides useful methods for clamping a value to a given min/max range.
 */
public class MathUtils {

    /**
     * @param val Value to be clamped.
     * @param min1 One bound of the range.
     * @param max1 The other bound of the range.
     * @return {@code val} clamped to the range specified by {@code min1, max1}
     */
    public static int clamp(int val, int min1, int max1) {
        // Bounds may come in either order: clamp(15, 10, 0) and clamp(15, 0, 10) both return 10.
        int min = Math.min(min1, max1);
        int max = Math.max(min1, max1);
        return Math.max(Math.min(val, max), min);
    }
}

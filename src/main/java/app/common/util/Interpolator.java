package app.common.util;

/**
 * Linear interpolation between start and stop.
 */
public class Interpolator {
    /**
     * amount 0 gives start and 1 gives stop. Values outside that range are not clamped. lerp(10,
     * 20, 0.25) = 12.5.
     */
    public static float lerp(float start, float stop, float amount) {
        return start + (stop -  start) * amount;
    }
}

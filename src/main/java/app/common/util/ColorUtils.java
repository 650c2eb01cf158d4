/*
 * Derives colors for readable text from per-channel blending, a luminance-based contrast ratio and
 * an HSL-style lightness. getReadableTextColor combines these to pick either white or a darkened
 * version of the input.
 */
package app.common.util;

import android.content.res.Resources;
import android.graphics.Color;

public class ColorUtils {
	private static final float WEIGHT_BLUE = 0.0722f;
	private static final float WEIGHT_GREEN = 0.7152f;
	private static final float WEIGHT_RED = 0.2126f;
	private static final float MIN_CONTRAST = 3.0f;
	private static final float TEXT_NONWHITE_MIX_RATIO = 0.64f;
	
	private static final int BLACK = 0xFF000000;
	
	/**
	 * Alpha of both inputs is dropped. Each channel comes from Interpolator.lerp truncated to int,
	 * and Color.rgb makes the result opaque.
	 */
	public static int blendColors(int color1, int color2, float ratio){
		int r = (int)Interpolator.lerp(Color.red(color1), Color.red(color2), ratio);
		int g = (int)Interpolator.lerp(Color.green(color1), Color.green(color2), ratio);
		int b = (int)Interpolator.lerp(Color.blue(color1), Color.blue(color2), ratio);
		return Color.rgb(r, g, b);
	}
	
	public static float getContrastAgainstBlack(int colorToFg){
		float r = Color.red(colorToFg) / 255f;
		float g = Color.green(colorToFg) / 255f;
		float b = Color.blue(colorToFg) / 255f;
		// Relative luminance of the color, compared with a luminance of 1.0
		r = r < 0.03928f ? r / 12.92f : (float)Math.pow(((r + 0.055f) / 1.055f), 2.4f);
		g = g < 0.03928f ? g / 12.92f : (float)Math.pow(((g + 0.055f) / 1.055f), 2.4f);
		b = b < 0.03928f ? b / 12.92f : (float)Math.pow(((b + 0.055f) / 1.055f), 2.4f);
		float l1 = WEIGHT_RED * r + WEIGHT_GREEN * g + WEIGHT_BLUE * b;
		// With the 0.05 offsets, white gives 1.05 / 1.05 = 1.0 and black gives 1.05 / 0.05 = 21,
		// so the value rises as the color gets darker.
		return Math.abs(1.05f / (l1 + 0.05f));
	}

	public static float getBrightness(int color) {
		final int r = Color.red(color);
		final int g = Color.green(color);
		final int b = Color.blue(color);
		final int cmax = Math.max(r, Math.max(g, b));
		final int cmin = Math.min(r, Math.min(g, b));
		// Midpoint of the largest and smallest channel, halved in integer math before scaling:
		// white gives 510 / 2 = 255, so 1.0.
		return ((cmax + cmin) / 2) / 255f;
	}
	
	public static int getReadableTextColor(int color, boolean day) {
		// In day mode white is always returned. Otherwise white is returned only when the ratio
		// reaches MIN_CONTRAST, and any other color is pulled toward black with
		// TEXT_NONWHITE_MIX_RATIO.
		return (isHighContrastOnBlack(color) || day) ? Color.WHITE : blendColors(color, BLACK, TEXT_NONWHITE_MIX_RATIO);
	}
	
	public static boolean isNightModeEnabled(Resources resources, int mode) {
        return true;
    }
	
	public static boolean isHighContrastOnBlack(int color) {
        return ColorUtils.getContrastAgainstBlack(color) >= MIN_CONTRAST;
    }
	
	public static boolean isNotTooBright(int color) {
        // 0.94 of 255 is 239.7, so a midpoint of 239 passes and 240 does not.
        return ColorUtils.getBrightness(color) <= 0.94f;
    }
}

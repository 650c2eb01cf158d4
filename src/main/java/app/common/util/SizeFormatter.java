/*
 * Turns a byte count into a display string made of a number and a localized unit. formatSizeParts
 * scales the value by 1024 until it is at most 900 and picks a decimal format. formatSize joins
 * the number and unit with a string resource, and wrapForLocale adds bidi isolation for
 * right-to-left locales.
 */
package app.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.view.View;

import com.tellalin.commontools.R;

import java.util.Locale;

public class SizeFormatter {
    public final static int FLAG_ONE_DIGIT = 1;
    public final static int FLAG_SHORTER =  (1 << 2);
    /**
     * Private, so callers outside this class cannot set this bit.
     */
    private final static int FLAG_CALCULATE_ROUNDED = (1 << 1);

    public static class FormattedSize {
        public FormattedSize(String value, String unit, long newSizeBytes) {
            this.value = value;
            this.unit = unit;
        }

        public final String value;
        public final String unit;
    }

    /**
     * In a right-to-left locale, the text is wrapped with Unicode direction marks so the number
     * and unit keep their order inside surrounding text.
     */
    public static String wrapForLocale(Context context, String size) {
        final Locale locale = getLocale(context);
        if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
            final BidiFormatter bidi = BidiFormatter.getInstance(true);
            return bidi.unicodeWrap(size);
        } else {
            return size;
        }
    }


    /**
     * Take given size value numeric portion and format it according to given flags.
     *
     * @param resources Resources to use
     * @param sizeBytes value in bytes
     * @param flags See FLAG_* consts
     * @return size formatted for display
     */
    public static FormattedSize formatSizeParts(
        Resources resources, long sizeBytes, int flags){

        // Only FLAG_ONE_DIGIT and FLAG_CALCULATE_ROUNDED are tested in this method. The sign is
        // removed here so the scaling steps work on the magnitude, and it is restored before
        // formatting.
        final boolean isNegative = (sizeBytes < 0);

        float result = isNegative ? -sizeBytes : sizeBytes;
        int suffix = R.string.byteShort;
        long mult = 1;
        final int unit = 1024;

        // Each step divides by 1024 while the value is above 900. For example, 1,500,000 bytes
        // become 1464.8 KB and then 1.43 MB, with mult equal to 1,048,576.
        if (result > 900) {
            suffix = R.string.kilobyteShort;
            mult = unit;
            result = result / unit;
        }
        if (result > 900) {
            suffix = R.string.megabyteShort;
            mult *= unit;
            result = result / unit;
        }
        if (result > 900) {
            suffix = R.string.gigabyteShort;
            mult *= unit;
            result = result / unit;
        }
        if (result > 900) {
            suffix = R.string.terabyteShort;
            mult *= unit;
            result = result / unit;
        }
        if (result > 900) {
            suffix = R.string.petabyteShort;
            mult *= unit;
            result = result / unit;
        }
        int resultWhole = 100;
        String format;
        // Plain bytes and values of 100 or more show no decimals. Values below 1 show two, and
        // values from 1 to 100 show one or none with FLAG_ONE_DIGIT and two without it. So 1.43 MB
        // is shown as "1.4" with the flag and "1.43" without.
        if (mult == 1 || result >= 100) {
            resultWhole = 1;
            format = "%.0f";
        } else if (result < 1) {
            format = "%.2f";
        } else if (result < 10) {
            if ((flags&FLAG_ONE_DIGIT) != 0) {
                resultWhole = 10;
                format = "%.1f";
            } else {
                format = "%.2f";
            }
        } else {
            if ((flags&FLAG_ONE_DIGIT) != 0) {
                resultWhole = 1;
                format = "%.0f";
            } else {
                format = "%.2f";
            }
        }

        if (isNegative) {
            result = -result;
        }

        final String valueString = String.format(format, result);

        long newSizeBytes = 0;
        if ((flags & FLAG_CALCULATE_ROUNDED) != 0) {
            // Gives the size the shown number represents. With one digit, 1.43 MB becomes
            // round(14.3) × 1,048,576 / 10 = 1,468,006 bytes.
            newSizeBytes = Math.round(result * resultWhole) * mult / resultWhole;
        }

        return new FormattedSize(valueString, resources.getString(suffix), newSizeBytes);
    }


    /**
     *  根据传入的字节大小获取转换好的数字字符串+单位
     */
    public static String formatSizeDefault(Context context, long bytes) {
        return formatSize(context, bytes, FLAG_SHORTER);
    }


    /*
     * 根据传入的字节大小获取转换好的数字字符串+单位
     */
    public static String formatSize(Context context, long sizeBytes, int flags) {
        // A null context yields an empty string rather than an exception.
        if (context == null) return "";
        final FormattedSize parts = formatSizeParts(context.getResources(), sizeBytes, flags);
        return wrapForLocale(context,
            context.getString(R.string.fileSizeSuffix, parts.value, parts.unit));
    }




    public static Locale getLocale(Context mContext) {
        // From API level N the first locale of the resource configuration is used; on older
        // versions the JVM default locale is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            return Locale.getDefault();
        }
    }





}

/*
 * Maps a short language tag to a Locale and applies it to a Context. wrapWithLocaleTag looks the
 * tag up with localeForTag. On API 24 and above it returns a new context from createLocaleContext;
 * on older releases applyLocale writes the locale into the context's own resources and the same
 * context is returned. An unknown tag leaves the context as it was.
 */
package app.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleUtils {

    /**
     * The caller's context comes back when the tag is unknown, when the release is below API 24,
     * or when any step throws; only the API 24+ path returns a different Context. Example: "de" on
     * API 28 gives a context whose configuration carries Locale.GERMAN, while "xx" gives the input
     * back.
     */
    public static Context wrapWithLocaleTag(final Context context, String tag){
        try {
            Locale locale = localeForTag(tag);
            if(locale != null){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    return createLocaleContext(context, locale);
                }else {
                    applyLocale(context, locale);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller still gets the context it passed
            // in.
            e.printStackTrace();
        }
        return context;
    }

    /**
     * Tags are matched exactly and case-sensitively against a fixed set; anything else, including
     * null, "EN" or "de-DE", returns null. Some tags give a language only, e.g. "es" gives Spanish
     * with an empty country, while others pin a country, e.g. "vi" gives Vietnamese with VN and
     * "th" gives Thai with TH.
     */
    public static Locale localeForTag(String tag){
        Locale locale= null;
        if("en".equals(tag)){
            locale=Locale.ENGLISH;
        }else if("de".equals(tag)){
            locale=Locale.GERMAN;
        }else if("id".equals(tag)){
            locale=new Locale("id");
        }else if("it".equals(tag)){
            locale=Locale.ITALIAN;
        }else if("fr".equals(tag)){
            locale=Locale.FRENCH;
        }else if("es".equals(tag)){
            locale=new Locale("es","");
        }else if("ms".equals(tag)){
            locale=new Locale("ms","");
        }else if("pt".equals(tag)){
            locale=new Locale("pt","");
        }else if("tr-TR".equals(tag)){
            locale=new Locale("tr","TR");
        }else if("pl-PL".equals(tag)){
            locale=new Locale("pl","PL");
        }else if("ru-RU".equals(tag)){
            locale=new Locale("ru","RU");
        }else if("bn-BD".equals(tag)){
            locale=new Locale("bn","BD");
        }else if("hi-IN".equals(tag)){
            locale=new Locale("hi","IN");
        }else if("ar".equals(tag)){
            locale=new Locale("ar","");
        }else if("hu-rHU".equals(tag)){
            locale=new Locale("hu","HU");
        }else if("th".equals(tag)){
            locale=new Locale("th","TH");
        }else if("vi".equals(tag)){
            locale=new Locale("vi","VN");
        }else if("ko-rKR".equals(tag)){
            locale=new Locale("ko","KR");
        }else if("ja".equals(tag)){
            locale=Locale.JAPANESE;
        }else if("zh-TW".equals(tag)){
            locale=Locale.TRADITIONAL_CHINESE;
        }else if("zh-CN".equals(tag)){
            locale=Locale.SIMPLIFIED_CHINESE;
        }
        return locale;
    }

    /**
     * On API 24 and above it sets the locale on the configuration taken from getResources and does
     * not call updateConfiguration. Below that it writes the deprecated locale field and pushes
     * the configuration back with the current display metrics.
     */
    public static void applyLocale(Context context, Locale locale) {
        Resources resources=context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Needs API 24 for setLocale. Callers must use the returned context from
     * createConfigurationContext, because the locale reaches only resources loaded through that
     * context.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context createLocaleContext(final Context context, final Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

}

/*
 * A process-wide shared instance that stores the device's channel, locale language and country,
 * and model. The values are captured once by init, and until init runs every getter returns null.
 */
package app.common.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class DeviceInfo {
    public String channel;
    public String language;
    public String country;
    public String model;
    public static DeviceInfo instance = new DeviceInfo();
    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getChannel() {
        return this.channel;
    }
    public String getCountry() {
        return this.country;
    }

    public String getLanguage() {
        return this.language;
    }

    public void init(Context context) {
        this.channel = AppInfo.getChannel(context);
        // The locale is read only when init runs, so a later locale change shows up only after
        // init is called again.
        this.language = Locale.getDefault().getLanguage();
        this.country = Locale.getDefault().getCountry();
        this.model = Build.MODEL;
    }

    public String getModel() {
        return this.model;
    }
}

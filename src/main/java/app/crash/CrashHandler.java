/*
 * Installs itself as the process-wide default uncaught exception handler, then for each crash
 * reports the error to analytics and writes a log file with device details and the stack trace.
 * init must run first, because it stores the context that saveCrashReport uses and the previous
 * handler. If nothing could be saved, the crash is passed to the previous handler when one exists.
 * Otherwise the process is killed after a short pause.
 */
package app.crash;

import app.analytics.AnalyticsHelper;
import app.stats.LogHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    /**
     * Holds the trace text of the most recently saved crash.
     */
    public String stackTrace;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public final HashMap<String, String> collectDeviceInfo(Context ctx) {
        HashMap<String, String> infos = new HashMap<String, String>();
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            infos.put("version_name", pi.versionName);
            // If the package lookup fails, the two version entries are missing but the device
            // entries are still added.
            infos.put("version_code", "" + pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        infos.put("model", Build.MODEL);
        infos.put("sdk_int", Build.VERSION.SDK_INT + "");
        infos.put("product", Build.PRODUCT);
        infos.put("brand", Build.BRAND);
        return infos;
    }

    public final String getStackTraceString(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    public final String createTimestamp() {
        String timestamp = "";

        long tsLong = System.currentTimeMillis();
        // Changes the default time zone for the whole process to a fixed zone, so SimpleDateFormat
        // formats the time in that zone.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        timestamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
                .format(new Date(tsLong));

        return timestamp;
    }

    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        try {
            AnalyticsHelper
                    .reportError(ex.getMessage(), ex.getMessage(), ex);
            // Any exception from reporting or saving makes this return false, which sends the
            // crash to the previous handler.
            return saveCrashReport(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final boolean saveCrashReport(Throwable ex) {
        boolean successful = false;

        StringBuilder sb = new StringBuilder();
        Map<String, String> infos = collectDeviceInfo(context);
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        }

        stackTrace = getStackTraceString(ex);
        sb.append(stackTrace);

        String fileName = "crash-" + createTimestamp() + ".log";

        String state = Environment.getExternalStorageState();
        // Writes only when external storage is mounted; otherwise the method returns false without
        // trying.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String path = Environment.getExternalStorageDirectory() + "/android/data/" + context.getPackageName() + "/" + "crash/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path + fileName);
                // Bytes use the platform default charset; success is set only after the write
                // completes.
                fos.write(sb.toString().getBytes());
                successful = true;
            } catch (Exception e) {
                LogHelper.logMessage("CrashHandler: save exception errorpage %s", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return successful;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogHelper.logMessage("CrashHandler: uncaughtException %s", ex.toString());
        // The previous handler runs only when saving failed; after a successful save the process
        // ends here without calling it.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The half-second pause comes before the process is killed and exit(1) is called.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}

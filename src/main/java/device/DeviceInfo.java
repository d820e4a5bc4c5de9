/*
 * Gathers app and hardware facts once into public static fields that other code reads directly.
 * init first hands its context to the nested query helper, then fills each field from one query.
 * Several helper methods read that static context rather than a parameter, so they depend on init
 * having set it. Later init calls return at once, and the fields hold Java defaults (null, 0,
 * false) until the first call.
 */
package device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class DeviceInfo {

    static private boolean initialized = false;
    /**
     * Synchronized together with the initialized flag so that concurrent first calls fill the
     * fields only once.
     */
    public static synchronized void init(Context context) {
        if (initialized) return;
        // Must run before the queries, because getAppVersion, getDeviceName and getInstallTime
        // read this static context.
        DeviceQuery.context = context;

        appVersion = DeviceQuery.getAppVersion();
        deviceName = DeviceQuery.getDeviceName();
        manufacturer = DeviceQuery.getManufacturer();
        osVersion = DeviceQuery.getOsVersion();
        installTime = DeviceQuery.getInstallTime();
        deviceType = DeviceQuery.isTablet(context)?"tablet":"phone";
        model = DeviceQuery.getModel();
        totalMemoryGb = DeviceQuery.getTotalMemoryGb(context);
        largeMemoryClass = DeviceQuery.getLargeMemoryClass(context);
        is64Bit = DeviceQuery.supports64Bit(context);
        sdkVersion = Build.VERSION.SDK_INT;
        initialized = true;
    }

    public static int totalMemoryGb;
    public static int largeMemoryClass;
    public static boolean is64Bit;
    public static int sdkVersion;

    public static String appVersion; // app version
    public static String deviceName; // API level 25
    public static String manufacturer;
    public static String osVersion;
    public static String installTime;
    public static String deviceType;
    public static String model;

    private abstract static class DeviceQuery {
        private static Context context;

        public static String getAppVersion() {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // An empty string is returned as the version when the package manager cannot find
                // this package.
                return "";
            }
        }

        public static String getDeviceName() {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) { // API level 25
                return android.provider.Settings.Global.getString(context.getContentResolver(),Settings.Global.DEVICE_NAME);
            }
            // Below API 25 there is no device-name setting, so the whitespace-free model is
            // reported.
            return getModel();
        }

        public static int getLargeMemoryClass(Context context) {
            // in MB
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
        }

        public static String getInstallTime() {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // firstInstallTime is in epoch milliseconds and is rendered as a UTC string; if
                // the lookup fails, the epoch itself, "1970-01-01 00:00:00 UTC", is returned.
                return DateFormatter.formatTime(info.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                return DateFormatter.formatTime(0);
            }
        }

        public static boolean supports64Bit(Context context) {
            // SUPPORTED_64_BIT_ABIS exists only from API 21, so older devices are reported as not
            // 64-bit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return Build.SUPPORTED_64_BIT_ABIS.length > 0;
            } else {
                return false;
            }
        }

        public static String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public static String getModel() {
            String model = Build.MODEL;
            // The regex removes every whitespace character, not just those at the edges, so "
            // Pixel 4 XL " becomes "Pixel4XL"; a null model gives "".
            return (model!=null) ? model.trim().replaceAll("\\s*", "") : "";
        }

        public static String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        public static int getTotalMemoryGb(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem exists only from API 16; below that, bytes stays 0 and the method returns
            // 0.
            long bytes = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // API level 16
                bytes = memoryInfo.totalMem;
            }
            // Rounds to whole decimal gigabytes: 3,900,000,000 bytes gives 3.9, returned as 4,
            // while 1,400,000,000 gives 1.
            return Math.round((bytes / 1000.0f / 1000 / 1000));
        }

        public static boolean isTablet(Context context) {
            // Any screen layout of size class large or above counts as a tablet, whatever the
            // physical size.
            boolean large = ((context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

            boolean aTablet = false;

            // compute screen size
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Pixels divided by dots per inch give physical inches: 1200x1920 at 320 dpi on both
            // axes is 3.75 by 6.0 inches, a diagonal of about 7.08, so it counts as a tablet.
            double widthInches = metrics.widthPixels / metrics.xdpi;
            double heightInches = metrics.heightPixels / metrics.ydpi;
            double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
            if(diagonalInches >= 7.0){
                aTablet = true;
            }

            return (large || aTablet);
        }
    }
}

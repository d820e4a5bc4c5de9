/*
 * Resolves the user's country code by matching the SIM country, then the default locale's country,
 * against the second comma-separated field of each entry in a string-array resource. getRegion
 * combines the two lookups, and getCachedRegion keeps the first result for all later calls.
 */
package device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.doodlemobile.doodle_bi.ArrayResources;

import java.util.Locale;

public abstract class RegionUtil {

    private static String cachedRegion;
    public interface RegionListener {

    }

    public static String getRegion(Context context) {
        String region;
        try {
            region = getSimRegion(context);
            // The locale lookup runs even when the SIM matched; its result is used only when the
            // SIM lookup returned "".
            String localeRegion = getLocaleRegion(context);
            if (region.equals("")) {
                region = localeRegion;
            }
        } catch (Exception e) {
            // Any exception in either lookup, such as an entry without a comma leaving fields[1]
            // out of range, yields the fixed value "MARS".
            region = "MARS";
        }
        return region;
    }

    public static String getCachedRegion(android.content.Context context, RegionListener listener) {
        // Once set, the value is not recomputed, even when it is "MARS" or "" because neither
        // lookup matched.
        if (cachedRegion == null) {
            cachedRegion = getRegion(context);
        }
        return cachedRegion;
    }

    public static String getLocaleRegion(Context context) {
        String locale = Locale.getDefault().getCountry();
        locale = locale.toUpperCase();
        String region = "";
        String[] countryEntries = context.getResources().getStringArray(ArrayResources.countryCodes);

        for (String entry : countryEntries) {
            String[] fields = entry.split(",");
            // Matching compares trimmed values, but fields[1] is returned untrimmed, so an entry
            // such as "Name, US" yields " US"; with no match the result is "".
            if (fields[1].trim().equals(locale.trim())) {
                region = fields[1];
                break;
            }
        }
        return region;
    }

    public static String getSimRegion(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = tm.getSimCountryIso();
        // getSimCountryIso returns a lowercase ISO code such as "us", which is upper-cased here
        // before it is compared with the entries.
        simCountry = simCountry.toUpperCase();
        String region = "";
        String[] countryEntries = context.getResources().getStringArray(ArrayResources.countryCodes);

        for (String entry : countryEntries) {
            String[] fields = entry.split(",");
            if (fields[1].trim().equals(simCountry.trim())) {
                region = fields[1];
                break;
            }
        }
        return region;
    }
}

/*
 * Checks that RegionUtil takes the SIM country before the default locale's country, upper-cases
 * it, and keeps serving the first answer from its cache. The default Locale is captured at
 * construction and restored after each test, because Locale.setDefault changes it for the whole
 * JVM.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class RegionUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void theSimCountryComesFirst() {
        telephony.setSimCountryIso("fr");
        Locale.setDefault(Locale.US);
        // "fr" becomes "FR", and the US locale is ignored while the SIM gives a country.
        assertEquals("FR", RegionUtil.getRegion(context));
        assertEquals("FR", RegionUtil.getCachedRegion(context, null));
        // The SIM now says "de", but the cached answer stays "FR".
        telephony.setSimCountryIso("de");
        assertEquals("FR", RegionUtil.getCachedRegion(context, null));
    }

    @Test
    public void theLocaleCountryStandsInForAnUnlistedSim() {
        // "zz" is passed over for the locale's country, JP. When the locale country is also "ZZ",
        // neither counts and the result is empty.
        telephony.setSimCountryIso("zz");
        Locale.setDefault(Locale.JAPAN);
        assertEquals("JP", RegionUtil.getRegion(context));
        Locale.setDefault(new Locale("en", "ZZ"));
        assertEquals("", RegionUtil.getRegion(context));
    }
}

/*
 * Checks that DeviceInfo.init fills its static deviceType, sdkVersion and deviceName from the
 * context, the screen size and Build, and that a repeat call changes nothing. Before each test the
 * static "initialized" flag is cleared through reflection so init builds afresh, and the global
 * DEVICE_NAME setting is given a known value.
 */
package device;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierInit() {
        // Without this, an earlier test's init would turn this test's init into a no-op.
        ReflectionHelpers.setStaticField(DeviceInfo.class, "initialized", false);
        Settings.Global.putString(context.getContentResolver(), Settings.Global.DEVICE_NAME, "Test phone");
    }

    @Test
    public void initFillsTheSnapshotOnce() {
        DeviceInfo.init(context);
        assertEquals("phone", DeviceInfo.deviceType);
        assertEquals(Build.VERSION.SDK_INT, DeviceInfo.sdkVersion);
        assertEquals("Test phone", DeviceInfo.deviceName);
        // The screen becomes xlarge after the first init, but the second init keeps "phone", so
        // the snapshot is filled only once.
        RuntimeEnvironment.setQualifiers("xlarge");
        DeviceInfo.init(context);
        assertEquals("phone", DeviceInfo.deviceType);
    }

    @Test
    public void aLargeScreenIsATablet() {
        RuntimeEnvironment.setQualifiers("large");
        DeviceInfo.init(context);
        assertEquals("tablet", DeviceInfo.deviceType);
    }

    @Test
    public void belowApi25TheModelNamesTheDevice() {
        int real = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 24 and restored in finally so later tests see the real value. At
        // 24, deviceName comes from Build.MODEL with all whitespace removed instead of
        // DEVICE_NAME.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        try {
            DeviceInfo.init(context);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", real);
        }
        assertEquals(Build.MODEL.replaceAll("\\s", ""), DeviceInfo.deviceName);
    }
}

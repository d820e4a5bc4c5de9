/*
 * Checks that storeMigrationId saves the given id in the private "bi_sp" shared preferences under
 * "MIGRATION_LOCAL_AF_ID", read back through the Robolectric application context.
 */
package app.migration;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigrationHelperTest {
    @Test
    public void storesTheIdUnderItsKey() {
        Context context = RuntimeEnvironment.getApplication();
        MigrationHelper.storeMigrationId("id-1", context);
        assertEquals("id-1", context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE)
                .getString("MIGRATION_LOCAL_AF_ID", null));
    }
}

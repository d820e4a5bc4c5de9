/*
 * Checks that Gson writes AdIdentifiers under its JSON field names, in field order, with a fixed
 * event field first. The null fourth argument is left out because Gson skips nulls by default.
 */
package identity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class AdIdentifiersTest {
    @Test
    public void serializesUnderItsJsonNames() {
        assertEquals("{\"doodle_event\":\"check_user_event\",\"app_id\":\"app\",\"gad_id\":\"gad\",\"android_id\":\"android\"}",
                new Gson().toJson(new AdIdentifiers("app", "gad", "android", null)));
    }
}

package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testutil.AppTest;

public class PreferencesTest extends AppTest {

    @Test
    public void storesAndReadsBackValues() {
        Preferences.putString("key_a", "v");
        Preferences.putInt("key_b", 7);
        assertEquals("v", Preferences.getString("key_a"));
        assertEquals(7, Preferences.getInt("key_b"));
        assertNull(Preferences.getString("missing"));
    }
}

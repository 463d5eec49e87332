/*
 * Checks how Analytic.toBundle stores each JSON value type in the Bundle it builds.
 */
package org.cocos2dx.javascript.util.firebase;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticTest {

    @Test
    public void bundleKeepsEachParameterType() {
        // 12345678901 is beyond the int range and parses as a Long, 3 parses as an Integer, and
        // both must come out as long; true checks that a boolean is stored as text.
        Bundle bundle = Analytic.toBundle("{\"level\":3,\"coins\":12345678901,\"value\":0.99,\"name\":\"forest\",\"won\":true}");
        assertEquals(3L, bundle.get("level"));
        assertEquals(12345678901L, bundle.get("coins"));
        assertEquals(0.99, bundle.get("value"));
        assertEquals("forest", bundle.get("name"));
        assertEquals("true", bundle.get("won"));
    }
}

/*
 * Calls every CrashlyticsHelper entry point under Robolectric, with ordinary, null and repeated
 * arguments; the test passes only if no call throws and the AppLog tag stays empty.
 */
package com.talrimex.newspapers.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsHelperTest {

    @Test
    public void callsReachCrashlyticsAndNeverThrow() {
        // The cast fixes which setKey overload the null argument binds to.
        CrashlyticsHelper.setKey("text", (String) null);
        CrashlyticsHelper.setKey("count", 3);
        CrashlyticsHelper.setKey("flag", true);
        CrashlyticsHelper.log("message");
        CrashlyticsHelper.recordException(new IllegalStateException("recorded"));
        // A null exception must be accepted quietly, like a null user id below.
        CrashlyticsHelper.recordException(null);
        CrashlyticsHelper.setUserId(null);
        CrashlyticsHelper.setUserId("user");
        // The helper writes under AppLog only when a Crashlytics call failed.
        assertEquals(0, ShadowLog.getLogsForTag("AppLog").size());
    }
}

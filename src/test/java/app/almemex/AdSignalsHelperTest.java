/*
 * Pins emptySignals to a JSON object with no members, whose toString is exactly "{}".
 */
package app.almemex;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With a plain Application, the app's own Application subclass does not start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSignalsHelperTest {
    @Test
    public void emptySignalsIsAnEmptyJsonObject() {
        assertEquals("{}", AdSignalsHelper.emptySignals().toString());
    }
}

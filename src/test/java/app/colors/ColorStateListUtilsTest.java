/*
 * Checks createTintSelector on a four-state list and on a null list.
 */
package app.colors;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorStateListUtilsTest {
    @Test
    public void tintSelectorDoublesAlphaOfEachStateColour() {
        // The alphas are 0x40, 0x30 and 0x90, each on a different colour, with opaque black as the
        // catch-all entry.
        ColorStateList base = new ColorStateList(new int[][]{
                ColorStateListUtils.STATE_SELECTED_PRESSED,
                ColorStateListUtils.STATE_FOCUSED,
                ColorStateListUtils.STATE_PRESSED,
                StateSet.NOTHING
        }, new int[]{0x40FF0000, 0x3000FF00, 0x900000FF, Color.BLACK});
        ColorStateList tint = ColorStateListUtils.createTintSelector(base);
        // The selected tint takes the selected-pressed colour: alpha 0x40 doubled gives 0x80, and
        // red is kept.
        assertEquals(0x80FF0000, tint.getColorForState(ColorStateListUtils.STATE_SELECTED, 0));
        assertEquals(0x6000FF00, tint.getColorForState(ColorStateListUtils.STATE_FOCUSED, 0));
        // The empty state and pressed both get the pressed colour: 0x90 doubled is 0x120, which
        // the result holds at 0xFF, so black never shows up in the tint.
        assertEquals(0xFF0000FF, tint.getColorForState(StateSet.NOTHING, 0));
        assertEquals(0xFF0000FF, tint.getColorForState(ColorStateListUtils.STATE_PRESSED, 0));
    }

    @Test
    public void nullListGivesTransparent() {
        // Asking with a fallback of 1 shows that transparent comes from the list itself and not
        // from the fallback.
        ColorStateList tint = ColorStateListUtils.createTintSelector(null);
        assertEquals(Color.TRANSPARENT, tint.getColorForState(ColorStateListUtils.STATE_SELECTED, 1));
        assertEquals(Color.TRANSPARENT, tint.getColorForState(ColorStateListUtils.STATE_FOCUSED, 1));
        assertEquals(Color.TRANSPARENT, tint.getDefaultColor());
    }
}

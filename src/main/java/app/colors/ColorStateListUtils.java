/*
 * Builds tint ColorStateLists from a base list by picking the base's colors for the pressed,
 * focused and selected-plus-pressed states and doubling their alpha. The public state arrays
 * double as lookup keys and as entries of the new list.
 */
package app.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public abstract class ColorStateListUtils {
    public static final int[] STATE_PRESSED = {
            android.R.attr.state_pressed
    };

    public static final int[] STATE_FOCUSED = {
            android.R.attr.state_focused
    };

    public static final int[] STATE_SELECTED = {
            android.R.attr.state_selected
    };

    public static final int[] STATE_SELECTED_PRESSED = {
            android.R.attr.state_selected,
            android.R.attr.state_pressed
    };

    // Color for the given state with its alpha doubled (capped at 255).
    public static int getStateColor(ColorStateList csl, int[] state) {
        // A null list yields transparent, whose alpha of 0 stays 0 after doubling.
        int color = (csl != null)
                ? csl.getColorForState(state, csl.getDefaultColor())
                : Color.TRANSPARENT;
        // For example, alpha 0x60 (96) becomes 192, while 0x90 (144) would be 288 and is capped to
        // 255.
        int alpha = Math.min(Color.alpha(color) * 2, 0xFF);
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    public static ColorStateList createTintSelector(ColorStateList base) {
        int[][] states = new int[3][];
        int[] colors = new int[3];

        // ColorStateList picks the first entry whose state set matches, so StateSet.NOTHING, which
        // matches any state, must stay last or it would hide the other entries. A selected view
        // gets the base's selected-plus-pressed color, and any other unfocused view gets the
        // base's pressed color.
        states[0] = STATE_SELECTED;
        colors[0] = getStateColor(base, STATE_SELECTED_PRESSED);

        states[1] = STATE_FOCUSED;
        colors[1] = getStateColor(base, states[1]);

        states[2] = StateSet.NOTHING;
        colors[2] = getStateColor(base, STATE_PRESSED);

        return new ColorStateList(states, colors);
    }

    public static ColorStateList withFallback(ColorStateList csl) {
        if (csl != null) return csl;
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }
}

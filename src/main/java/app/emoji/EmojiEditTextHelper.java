package app.emoji;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Delegates to EmojiTextViewHelper only while EmojiCompat is configured; otherwise the view is left
 * alone.
 */
public final class EmojiEditTextHelper extends EmojiHelperBase {

    public final EmojiTextViewHelper helper;

    public EmojiEditTextHelper(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final void setAllCaps(boolean shouldUpdate) {
        if (!EmojiCompat.isConfigured()) {
            return;
        }
        this.helper.setAllCaps(shouldUpdate);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (!EmojiCompat.isConfigured()) {
            // The flag is still recorded, so a later setAllCaps(true) call uses it.
            helper.enabled = enabled;
        } else {
            helper.setEnabled(enabled);
        }
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        if (!EmojiCompat.isConfigured()) {
            return filters;
        }
        return this.helper.getFilters(filters);
    }
}

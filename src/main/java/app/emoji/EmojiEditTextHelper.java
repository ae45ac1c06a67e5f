package app.emoji;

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
        boolean configured = EmojiCompat.isConfigured();
        if (!configured) {
            return;
        }
        this.helper.setAllCaps(shouldUpdate);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        boolean configured = EmojiCompat.isConfigured();
        EmojiTextViewHelper helper = this.helper;
        if (!configured) {
            // The flag is still recorded, so a later setAllCaps(true) call uses it.
            helper.enabled = enabled;
        } else {
            helper.setEnabled(enabled);
        }
    }

    @Override
    public final android.text.InputFilter[] getFilters(android.text.InputFilter[] filters) {
        boolean configured = EmojiCompat.isConfigured();
        if (!configured) {
            return filters;
        }
        return this.helper.getFilters(filters);
    }
}

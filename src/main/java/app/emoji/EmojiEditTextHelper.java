package app.emoji;

import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Delegates to EmojiTextViewHelper only while EmojiCompat.k is set; otherwise the view is left
 * alone.
 */
public final class EmojiEditTextHelper extends android.support.v4.media.session.a_2 {

    public final EmojiTextViewHelper helper;

    public EmojiEditTextHelper(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final void I(boolean shouldUpdate) {
        boolean configured = EmojiCompat.k != null;
        if (!configured) {
            return;
        }
        this.helper.I(shouldUpdate);
    }

    @Override
    public final void J(boolean enabled) {
        boolean configured = EmojiCompat.k != null;
        EmojiTextViewHelper helper = this.helper;
        if (!configured) {
            // The flag is still recorded, so a later I(true) call uses it.
            helper.enabled = enabled;
        } else {
            helper.J(enabled);
        }
    }

    @Override
    public final android.text.InputFilter[] v(android.text.InputFilter[] filters) {
        boolean configured = EmojiCompat.k != null;
        if (!configured) {
            return filters;
        }
        return this.helper.v(filters);
    }
}

package app.emoji;

import android.text.InputFilter;

/**
 * What EmojiTextViewHelper and EmojiEditTextHelper both offer a TextView: refresh on all caps,
 * turn emoji handling on or off, and add or strip the emoji filter in a filter list.
 */
public abstract class EmojiHelperBase {

    public abstract void setAllCaps(boolean shouldUpdate);

    public abstract void setEnabled(boolean enabled);

    public abstract InputFilter[] getFilters(InputFilter[] filters);
}

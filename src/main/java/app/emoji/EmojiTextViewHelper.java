package app.emoji;

import android.util.SparseArray;
import android.widget.TextView;

/**
 * Keeps a TextView's transformation method and input filters in step with the enabled flag.
 */
public final class EmojiTextViewHelper extends EmojiHelperBase {

    public final TextView textView;
    public boolean enabled;
    public final EmojiInputFilter helper;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.helper = new EmojiInputFilter(textView);
    }

    @Override
    public final void setAllCaps(boolean shouldUpdate) {
        if (shouldUpdate) {
            updateTransformationMethod();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Both the transformation method and the filter list are updated, so disabling strips
        // every emoji wrapper.
        updateTransformationMethod();
        TextView textView = this.textView;
        textView.setFilters(getFilters(textView.getFilters()));
    }

    public final void updateTransformationMethod() {
        TextView textView = this.textView;
        android.text.method.TransformationMethod transformationMethod = textView.getTransformationMethod();
        if (this.enabled) {
            // Password fields are never wrapped, and an existing emoji wrapper is kept rather than
            // nested.
            if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof android.text.method.PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // Disabling unwraps one level and restores the method that was wrapped.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).wrappedMethod;
        }
        textView.setTransformationMethod(transformationMethod);
    }

    /**
     * Returns the same array when nothing changes and a new array otherwise; the array passed in
     * is never modified.
     */
    @Override
    public final android.text.InputFilter[] getFilters(android.text.InputFilter[] filters) {
        boolean enabled = this.enabled;
        // When disabled, every EmojiInputFilter is dropped, not just this helper's own: filters
        // [A, E1, B, E2] become [A, B].
        if (!enabled) {
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                android.text.InputFilter inputFilter = filters[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            if (sparseArray.size() != 0) {
                int length = filters.length;
                android.text.InputFilter[] remainingFilters = new android.text.InputFilter[filters.length - sparseArray.size()];
                int kept = 0;
                for (int index = 0; index < length; index++) {
                    if (sparseArray.indexOfKey(index) < 0) {
                        remainingFilters[kept] = filters[index];
                        kept++;
                    }
                }
                return remainingFilters;
            }
            return filters;
        }
        int length = filters.length;
        int index = 0;
        while (true) {
            // When enabled, this helper's filter is appended once. The check is by identity, so
            // another EmojiInputFilter instance does not count.
            EmojiInputFilter emojiInputFilter = this.helper;
            if (index < length) {
                if (filters[index] != emojiInputFilter) {
                    index++;
                } else {
                    break;
                }
            } else {
                android.text.InputFilter[] extendedFilters = new android.text.InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, extendedFilters, 0, length);
                extendedFilters[length] = emojiInputFilter;
                filters = extendedFilters;
                break;
            }
        }
        return filters;
    }
}

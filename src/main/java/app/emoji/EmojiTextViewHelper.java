/*
 * Keeps a TextView's transformation method and input filters in step with the enabled flag. When
 * enabled, the current transformation is wrapped in EmojiTransformationMethod, except a password
 * transformation, and this helper's own filter is appended once. When disabled, the wrapper is
 * unwrapped and every EmojiInputFilter is stripped from the filter array.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends EmojiHelperBase {

    public final TextView textView;
    /**
     * Starts true, so emoji handling is on until setEnabled(false) is called.
     */
    public boolean enabled;
    public final EmojiInputFilter inputFilter;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.inputFilter = new EmojiInputFilter(textView);
    }

    @Override
    public final void setAllCaps(boolean shouldUpdate) {
        // false does nothing here; the flag value is not changed.
        if (shouldUpdate) {
            updateTransformationMethod();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateTransformationMethod();
        // Filters are recomputed from the view's current array and set back, so a second call adds
        // or removes nothing more.
        textView.setFilters(getFilters(textView.getFilters()));
    }

    public final void updateTransformationMethod() {
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        if (this.enabled) {
            // Skipping an existing wrapper avoids double wrapping; password transformations are
            // left unwrapped.
            if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // Disabling restores the method that was wrapped.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).wrappedMethod;
        }
        textView.setTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        // Disabling removes any EmojiInputFilter, not just this helper's instance: [A, E, B]
        // records index 1 and returns [A, B]. With none present, the same array comes back.
        if (!enabled) {
            SparseArray<InputFilter> sparseArray = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    sparseArray.put(i, filter);
                }
            }
            if (sparseArray.size() != 0) {
                int length = filters.length;
                InputFilter[] remainingFilters = new InputFilter[filters.length - sparseArray.size()];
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
            if (index < length) {
                // Matching is by identity with this helper's filter: [A, B] becomes [A, B, ours],
                // while an array already holding ours is returned unchanged.
                if (filters[index] != inputFilter) {
                    index++;
                } else {
                    break;
                }
            } else {
                InputFilter[] extendedFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, extendedFilters, 0, length);
                extendedFilters[length] = inputFilter;
                filters = extendedFilters;
                break;
            }
        }
        return filters;
    }
}

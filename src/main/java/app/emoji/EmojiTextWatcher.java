/*
 * Runs EmojiCompat over text as it is typed into an EditText. Once EmojiCompat has loaded, only
 * the changed range is processed. While it is loading or not yet started, a single
 * EmojiInitCallback holding the view weakly is registered; when loading finishes it calls
 * refreshEmojis, which processes the whole text and restores the selection.
 */
package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextWatcher implements TextWatcher {
    /**
     * Created on first need and reused for all later registrations.
     */
    public EmojiInitCallback callback;
    public final EditText editText;
    /**
     * Starts true; when false, onTextChanged ignores every change.
     */
    public boolean enabled;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    /**
     * Re-runs EmojiCompat over the whole text and then restores the selection. Nothing happens
     * unless state is EmojiCompat.LOAD_STATE_SUCCEEDED and the view is non-null and attached.
     */
    public static void refreshEmojis(EditText editText, int state) {
        // A failed or unfinished load, a cleared weak reference or a detached view all return
        // without touching the text.
        if (state != EmojiCompat.LOAD_STATE_SUCCEEDED || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable editableText = editText.getEditableText();
        // Selection is read before processing and set back afterwards; a missing bound reads as -1
        // and is not restored.
        int selectionStart = Selection.getSelectionStart(editableText);
        int selectionEnd = Selection.getSelectionEnd(editableText);
        EmojiCompat emojiCompat = EmojiCompat.get();
        // A null editable counts as length 0.
        int length = editableText == null ? 0 : editableText.length();
        emojiCompat.process(editableText, 0, length);
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(editableText, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionEnd);
        }
    }

    /**
     * Empty; all work happens in onTextChanged.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText editText = this.editText;
        // Skipped in layout-editor preview and while disabled.
        if (editText.isInEditMode() || !this.enabled) {
            return;
        }
        boolean configured = EmojiCompat.isConfigured();
        // Only changes that did not shrink the text are processed: typing one character gives
        // before 0 and count 1; a deletion with before 2 and count 0 is ignored.
        if (configured && before <= count && (charSequence instanceof Spannable)) {
            int loadState = EmojiCompat.get().getLoadState();
            if (loadState != EmojiCompat.LOAD_STATE_LOADING) {
                if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED) {
                    // A failed load stops here; default and loading states register the callback
                    // below.
                    if (loadState != EmojiCompat.LOAD_STATE_DEFAULT) {
                        return;
                    }
                } else {
                    // Once loaded, only the changed range is processed: start 5 with count 3 covers
                    // [5, 8).
                    EmojiCompat.get().process((Spannable) charSequence, start, count + start);
                    return;
                }
            }
            // While loading, or before a load has started, a single reused callback is registered.
            // A failed load returns without action.
            EmojiCompat emojiCompat = EmojiCompat.get();
            if (this.callback == null) {
                this.callback = new EmojiInitCallback(editText);
            }
            // Registered again on every qualifying change while loading, always with the same
            // callback object.
            emojiCompat.registerInitCallback(this.callback);
        }
    }
}

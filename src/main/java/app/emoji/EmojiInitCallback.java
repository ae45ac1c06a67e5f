package app.emoji;

import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Holds the EditText weakly; once it is cleared, a() passes null and refreshEmojis returns early.
 */
public final class EmojiInitCallback extends androidx.emoji2.text.g_2 {
    public final WeakReference editTextRef;

    public EmojiInitCallback(EditText editText) {
        this.editTextRef = new WeakReference(editText);
    }

    @Override
    public final void a() {
        EmojiTextWatcher.refreshEmojis((EditText) this.editTextRef.get(), 1);
    }
}

package app.emoji;

import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Holds the EditText weakly; once it is cleared, onInitialized() passes null and refreshEmojis
 * returns early.
 */
public final class EmojiInitCallback extends androidx.emoji2.text.EmojiCompat.InitCallback {
    public final WeakReference editTextRef;

    public EmojiInitCallback(EditText editText) {
        this.editTextRef = new WeakReference(editText);
    }

    @Override
    public final void onInitialized() {
        EmojiTextWatcher.refreshEmojis((EditText) this.editTextRef.get(), 1);
    }
}

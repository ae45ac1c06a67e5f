package app.emoji;

import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Holds the EditText weakly; once it is cleared, onInitialized() passes null and refreshEmojis
 * returns early.
 */
public final class EmojiInitCallback extends EmojiCompat.InitCallback {
    public final WeakReference<EditText> editTextRef;

    public EmojiInitCallback(EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
    }

    @Override
    public final void onInitialized() {
        EmojiTextWatcher.refreshEmojis(this.editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
    }
}

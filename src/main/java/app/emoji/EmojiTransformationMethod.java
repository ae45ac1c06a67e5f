/*
 * Sits between a TextView and its own transformation method: the wrapped method, when present,
 * sees each transformation and every focus change first. Only a result that is not null, outside
 * the layout editor and after EmojiCompat has finished loading goes through EmojiCompat.process.
 */
package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Runs the wrapped transformation method, if any, then adds emoji spans to the shown text once
 * EmojiCompat has loaded.
 */
final class EmojiTransformationMethod implements TransformationMethod {

    /**
     * Null when the TextView had no transformation method, so both methods then skip delegation.
     */
    final TransformationMethod wrappedMethod;

    EmojiTransformationMethod(TransformationMethod wrappedMethod) {
        this.wrappedMethod = wrappedMethod;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (wrappedMethod != null) {
            source = wrappedMethod.getTransformation(source, view);
        }
        // Null text, or an EmojiCompat that is unconfigured or still loading, falls through so
        // that the wrapped method's result is still shown.
        if (source == null || view.isInEditMode() || !EmojiCompat.isConfigured()
                || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return source;
        }
        return EmojiCompat.get().process(source);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (wrappedMethod != null) {
            wrappedMethod.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}

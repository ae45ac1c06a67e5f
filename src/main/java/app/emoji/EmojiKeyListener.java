/*
 * Wraps another KeyListener so that backspace and forward delete first go through EmojiCompat,
 * which can delete an emoji as a whole. When EmojiCompat handles the key, the meta state is
 * adjusted and the event is consumed; otherwise, and for all other keys and methods, calls pass
 * straight to the wrapped listener.
 */
package app.emoji;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiKeyListener implements KeyListener {

    public final KeyListener keyListener;

    public EmojiKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        keyListener.clearMetaKeyState(view, editable, states);
    }

    @Override
    public final int getInputType() {
        return keyListener.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        // Only the two delete keys are intercepted; any other key code falls through to the
        // wrapped listener.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FORWARD_DEL:
                if (EmojiCompat.handleOnKeyDown(editable, keyCode, keyEvent)) {
                    // Resets or primes shift and other meta states as a normal key press would,
                    // since the wrapped listener never saw this key.
                    MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                if (EmojiCompat.handleOnKeyDown(editable, keyCode, keyEvent)) {
                    MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
                    return true;
                }
                break;
        }
        // Also reached when EmojiCompat declines a delete key, so ordinary character deletion
        // still works.
        return keyListener.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return keyListener.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return keyListener.onKeyUp(view, editable, keyCode, keyEvent);
    }
}

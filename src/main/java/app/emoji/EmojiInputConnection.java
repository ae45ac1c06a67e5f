package app.emoji;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import emojiedit.EmojiEditHelper;
import metadata.EmojiMetadataList;
import tables.BufferTable;

import java.nio.ByteBuffer;

/**
 * Wraps the editor's input connection so that deleting around the cursor goes through
 * EmojiEditHelper before the wrapped connection.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {

    public final EditText editText;
    public final EmojiEditHelper helper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        // Passing false fixes the wrapped connection; it cannot be replaced later with setTarget.
        super(inputConnection, false);
        this.helper = new EmojiEditHelper(16);
        this.editText = editText;
        if (EmojiCompat.k != null) {
            EmojiCompat emojiCompat = EmojiCompat.a();
            // Extras are written only when EmojiCompat.k is set, b() returns 1 and an EditorInfo
            // was given.
            if (emojiCompat.b() == 1 && editorInfo != null) {
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                androidx.emoji2.text.e_2 compatHelper = emojiCompat.e;
                // The metadata version is the first field of the metadata table
                BufferTable metadataTable = (EmojiMetadataList) compatHelper.c.a;
                int versionOffset = metadataTable.fieldOffset(4);
                // A zero field offset means the table has no version field, so 0 is published
                // instead.
                editorInfo.extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion", versionOffset != 0 ? ((ByteBuffer) metadataTable.buffer).getInt(versionOffset + metadataTable.position) : 0);
                editorInfo.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = editText.getEditableText();
        helper.getClass();
        // If the helper handles the deletion, the wrapped connection is never asked to delete.
        return EmojiEditHelper.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = editText.getEditableText();
        helper.getClass();
        // Same as above, but the lengths count code points rather than UTF-16 chars.
        return EmojiEditHelper.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}

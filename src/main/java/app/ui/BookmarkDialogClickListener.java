/*
 * Dialog button listener that forwards the dialog and the clicked button or item index to a static
 * BookmarksActivity method.
 */
package app.ui;

import android.content.DialogInterface;

import com.talrimex.newspapers.BookmarksActivity;

public final class BookmarkDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int position) {
        BookmarksActivity.onDeleteCancelled(dialog, position);
    }
}

/*
 * Click handler for a bookmark row's delete button. It removes the bookmark from the "Bookmarks"
 * preferences, whose keys are URLs, and then from the adapter's parallel lists. Finally it
 * notifies the adapter and shows a toast.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.util.List;

public final class BookmarkDeleteClickListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;
    public final BookmarkViewHolder holder;

    public BookmarkDeleteClickListener(BookmarkAdapter adapter, BookmarkViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.adapter.activity;
        SharedPreferences preferences = context.getSharedPreferences("Bookmarks", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        List urls = this.adapter.urls;
        // The row's position now: rows below a deleted one move up before they are rebound, and a
        // row already removed has none.
        int position = this.holder.getBindingAdapterPosition();
        if (position < 0 || position >= urls.size()) {
            return;
        }
        // The URL is used as the preference key; removing a key that is absent leaves the file
        // unchanged.
        editor.remove((String) urls.get(position));
        // apply() updates memory now and writes to disk in the background, so the list change
        // below does not wait on storage.
        editor.apply();
        if (position >= 0 && position < this.adapter.titles.size()) {
            this.adapter.titles.remove(position);
        }
        if (position >= 0 && position < this.adapter.urls.size()) {
            this.adapter.urls.remove(position);
        }
        // For example, with three rows, deleting position 1 shrinks both lists to two entries, and
        // the old row 2 becomes row 1 without a full rebind.
        this.adapter.notifyItemRemoved(position);
        Toast.makeText(context, "Bookmark deleted", Toast.LENGTH_SHORT).show();
    }
}

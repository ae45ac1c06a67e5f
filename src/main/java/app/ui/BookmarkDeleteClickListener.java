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
        SharedPreferences preferences = context.getSharedPreferences("Bookmarks", 0);
        SharedPreferences.Editor edit = preferences.edit();
        List list = this.adapter.urls;
        // The row's position now: rows below a deleted one move up before they are rebound, and a
        // row already removed has none.
        int i = this.holder.getBindingAdapterPosition();
        if (i < 0 || i >= list.size()) {
            return;
        }
        edit.remove((String) list.get(i));
        edit.apply();
        if (i >= 0 && i < this.adapter.titles.size()) {
            this.adapter.titles.remove(i);
        }
        if (i >= 0 && i < this.adapter.urls.size()) {
            this.adapter.urls.remove(i);
        }
        this.adapter.notifyItemRemoved(i);
        Toast.makeText(context, "Bookmark deleted", Toast.LENGTH_SHORT).show();
    }
}

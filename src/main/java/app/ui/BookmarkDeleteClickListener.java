package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.util.List;

public final class BookmarkDeleteClickListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;
    public final int position;

    public BookmarkDeleteClickListener(BookmarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.adapter.activity;
        SharedPreferences preferences = context.getSharedPreferences("Bookmarks", 0);
        SharedPreferences.Editor edit = preferences.edit();
        List list = this.adapter.urls;
        int i = this.position;
        edit.remove((String) list.get(i));
        edit.apply();
        if (i >= 0 && i < this.adapter.titles.size()) {
            this.adapter.titles.remove(i);
        }
        if (i >= 0 && i < this.adapter.urls.size()) {
            this.adapter.urls.remove(i);
        }
        this.adapter.notifyItemRemoved(i);
        this.adapter.notifyItemRangeChanged(i, this.adapter.urls.size() - i);
        Toast.makeText(context, "Bookmark deleted", Toast.LENGTH_SHORT).show();
    }
}

/*
 * RecyclerView adapter for the bookmarks screen. It shows one row per entry of two parallel lists,
 * titles and urls, which share indices. Each bind wires a row's copy button, delete button and row
 * click to the listeners defined in this package. The delete listener removes entries from both
 * lists through this adapter, so they must be mutable and remain the same length.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrimex.newspapers.BookmarksActivity;
import com.talrimex.newspapers.R;

import java.util.List;

public final class BookmarkAdapter extends RecyclerView.Adapter {
    public final BookmarksActivity activity;

    public final List titles;

    public final List urls;

    public final LayoutInflater inflater;

    public BookmarkAdapter(BookmarksActivity bookmarksActivity, List titles, List urls) {
        this.activity = bookmarksActivity;
        this.titles = titles;
        this.urls = urls;
        this.inflater = LayoutInflater.from(bookmarksActivity);
    }

    @Override
    public final int getItemCount() {
        // The row count comes from titles alone, so urls must hold at least as many entries or
        // binding throws an index error.
        return this.titles.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BookmarkViewHolder holder = (BookmarkViewHolder) viewHolder;
        String title = (String) this.titles.get(position);
        String url = (String) this.urls.get(position);
        holder.titleView.setText(title);
        holder.urlView.setText(url);
        // Listeners are recreated on every bind so that each captures the url of the row it is
        // currently showing, since holders are recycled across positions.
        BookmarkItemClickListener copyListener = new BookmarkItemClickListener(0, this, url);
        holder.copyButton.setOnClickListener(copyListener);
        // The delete listener captures the holder rather than the position, so it can read the
        // row's current position when it is clicked.
        BookmarkDeleteClickListener deleteListener = new BookmarkDeleteClickListener(this, holder);
        holder.deleteButton.setOnClickListener(deleteListener);
        BookmarkItemClickListener openListener = new BookmarkItemClickListener(1, this, url);
        holder.itemView.setOnClickListener(openListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; attaching it
        // here as well would add it to the parent twice.
        View view = this.inflater.inflate(R.layout.item_bookmark, parent, false);
        BookmarkViewHolder holder = new BookmarkViewHolder(view);
        holder.titleView = view.findViewById(R.id.titleText);
        holder.urlView = view.findViewById(R.id.urlText);
        holder.copyButton = view.findViewById(R.id.copyButton);
        holder.deleteButton = view.findViewById(R.id.deleteButton);
        return holder;
    }
}

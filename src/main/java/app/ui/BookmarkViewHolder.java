/*
 * Holds one bookmark row's root view and its four child views. The child fields start as null and
 * are filled by BookmarkAdapter.onCreateViewHolder right after construction.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BookmarkViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView urlView;

    public ImageButton copyButton;

    public ImageButton deleteButton;

    public BookmarkViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * One click listener class whose action code decides both the work it does and the types expected
 * in owner and payload. Actions 0 and 1 need a BookmarkAdapter owner and a String URL payload. Any
 * other action needs a BaseFragment owner and a BaseFragment.Newspaper payload. A mismatch throws
 * ClassCastException on click.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talrimex.newspapers.fragments.BaseFragment;
import com.talrimex.newspapers.webview.WebViewHome;

public final class BookmarkItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;

    public BookmarkItemClickListener(int action, Object owner, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    // action 0 copies the URL, 1 opens it, anything else opens a newspaper.
    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                BookmarkAdapter adapter = (BookmarkAdapter) this.owner;
                String url = (String) this.payload;
                Context context = adapter.activity;
                // The URL goes on the clipboard as plain text labeled "URL", replacing any current
                // clip.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("URL", url));
                Toast.makeText(context, "URL copied to clipboard", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                String url2 = (String) this.payload;
                Context context2 = ((BookmarkAdapter) this.owner).activity;
                try {
                    Intent intent = new Intent(context2, WebViewHome.class);
                    // The URL is passed under the extra key "links".
                    intent.putExtra("links", url2);
                    context2.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context2, "Error opening link", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                BaseFragment.Newspaper item = (BaseFragment.Newspaper) this.payload;
                // The clicked view is forwarded so the fragment's handler receives the source
                // view.
                BaseFragment.onNewspaperButtonClick((BaseFragment) this.owner, item, v);
                return;
        }
    }
}

/*
 * Tests BookmarksActivity over the "Bookmarks" shared preferences, where each key is a URL and its
 * value the title. start commits the URL and title pairs before building the activity, so the
 * screen finds them when it is created. list idles the main looper and lays the RecyclerView out
 * at a fixed 1080 by 1920 so that view holders exist for row to find, and text reads a TextView
 * from a row. The tests cover the sort order, the empty state, copy and open, deleting through
 * rows that have moved, and the confirmation of delete all.
 */
package com.talrimex.newspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talrimex.newspapers.webview.WebViewHome;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the bookmarks screen as its intent starts it, over the "Bookmarks" prefs. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {
    /**
     * Their alphabetical order A, B, C is the row order the screen must show, whatever order they
     * are written in.
     */
    private static final String A = "https://a.example/", B = "https://b.example/", C = "https://c.example/";
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("Bookmarks", Context.MODE_PRIVATE);
    }

    /**
     * Arguments must come as URL, title pairs; commit() writes synchronously, so the values are
     * stored before the activity reads them.
     */
    private BookmarksActivity start(String... urlTitlePairs) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < urlTitlePairs.length; i += 2) {
            editor.putString(urlTitlePairs[i], urlTitlePairs[i + 1]);
        }
        editor.commit();
        return Robolectric.buildActivity(BookmarksActivity.class, new Intent(app, BookmarksActivity.class))
                .setup().get();
    }

    /**
     * A RecyclerView creates view holders only when measured and laid out; without this,
     * findViewHolderForAdapterPosition finds none and row fails.
     */
    private static RecyclerView list(BookmarksActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view_bookmarks);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Works only for a position that has a laid-out holder; for any other position the lookup
     * gives null and this line throws.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsBookmarksSortedByUrlWithTheirTitles() {
        // Written as C, A, B so that only a sort by URL can give rows A, B, C.
        BookmarksActivity activity = start(C, "Gamma", A, "Alpha", B, "Beta");
        RecyclerView list = list(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] urls = {A, B, C}, titles = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < 3; i++) {
            assertEquals(urls[i], text(row(list, i), R.id.urlText));
            assertEquals(titles[i], text(row(list, i), R.id.titleText));
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_empty_bookmarks).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete_all).getVisibility());
    }

    @Test
    public void noBookmarksShowsTheEmptyViewAndHidesDeleteAll() {
        // With no pairs, start commits an empty editor, so the prefs hold nothing and the list is
        // never laid out.
        BookmarksActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_empty_bookmarks).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_bookmarks).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete_all).getVisibility());
    }

    @Test
    public void copyPutsTheRowsUrlOnTheClipboardAndARowTapOpensItInWebViewHome() {
        RecyclerView list = list(start(A, "Alpha", B, "Beta"));
        // After sorting, row 1 is B, so both the clipboard and the opened page must carry B rather
        // than the first row's URL.
        row(list, 1).findViewById(R.id.copyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(B, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list, 1).performClick();
        // The row tap is expected to start WebViewHome with the URL in its "links" extra.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewHome.class.getName(), opened.getComponent().getClassName());
        assertEquals(B, opened.getStringExtra("links"));
    }

    @Test
    public void deletingRowsInTurnRemovesExactlyThoseRows() {
        BookmarksActivity activity = start(A, "Alpha", B, "Beta", C, "Gamma", "https://d.example/", "Delta");
        RecyclerView list = list(activity);
        // Keeps the original row views of A and D so that later clicks go to views whose adapter
        // positions have moved with no layout in between.
        View rowA = row(list, 0), rowD = row(list, 3);
        rowA.findViewById(R.id.deleteButton).performClick();
        // Before the list is laid out again: D's row has moved up, and A's row is gone.
        rowD.findViewById(R.id.deleteButton).performClick();
        // A second click on A's removed row must delete nothing; had it removed B, C or D, the
        // single C checked at the end would not hold.
        rowA.findViewById(R.id.deleteButton).performClick();
        list = list(activity);
        // B now sits where A was: its delete button must remove B, not the row below it.
        assertEquals(B, text(row(list, 0), R.id.urlText));
        row(list, 0).findViewById(R.id.deleteButton).performClick();
        list = list(activity);

        // A, D and B went once each, so only C remains in the prefs.
        assertEquals(Collections.singleton(C), prefs().getAll().keySet());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(C, text(row(list, 0), R.id.urlText));
    }

    @Test
    public void deleteAllAsksFirstNoKeepsEverythingYesClearsAll() {
        BookmarksActivity activity = start(A, "Alpha", B, "Beta");
        View deleteAll = activity.findViewById(R.id.btn_delete_all);

        // The first pass answers No: the dialog closes and both bookmarks stay in the prefs and
        // the list. The second pass answers Yes, which clears the prefs, empties the adapter,
        // shows the empty view and hides this button.
        deleteAll.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.No), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs what the button click queued on the main looper, including the dialog's
        // dismissal, so isShowing is checked only after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, prefs().getAll().size());
        assertEquals(2, list(activity).getAdapter().getItemCount());

        deleteAll.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getAll().isEmpty());
        // Read without a new layout, since only the adapter's count matters here.
        assertEquals(0, activity.<RecyclerView>findViewById(R.id.recycler_view_bookmarks).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_empty_bookmarks).getVisibility());
        assertEquals(View.GONE, deleteAll.getVisibility());
    }
}

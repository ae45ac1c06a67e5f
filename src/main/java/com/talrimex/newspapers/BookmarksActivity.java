package com.talrimex.newspapers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BookmarkAdapter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talrimex.newspapers.utils.CrashlyticsHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class BookmarksActivity extends AppCompatActivity {

    private static final String TAG = "BookmarksActivity";
    private static final String PREFS_NAME = "Bookmarks";

    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> urls = new ArrayList<>();
    private BookmarkAdapter adapter;
    private RecyclerView bookmarksRecyclerView;
    private TextView emptyView;
    private ImageButton btnDeleteAll;
    private Toolbar toolbar; // Reference to the toolbar

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsHelper.log("BookmarksActivity: onCreate started");
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.activity_bookmarks);

        try {
            // 1. Find Views
            toolbar = findViewById(R.id.toolbar);
            btnDeleteAll = findViewById(R.id.btn_delete_all); // Find the ImageButton
            bookmarksRecyclerView = findViewById(R.id.recycler_view_bookmarks);
            emptyView = findViewById(R.id.text_view_empty_bookmarks);

            // Check if views were found
            if (toolbar == null || btnDeleteAll == null || bookmarksRecyclerView == null || emptyView == null) {
                String errorMsg = "One or more views not found in layout.";
                Log.e(TAG, errorMsg);
                CrashlyticsHelper.log("Error: Required views not found in activity_bookmarks layout.");
            }

            // 2. Setup RecyclerView (includes adapter and layout manager)
            setupRecyclerView();

            // 3. Setup Empty View
            setupEmptyView();

            // 4. Setup Delete All Button Listener
            setupDeleteAllButton();

            // 5. Load Bookmarks
            loadBookmarks();

        } catch (Exception e) {
            Log.e(TAG, "Error during onCreate setup", e);
            CrashlyticsHelper.log("Critical error during onCreate in BookmarksActivity.");
            CrashlyticsHelper.recordException(e);
            showToastSafe("Error loading bookmarks.");
        }
        CrashlyticsHelper.log("BookmarksActivity: onCreate finished");
    }

    private void setupRecyclerView() {
        // Check if views are initialized before using them
        if (bookmarksRecyclerView != null) {
            // The adapter gets the titles and urls list objects themselves. Both are final and are
            // only cleared and refilled in place, so notifyDataSetChanged is enough to show new
            // contents.
            adapter = new BookmarkAdapter(this, titles, urls); // Pass 'this' (the activity) and the data lists
            bookmarksRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            bookmarksRecyclerView.setAdapter(adapter);
            CrashlyticsHelper.log("RecyclerView setup complete.");
        }
    }

    private void setupEmptyView() {
        if (emptyView != null) {
            // Set the text color
            try {
                // If the color lookup fails, the empty view keeps its layout color, the error is
                // recorded and setup goes on.
                emptyView.setTextColor(ContextCompat.getColor(this, R.color.your_greyish_color));
            } catch (Exception e) {
                Log.e(TAG, "Error setting text color for empty view", e);
                CrashlyticsHelper.recordException(e);
            }
        }
    }

    private void setupDeleteAllButton() {
        if (btnDeleteAll != null) {
            btnDeleteAll.setOnClickListener(this::onDeleteAllClicked);
        }
    }

    private void onDeleteAllClicked(View v) {
        CrashlyticsHelper.log("Delete All button clicked.");
        deleteAllBookmarks(); // Call the method that shows the dialog
    }

    private void loadBookmarks() {
        CrashlyticsHelper.log("loadBookmarks started.");
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            Map<String, ?> all = prefs.getAll();

            // Clear previous data before loading new data
            titles.clear();
            // Cleared first so a repeated load replaces the rows instead of appending to them.
            urls.clear();

            // Returns before the adapter is notified and before the visibility switch below, so
            // showEmptyView must set the visibility here.
            if (all == null || all.isEmpty()) {
                CrashlyticsHelper.log("No bookmarks found in SharedPreferences.");
                showEmptyView(); // Show the empty message view
                // Ensure btnDeleteAll is hidden if list is empty
                // Done in showEmptyView()
                CrashlyticsHelper.setKey("bookmark_count", 0);
                return; // Stop here if no bookmarks
            }

            CrashlyticsHelper.setKey("bookmark_count", all.size());
            CrashlyticsHelper.log("Found " + all.size() + " bookmarks.");

            // Sort entries by URL (key)
            Map<String, String> sortedMap = new TreeMap<>();
            // TreeMap orders entries by key, so rows appear sorted by key string. Non-String
            // values are skipped here, so bookmark_count can exceed the rows shown: three stored
            // entries, one holding an Integer, give a count of 3 but two rows.
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                if (entry.getValue() instanceof String) {
                    sortedMap.put(entry.getKey(), (String) entry.getValue());
                } else {
                    // Log non-string values found in preferences
                    String warningMsg = "Non-string value found in bookmarks for key: " + entry.getKey();
                    Log.w(TAG, warningMsg);
                    CrashlyticsHelper.log("Warning: " + warningMsg);
                }
            }

            // Populate titles and urls lists from the sorted map
            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // urls and titles grow together in one pass, so both lists keep the same
                    // length and one index describes one bookmark.
                    urls.add(entry.getKey()); // Assuming key is the URL
                    titles.add(entry.getValue()); // Assuming value is the title
                }
            }

            // Notify adapter that data has changed
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                CrashlyticsHelper.log("Adapter notified of dataset change.");
            } else {
                Log.e(TAG, "Adapter is null in loadBookmarks after loading data.");
                CrashlyticsHelper.log("Error: Adapter null after loading bookmarks.");
            }

            // Show RecyclerView or Empty View based on the final list state
            if (urls.isEmpty()) {
                showEmptyView();
            } else {
                showRecyclerView();
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading bookmarks from SharedPreferences", e);
            CrashlyticsHelper.log("Error loading bookmarks.");
            CrashlyticsHelper.recordException(e);
            showEmptyView(); // Show empty state on error
            showToastSafe("Error loading bookmarks.");
        }
        CrashlyticsHelper.log("loadBookmarks finished.");
    }

    // Shows the main content view (RecyclerView)
    private void showRecyclerView() {
        CrashlyticsHelper.log("Showing RecyclerView.");
        if (bookmarksRecyclerView != null) bookmarksRecyclerView.setVisibility(View.VISIBLE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        if (btnDeleteAll != null) btnDeleteAll.setVisibility(View.VISIBLE); // Show delete button
    }

    // Shows the "No bookmarks" message view
    private void showEmptyView() {
        CrashlyticsHelper.log("Showing empty view.");
        if (bookmarksRecyclerView != null) bookmarksRecyclerView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
        if (btnDeleteAll != null) btnDeleteAll.setVisibility(View.GONE); // Hide delete button
    }

    private void deleteAllBookmarks() {
        CrashlyticsHelper.log("Showing delete confirmation dialog.");

        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            Context context = builder.getContext();
            // Title, message and the two buttons of the confirmation dialog
            builder.setTitle(context.getText(R.string.delete_all_bookmarks_title));
            builder.setMessage(context.getText(R.string.delete_all_bookmarks_confirmation));
            // Yes runs the deletion. No only dismisses the dialog and leaves prefs unchanged.
            builder.setPositiveButton(context.getText(R.string.yes), (dialog, id) -> onDeleteConfirmed(dialog, id));
            builder.setNegativeButton(context.getText(R.string.No), (dialog, id) -> onDeleteCancelled(dialog, id));
            builder.create().show();
        } catch (Exception e) {
            String errorMsg = "Error showing delete confirmation dialog";
            Log.e(TAG, errorMsg, e);
            CrashlyticsHelper.log("Error showing delete confirmation dialog.");
            CrashlyticsHelper.recordException(e);
            showToastSafe("Error showing confirmation.");
        }
    }

    // Separate method for handling positive button click
    private void onDeleteConfirmed(DialogInterface dialog, int id) {
        CrashlyticsHelper.log("Delete confirmation: Yes clicked.");
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Removes every key in the Bookmarks file, not only the keys that are listed.
            editor.clear();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later loadBookmarks in this process already sees the empty file.
            editor.apply();
            CrashlyticsHelper.log("Bookmarks cleared from SharedPreferences.");

            // Clear the data lists and update UI
            titles.clear();
            // The lists are emptied to match the cleared prefs, since the screen is not reloaded
            // from prefs after deleting.
            urls.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showEmptyView(); // Switch to empty view after deleting all

            showToastSafe(getString(R.string.delete_all_bookmarks_successful)); // Use string resource

        } catch (Exception e) {
            Log.e(TAG, "Error clearing bookmarks", e);
            CrashlyticsHelper.log("Error clearing bookmarks after confirmation.");
            CrashlyticsHelper.recordException(e);
            showToastSafe("Error deleting bookmarks."); // Provide generic error feedback
        }
    }

    // Separate method for handling negative button click
    public static void onDeleteCancelled(DialogInterface dialog, int id) {
        CrashlyticsHelper.log("Delete confirmation: No clicked.");
        dialog.dismiss(); // Close the dialog
    }

    // Helper function to safely show toast messages
    private void showToastSafe(String text) {
        // Also called from catch blocks, so a failure while showing the toast is recorded instead
        // of thrown.
        try {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
             CrashlyticsHelper.log("Error showing toast: " + text);
             CrashlyticsHelper.recordException(new RuntimeException("Exception showing toast", e));
        }
    }

    // Lifecycle logging
    @Override public void onResume() { super.onResume(); CrashlyticsHelper.log("BookmarksActivity: onResume"); }
    @Override public void onPause() { super.onPause(); CrashlyticsHelper.log("BookmarksActivity: onPause"); }
    @Override public void onDestroy() { super.onDestroy(); CrashlyticsHelper.log("BookmarksActivity: onDestroy"); }

} // End of BookmarksActivity class

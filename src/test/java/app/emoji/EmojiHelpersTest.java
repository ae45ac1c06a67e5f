/*
 * Exercises the emoji helpers against a real EmojiCompat that each test resets with a one-emoji
 * metadata repo built in memory. configure decides whether the metadata arrives at once or only
 * when load is called, which lets one test observe the loading state. The glyph checker reports
 * every emoji as not drawable, so U+1F600 gets an EmojiSpan once loading is done. The tests cover
 * wrapping of transformation methods and filters, span ranges from the text watcher, and
 * whole-emoji deletion through the input connection and the key listener.
 */
package app.emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.BaseKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder;
import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EmojiHelpersTest {
    /**
     * A single code point, U+1F600, written as its UTF-16 surrogate pair, so it takes two chars of
     * text.
     */
    private static final String EMOJI = "\uD83D\uDE00";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Held so that load can finish a deferred load later; each call to configure replaces it.
     */
    private EmojiCompat.MetadataRepoLoaderCallback pendingLoad;

    /** The host's part (the init provider's on a phone): metadata for one emoji, U+1F600, version 7. */
    private static MetadataRepo repo() throws Exception {
        // Flatbuffer metadata with a single item for U+1F600 and a list version of 7, which the
        // input connection test reads back.
        FlatBufferBuilder fb = new FlatBufferBuilder();
        int codepoints = MetadataItem.createCodepointsVector(fb, new int[] {0x1F600});
        int item = MetadataItem.createMetadataItem(fb, 1, true, (short) 0, (short) 0, (short) 9, (short) 9, codepoints);
        fb.finish(MetadataList.createMetadataList(fb, 7, MetadataList.createListVector(fb, new int[] {item}), 0));
        byte[] list = fb.sizedByteArray();
        // A font header with one "meta" table whose one "Emji" data map holds the list
        ByteBuffer font = ByteBuffer.allocate(56 + list.length);
        font.putInt(0x10000).putShort((short) 1).put(new byte[6]).putInt(0x6D657461).putInt(0).putInt(28).putInt(28 + list.length);
        font.put(new byte[12]).putInt(1).putInt(0x456D6A69).putInt(28).putInt(list.length).put(list).rewind();
        // The rewind at the end of the previous statement moves the position back to zero, so the
        // font is parsed from its start.
        return MetadataRepo.create(Typeface.DEFAULT, font);
    }

    private void configure(boolean loadNow) {
        // The loader keeps EmojiCompat's callback instead of finishing straight away. With loadNow
        // false, the state stays loading until load is called.
        EmojiCompat.Config config = new EmojiCompat.Config(callback -> {
            pendingLoad = callback;
            if (loadNow) {
                load();
            }
        }) { };
        // No system font has this emoji, so EmojiCompat replaces it.
        config.setGlyphChecker((text, start, end, sdkAdded) -> false);
        // reset installs a fresh instance, so load state from earlier tests does not carry over.
        EmojiCompat.reset(config);
    }

    private void load() {
        try {
            pendingLoad.onLoaded(repo());
        } catch (Exception e) {
            // Turns checked exceptions from building the repo into a test failure, which a lambda
            // caller could not otherwise propagate.
            throw new AssertionError(e);
        }
    }

    private static int spans(TextView view) {
        return view.getEditableText().getSpans(0, view.length(), EmojiSpan.class).length;
    }

    /**
     * Builds an EditText whose watcher adds spans as the text is set. The cursor is placed after
     * the last char, where the deletion tests expect it.
     */
    private EditText emojiEditText(Context context, String text) {
        EditText view = new EditText(context);
        view.addTextChangedListener(new EmojiTextWatcher(view));
        view.setText(text);
        view.setSelection(view.length());
        return view;
    }

    @Test
    public void textViewHelperWrapsOnceAndUnwrapsEverything() {
        configure(true);
        TextView view = new TextView(context);
        InputFilter other = new InputFilter.AllCaps();
        view.setFilters(new InputFilter[] {other});
        // Calling setEnabled(true) twice must not nest one EmojiTransformationMethod inside
        // another, and must append the filter only once, after the existing filters.
        EmojiTextViewHelper helper = new EmojiTextViewHelper(view);
        helper.setEnabled(true);
        helper.setEnabled(true);
        assertEquals(null, ((EmojiTransformationMethod) view.getTransformationMethod()).wrappedMethod);
        assertArrayEquals(new InputFilter[] {other, helper.inputFilter}, view.getFilters());

        // A second EmojiInputFilter instance sits beside the helper's own. Disabling strips both,
        // not just helper.inputFilter, leaving only AllCaps.
        view.setFilters(new InputFilter[] {new EmojiInputFilter(view), other, helper.inputFilter});
        helper.setEnabled(false);
        assertEquals(null, view.getTransformationMethod());
        assertArrayEquals(new InputFilter[] {other}, view.getFilters());

        // Re-enabling leaves a PasswordTransformationMethod in place rather than wrapping it.
        view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        helper.setEnabled(true);
        assertSame(PasswordTransformationMethod.getInstance(), view.getTransformationMethod());
    }

    @Test
    public void editTextHelperActsOnlyWhileConfiguredAndKeepsTheFlag() {
        // With EmojiCompat cleared, setAllCaps and setEnabled leave the view unchanged, and
        // getFilters returns the very same array.
        EmojiCompat.reset((EmojiCompat) null);
        EditText view = new EditText(context);
        EmojiEditTextHelper helper = new EmojiEditTextHelper(view);
        helper.setAllCaps(true);
        assertFalse(view.getTransformationMethod() instanceof EmojiTransformationMethod);
        InputFilter[] filters = {};
        assertSame(filters, helper.getFilters(filters));
        helper.setEnabled(false);

        // Once configured, setAllCaps still leaves the transformation alone while enabled was last
        // set to false. Re-enabling then wraps it, and getFilters adds one filter to the empty
        // array.
        configure(true);
        helper.setAllCaps(true);
        assertFalse(view.getTransformationMethod() instanceof EmojiTransformationMethod);
        helper.setEnabled(true);
        assertTrue(view.getTransformationMethod() instanceof EmojiTransformationMethod);
        assertEquals(1, helper.getFilters(filters).length);
    }

    @Test
    public void textWatcherProcessesOnlyTheChangedRangeOnceLoaded() {
        configure(true);
        EditText view = new EditText(context);
        view.setText(EMOJI + " ");
        // The watcher is added after setText, so the first emoji at chars 0 and 1 stays
        // unprocessed. Appending processes only the new range, giving one span that starts at 3,
        // after the two emoji chars and the space.
        view.addTextChangedListener(new EmojiTextWatcher(view));
        view.getText().append(EMOJI);
        EmojiSpan[] spans = view.getText().getSpans(0, view.length(), EmojiSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, view.getText().getSpanStart(spans[0]));
    }

    @Test
    public void textWatcherWhileLoadingRegistersOneCallbackThatRefreshesTheText() {
        configure(false);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        EditText view = new EditText(controller.get());
        controller.get().setContentView(view);
        controller.start().resume().visible();
        EmojiTextWatcher watcher = new EmojiTextWatcher(view);
        view.addTextChangedListener(watcher);
        // Editing while EmojiCompat is still loading registers an init callback instead of adding
        // spans.
        view.append(EMOJI);
        EmojiInitCallback callback = watcher.callback;
        view.append("a");
        // A second edit reuses the same callback, so only one is ever registered here.
        assertSame(callback, watcher.callback);
        assertEquals(0, spans(view));

        // Finishing the load and idling the looper lets the callback reprocess the text, adding
        // the single span.
        load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, spans(view));
    }

    @Test
    public void inputConnectionWritesExtrasAndDeletesWholeEmoji() {
        configure(true);
        EditText view = emojiEditText(context, "ab" + EMOJI);
        EditorInfo info = new EditorInfo();
        EmojiInputConnection connection = new EmojiInputConnection(view, view.onCreateInputConnection(info), info);
        // The metadata version 7 from repo() is copied into the EditorInfo extras.
        assertEquals(7, info.extras.getInt(EmojiCompat.EDITOR_INFO_METAVERSION_KEY));
        // Deleting one char before the cursor removes both chars of the emoji, leaving "ab".
        assertTrue(connection.deleteSurroundingText(1, 0));
        assertEquals("ab", view.getText().toString());
    }

    @Test
    public void keyListenerDeletesWholeEmojiAndPassesOtherKeysOn() {
        configure(true);
        EditText view = emojiEditText(context, "ab" + EMOJI);
        List<Integer> passedOn = new ArrayList<>();
        // The inner listener records each key it receives and reports it as handled without
        // editing the text.
        EmojiKeyListener listener = new EmojiKeyListener(new BaseKeyListener() {
            @Override
            public int getInputType() {
                return 1;
            }

            @Override
            public boolean onKeyDown(View v, Editable text, int keyCode, KeyEvent event) {
                passedOn.add(keyCode);
                return true;
            }
        });
        int[] keys = {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_DEL};
        for (int key : keys) {
            // A reaches the inner listener. DEL with the cursor after the emoji is handled by
            // EmojiKeyListener itself, which removes the whole emoji, so DEL never reaches the
            // inner listener.
            assertTrue(listener.onKeyDown(view, view.getText(), key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertEquals("ab", view.getText().toString());
        assertEquals(List.of(KeyEvent.KEYCODE_A), passedOn);
    }
}

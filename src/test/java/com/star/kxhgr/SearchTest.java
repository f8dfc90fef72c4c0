/*
 * Tests the search screen inside MainActivity. Tapping the search bar shows it with hot keyword
 * chips, and setting the box's text runs a search. Results and the empty view share one list, and
 * a chip, the clear icon and return each change what shows.
 */
package com.star.kxhgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SearchTest extends ScreenTest {

    private MainActivity openSearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.search_ll_search).performClick();
        ViewGroup chips = activity.findViewById(R.id.layout_hot_key);
        // Waits both for the box and for the chips, which fill in only after the screen opens.
        waitFor(() -> activity.findViewById(R.id.et_search).isShown() && chips.getChildCount() > 0);
        return activity;
    }

    private RecyclerView search(MainActivity activity, String keyword, int results) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // isShown needs every ancestor visible, so this waits until the list has replaced the
        // chips. The count is of adapter items, an empty view included.
        waitFor(() -> list.isShown() && list.getAdapter().getItemCount() == results && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void searchBarOpensSearchWithHotKeywordsAndReturnGoesHome() {
        MainActivity activity = openSearch();

        assertFalse(activity.findViewById(R.id.search_sv_view).isShown());
        assertTrue(texts(activity.findViewById(R.id.layout_hot_key)).containsAll(List.of("零食", "日用", "数码")));

        activity.findViewById(R.id.tv_return).performClick();
        waitFor(() -> activity.findViewById(R.id.search_sv_view).isShown());
        assertFalse(activity.findViewById(R.id.et_search).isShown());
    }

    @Test
    public void searchShowsMatchesOrEmptyViewAndHotKeywordsSearchAndClear() throws Exception {
        MainActivity activity = openSearch();
        RecyclerView list = search(activity, "数码", 4);
        assertTrue(texts(list.getChildAt(0)).get(0).startsWith("数码好物"));

        // No match leaves one adapter item, the empty view, whose only text is the message
        // asserted.
        search(activity, "没有这种东西", 1);
        assertEquals(List.of("没有找到相关商品"), texts(list));

        ViewGroup chips = activity.findViewById(R.id.layout_hot_key);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (texts(chips.getChildAt(i)).contains("日用")) {
                // A chip copies its word into the box, which starts a search just as typing does.
                chips.getChildAt(i).performClick();
            }
        }
        EditText box = activity.findViewById(R.id.et_search);
        assertEquals("日用", box.getText().toString());
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        // Clearing empties the box and puts the chips back in place of the list.
        activity.findViewById(R.id.tv_clean_input).performClick();
        assertEquals("", box.getText().toString());
        assertTrue(chips.isShown());
        assertFalse(list.isShown());

        // A reply that arrives after the box was cleared leaves the hot keywords showing.
        box.setText("数码");
        box.setText("");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // isIdle turns false once the reply to the cleared search has been posted. The loop ends
        // then or after ten seconds, and idle runs whatever was posted.
        for (long end = System.currentTimeMillis() + 10_000; looper.isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        looper.idle();
        assertTrue(chips.isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void tappingResultCopiesItsClipData() {
        MainActivity activity = openSearch();
        // A keyword with exactly one match, so child 0 is that goods item.
        RecyclerView list = search(activity, "数码好物2", 1);

        list.getChildAt(0).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("券码302", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}

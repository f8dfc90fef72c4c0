/*
 * End-to-end tests of the home screen against the local CouponServer. Each test launches
 * MainActivity, waits on the main looper for the goods list, then checks banner, categories,
 * prices, category switching, paging or clipboard copying. Row texts come from ScreenTest.texts,
 * so the assertions follow the layout order of the TextViews in each row.
 */
package com.star.kxhgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.CouponServer;

public class HomeTest extends ScreenTest {

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView loadedList(MainActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.home_recycler);
        // getChildCount counts laid-out row views, not adapter items, so the rows must be both
        // loaded and bound. The first page shows 10.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    private void tapCategory(MainActivity activity, String name) {
        RecyclerView categories = activity.findViewById(R.id.recycleViewFenLei);
        for (int i = 0; i < categories.getChildCount(); i++) {
            // Clicks every category row whose texts contain name, and nothing when none does, so a
            // wrong name shows up only as a later timeout.
            if (texts(categories.getChildAt(i)).contains(name)) {
                categories.getChildAt(i).performClick();
            }
        }
    }

    private static void assertAllRowsStartWith(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(texts(list.getChildAt(i)).get(0).startsWith(name));
        }
    }

    @Test
    public void homeShowsBannerCategoriesAndFirstPageOfGoods() {
        MainActivity activity = launch();
        RecyclerView list = loadedList(activity, 10);

        // The banner's item count is its number of pages, two from the server.
        assertEquals(2, ((BGABanner) activity.findViewById(R.id.banner)).getItemCount());
        assertEquals(List.of("零食", "日用", "数码"), texts(activity.findViewById(R.id.recycleViewFenLei)));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Title, original price, price after coupon and saving, in layout order: 11.9 minus 8.3
        // gives the 3.6 shown.
        assertEquals(List.of("零食好物1", "￥11.9元", "券后价:￥8.3元", "省:￥3.6元"), texts(first));
        TextView oldPrice = first.findViewById(R.id.home_item_pre);
        assertTrue((oldPrice.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void unreachableServerShowsToast() throws Exception {
        // stop answers the port it freed, so finally restarts on the same port and later tests
        // still find the server.
        int port = CouponServer.stop();
        try {
            launch();
            waitFor(() -> "获取网络失败!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            CouponServer.start(port);
        }
    }

    @Test
    public void tappingCategoryShowsItsGoods() {
        MainActivity activity = launch();
        RecyclerView list = loadedList(activity, 10);

        tapCategory(activity, "日用");

        // Six rows, not 16, means the category's goods replaced the first page instead of being
        // appended to it.
        waitFor(() -> list.getChildCount() == 6);
        assertAllRowsStartWith(list, "日用好物");
    }

    @Test
    public void scrollingToBottomAppendsNextPageOfCategoryAlsoAfterAFailedPage() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = loadedList(activity, 10);
        tapCategory(activity, "零食");
        // The tap empties the list the adapter holds; its first page fills it again.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && texts(list.getChildAt(9)).get(0).startsWith("零食"));

        NestedScrollView scroll = activity.findViewById(R.id.search_sv_view);
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        int port = CouponServer.stop();
        try {
            // The bottom is first reached while the server is down, so that page fails with the
            // toast.
            scroll.scrollTo(0, bottom);
            waitFor(() -> "获取网络失败!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            CouponServer.start(port);
        }
        // Leaving the bottom and coming back triggers another load now that the server is up
        // again.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, bottom);

        // Waiting for at least 12 and then asserting exactly 12 turns a duplicated append into a
        // failure rather than a timeout. All 12 must belong to the tapped category.
        waitFor(() -> list.getChildCount() >= 12);
        assertEquals(12, list.getChildCount());
        assertAllRowsStartWith(list, "零食好物");
    }

    @Test
    public void tappingGoodsCopiesItsClipData() {
        MainActivity activity = launch();
        RecyclerView list = loadedList(activity, 10);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("券码102", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}

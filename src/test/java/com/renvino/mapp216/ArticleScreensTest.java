/*
 * Tests the article screens as the test server serves them: each test calls home() from AppTest,
 * picks a home menu entry by its index with clickMenu, then reads the top fragment's views and the
 * intents its taps start. FragmentA's content is reached through its child fragments (children and
 * tab), its action row through buttons, and tap returns the data of the intent a click started.
 * Lists fed by requests are read only after waitFor has stepped the main looper until their count
 * is reached, while rows built from the loaded home data are read at once.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iapps.adapters.BaseRecyclerAdapter;
import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.activities.ActivityYoutube;
import com.renvino.appear.demo.fragments.FragmentA;
import com.renvino.appear.demo.fragments.FragmentAContent;
import com.renvino.appear.demo.fragments.FragmentB;
import com.renvino.appear.demo.fragments.FragmentC;
import com.renvino.appear.demo.fragments.FragmentD;
import com.renvino.appear.demo.fragments.FragmentE;
import com.renvino.appear.demo.fragments.FragmentPagerContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dradatec.imb.com.bridgelibs.Bean.BeanA;

public class ArticleScreensTest extends AppTest {
    // home menu indexes of the served app
    static final int WELCOME = 0, ABOUT = 1, NEWS = 2, CATALOGUE = 3, PROMO = 5, PRICELIST = 7, FAQ = 8, VIDEOS = 10;

    @Test
    public void typeAShowsCarouselTabsAndButtons() {
        ActivityHome2 home = home();
        home.clickMenu(WELCOME);
        FragmentA a = (FragmentA) top(home);
        View v = a.getView();
        // The img pager holds the header pages; the welcome entry is served with two carousel
        // images, so two pages and a visible indicator and tab strip are expected.
        assertEquals(2, ((ViewPager) v.findViewById(R.id.img)).getAdapter().getCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.sliding_tabs).getVisibility());
        assertEquals(2, ((ViewPager) v.findViewById(R.id.pager)).getAdapter().getCount());
        // tab(a, 0) is the view of the first FragmentAContent child, so it exists only once
        // FragmentA's pager has created that page.
        View tab = tab(a, 0);
        assertEquals("Welcome", text(tab, R.id.tvTitle));
        assertEquals(List.of("Call us", "Email us", "Share", "Invite friends", "Website"), buttons(tab));

        // The number goes through URI encoding, so its leading plus shows as %2B in the data
        // string.
        assertEquals("tel:%2B62811000111", tap(home, tab.findViewById(R.id.btn)));
        ((ViewGroup) tab.findViewById(R.id.ll)).getChildAt(2).findViewById(R.id.btn).performClick();
        // The third row of ll is the Share button; the intent it starts is checked by its title
        // extra and not by a data string.
        assertEquals("Share", shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void mapHeaderAndDirections() {
        ActivityHome2 home = home();
        home.clickMenu(ABOUT);
        FragmentA a = (FragmentA) top(home);
        View v = a.getView();
        // one static map page, no indicator, a single content without a tab strip
        assertEquals(1, ((ViewPager) v.findViewById(R.id.img)).getAdapter().getCount());
        assertEquals(View.GONE, v.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.sliding_tabs).getVisibility());
        assertEquals(List.of("Directions"), buttons(tab(a, 0)));
        // The Directions button and the map header page open the same directions URL, ending with
        // the coordinates read from the entry's map value.
        assertTrue(tap(home, tab(a, 0).findViewById(R.id.btn)).endsWith("destination=-6.225,106.8"));
        assertTrue(tap(home, children(a, FragmentPagerContent.class).get(0).img).endsWith("destination=-6.225,106.8"));

        // a place without a comma: no map page, and the button says it is no location
        back(home);
        // The entry's bean is edited in place after going back, and the test relies on clickMenu
        // building the new FragmentA from this edited entry.
        home.getHomeList().get(ABOUT).getBeanA().setMap("Jakarta");
        home.clickMenu(ABOUT);
        FragmentA bad = (FragmentA) top(home);
        // A map value without a comma gives no header page at all, so the pager's count is zero.
        assertEquals(0, ((ViewPager) bad.getView().findViewById(R.id.img)).getAdapter().getCount());
        tab(bad, 0).findViewById(R.id.btn).performClick();
        assertEquals("Invalid Location", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushedItemLoadsByIdWithVideoHeader() {
        // The launch carries "a_id", the way a pushed notification would, so the app opens item
        // 1102 rather than stopping at the home screen.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)
                .putExtra("isallowlogin", false).putExtra("a_id", "1102");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, push).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityHome2 home = follow(main, ActivityHome2.class);
        // This single wait covers the splash download, the move to ActivityHome2 and the fetch of
        // the item by id; it ends only when FragmentA is on top and has at least one content
        // child.
        waitFor(() -> top(home) instanceof FragmentA && children((FragmentA) top(home), FragmentAContent.class).size() > 0);
        FragmentA a = (FragmentA) top(home);
        assertEquals("How we make mugs", text(tab(a, 0), R.id.tvTitle));
        assertEquals(List.of("Watch video"), buttons(tab(a, 0)));
        // The button's URL ends with the item's video id, and the header page at the next line
        // opens the same URL.
        assertTrue(tap(home, tab(a, 0).findViewById(R.id.btn)).endsWith("M7lc1UVf-VE"));
        assertTrue(tap(home, children(a, FragmentPagerContent.class).get(0).img).endsWith("M7lc1UVf-VE"));
    }

    @Test
    public void typeBListsPagesAndOpensItems() {
        ActivityHome2 home = home();
        home.clickMenu(NEWS);
        FragmentB b = (FragmentB) top(home);
        RecyclerView lv = b.getView().findViewById(R.id.lv);
        // Row 0 is the tools header with the sort spinner, so 11 rows mean that the first page of
        // 10 items has arrived.
        waitFor(() -> lv.getAdapter().getItemCount() >= 11);
        // This list uses two columns; the category list at FragmentC's test uses one.
        assertEquals(2, ((GridLayoutManager) lv.getLayoutManager()).getSpanCount());
        // Position 1 is the first item, because position 0 is the tools header.
        View first = lv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nectar shirt", text(first, R.id.iapps_tvTitle));
        assertEquals("Rp 124.000", text(first, R.id.iapps_tvPrice));

        first.performClick();
        FragmentA a = (FragmentA) top(home);
        assertEquals("Nectar shirt", text(tab(a, 0), R.id.tvTitle));
        // The price is listed by buttons because a row of ll without a btn child is read as a
        // TextView.
        assertEquals(List.of("Rp 124.000"), buttons(tab(a, 0)));
    }

    @Test
    public void typeBPagingStopsAtTheEndAndSortReloads() throws Exception {
        ActivityHome2 home = home();
        home.clickMenu(NEWS);
        RecyclerView lv = top(home).getView().findViewById(R.id.lv);
        // 25 items served in pages of 10: scrolling loads them all once, then asks for nothing more
        waitFor(() -> {
            lv.scrollBy(0, 100000);
            return lv.getAdapter().getItemCount() >= 26;
        });
        // One more scroll after the last page; if paging did not stop, this is when a further
        // request would go out.
        lv.scrollBy(0, 100000);
        Thread.sleep(300);
        // The real sleep lets such a request come back, and waitFor with a condition that is
        // already true steps the looper once so its rows would land before the count.
        waitFor(() -> true);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) lv.getAdapter();
        Set<String> names = new HashSet<>();
        // The loop covers one index fewer than the rows, which matches the single header row;
        // names go into a set so duplicates collapse.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) names.add(((BeanA) adapter.getItem(i)).getName());
        assertEquals(26, adapter.getItemCount());
        // 25 distinct names against 26 rows show that no page was appended twice.
        assertEquals(25, names.size());

        lv.scrollToPosition(0);
        waitFor(() -> lv.findViewHolderForAdapterPosition(0) != null);
        View tools = lv.findViewHolderForAdapterPosition(0).itemView;
        // The rb4 choice stays hidden in this list's tools header.
        assertEquals(View.GONE, tools.findViewById(R.id.rb4).getVisibility());
        ((AppCompatSpinner) tools.findViewById(R.id.iapps_spinner)).setSelection(1); // name A-Z
        waitFor(() -> lv.findViewHolderForAdapterPosition(1) != null
                && "Amber lamp".equals(text(lv.findViewHolderForAdapterPosition(1).itemView, R.id.iapps_tvTitle)));
    }

    @Test
    public void videoListOpensThePlayerAndHiddenItemsAreLeftOut() {
        ActivityHome2 home = home();
        home.clickMenu(VIDEOS);
        RecyclerView lv = top(home).getView().findViewById(R.id.lv);
        // The wait settles on exactly three rows before the row at position 1 is clicked.
        waitFor(() -> lv.getAdapter().getItemCount() == 3);
        lv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityYoutube.class.getName(), player.getComponent().getClassName());
        // The player is started with the video's id in the "id" extra.
        assertEquals("dQw4w9WgXcQ", player.getStringExtra("id"));

        // "#Staff sale#" is served with the promos but not listed; "#Staff picks#" is a hidden category
        home.clickMenu(PROMO);
        RecyclerView promos = top(home).getView().findViewById(R.id.lv);
        // Four rows here although more promos are served, which shows the hidden promo is left
        // out.
        waitFor(() -> promos.getAdapter().getItemCount() == 4);
        home.clickMenu(CATALOGUE);
        // There is no wait here: the category rows are there as soon as the fragment is on top,
        // and the hidden category is already left out.
        assertEquals(3, ((RecyclerView) top(home).getView().findViewById(R.id.lv)).getAdapter().getItemCount());
    }

    @Test
    public void typeCOpensTheCategoryList() {
        ActivityHome2 home = home();
        home.clickMenu(CATALOGUE);
        FragmentC c = (FragmentC) top(home);
        RecyclerView lv = c.getView().findViewById(R.id.lv);
        // Position 1 is the first category, because row 0 is the header.
        View shoes = lv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Shoes", text(shoes, R.id.iapps_tvTitle));
        // The tvPrice view carries the category's description in this list.
        assertEquals("All our shoes.", text(shoes, R.id.iapps_tvPrice));

        shoes.performClick();
        FragmentB b = (FragmentB) top(home);
        // FragmentB's title field takes the name of the clicked category.
        assertEquals("Shoes", b.title);
        RecyclerView items = b.getView().findViewById(R.id.lv);
        waitFor(() -> items.getAdapter().getItemCount() == 4);
        // The items of a category are shown in a single column.
        assertEquals(1, ((GridLayoutManager) items.getLayoutManager()).getSpanCount());
        assertEquals("Canvas shoes", text(items.findViewHolderForAdapterPosition(1).itemView, R.id.iapps_tvTitle));
    }

    @Test
    public void faqAndPriceListShowTheirContent() {
        ActivityHome2 home = home();
        home.clickMenu(FAQ);
        View d = ((FragmentD) top(home)).getView();
        assertEquals("FAQ", text(d, R.id.tvTitle));
        assertTrue(text(d, R.id.tvDesc).contains("Do you ship abroad? Yes, to Asia."));
        // the toolbar sits above the content, not over it
        shadowOf(Looper.getMainLooper()).idle();
        int[] bar = new int[2], title = new int[2];
        ((FragmentD) top(home)).getImgBgToolbar().getLocationOnScreen(bar);
        d.findViewById(R.id.tvTitle).getLocationOnScreen(title);
        // The toolbar's bottom edge must not come below the title's top edge, so the content
        // starts under the toolbar.
        assertTrue(bar[1] + ((FragmentD) top(home)).getImgBgToolbar().getHeight() <= title[1]);

        home.clickMenu(PRICELIST);
        View e = ((FragmentE) top(home)).getView();
        assertEquals("Price list", text(e, R.id.tvTitle));
        ViewGroup table = e.findViewById(R.id.llTable);
        // The six rows mix category headings and item lines: child 0 is a heading and child 1 is
        // its first item.
        assertEquals(6, table.getChildCount());
        assertEquals("Tailoring", text(table.getChildAt(0), R.id.tvCat));
        assertEquals("Hemming 25000", text(table.getChildAt(1), R.id.tvName) + " " + text(table.getChildAt(1), R.id.tvValue));
    }

    /**
     * Keeps the child fragment manager's order and only the given type; pager pages that have not
     * been created yet are not in the list.
     */
    private static <T> List<T> children(FragmentA a, Class<T> type) {
        List<T> l = new ArrayList<>();
        for (Fragment f : a.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) l.add(type.cast(f));
        return l;
    }

    private static View tab(FragmentA a, int i) {
        // Throws IndexOutOfBoundsException when fewer content fragments exist than i + 1.
        return children(a, FragmentAContent.class).get(i).getView();
    }

    /** Texts of the price line and the action buttons under a tab's content. */
    private static List<String> buttons(View tab) {
        ViewGroup ll = tab.findViewById(R.id.ll);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            // Action rows hold their button under btn, while a row without one (the price line) is
            // itself the TextView that is read.
            View t = ll.getChildAt(i).findViewById(R.id.btn);
            l.add(((TextView) (t == null ? ll.getChildAt(i) : t)).getText().toString());
        }
        return l;
    }

    /** Taps the view; returns the data of the intent the app started. */
    private static String tap(ActivityHome2 home, View v) {
        v.performClick();
        // getNextStartedActivity takes the intent off the queue, so each started intent is read
        // once; if nothing was started, this throws a NullPointerException.
        return shadowOf(home).getNextStartedActivity().getDataString();
    }
}

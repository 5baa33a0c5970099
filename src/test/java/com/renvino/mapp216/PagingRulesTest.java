package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.BaseFragmentTbs;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * List paging of both base fragments: a settled scroll at the end asks for the next page, and paging
 * stops once the count is below limit x page. No app screen arms it (doPagination has no setter), so
 * the test arms it as a screen holding a full first page would be.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingRulesTest {
    static int count, asked;

    static class Imb extends BaseFragmentImb {
        public String pageTitle() { return ""; }
        public int setLayout() { return 0; }
        public void setView(View v, Bundle b) { }
        public int paginationCount() { return count; }
        public void onPagination(int page) { asked = page; }
    }

    static class Tbs extends BaseFragmentTbs {
        public int setLayout() { return 0; }
        public void setView(View v, Bundle b) { }
        public int paginationCount() { return count; }
        public void onPagination(int page) { asked = page; }
    }

    private static void scrollTo(AbsListView.OnScrollListener l, int first) {
        l.onScroll(null, first, 6, count);
        l.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pagingAsksForTheNextPageAtTheEndAndStopsOnAShortPage() throws Exception {
        for (GenericFragment f : new GenericFragment[]{new Imb(), new Tbs()}) {
            Class<?> base = f instanceof Imb ? BaseFragmentImb.class : BaseFragmentTbs.class;
            Field on = base.getDeclaredField("doPagination");
            on.setAccessible(true);
            on.setBoolean(f, true);
            AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f;
            count = 25;
            asked = 0;
            scrollTo(l, 5);                 // 11 rows seen of 25: not at the end yet
            assertEquals(0, asked);
            scrollTo(l, 19);                // end of page 1: page 2 holds 20, 25 came, go on
            assertEquals(2, asked);
            assertTrue(on.getBoolean(f));
            scrollTo(l, 19);                // 25 < 10 x 3: page 3 was the last one
            assertEquals(3, asked);
            assertFalse(f.getClass().getSimpleName(), on.getBoolean(f));
            scrollTo(l, 19);
            assertEquals(3, asked);
        }
    }
}

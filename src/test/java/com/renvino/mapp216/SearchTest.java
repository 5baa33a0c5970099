/*
 * Drives the search screens of ActivityHome2 through their views. openSearch taps the toolbar
 * button and waits for the FragmentSearchList rows. type writes into the text field held by row 0
 * and waits for row 1's label to appear. A tap on a section row or on the Search all button then
 * puts a FragmentSearch on top, whose results are checked and opened. openSearch must run before
 * type, which reads the header row that openSearch waits for.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.fragments.FragmentA;
import com.renvino.appear.demo.fragments.FragmentSearch;
import com.renvino.appear.demo.fragments.FragmentSearchList;

import java.util.Collections;

import org.junit.Test;

public class SearchTest extends AppTest {
    @Test
    public void searchInASectionOpensTheFoundItem() {
        ActivityHome2 home = home();
        RecyclerView sections = openSearch(home);
        type(sections, "shirt");
        // Position 0 is the text field, so this is the third section; its label carries both the
        // typed word and the section name.
        TextView inNews = row(sections, 3).findViewById(R.id.tv);
        assertEquals("search \"shirt\" in News", inNews.getText().toString());
        inNews.performClick();

        FragmentSearch search = (FragmentSearch) top(home);
        RecyclerView results = search.getView().findViewById(R.id.rv);
        // Results arrive after the tap, so the count is polled; the test expects exactly 5 matches
        // for shirt in News.
        waitFor(() -> results.getAdapter().getItemCount() == 5);
        View first = row(results, 0);
        assertEquals("Nectar shirt", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        first.findViewById(R.id.parentView).performClick();
        assertEquals("Nectar shirt", ((FragmentA) top(home)).item.getBeanA().getName());
    }

    @Test
    public void searchAllNoResultAndCachedSections() {
        ActivityHome2 home = home();
        RecyclerView sections = openSearch(home);
        // Looked up in the fragment's own view, so this is its Search all button, not the toolbar
        // button with the same id that openSearch taps.
        View all = top(home).getView().findViewById(R.id.btnSearch);
        // nothing typed: no section rows and no "Search all"
        assertEquals(View.GONE, row(sections, 1).findViewById(R.id.tv).getVisibility());
        assertEquals(View.GONE, all.getVisibility());

        type(sections, "linen");
        assertEquals(View.VISIBLE, all.getVisibility());
        // the header, rebound on each key, keeps one watcher
        EditText edt = row(sections, 0).findViewById(R.id.edt);
        assertEquals(1, Collections.frequency(shadowOf(edt).getWatchers(), sections.getAdapter()));
        all.performClick();
        RecyclerView results = top(home).getView().findViewById(R.id.rv);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("Linen shirt", ((TextView) row(results, 0).findViewById(R.id.tvTitle)).getText().toString());

        home.onBackPressed();
        type(sections, "zzzz");
        all.performClick();
        FragmentSearch none = (FragmentSearch) top(home);
        waitFor(() -> shows(none.ld, "No result found"));

        // back on home, the sections are kept: the search opens without asking the server again
        home.onBackPressed();
        home.onBackPressed();
        top(home).getView().findViewById(R.id.btnSearch).performClick();
        FragmentSearchList again = (FragmentSearchList) top(home);
        // Checked right after the click with no wait, so the 9 rows must be bound at once from the
        // kept sections.
        assertEquals(9, ((RecyclerView) again.getView().findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(View.GONE, again.ld.getVisibility());
    }

    /** Taps the toolbar search and waits for the sections (8 served contents with items, after the text field). */
    private static RecyclerView openSearch(ActivityHome2 home) {
        home.findViewById(R.id.btnSearch).performClick();
        RecyclerView rv = ((FragmentSearchList) top(home)).getView().findViewById(R.id.rv);
        // A count of 9 can be reached before layout, so a bound holder at 0 is awaited too, since
        // type reads its EditText.
        waitFor(() -> rv.getAdapter().getItemCount() == 9 && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    /**
     * Waits on row 1's label turning visible; with empty text that label stays GONE, as the other
     * test shows, so the wait cannot succeed.
     */
    private static void type(RecyclerView sections, String text) {
        ((EditText) row(sections, 0).findViewById(R.id.edt)).setText(text);
        waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null
                && sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv).getVisibility() == View.VISIBLE);
    }

    private static View row(RecyclerView rv, int position) {
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}

/*
 * Checks when home shows its carousel header, how AdapterHome2.getColor picks a theme colour from
 * a cell's position and grid mode, and that a reused cell shows its title again. homeWith
 * overwrites the stored "appsetting" and "carousel" strings and launches ActivityHome2 again, so
 * the header is decided from stored data. The header test restores both strings in finally so
 * later code sees the originals. The colour and cell tests build the adapter directly, with no
 * activity.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvino.appear.R;
import com.renvino.appear.demo.TestParallax.FragmentHome2;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.adapters.AdapterHome2;
import com.renvino.appear.demo.helpers.Preference;
import com.renvino.appear.demo.objects.BeanHome;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dradatec.imb.com.bridgelibs.Converter;

/** Home header fallbacks (FragmentHome2), the menu colour patterns (AdapterHome2.getColor) and its recycled cells. */
public class HomeHeaderRulesTest extends AppTest {

    /** Reopens home (as a preview, so nothing reloads) on the stored settings with this header, carousel and home type. */
    private static AdapterHome2 homeWith(Preference pref, String app, String header, Object appCarousel, String carousel) throws Exception {
        // The stored app JSON is copied with only app_header_type and app_carousel replaced;
        // appCarousel may be an array or JSONObject.NULL.
        JSONObject setting = new JSONObject(app).put("app_header_type", header).put("app_carousel", appCarousel);
        pref.setString("appsetting", setting.toString());
        pref.setString("carousel", carousel);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityHome2.class).putExtra("appid", "216")
                .putExtra("isnew", true).putExtra("isprod", true).putExtra("isallowlogin", false);
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class, i).setup().get();
        // The adapter is read only once FragmentHome2 is on top with a view.
        waitFor(() -> top(home) instanceof FragmentHome2 && top(home).getView() != null);
        return (AdapterHome2) ((RecyclerView) home.findViewById(R.id.scroll)).getAdapter();
    }

    @Test
    public void carouselHeadersWithNothingToShowFallBackToNone() throws Exception {
        ActivityHome2 first = home();
        // The menu size from a normal launch is the baseline; a shown header adds one row to it.
        int menu = first.getHomeList().size();
        Preference pref = Preference.getInstance(first);
        String app = pref.getString("appsetting"), carousel = pref.getString("carousel");
        JSONArray images = new JSONArray().put("http://content.example/uploads/c1.png");
        try {
            AdapterHome2 shown = homeWith(pref, app, "carousel_custom", images, carousel);
            assertTrue(shown.isShowHeader());
            assertEquals(menu + 1, shown.getItemCount());
            // Four ways to have nothing to show: carousel_update with a stored carousel of "[]" or
            // "", and carousel_custom with an empty or null app_carousel. Each must drop both the
            // header and its extra row.
            Object[][] empty = {{"carousel_update", images, "[]"}, {"carousel_update", images, ""},
                    {"carousel_custom", new JSONArray(), carousel}, {"carousel_custom", JSONObject.NULL, carousel}};
            for (Object[] c : empty) {
                AdapterHome2 none = homeWith(pref, app, (String) c[0], c[1], (String) c[2]);
                // The message names the case by header type, app_carousel and the carousel
                // string's length.
                assertFalse(c[0] + " " + c[1] + " " + ((String) c[2]).length(), none.isShowHeader());
                assertEquals(menu, none.getItemCount());
            }
        } finally {
            pref.setString("appsetting", app);
            pref.setString("carousel", carousel);
        }
    }

    @Test
    public void menuCellsCycleTheThemeColoursByPosition() throws Exception {
        // Colours #000001 to #000004 make Color.rgb(0, 0, n) stand for theme colour n in the
        // tables below.
        JSONObject theme = new JSONObject().put("theme_warna1", "#000001").put("theme_warna2", "#000002")
                .put("theme_warna3", "#000003").put("theme_warna4", "#000004");
        AdapterHome2 a = new AdapterHome2(RuntimeEnvironment.getApplication(), new ArrayList<>(), R.layout.cell_home, null) {};
        a.setThemes(Converter.toThemes(theme));
        // list (0), grid1 and grid3: four colours in turn; the header row doesn't count
        int[][] cycle = {{0, 1, 2, 3, 4, 1, 2}, {1, 1, 2, 3, 4, 1, 2}, {3, 1, 2, 3, 4, 1, 2}, {2, 1, 2, 2, 1, 1, 2}};
        for (int[] c : cycle) {
            a.setGridNum(c[0]).setShowHeader(true);
            for (int pos = 1; pos < c.length; pos++)
                assertEquals("grid " + c[0] + " row " + pos, Color.rgb(0, 0, c[pos]), a.getColor(pos));
            // With no header, position 0 takes the colour position 1 had, so the header row shifts
            // the cycle by one.
            a.setShowHeader(false);
            assertEquals(Color.rgb(0, 0, c[1]), a.getColor(0));
        }
        // inverse runs the colours forward and back; grid3 and grid2 keep their own pattern
        a.setThemes(Converter.toThemes(theme.put("theme_inverse", "1")));
        // The header is still off here, so these tables start at position 0.
        int[][] inverse = {{0, 1, 2, 3, 4, 3, 2, 1, 2}, {1, 1, 2, 3, 4, 3, 2, 1, 2}, {3, 1, 2, 3, 4, 1, 2, 3, 4}, {2, 1, 2, 2, 1, 1, 2, 2, 1}};
        for (int[] c : inverse) {
            a.setGridNum(c[0]);
            for (int pos = 0; pos < c.length - 1; pos++)
                assertEquals("inverse grid " + c[0] + " row " + pos, Color.rgb(0, 0, c[pos + 1]), a.getColor(pos));
        }
        // Grid number 4 has none of these patterns and gives white.
        assertEquals(Color.WHITE, a.setGridNum(4).getColor(1));
    }

    @Test
    public void recycledMenuCellShowsItsTitleAgain() throws Exception {
        ArrayList<BeanHome> items = new ArrayList<>();
        items.add(new BeanHome().setName("").setIconDefault(R.mipmap.ic_launcher));
        items.add(new BeanHome().setName("News").setIconDefault(R.mipmap.ic_launcher));
        AdapterHome2 a = new AdapterHome2(RuntimeEnvironment.getApplication(), items, R.layout.cell_home, null) {};
        // No header, so position 0 is the first item; icons are on.
        a.setThemes(Converter.toThemes(new JSONObject().put("theme_warna_text", "#212121"))).setShowIcon(true).setShowHeader(false);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // One holder is bound to two items in turn, as a RecyclerView does when it reuses a cell.
        RecyclerView.ViewHolder cell = a.onCreateViewHolder(list, a.getItemViewType(0));
        a.onBindViewHolder(cell, 0);
        // The empty name hides the title; binding "News" into the same holder must make it visible
        // again.
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.tv).getVisibility());
        a.onBindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.tv).getVisibility());
    }
}

/*
 * Launches ActivityHome2 under Robolectric on the settings a test server returns and checks the
 * menu, carousel header, theme colours, update prompt, list mode and preview label. homeWith reads
 * the server's draft JSON, changes some keys in one of its parts, stores the content, app,
 * carousel and theme strings in Preference, then launches home on them. pageImage finds a carousel
 * page through the tag a FragmentPagerAdapter gives its fragments. updatePrompt finds the update
 * dialog by its message text.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestParallax.FragmentHome2;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.activities.ActivityLogin;
import com.renvino.appear.demo.fragments.FragmentA;
import com.renvino.appear.demo.helpers.Preference;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsTheMenu() {
        ActivityHome2 home = home();
        RecyclerView list = home.findViewById(R.id.scroll);
        // The menu fills after launch, so counts are read only once the adapter holds more than
        // five items.
        waitFor(() -> list.getAdapter().getItemCount() > 5);
        // carousel_update header with the server's two carousel items, then 14 entries in two columns
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Position 0 is the header, so the first menu cell is at 1.
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Welcome", ((TextView) first.findViewById(R.id.tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgIcon).getVisibility());
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) first.getBackground()).getColor());
        // theme on the toolbar and the status bar (dark header: the header colour)
        TextView title = home.findViewById(R.id.actionbarTitle);
        assertEquals("Demo Shop", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.parseColor("#336699"), ((ColorDrawable) home.findViewById(R.id.imgBgToolbar).getBackground()).getColor());
        assertEquals(Color.parseColor("#336699"), home.getWindow().getStatusBarColor());
        // A launch from home() is not a preview, so the label stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tvPreview).getVisibility());
        // The server's own version raises no update prompt.
        assertNull(updatePrompt());

        // Clicking the cell puts a FragmentA holding that entry on top.
        first.performClick();
        assertEquals("Welcome", ((FragmentA) top(home)).item.getBeanA().getName());
    }

    @Test
    public void carouselPageOpensItsItem() {
        ActivityHome2 home = home();
        // Page 1 of the carousel opens the entry behind it.
        pageImage(home, 1).performClick();
        assertEquals("Workshop open day", ((FragmentA) top(home)).item.getBeanA().getName());
    }

    @Test
    public void customCarouselShowsTheAppImagesInPopups() throws Exception {
        ActivityHome2 home = homeWith("app", "app_header_type", "carousel_custom",
                "app_carousel", new org.json.JSONArray().put("http://content.example/uploads/c1.png"));
        ViewPager pager = home.findViewById(R.id.pager);
        // A single image gives one page and hides the page indicator.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.indicator).getVisibility());
        ImageView image = pageImage(home, 0).getImage();
        // The click waits until the image has loaded; the dialog count taken first shows that the
        // click adds exactly one popup.
        waitFor(() -> image.getDrawable() != null);
        int shown = ShadowDialog.getShownDialogs().size();
        pageImage(home, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // one popup

        // more images than the first six page slots: the last page shows too
        org.json.JSONArray seven = new org.json.JSONArray();
        for (int i = 1; i <= 7; i++) seven.put("http://content.example/uploads/c" + i + ".png");
        // With seven images, the pager is moved to page 6 and the looper idled so that page's
        // fragment exists before pageImage looks it up.
        ActivityHome2 many = homeWith("app", "app_header_type", "carousel_custom", "app_carousel", seven);
        ((ViewPager) many.findViewById(R.id.pager)).setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, ((ViewPager) many.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(pageImage(many, 6) != null);
    }

    @Test
    public void missingSettingsShowAnEmptyHome() {
        // Only appid and isnew are passed, without the isprod and isallowlogin extras other
        // launches use; home still reaches FragmentHome2 but lists nothing.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityHome2.class).putExtra("appid", "216").putExtra("isnew", true);
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class, i).setup().get();
        waitFor(() -> top(home) instanceof FragmentHome2 && top(home).getView() != null);
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.scroll)).getAdapter().getItemCount());
    }

    @Test
    public void listWithoutHeader() throws Exception {
        ActivityHome2 home = homeWith("app", "app_header_type", "none", "app_home_type", "list");
        RecyclerView list = home.findViewById(R.id.scroll);
        // With header type none, no pager view exists at all.
        assertNull(home.findViewById(R.id.pager));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // No header row: the 14 entries start at position 0, in a plain list with icons hidden.
        assertEquals(14, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Welcome", ((TextView) first.findViewById(R.id.tv)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.imgIcon).getVisibility());
        first.performClick();
        assertEquals("Welcome", ((FragmentA) top(home)).item.getBeanA().getName());
    }


    @Test
    public void newerServerVersionPromptsUpdate() throws Exception {
        // Setting app_google_version to "2" brings up the prompt; the positive button starts an
        // activity whose data ends with a details query for this package.
        ActivityHome2 home = homeWith("app", "app_google_version", "2");
        answerUpdate(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("details?id=" + home.getPackageName()));
    }

    @Test
    public void forcedUpdateRefusedClosesTheApp() throws Exception {
        // With app_force_update "1", refusing the update finishes home.
        ActivityHome2 home = homeWith("app", "app_google_version", "2", "app_force_update", "1");
        answerUpdate(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void storedLightThemeShowsThenReloadStoresTheServerOne() throws Exception {
        ActivityHome2 home = homeWith("theme", "theme_header", "#FAFAFA", "theme_warna_text", "#212121");
        // light header: the status bar takes the text colour
        assertEquals(Color.parseColor("#212121"), home.getWindow().getStatusBarColor());
        assertEquals(Color.parseColor("#FAFAFA"), ((ColorDrawable) home.findViewById(R.id.imgBgToolbar).getBackground()).getColor());
        // The stored light theme shows first; the reload afterwards writes the server theme, which
        // holds "#336699".
        waitFor(() -> Preference.getInstance(home).getString("themes").contains("#336699"));
    }

    @Test
    public void previewShowsLabel() throws Exception {
        // the previewer starts the login activity with an app id and no "isnew" = a preview
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class).putExtra("appid", "216");
        // Started with only appid, login goes on to home by itself; the test waits for that start
        // and follows it.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, preview).setup().get();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityHome2 home = follow(login, ActivityHome2.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvPreview).getVisibility());
    }

    /** The server's settings stored as the splash stores them, with some values of one part changed, then the app launched. */
    private static ActivityHome2 homeWith(String part, Object... keyValues) throws Exception {
        JSONObject draft;
        // The server base comes from the "app.server" system property, and the whole response is
        // read as UTF-8 JSON.
        try (InputStream in = new URL(System.getProperty("app.server") + "/appapi/app_draft?id=216").openStream()) {
            draft = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // keyValues holds key, value pairs: ("app_google_version", "2") puts "2" under that key in
        // the part named by part, replacing the server value. An odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2)
            draft.getJSONObject(part).put((String) keyValues[i], keyValues[i + 1]);
        Preference pref = Preference.getInstance(RuntimeEnvironment.getApplication());
        // The four strings go under the keys home reads at launch, so they are stored before
        // home() is called.
        pref.setString("appsdata", draft.getString("content"));
        pref.setString("appsetting", draft.getString("app"));
        pref.setString("carousel", draft.getString("carousel_update"));
        pref.setString("themes", draft.getString("theme"));
        return home();
    }

    private static ImageViewLoader pageImage(ActivityHome2 home, int page) {
        ViewPager pager = home.findViewById(R.id.pager);
        // Page fragments belong to the top fragment's child fragment manager and are tagged
        // "android:switcher:" plus pager id and position.
        return top(home).getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page)
                .getView().findViewById(R.id.img);
    }

    private static void answerUpdate(int button) {
        // After the click, the main looper is idled so the work it posted, such as starting the
        // store page or finishing, has run.
        updatePrompt().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog updatePrompt() {
        String message = RuntimeEnvironment.getApplication().getString(R.string.update_content);
        // Shown dialogs are scanned for a showing AlertDialog whose message equals
        // R.string.update_content; null means no prompt, which homeShowsTheMenu expects.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && message.contentEquals(shadowOf((AlertDialog) d).getMessage()))
                return (AlertDialog) d;
        return null;
    }
}

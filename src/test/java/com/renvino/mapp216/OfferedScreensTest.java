/*
 * Puts the content screens directly onto ActivityHome2 and checks where taps lead: the list and
 * grid homes with their carousels, the image feed and its detail view, the screen opened by a
 * scanned code, and the receiver for installed packages. Tests set or add fragments on the
 * activity themselves and tap adapter rows, carousel pages or laid-out cells. They then check
 * which fragment ends on top. drag builds a touch gesture by hand, and cells finds clickable views
 * in the laid-out grid.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.fragments.FragmentA;
import com.renvino.appear.demo.fragments.FragmentBGrid;
import com.renvino.appear.demo.fragments.FragmentContact;
import com.renvino.appear.demo.fragments.FragmentHome;
import com.renvino.appear.demo.fragments.FragmentHomeGrid;
import com.renvino.appear.demo.fragments.FragmentInstagram;
import com.renvino.appear.demo.fragments.FragmentInstagramDetails;
import com.renvino.appear.demo.fragments.FragmentScanner;
import com.renvino.appear.demo.objects.BeanHome;
import com.renvino.mapp216.Receivers.ApkInstalledReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OfferedScreensTest extends AppTest {

    @Test
    public void listHomeOpensMenuEntriesAndTheCarousel() {
        ActivityHome2 home = home();
        // The stack is cleared so that the list home set next is the only screen and back returns
        // to it.
        home.totalClearFragment();
        top(home);
        home.setFragment(new FragmentHome());
        ListView lv = top(home).getView().findViewById(R.id.lv);
        assertEquals(home.getHomeList().size() + 2, lv.getCount()); // carousel spacer + entries + footer
        // "Contact" is home entry 11, shifted by however many headers the list has.
        int contact = 11 + lv.getHeaderViewsCount(); // "Contact"
        lv.performItemClick(lv.getAdapter().getView(contact, null, lv), contact, contact);
        assertTrue(top(home) instanceof FragmentContact);
        back(home);
        // Tapping the first carousel page opens FragmentA for that page's content.
        tapCarousel(top(home));
        assertTrue(top(home) instanceof FragmentA);
        assertTrue(shows(top(home).getView(), "Fresh stock every week."));
    }

    @Test
    public void gridHomeOpensMenuEntriesAndTheCarousel() {
        ActivityHome2 home = home();
        home.totalClearFragment();
        top(home);
        home.setFragment(new FragmentHomeGrid());
        GridView gv = top(home).getView().findViewById(R.id.lv);
        // The last adapter position is the footer, and tapping it leaves the grid home on top.
        int footer = gv.getAdapter().getCount() - 1;
        gv.performItemClick(gv.getAdapter().getView(footer, null, gv), footer, footer);
        assertTrue(top(home) instanceof FragmentHomeGrid);
        int contact = 0; // the position the grid gives the "Contact" cell
        // The loop skips items that are not BeanHome and stops at the first one named "Contact".
        while (!(gv.getAdapter().getItem(contact) instanceof BeanHome)
                || !((BeanHome) gv.getAdapter().getItem(contact)).getName().equals("Contact")) contact++;
        gv.performItemClick(gv.getAdapter().getView(contact, null, gv), contact, contact);
        assertTrue(top(home) instanceof FragmentContact);
        back(home);
        tapCarousel(top(home));
        assertTrue(top(home) instanceof FragmentA);
    }

    /** Whether a text view under v shows this text. */
    /** Taps the first carousel page of a home screen. */
    private static void tapCarousel(Fragment homeScreen) {
        // The pager's pages are found by the "android:switcher:<pager id>:<position>" tags, so
        // position 0 is the first page.
        Fragment page = homeScreen.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        page.getView().findViewById(R.id.img).performClick();
        top((ActivityHome2) homeScreen.getActivity());
    }

    @Test
    public void instagramGridOpensDetailsThatCloseByDraggingTheImage() {
        ActivityHome2 home = home();
        home.addFragment(new FragmentInstagram());
        AdapterView<?> gv = top(home).getView().findViewById(R.id.gv);
        // The grid's adapter is a wrapper, so the feed size is read from the adapter inside it.
        waitFor(() -> ((WrapperListAdapter) gv.getAdapter()).getWrappedAdapter().getCount() == 3);
        List<View> cells = new ArrayList<>();
        // Cells are collected afresh on each poll until layout gives exactly 3 clickable cells.
        waitFor(() -> { cells.clear(); return cells(gv, cells) == 3; });
        cells.get(2).performClick();
        assertTrue(top(home) instanceof FragmentInstagramDetails);
        View v = top(home).getView();
        assertEquals("Workshop day", ((TextView) v.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("Demo Shop", ((TextView) v.findViewById(R.id.title)).getText().toString());
        // The drag layout takes its handle (the image, R.id.img) itself when nothing hands one on.
        drag(v.findViewById(R.id.outer_layout), 20, 30, 300);
        assertTrue(top(home) instanceof FragmentInstagram);

        // a grid left before its feed arrives takes no answer
        FragmentInstagram left = new FragmentInstagram();
        home.addFragment(left);
        back(home);
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        // After 1.5 s the top is the earlier feed, not the one just left, so the late answer did
        // not reopen it.
        assertTrue(top(home) instanceof FragmentInstagram && top(home) != left);
    }

    @Test
    public void scannedCodeOpensTheGridOfThatContent() {
        ActivityHome2 home = home();
        FragmentScanner scanner = new FragmentScanner();
        // commitNow adds the scanner at once, so handleDecode can run on it in the next line.
        home.getSupportFragmentManager().beginTransaction().add(R.id.flFragment, scanner).commitNow();
        // The decode result is handed in directly; no camera is involved.
        scanner.handleDecode(new Result("3", null, null, BarcodeFormat.QR_CODE)); // "News"
        assertTrue(top(home) instanceof FragmentBGrid);
        GridView gv = top(home).getView().findViewById(R.id.gv);
        waitFor(() -> gv.getAdapter().getCount() == 10); // first page of 25
        View first = gv.getAdapter().getView(0, null, gv);
        assertEquals("Nectar shirt", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        // Tapping the first item opens FragmentA.
        gv.performItemClick(first, 0, 0);
        assertTrue(top(home) instanceof FragmentA);
    }

    @Test
    public void apkInstalledReceiverTakesThePackageBroadcast() {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added);
        // Exactly one receiver must match PACKAGE_ADDED, and it must be ApkInstalledReceiver.
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof ApkInstalledReceiver);
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        // The broadcast runs when the looper idles. The test passes if the receiver does not
        // throw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View v, int x, int y, int dy) {
        // All events share the down time t. Move i is at t + 10i ms and y + dy*i/10, so a dy of
        // 300 steps 30 px at a time, and the up event at t + 120 ends at y + dy.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        top((ActivityHome2) v.getContext());
    }

    /** Collects the grid's tappable cells in layout order; returns how many. */
    private static int cells(View v, List<View> out) {
        // Descent stops at the first clickable view, so clickable children inside a cell are not
        // counted as extra cells.
        if (v.hasOnClickListeners()) out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cells(((ViewGroup) v).getChildAt(i), out);
        return out.size();
    }
}

/*
 * Drives the member flows through Robolectric against the server named by the app.server system
 * property: login, signup, password reset, profile edit, password change, logout and the silent
 * re-login at start. Each test launches the splash activity with start(), follows it to
 * ActivityHome2 and works on whichever fragment is on top by typing into fields and clicking
 * buttons. It then checks alerts, toasts, the "appsuser" JSON in preferences and the activity's
 * group user. Results that appear after a click are awaited with waitFor rather than asserted at
 * once. newAccount and post call the server directly, either to prepare an account or to confirm
 * what the server now holds.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvino.appear.R;
import com.renvino.appear.demo.TestParallax.FragmentHome2;
import com.renvino.appear.demo.activities.ActivityDrawer;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.fragments.FragmentA;
import com.renvino.appear.demo.fragments.FragmentChangePass;
import com.renvino.appear.demo.fragments.FragmentForgot;
import com.renvino.appear.demo.fragments.FragmentLogin;
import com.renvino.appear.demo.fragments.FragmentProfile;
import com.renvino.appear.demo.fragments.FragmentSignup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MembersTest extends AppTest {
    /**
     * pickPhoto writes "pick.png" into this folder, and newFile fails if a test asks for the same
     * name twice, so pickPhoto may run only once per test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loginShowsHomeAndStoresTheUser() throws Exception {
        ActivityHome2 home = start();
        // With nothing stored, a fresh start lands on the login form.
        assertTrue(top(home) instanceof FragmentLogin);
        login(home, "demo@example.com", "secret");
        waitFor(() -> top(home) instanceof FragmentHome2);
        // The login answer is kept as JSON under "appsuser", and its macc_full_name must match the
        // name the activity's group user holds.
        assertEquals("Demo User", new JSONObject(pref().getString("appsuser")).getString("macc_full_name"));
        assertEquals("Demo User", home.getGroupUser().getName());
    }

    @Test
    public void loginNeedsBothFieldsAndTheRightPassword() {
        ActivityHome2 home = start();
        login(home, "demo@example.com", "");
        // An empty password is rejected on the form itself: the field gets "Required" and no
        // ProgressDialog opens.
        assertEquals("Required", ((TextView) top(home).getView().findViewById(R.id.edtPass)).getError());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        login(home, "demo@example.com", "wrong");
        // A wrong password is reported later in an alert, so alert() is polled until the text
        // appears.
        waitFor(() -> alert().contains("Wrong email or password"));
        assertTrue(top(home) instanceof FragmentLogin);
        // A failed login leaves "appsuser" as an empty string and no group user.
        assertEquals("", pref().getString("appsuser"));
        assertNull(home.getGroupUser());
    }

    @Test
    public void signupWithPhotoCreatesAnAccountThatCanLogIn() throws Exception {
        ActivityHome2 home = start();
        top(home).getView().findViewById(R.id.btnSignup).performClick();
        View v = waitForTop(home, FragmentSignup.class).getView();
        // nanoTime makes the address unique, so repeated runs against the same server never
        // register the same email twice.
        String email = "new" + System.nanoTime() + "@example.com";
        type(v, R.id.edtName, "Sari");
        type(v, R.id.edtEmail, email);
        type(v, R.id.edtPhone, "0812");
        type(v, R.id.edtPass, "pw1");
        type(v, R.id.edtPass2, "pw1");
        v.findViewById(R.id.edtDob).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1995, 4, 17) is 17 May 1995. The form shows it as
        // "17-05-1995", and the stored user later carries "1995-05-17".
        date.updateDate(1995, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picker's callback finish before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17-05-1995", ((TextView) v.findViewById(R.id.edtDob)).getText().toString());
        pickPhoto(home, v);

        v.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> alert().contains("Registration success"));
        waitFor(() -> top(home) instanceof FragmentLogin);

        login(home, email, "pw1");
        waitFor(() -> top(home) instanceof FragmentHome2);
        JSONObject user = new JSONObject(pref().getString("appsuser"));
        assertEquals("Sari", user.getString("macc_full_name"));
        assertEquals("1995-05-17", user.getString("macc_dob"));
        // A macc_pic path containing "/uploads/acc_" shows that the picked PNG went up with the
        // signup.
        assertTrue(user.getString("macc_pic").contains("/uploads/acc_"));
    }

    @Test
    public void signupChecksEmptyFieldsAndPasswordMatch() {
        ActivityHome2 home = start();
        top(home).getView().findViewById(R.id.btnSignup).performClick();
        View v = waitForTop(home, FragmentSignup.class).getView();
        type(v, R.id.edtName, "Sari");
        v.findViewById(R.id.btnSubmit).performClick();
        // With only the name filled, the error lands on the email field and no progress dialog
        // opens.
        assertEquals("Required", ((TextView) v.findViewById(R.id.edtEmail)).getError());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        type(v, R.id.edtEmail, "mismatch" + System.nanoTime() + "@example.com");
        type(v, R.id.edtPhone, "0812");
        // The date is typed directly rather than picked. The form accepts that text and goes on to
        // the password check.
        type(v, R.id.edtDob, "17-05-1995");
        type(v, R.id.edtPass, "pw1");
        type(v, R.id.edtPass2, "pw2");
        v.findViewById(R.id.btnSubmit).performClick();
        // This is asserted without waiting, so the mismatch is caught on the form before anything
        // goes to the server.
        assertEquals("Password not match", alert());
    }

    @Test
    public void forgotPasswordSendsTheResetLink() {
        ActivityHome2 home = start();
        top(home).getView().findViewById(R.id.btnForgot).performClick();
        View v = waitForTop(home, FragmentForgot.class).getView();
        type(v, R.id.edtEmail, "nobody@example.com");
        v.findViewById(R.id.btnReset).performClick();
        // An unknown address gets an alert and keeps the forgot screen on top, so the same view v
        // is reused below.
        waitFor(() -> alert().contains("Email not registered"));
        assertTrue(top(home) instanceof FragmentForgot);

        type(v, R.id.edtEmail, "demo@example.com");
        v.findViewById(R.id.btnReset).performClick();
        // Success is reported by toast rather than alert, and the screen then returns to login.
        waitFor(() -> "Please check your email for reset link".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> top(home) instanceof FragmentLogin);
    }

    @Test
    public void profileUpdatesDetailsAndPhoto() throws Exception {
        // The account is created straight on the server as Budi, born 1990-01-31, so the profile
        // values below are known in advance.
        String email = newAccount("pw1");
        ActivityHome2 home = start();
        login(home, email, "pw1");
        waitFor(() -> top(home) instanceof FragmentHome2);
        // While logged in, drawer row 0 opens the profile.
        drawer(home, 0);
        View v = waitForTop(home, FragmentProfile.class).getView();
        assertEquals("Budi", ((TextView) v.findViewById(R.id.edtName)).getText().toString());
        // The server date 1990-01-31 is shown as dd-MM-yyyy.
        assertEquals("31-01-1990", ((TextView) v.findViewById(R.id.edtDob)).getText().toString());

        type(v, R.id.edtName, "Budi Santoso");
        pickPhoto(home, v);
        v.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Update success".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject user = new JSONObject(pref().getString("appsuser"));
        assertEquals("Budi Santoso", user.getString("macc_full_name"));
        assertTrue(user.getString("macc_pic").contains("/uploads/acc_"));
        assertEquals("Budi Santoso", home.getGroupUser().getName());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndMatchingNewOnes() throws Exception {
        String email = newAccount("old1");
        ActivityHome2 home = start();
        login(home, email, "old1");
        waitFor(() -> top(home) instanceof FragmentHome2);
        drawer(home, 0);
        waitForTop(home, FragmentProfile.class).getView().findViewById(R.id.btnChange).performClick();
        View v = waitForTop(home, FragmentChangePass.class).getView();

        type(v, R.id.edtNew, "new1");
        v.findViewById(R.id.btnSubmit).performClick();
        // With only the new password typed, the empty old password is reported first.
        assertEquals("Required", ((TextView) v.findViewById(R.id.edtOld)).getError());
        type(v, R.id.edtOld, "old1");
        type(v, R.id.edtNew2, "new2");
        v.findViewById(R.id.btnSubmit).performClick();
        // The two new passwords differ ("new1" and "new2"), and this is caught locally with no
        // wait.
        assertEquals("Password not match", alert());

        type(v, R.id.edtOld, "bad");
        type(v, R.id.edtNew2, "new1");
        v.findViewById(R.id.btnSubmit).performClick();
        // Matching new passwords with a wrong old one reach the server, which refuses. The stored
        // "userpass" stays "old1".
        waitFor(() -> alert().contains("Old password does not match"));
        assertEquals("old1", pref().getString("userpass"));

        type(v, R.id.edtOld, "old1");
        v.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Password changed!".equals(ShadowToast.getTextOfLatestToast()));
        // Only a successful change replaces the stored password.
        assertEquals("new1", pref().getString("userpass"));
        waitFor(() -> top(home) instanceof FragmentProfile);
        // The server is checked directly: the old password now gets HTTP 401 and the new one 200.
        assertEquals(401, post("closed_login", "macc_email=" + email + "&macc_pswd=old1"));
        assertEquals(200, post("closed_login", "macc_email=" + email + "&macc_pswd=new1"));
    }

    @Test
    public void logoutFromTheDrawerForgetsTheUser() {
        ActivityHome2 home = start();
        login(home, "demo@example.com", "secret");
        waitFor(() -> top(home) instanceof FragmentHome2);
        // When logged in, row 0 is the profile, the N home entries take rows 1..N and logout comes
        // next, at N+1. With 5 entries, for example, that is row 6.
        drawer(home, home.getHomeList().size() + 1);
        waitFor(() -> top(home) instanceof FragmentLogin);
        assertEquals("", pref().getString("appsuser"));
        // the drawer, now without the profile row, maps row 0 to the first entry again
        top(home).getView().findViewById(R.id.btnSignup).performClick();
        waitForTop(home, FragmentSignup.class);
        drawer(home, 0);
        waitFor(() -> top(home) instanceof FragmentA);
        // the next start stays logged out: no silent login with the kept email
        shadowOf(home).clearNextStartedActivities();
        ActivityHome2 again = start();
        // Up to 1.5 s is given for a silent login to fill "appsuser". In the passing case the
        // deadline is what ends the wait.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> !pref().getString("appsuser").isEmpty() || System.currentTimeMillis() > until);
        assertTrue(top(again) instanceof FragmentLogin);
        assertEquals("", pref().getString("appsuser"));
    }

    @Test
    public void storedLoginIsRenewedAtStart() throws Exception {
        pref().setString("useremail", "demo@example.com");
        pref().setString("userpass", "secret");
        // Stored credentials and a stale user stand for an earlier session.
        pref().setString("appsuser", "{\"macc_id\":\"1\",\"macc_full_name\":\"Old name\"}");
        ActivityHome2 home = start();
        // The home screen shows at once from the stored user, before the renewed login answers.
        assertTrue(top(home) instanceof FragmentHome2);
        // The silent login replaces "Old name" with the server's current name.
        waitFor(() -> "Demo User".equals(home.getGroupUser().getName()));
        assertEquals("Demo User", new JSONObject(pref().getString("appsuser")).getString("macc_full_name"));
    }

    @Test
    public void failedSilentLoginClearsTheUserAndAsksToLogIn() {
        pref().setString("useremail", "demo@example.com");
        // The stored password no longer matches the server, so the silent login fails.
        pref().setString("userpass", "changed");
        pref().setString("appsuser", "{\"macc_id\":\"1\",\"macc_full_name\":\"Demo User\"}");
        ActivityHome2 home = start();
        waitFor(() -> top(home) instanceof FragmentLogin);
        // A failed silent login wipes the stored user and the group user, not just the screen.
        assertEquals("", pref().getString("appsuser"));
        assertNull(home.getGroupUser());
    }

    /** Launches the app as its launcher does (no extras) and returns the home activity. */
    private static ActivityHome2 start() {
        // setup() runs the splash through create, start and resume. The next activity may be
        // started after a delay, so the test waits for it to be recorded.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityHome2 home = follow(main, ActivityHome2.class);
        // The method returns only once a top fragment has its view, so callers can look up fields
        // at once.
        waitFor(() -> top(home) != null && top(home).getView() != null);
        return home;
    }

    private static void login(ActivityHome2 home, String email, String pass) {
        // Works on whatever fragment is on top, so callers must already be on the login form.
        View v = top(home).getView();
        type(v, R.id.edtEmail, email);
        type(v, R.id.edtPass, pass);
        v.findViewById(R.id.btnLogin).performClick();
    }

    /** Opens the drawer with the toolbar's hamburger, taps a row and hands the result back to home. */
    private static void drawer(ActivityHome2 home, int row) {
        top(home).getView().findViewById(R.id.content_hamburger).performClick();
        // The hamburger starts ActivityDrawer for result. Robolectric only records that start, so
        // the drawer is built here from the recorded intent.
        idleFor(1000);
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class, open).setup().get();
        ListView lv = drawer.findViewById(R.id.lv);
        // The row view is freshly inflated from the adapter, and the row number serves as both
        // position and id.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        assertTrue(drawer.isFinishing());
        // The drawer's result code and intent are handed back to home as the system would deliver
        // them.
        shadowOf(home).receiveResult(open, shadowOf(drawer).getResultCode(), shadowOf(drawer).getResultIntent());
    }

    /** Taps the photo and answers the image picker with a gallery picture, as the system would. */
    private void pickPhoto(ActivityHome2 home, View form) throws Exception {
        File png = tmp.newFile("pick.png");
        // The picture is a blank 60x40 RGB image; any readable PNG serves.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        form.findViewById(R.id.imgProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // The photo tap must open a chooser for result, which is answered with RESULT_OK and a
        // file Uri as the picked image.
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T waitForTop(ActivityHome2 home, Class<T> type) {
        // The wait needs both the right type and a created view, so the cast and getView() that
        // follow succeed.
        waitFor(() -> type.isInstance(top(home)) && top(home).getView() != null);
        return type.cast(top(home));
    }

    private static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" rather than null when no alert is showing, so callers can poll with
        // contains() or equals().
        if (!(d instanceof android.app.AlertDialog) || !d.isShowing()) return "";
        return String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void type(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    /** Registers a fresh account on the server (name Budi, born 1990-01-31) and returns its email. */
    private static String newAccount(String pass) throws Exception {
        String email = "acc" + System.nanoTime() + "@example.com";
        // The server must answer 200 for the account to be usable by the tests that log in with
        // it.
        assertEquals(200, post("closed_register", "macc_full_name=Budi&macc_dob=1990-01-31&macc_gender=M&macc_phone=0811"
                + "&macc_email=" + email + "&macc_pswd=" + pass));
        return email;
    }

    private static int post(String endpoint, String form) throws Exception {
        // setDoOutput together with writing the body makes this a POST of a url-encoded form.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server") + "/appapi/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // Only "@" is percent-encoded. Every other character goes out raw, so values passed
            // here must need no further encoding.
            o.write(form.replace("@", "%40").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode returns 4xx codes rather than throwing, so a refused login can be
        // asserted as 401.
        return c.getResponseCode();
    }
}

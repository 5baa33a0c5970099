// Stand-in for the iApps library's BaseHelper (not served by any registry).
package com.iapps.libs.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Static helpers: text checks, dialogs, date fields, intents, image picking, URLs. */
public class BaseHelper {
    private static final String DATE_SHOWN = "dd-MM-yyyy";
    private static final String DATE_SERVER = "yyyy-MM-dd";
    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:v=|youtu\\.be/|embed/|/v/)([A-Za-z0-9_-]{11})");

    public interface ConfirmListener {
        void onYes();
    }

    public interface CancelListener {
        void onNo();
    }

    public interface ImagePickDone {
        void onDonePick(ImageView img);
    }

    /** True for null, blank, or the text "null" (JSON null read as a string). */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || text.trim().equalsIgnoreCase("null");
    }

    /**
     * With the system property app.server set (e.g. http://127.0.0.1:8099), replaces the URL's
     * scheme, host and port with it, keeping path and query.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("app.server");
        if (isEmpty(server) || url == null) return url;
        int start = url.indexOf("://");
        if (start < 0) return url;
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) end++;
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return server + url.substring(end);
    }

    /** Decodes an image, halving its size until both sides are at most maxSize. */
    public static Bitmap decodeBitmap(byte[] data, int maxSize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        int sample = 1;
        while (opt.outWidth / sample > maxSize || opt.outHeight / sample > maxSize) sample *= 2;
        opt = new BitmapFactory.Options();
        opt.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
    }

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void confirm(Context context, int message, ConfirmListener yes) {
        confirm(context, null, context.getString(message), yes, null);
    }

    public static void confirm(Context context, String title, String message, final ConfirmListener yes,
                               final CancelListener no) {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Yes", (d, w) -> {
                    if (yes != null) yes.onYes();
                })
                .setNegativeButton("No", (d, w) -> {
                    if (no != null) no.onNo();
                })
                .setOnCancelListener(d -> {
                    if (no != null) no.onNo();
                });
        b.show();
    }

    /** Marks every empty field with an error; true when none is empty. */
    public static boolean validateEditTexts(EditText... fields) {
        EditText first = null;
        for (EditText e : fields) {
            if (isEmpty(e.getText().toString())) {
                e.setError("Required");
                if (first == null) first = e;
            }
        }
        if (first != null) first.requestFocus();
        return first == null;
    }

    /** Tints the field's underline with a colour resource. */
    public static void colorWidget(EditText field, int colorRes) {
        tint(field, ContextCompat.getColor(field.getContext(), colorRes));
    }

    /** Tints the field's underline with a colour string such as "#336699". */
    public static void colorWidget(EditText field, String color) {
        tint(field, Color.parseColor(color));
    }

    private static void tint(EditText field, int color) {
        ViewCompat.setBackgroundTintList(field, ColorStateList.valueOf(color));
    }

    /** Turns the field into a date chooser: a tap opens a DatePickerDialog, the date is shown as dd-MM-yyyy. */
    public static void datePicker(final EditText field) {
        field.setFocusable(false);
        field.setOnClickListener(v -> {
            final Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(format(DATE_SHOWN).parse(field.getText().toString()));
            } catch (ParseException e) {
                // empty or unreadable: start from today
            }
            new DatePickerDialog(field.getContext(), (view, y, m, d) -> {
                cal.set(y, m, d);
                field.setText(format(DATE_SHOWN).format(cal.getTime()));
                field.setError(null);
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    /** The date of a datePicker field as yyyy-MM-dd (the text itself when unreadable). */
    public static String extractDate(EditText field) {
        return convert(field.getText().toString(), DATE_SHOWN, DATE_SERVER);
    }

    /** A yyyy-MM-dd date (time part ignored) as shown in a datePicker field. */
    public static String showDate(String date) {
        if (isEmpty(date)) return "";
        return convert(date.length() > 10 ? date.substring(0, 10) : date, DATE_SERVER, DATE_SHOWN);
    }

    private static String convert(String text, String from, String to) {
        try {
            return format(to).format(format(from).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        return f;
    }

    public static DateTime parseDateTime(String text, String pattern) {
        return DateTimeFormat.forPattern(pattern).parseDateTime(text);
    }

    /** 1500000 gives "Rp 1.500.000". */
    public static String formatRupiah(double value) {
        DecimalFormatSymbols s = new DecimalFormatSymbols(Locale.US);
        s.setGroupingSeparator('.');
        s.setDecimalSeparator(',');
        return "Rp " + new DecimalFormat("#,##0.##", s).format(value);
    }

    /** Static map image URL centred on lat,lng with a marker; "" without a position. */
    public static String getMapUrl(Context context, String apiKey, int zoom, String lat, String lng) {
        if (isEmpty(lat) || isEmpty(lng)) return "";
        int size = Math.min(640, context.getResources().getDisplayMetrics().widthPixels);
        String pos = lat.trim() + "," + lng.trim();
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + pos + "&zoom=" + zoom
                + "&size=" + size + "x" + size + "&markers=" + pos + "&key=" + apiKey;
    }

    /** The 11-character id of a YouTube link, or the text itself when it holds none. */
    public static String getYoutubeId(String url) {
        if (isEmpty(url)) return "";
        Matcher m = YOUTUBE_ID.matcher(url);
        return m.find() ? m.group(1) : url.trim();
    }

    public static String getYoutubePreview(String url) {
        return getYoutubePreviewById(getYoutubeId(url));
    }

    public static String getYoutubePreviewById(String id) {
        return "https://img.youtube.com/vi/" + id + "/hqdefault.jpg";
    }

    /** The app's signing certificate hash (SHA-1, Base64), "" when unavailable. */
    public static String getHashKey(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature s : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(s.toByteArray());
                    sb.append(Base64.encodeToString(md.digest(), Base64.NO_WRAP));
                }
            }
        } catch (Exception e) {
            Log.w("BaseHelper", "No hash key", e);
        }
        return sb.toString();
    }

    public static void copyToClipboardCo(Context context, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    public static void intentCall(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone.trim()))));
    }

    public static void intentEmail(Context context, String email, String subject) {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(context, i);
    }

    public static void intentWeb(Context context, String url) {
        String u = url.trim();
        if (!u.contains("://")) u = "http://" + u;
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(u)));
    }

    /** Opens directions to the position in a maps app or the browser. */
    public static void intentDirection(Context context, double lat, double lng) {
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + lat + "," + lng)));
    }

    public static void intentYoutubeVideo(Context context, String id) {
        openOr(context, "vnd.youtube:" + id, "https://www.youtube.com/watch?v=" + id);
    }

    public static void intentPlaystore(Context context, String packageName) {
        openOr(context, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void intentLine(Context context) {
        openApp(context, "jp.naver.line.android");
    }

    public static void intentBbm(Context context) {
        openApp(context, "com.bbm");
    }

    public static void intentTelegram(Context context) {
        openApp(context, "org.telegram.messenger");
    }

    /** Launches an installed app, else opens its Play Store page. */
    private static void openApp(Context context, String packageName) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null) start(context, i);
        else intentPlaystore(context, packageName);
    }

    private static void openOr(Context context, String uri, String fallback) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (i.resolveActivity(context.getPackageManager()) == null) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(fallback));
        }
        start(context, i);
    }

    private static void start(Context context, Intent i) {
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application can open this", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user pick a gallery image for the fragment; it is cropped to a centred square,
     * put in img, and done is told.
     */
    public static void pickImageSquare(Fragment fragment, ImageView img, ImagePickDone done) {
        ImagePicker picker = new ImagePicker();
        picker.img = img;
        picker.done = done;
        fragment.getChildFragmentManager().beginTransaction().add(picker, "iapps_pick")
                .commitAllowingStateLoss();
    }

    /** Headless fragment that asks for an image and handles the result. */
    public static class ImagePicker extends Fragment {
        private static final int REQUEST = 4711;
        ImageView img;
        ImagePickDone done;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (img == null) {
                finish();
                return;
            }
            Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Select picture"), REQUEST);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST && resultCode == Activity.RESULT_OK && data != null
                    && data.getData() != null && img != null) {
                try {
                    InputStream in = img.getContext().getContentResolver().openInputStream(data.getData());
                    Bitmap b = in == null ? null : decodeBitmap(HTTPAsyncTask.readAll(in), 1024);
                    if (b != null) {
                        int side = Math.min(b.getWidth(), b.getHeight());
                        Bitmap sq = Bitmap.createBitmap(b, (b.getWidth() - side) / 2,
                                (b.getHeight() - side) / 2, side, side);
                        if (side > 512) sq = Bitmap.createScaledBitmap(sq, 512, 512, true);
                        img.setImageBitmap(sq);
                        if (done != null) done.onDonePick(img);
                    }
                } catch (IOException e) {
                    Log.w("BaseHelper", "Cannot read picked image", e);
                }
            }
            finish();
        }

        private void finish() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

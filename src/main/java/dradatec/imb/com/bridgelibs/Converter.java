/*
 * Turns server JSON into the app's beans. Three private readers sit under every public method: str
 * yields text or a fallback, num parses that text as a number, and flag matches it against a few
 * yes-words. As a result, a null object, a missing key or a JSON null never throws. Nested arrays
 * are walked in order, entries that are not objects are skipped, and readContact fills both plain
 * contacts and stores. Each call builds fresh beans and keeps no state.
 */
package dradatec.imb.com.bridgelibs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Bean.BeanAContent;
import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanContact;
import dradatec.imb.com.bridgelibs.Bean.BeanD;
import dradatec.imb.com.bridgelibs.Bean.BeanE;
import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;
import dradatec.imb.com.bridgelibs.Bean.BeanSocmed;
import dradatec.imb.com.bridgelibs.Bean.BeanStore;
import dradatec.imb.com.bridgelibs.Bean.BeanTable;
import dradatec.imb.com.bridgelibs.Bean.BeanTableItem;
import dradatec.imb.com.bridgelibs.Bean.BeanThemes;

/**
 * Server JSON -> beans. Missing keys (or JSON null) keep the bean's default; numbers and flags may
 * come as text.
 */
public class Converter {

    /** Text of key, or def when the key is missing or null. */
    private static String str(JSONObject j, String key, String def) {
        // A null object is handled here, so every caller may pass null and get def. optString
        // turns non-string values into text: 5 becomes "5", and an array becomes its JSON text.
        // def may itself be null, as toSocmed uses.
        return j == null || j.isNull(key) ? def : j.optString(key, def);
    }

    private static int num(JSONObject j, String key, int def) {
        try {
            // The text is parsed as a double and then cast, so "12.9" gives 12 and "-2.7" gives
            // -2. A missing key gives "", which throws and yields def. The cast clamps values past
            // the int range, so 1e12 becomes Integer.MAX_VALUE.
            return (int) Double.parseDouble(str(j, key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** true, 1, "1", "true", "yes" and "y" count as set. */
    private static boolean flag(JSONObject j, String key) {
        String s = str(j, key, "").trim();
        // Anything else is false, including 0, "no", an empty or missing value, and "1.0".
        return s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("y");
    }

    /** production: only a production build reads the store version; a preview never prompts to update. */
    public static BeanApps toApps(JSONObject j, boolean production) {
        BeanApps b = new BeanApps();
        // an empty image list counts as no carousel, so the home header falls back to none
        JSONArray car = j == null ? null : j.optJSONArray("app_carousel");
        // Each getter supplies the fresh bean's own default as the fallback. A non-empty
        // app_carousel array is stored as its JSON text, so ["a.jpg"] becomes the string
        // ["a.jpg"].
        b.setAppId(str(j, "app_id", b.getAppId()))
                .setAppName(str(j, "app_name", b.getAppName()))
                .setHeaderType(str(j, "app_header_type", b.getHeaderType()))
                .setCarousel(car != null && car.length() == 0 ? "" : str(j, "app_carousel", b.getCarousel()))
                .setHomeType(str(j, "app_home_type", b.getHomeType()))
                .setForceUpdate(flag(j, "app_force_update"))
                .setEnableLogin(flag(j, "app_enable_login"));
        // Without production the version keeps its default "0". With it, a missing or non-numeric
        // value also gives "0", and "12.5" gives "12".
        if (production)
            b.setAppGoogleVersion(String.valueOf(num(j, "app_google_version", 0)));
        return b;
    }

    public static BeanThemes toThemes(JSONObject j) {
        BeanThemes b = new BeanThemes();
        return b.setHeader(str(j, "theme_header", b.getHeader()))
                .setWarnaText(str(j, "theme_warna_text", b.getWarnaText()))
                .setWarna1(str(j, "theme_warna1", b.getWarna1()))
                .setWarna2(str(j, "theme_warna2", b.getWarna2()))
                .setWarna3(str(j, "theme_warna3", b.getWarna3()))
                .setWarna4(str(j, "theme_warna4", b.getWarna4()))
                .setStyle(str(j, "theme_style", b.getStyle()))
                .setInverse(flag(j, "theme_inverse"));
    }

    /** Returns null when the account has no id. */
    public static BeanGroupUser toGroupUser(JSONObject j) {
        // Trimmed so that an id of only spaces counts as missing; the other fields are stored
        // untrimmed.
        String id = str(j, "macc_id", "").trim();
        if (id.isEmpty())
            return null;
        return new BeanGroupUser().setId(id)
                .setName(str(j, "macc_full_name", ""))
                .setEmail(str(j, "macc_email", ""))
                .setPhone(str(j, "macc_phone", ""))
                .setDob(str(j, "macc_dob", ""))
                .setGender(str(j, "macc_gender", ""))
                .setImgUrl(str(j, "macc_pic", ""));
    }

    public static BeanA toTypeA(JSONObject j) {
        // Every string falls back to "" and every flag to false, so toTypeA(null) still returns a
        // bean with id 0.
        BeanA b = new BeanA().setId(num(j, "id", 0))
                .setName(str(j, "name", ""))
                .setHeaderType(str(j, "header_type", ""))
                .setMap(str(j, "map", ""))
                .setVideo(str(j, "video", ""))
                .setPrice(str(j, "price", ""))
                .setCall(str(j, "call", ""))
                .setCallText(str(j, "call_text", ""))
                .setEmail(str(j, "email", ""))
                .setEmailText(str(j, "email_text", ""))
                .setShareText(str(j, "share_text", ""))
                .setInviteText(str(j, "invite_text", ""))
                .setWebsite(str(j, "website", ""))
                .setWebsiteText(str(j, "website_text", ""))
                .setMapText(str(j, "map_text", ""))
                .setVideoText(str(j, "video_text", ""))
                .setIsPrice(flag(j, "is_price"))
                .setIsCall(flag(j, "is_call"))
                .setIsEmail(flag(j, "is_email"))
                .setIsShare(flag(j, "is_share"))
                .setIsInvite(flag(j, "is_invite"))
                .setIsWeb(flag(j, "is_web"))
                .setIsMap(flag(j, "is_map"))
                .setIsVideo(flag(j, "is_video"));
        JSONArray arr = j == null ? null : j.optJSONArray("carousel");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            // JSON null and empty entries are dropped; other values are kept as text, in their
            // original order.
            String img = arr.isNull(i) ? "" : arr.optString(i, "");
            if (!img.isEmpty())
                b.getAlCarousel().add(img);
        }
        arr = j == null ? null : j.optJSONArray("contents");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            // Non-object entries are skipped; each kept section reads missing keys as "".
            JSONObject c = arr.optJSONObject(i);
            if (c != null)
                b.getAlContent().add(new BeanAContent()
                        .setTabTitle(str(c, "tab_title", ""))
                        .setContentTitle(str(c, "content_title", ""))
                        .setContentText(str(c, "content_text", "")));
        }
        return b;
    }

    /** Entries that are not objects are skipped. */
    public static ArrayList<BeanA> toTypeAArr(JSONArray arr) {
        // A null array gives an empty list, never null.
        ArrayList<BeanA> al = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject j = arr.optJSONObject(i);
            if (j != null)
                al.add(toTypeA(j));
        }
        return al;
    }

    public static BeanD toTypeD(JSONObject j) {
        // A missing title or content becomes "".
        return new BeanD().setTitle(str(j, "title", "")).setContent(str(j, "content", ""));
    }

    public static BeanE toTypeE(JSONObject j) {
        BeanE b = new BeanE().setTitle(str(j, "title", "")).setContent(str(j, "content", ""));
        JSONArray arr = j == null ? null : j.optJSONArray("table");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject t = arr.optJSONObject(i);
            if (t == null)
                continue;
            // A table is added even when it has no usable items, so an empty table keeps its place
            // in the order.
            BeanTable table = new BeanTable().setName(str(t, "name", ""));
            JSONArray items = t.optJSONArray("items");
            for (int k = 0; items != null && k < items.length(); k++) {
                JSONObject it = items.optJSONObject(k);
                if (it != null)
                    table.getAl().add(new BeanTableItem().setName(str(it, "name", "")).setValue(str(it, "value", "")));
            }
            b.getAlTable().add(table);
        }
        return b;
    }

    /** A missing account stays null, so its button is hidden. */
    public static BeanSocmed toSocmed(JSONObject j) {
        return new BeanSocmed().setFb(str(j, "fb", null))
                .setIg(str(j, "ig", null))
                .setTwitter(str(j, "twitter", null))
                .setYoutube(str(j, "youtube", null));
    }

    public static BeanContact toContact(JSONObject j) {
        return readContact(j, new BeanContact());
    }

    /**
     * Generic so the same reads fill a BeanStore and return it as a BeanStore. The setters
     * themselves return BeanContact, so the chain's result is discarded and b is returned instead.
     * Coordinates are trimmed before they are stored.
     */
    private static <T extends BeanContact> T readContact(JSONObject j, T b) {
        b.setPhone(str(j, "phone", ""))
                .setEmail(str(j, "email", ""))
                .setWhatsapp(str(j, "whatsapp", ""))
                .setLine(str(j, "line", ""))
                .setTelegram(str(j, "telegram", ""))
                .setBbm(str(j, "bbm", ""))
                .setAddress(str(j, "address", ""))
                .setAdditional(str(j, "additional", ""))
                .setLatitude(str(j, "latitude", "").trim())
                .setLongitude(str(j, "longitude", "").trim());
        return b;
    }

    /** Stores whose coordinates are not numbers are skipped: the map and distance sort need them. */
    public static ArrayList<BeanStore> toStoreArr(JSONArray arr) {
        ArrayList<BeanStore> al = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject j = arr.optJSONObject(i);
            if (j == null)
                continue;
            // Distance is left at 0 here.
            BeanStore s = readContact(j, new BeanStore()).setName(str(j, "name", ""));
            try {
                // The results are discarded; the parses only test the text. Example: latitude
                // "-6.2" with longitude "" throws on the second parse, so that store is dropped
                // while later ones are still read.
                Double.parseDouble(s.getLatitude());
                Double.parseDouble(s.getLongitude());
                al.add(s);
            } catch (NumberFormatException e) {
                // no usable position
            }
        }
        return al;
    }
}

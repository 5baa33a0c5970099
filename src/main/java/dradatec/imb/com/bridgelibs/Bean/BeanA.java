/*
 * Holds one item's data: text fields that all start as empty strings, eight on/off flags that
 * start false, a list of image strings and a list of content sections. Converter.toTypeA fills it
 * from one JSON object. It uses the chained setters for scalars and adds to the lists through
 * their getters, since the lists have no setters. Every string has a non-null default, so a bean
 * built that way returns empty strings, not null, for missing keys.
 */
package dradatec.imb.com.bridgelibs.Bean;

import java.util.ArrayList;

public class BeanA {
    /**
     * Defaults to 0, which is also what Converter stores when the id is missing or not a number.
     */
    int id;
    /**
     * Each string starts empty, so getters return "" rather than null unless a setter is given
     * null.
     */
    String name = "", headerType = "", map = "", video = "", price = "";
    String call = "", callText = "", email = "", emailText = "", shareText = "", inviteText = "";
    String website = "", websiteText = "", mapText = "", videoText = "";
    /**
     * Both lists are created here and only handed out by reference, so a caller that adds to a
     * returned list changes this bean.
     */
    ArrayList<String> alCarousel = new ArrayList<>();
    ArrayList<BeanAContent> alContent = new ArrayList<>();
    /**
     * All eight flags start false; Converter sets each one only from a value such as 1, true or
     * yes, so an absent key leaves the flag off.
     */
    boolean isPrice, isCall, isEmail, isShare, isInvite, isWeb, isMap, isVideo;

    public int getId() {
        return id;
    }

    public BeanA setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public BeanA setName(String name) {
        this.name = name;
        return this;
    }

    public String getHeaderType() {
        return headerType;
    }

    public BeanA setHeaderType(String headerType) {
        this.headerType = headerType;
        return this;
    }

    public String getMap() {
        return map;
    }

    public BeanA setMap(String map) {
        this.map = map;
        return this;
    }

    public String getVideo() {
        return video;
    }

    public BeanA setVideo(String video) {
        this.video = video;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public BeanA setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getCall() {
        return call;
    }

    public BeanA setCall(String call) {
        this.call = call;
        return this;
    }

    public String getCallText() {
        return callText;
    }

    public BeanA setCallText(String callText) {
        this.callText = callText;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public BeanA setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getEmailText() {
        return emailText;
    }

    public BeanA setEmailText(String emailText) {
        this.emailText = emailText;
        return this;
    }

    public String getShareText() {
        return shareText;
    }

    public BeanA setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    public String getInviteText() {
        return inviteText;
    }

    public BeanA setInviteText(String inviteText) {
        this.inviteText = inviteText;
        return this;
    }

    public String getWebsite() {
        return website;
    }

    public BeanA setWebsite(String website) {
        this.website = website;
        return this;
    }

    public String getWebsiteText() {
        return websiteText;
    }

    public BeanA setWebsiteText(String websiteText) {
        this.websiteText = websiteText;
        return this;
    }

    public String getMapText() {
        return mapText;
    }

    public BeanA setMapText(String mapText) {
        this.mapText = mapText;
        return this;
    }

    public String getVideoText() {
        return videoText;
    }

    public BeanA setVideoText(String videoText) {
        this.videoText = videoText;
        return this;
    }

    /**
     * Returns the live list, not a copy; Converter appends each non-empty carousel entry in the
     * order the JSON gives.
     */
    public ArrayList<String> getAlCarousel() {
        return alCarousel;
    }

    /**
     * Returns the live list; each element is one section with its tab title, content title and
     * text.
     */
    public ArrayList<BeanAContent> getAlContent() {
        return alContent;
    }

    public boolean isPrice() {
        return isPrice;
    }

    public BeanA setIsPrice(boolean isPrice) {
        this.isPrice = isPrice;
        return this;
    }

    public boolean isCall() {
        return isCall;
    }

    public BeanA setIsCall(boolean isCall) {
        this.isCall = isCall;
        return this;
    }

    public boolean isEmail() {
        return isEmail;
    }

    public BeanA setIsEmail(boolean isEmail) {
        this.isEmail = isEmail;
        return this;
    }

    public boolean isShare() {
        return isShare;
    }

    public BeanA setIsShare(boolean isShare) {
        this.isShare = isShare;
        return this;
    }

    public boolean isInvite() {
        return isInvite;
    }

    public BeanA setIsInvite(boolean isInvite) {
        this.isInvite = isInvite;
        return this;
    }

    public boolean isWeb() {
        return isWeb;
    }

    public BeanA setIsWeb(boolean isWeb) {
        this.isWeb = isWeb;
        return this;
    }

    public boolean isMap() {
        return isMap;
    }

    public BeanA setIsMap(boolean isMap) {
        this.isMap = isMap;
        return this;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public BeanA setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
        return this;
    }

    /**
     * A name wrapped in '#' (longer than 3 characters) marks a hidden item, as on the home list.
     */
    public boolean isHidden() {
        // The null check comes first, so a name set to null counts as not hidden. Example: "#ab#"
        // has length 4 and both marks, so it is hidden; "#a#" has length 3, so it is not; "#abc"
        // lacks the closing mark, so it is not.
        return name != null && name.length() > 3 && name.startsWith("#") && name.endsWith("#");
    }
}

/*
 * Holds app-wide settings read from the server as six strings and two flags. Converter.toApps
 * starts from a fresh instance and passes each getter's value as the fallback. The defaults here
 * are therefore what the app sees when a key is missing.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanApps {
    /**
     * Defaults are version "0", header "none", home "list" and an empty carousel. The version
     * stays "0" unless toApps runs with production set. The carousel is "" when the server sends
     * an empty image array.
     */
    String appId = "", appName = "", appGoogleVersion = "0", headerType = "none", carousel = "", homeType = "list";
    boolean forceUpdate, enableLogin;

    public String getAppId() {
        return appId;
    }

    public BeanApps setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public BeanApps setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getAppGoogleVersion() {
        return appGoogleVersion;
    }

    public BeanApps setAppGoogleVersion(String appGoogleVersion) {
        this.appGoogleVersion = appGoogleVersion;
        return this;
    }

    public String getHeaderType() {
        return headerType;
    }

    public BeanApps setHeaderType(String headerType) {
        this.headerType = headerType;
        return this;
    }

    public String getCarousel() {
        return carousel;
    }

    public BeanApps setCarousel(String carousel) {
        this.carousel = carousel;
        return this;
    }

    public String getHomeType() {
        return homeType;
    }

    public BeanApps setHomeType(String homeType) {
        this.homeType = homeType;
        return this;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public BeanApps setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public boolean isEnableLogin() {
        return enableLogin;
    }

    public BeanApps setEnableLogin(boolean enableLogin) {
        this.enableLogin = enableLogin;
        return this;
    }
}

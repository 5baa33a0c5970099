/*
 * Holds four strings named ig, fb, twitter and youtube; each setter returns this instance, so all
 * four can be set in one chained expression.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanSocmed {
    /**
     * Unlike the fields in BeanD, these have no defaults, so a getter returns null until its
     * setter runs.
     */
    String ig,fb,twitter,youtube;

    public String getIg() {
        return ig;
    }

    public BeanSocmed setIg(String ig) {
        this.ig = ig;
        return this;
    }

    public String getFb() {
        return fb;
    }

    public BeanSocmed setFb(String fb) {
        this.fb = fb;
        return this;
    }

    public String getTwitter() {
        return twitter;
    }

    public BeanSocmed setTwitter(String twitter) {
        this.twitter = twitter;
        return this;
    }

    public String getYoutube() {
        return youtube;
    }

    public BeanSocmed setYoutube(String youtube) {
        this.youtube = youtube;
        return this;
    }
}

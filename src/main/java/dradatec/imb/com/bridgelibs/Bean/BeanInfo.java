/*
 * Holds an id and a url; each setter returns this instance for chaining.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanInfo {
    /**
     * Both stay null until set.
     */
    String id,url;

    public String getId() {
        return id;
    }

    public BeanInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BeanInfo setUrl(String url) {
        this.url = url;
        return this;
    }
}

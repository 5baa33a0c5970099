/*
 * Holds a title and content pair whose setters return the same instance, so calls can be chained.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanD {
    /**
     * Both start as empty strings, not null.
     */
    String title ="",content = "";

    public String getTitle() {
        return title;
    }

    public BeanD setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public BeanD setContent(String content) {
        this.content = content;
        return this;
    }
}

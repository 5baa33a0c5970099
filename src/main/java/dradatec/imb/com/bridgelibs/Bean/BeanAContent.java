/*
 * Holds one content section: a tab label, a heading and a body text, each starting as an empty
 * string. Setters return this, so Converter builds a section in one chained expression.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanAContent {
    String tabTitle = "", contentTitle = "", contentText = "";

    public String getTabTitle() {
        return tabTitle;
    }

    public BeanAContent setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
        return this;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public BeanAContent setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public String getContentText() {
        return contentText;
    }

    public BeanAContent setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }
}

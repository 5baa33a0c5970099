/*
 * Holds a titled text block with a list of named tables, each a list of name-value rows.
 * Converter.toTypeE fills the list through getAlTable, which returns it by reference.
 */
package dradatec.imb.com.bridgelibs.Bean;

import java.util.ArrayList;

public class BeanE {
    String title = "", content = "";
    ArrayList<BeanTable> alTable = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public BeanE setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public BeanE setContent(String content) {
        this.content = content;
        return this;
    }

    public ArrayList<BeanTable> getAlTable() {
        return alTable;
    }

}

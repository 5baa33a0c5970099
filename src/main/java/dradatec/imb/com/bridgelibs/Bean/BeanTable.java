/*
 * A named table holding rows in order; getAl returns the live list, which Converter.toTypeE
 * appends to.
 */
package dradatec.imb.com.bridgelibs.Bean;

import java.util.ArrayList;

public class BeanTable {
    String name = "";
    ArrayList<BeanTableItem> al = new ArrayList<>();

    public String getName() {
        return name;
    }

    public BeanTable setName(String name) {
        this.name = name;
        return this;
    }

    public ArrayList<BeanTableItem> getAl() {
        return al;
    }

}

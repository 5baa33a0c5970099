/*
 * One table row: a label and its value, both text, both empty by default, with chained setters.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanTableItem {
    String name = "", value = "";

    public String getName() {
        return name;
    }

    public BeanTableItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getValue() {
        return value;
    }

    public BeanTableItem setValue(String value) {
        this.value = value;
        return this;
    }
}

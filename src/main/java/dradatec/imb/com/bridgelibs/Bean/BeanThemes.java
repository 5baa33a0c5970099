/*
 * Holds theme colours as hex strings, plus a style string and an inverse flag. The header and all
 * four numbered colours default to white and the text colour to black. Converter.toThemes passes
 * each default as the fallback, so missing keys keep these values.
 */
package dradatec.imb.com.bridgelibs.Bean;

import java.io.Serializable;

/** Theme colours; Serializable because it travels as an Intent extra. */
public class BeanThemes implements Serializable {
    /**
     * With the id fixed, a stream written before a field was added still reads back. Field
     * initialisers do not run on deserialisation, so such a field comes back null or false rather
     * than its default here.
     */
    private static final long serialVersionUID = 1L;
    String header = "#FFFFFF", warnaText = "#000000", style = "";
    String warna1 = "#FFFFFF", warna2 = "#FFFFFF", warna3 = "#FFFFFF", warna4 = "#FFFFFF";
    boolean inverse;

    public String getHeader() {
        return header;
    }

    public BeanThemes setHeader(String header) {
        this.header = header;
        return this;
    }

    public String getWarnaText() {
        return warnaText;
    }

    public BeanThemes setWarnaText(String warnaText) {
        this.warnaText = warnaText;
        return this;
    }

    public String getWarna1() {
        return warna1;
    }

    public BeanThemes setWarna1(String warna1) {
        this.warna1 = warna1;
        return this;
    }

    public String getWarna2() {
        return warna2;
    }

    public BeanThemes setWarna2(String warna2) {
        this.warna2 = warna2;
        return this;
    }

    public String getWarna3() {
        return warna3;
    }

    public BeanThemes setWarna3(String warna3) {
        this.warna3 = warna3;
        return this;
    }

    public String getWarna4() {
        return warna4;
    }

    public BeanThemes setWarna4(String warna4) {
        this.warna4 = warna4;
        return this;
    }

    public String getStyle() {
        return style;
    }

    public BeanThemes setStyle(String style) {
        this.style = style;
        return this;
    }

    public boolean isInverse() {
        return inverse;
    }

    public BeanThemes setInverse(boolean inverse) {
        this.inverse = inverse;
        return this;
    }
}

/*
 * Holds contact channels and a location as ten strings, all starting empty, with setters that
 * chain. BeanStore extends it. Converter fills both types through one shared reader, which trims
 * latitude and longitude.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanContact {
    String phone = "", email = "", whatsapp = "", line = "", telegram = "", bbm = "";
    /**
     * Coordinates are kept as text, not numbers. Converter.toStoreArr parses both to decide
     * whether a store is kept, and an empty value fails that parse.
     */
    String address = "", additional = "", latitude = "", longitude = "";

    public String getPhone() {
        return phone;
    }

    /**
     * Each setter returns BeanContact even when called on a BeanStore. That is why
     * Converter.readContact returns its own typed argument instead of the chain's result.
     */
    public BeanContact setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public BeanContact setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public BeanContact setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
        return this;
    }

    public String getLine() {
        return line;
    }

    public BeanContact setLine(String line) {
        this.line = line;
        return this;
    }

    public String getTelegram() {
        return telegram;
    }

    public BeanContact setTelegram(String telegram) {
        this.telegram = telegram;
        return this;
    }

    public String getBbm() {
        return bbm;
    }

    public BeanContact setBbm(String bbm) {
        this.bbm = bbm;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public BeanContact setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getAdditional() {
        return additional;
    }

    public BeanContact setAdditional(String additional) {
        this.additional = additional;
        return this;
    }

    public String getLatitude() {
        return latitude;
    }

    public BeanContact setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public String getLongitude() {
        return longitude;
    }

    public BeanContact setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }
}

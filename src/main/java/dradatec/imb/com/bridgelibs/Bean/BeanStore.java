/*
 * A contact record with a store name and a distance. Distance starts at 0 and Converter does not
 * set it, so it stays 0 until setDistance is called.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanStore extends BeanContact {
    String name = "";
    float distance;

    public String getName() {
        return name;
    }

    public BeanStore setName(String name) {
        this.name = name;
        return this;
    }

    public float getDistance() {
        return distance;
    }

    public BeanStore setDistance(float distance) {
        this.distance = distance;
        return this;
    }
}

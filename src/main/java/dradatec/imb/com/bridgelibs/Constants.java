package dradatec.imb.com.bridgelibs;

/** Build switches: debug logging and the UAT server. */
public class Constants {
    public static final boolean IS_DEBUGGING = false;
    public static final boolean IS_UAT = false;
}

package BelroRio;

/**
 * Licence state: it holds no key scheme; no trial key, runtime key, OEM key or installed licence
 * is ever accepted.
 */
public class LicenseValidator {
    static final String NO_LICENSE = "No valid licence: this driver accepts no runtime key, OEM key or installed licence.";

    public static boolean isTrial() {
        return false;
    }

    /** Always throws: no trial key is accepted. */
    public static void checkTrialKey(int product, Class<?> caller, String rtk, int[] out) throws Exception {
        throw new IllegalStateException(NO_LICENSE);
    }

    /** Reports no licence: out[0] (the licence count) is 0. */
    public static String getLicenseInfo(int product, Class<?> caller, int[] in, int[] out) {
        out[0] = 0;
        return NO_LICENSE;
    }

    public static String getLicenseDesc() {
        return NO_LICENSE;
    }

    public static Telemetry getTelemetryInstance() {
        return new Telemetry();
    }
}

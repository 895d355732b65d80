package BelroRio;

import java.util.zip.CRC32;

/**
 * The licence check: it holds no key scheme and refuses every runtime key and OEM key.
 * It also names the host and its node id.
 */
public class RuntimeLicense {
    /** Always throws: no runtime key is accepted. */
    public static void checkRuntimeKey(int product, Class<?> caller, String rtk, int[] out) throws Exception {
        throw new IllegalStateException(LicenseValidator.NO_LICENSE);
    }

    /** Always false: no OEM key is accepted. */
    public static boolean checkOEMStack(String oemKey) {
        return false;
    }

    public static String LIC_GETHOSTNAME() throws Exception {
        return SystemUtils.localHostName();
    }

    /** Eight hex digits computed from the host name. */
    public static String LIC_GETNODEID(String hostname) {
        CRC32 crc = new CRC32();
        crc.update(hostname.toUpperCase().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return String.format("%08X", crc.getValue());
    }

    /** The node id of this host (that of the name "00000000" when the host name is unknown). */
    public static String LIC_GETNODEID() {
        try {
            return LIC_GETNODEID(LIC_GETHOSTNAME());
        } catch (Exception e) {
            return LIC_GETNODEID("00000000");
        }
    }
}

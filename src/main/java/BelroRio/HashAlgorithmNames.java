package BelroRio;

/** Hash algorithm names. */
class HashAlgorithmNames {
    /** True for no hash: null, empty or "none". */
    public static boolean isNoneHash(String name) {
        return name == null || name.isEmpty() || name.equalsIgnoreCase("none");
    }
}

package BelroRio;

/**
 * A header's name and value.
 */
class HeaderField {
    private final String name;
    private final String value;

    HeaderField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    String getName() {
        return name;
    }

    String getValue() {
        return value;
    }
}

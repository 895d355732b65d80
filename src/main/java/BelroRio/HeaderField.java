package BelroRio;

/**
 * A name and its value: an HTTP header's, or an attribute of the element being parsed.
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

package BelroRio;

/**
 * Literal text of a template: the characters of source from start to end.
 */
class LiteralNode {
    Source source;
    int start;
    int end;

    static class Source {
        private final String text;

        Source(String text) {
            this.text = text;
        }

        String getText(int start, int end) {
            return text.substring(start, end);
        }
    }
}

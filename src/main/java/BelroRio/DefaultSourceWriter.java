/*
 * Supplies the SourceWriter language name "default" and overrides nothing else.
 */
package BelroRio;

public class DefaultSourceWriter extends SourceWriter {
    @Override
    public String language() {
        return "default";
    }
}

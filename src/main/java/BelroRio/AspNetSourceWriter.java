/*
 * A source writer whose language() reports asp.net.
 */
package BelroRio;

public class AspNetSourceWriter extends SourceWriter {
    @Override
    public String language() {
        return "asp.net";
    }
}

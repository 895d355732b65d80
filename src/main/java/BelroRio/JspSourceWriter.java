/*
 * A SourceWriter whose language() names jsp.
 */
package BelroRio;

public class JspSourceWriter extends SourceWriter {
    @Override
    public String language() {
        return "jsp";
    }
}

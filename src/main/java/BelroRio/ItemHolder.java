/*
 * Holds one public raw Vector that callers fill and read directly.
 */
package BelroRio;

import java.util.Vector;

class ItemHolder {
    public Vector items = new Vector();
}

package BelroRio;

import java.util.ArrayList;

/**
 * A list of syntax-tree nodes.
 */
public class NodeList<T> extends ArrayList<T> {
}

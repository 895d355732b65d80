package BelroRio;

/**
 * A node of a WebDAV request or response.
 */
public class DavNode implements Cloneable {
}

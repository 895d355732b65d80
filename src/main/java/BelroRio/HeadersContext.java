package BelroRio;

import java.util.Vector;

/**
 * The headers (HeaderField) of one HTTP/2 stream, and the connection whose HPACK tables code them.
 */
class HeadersContext {
    Vector headers = new Vector();
    private final Connection connection;

    HeadersContext(Connection connection) {
        this.connection = connection;
    }

    Connection getConnection() {
        return connection;
    }

    /**
     * A connection's HPACK state: a table for each direction, and the names never indexed
     * (comma-separated).
     */
    static class Connection {
        private final HpackHeaderTable encoderTable = new HpackHeaderTable();
        private final HpackHeaderTable decoderTable = new HpackHeaderTable();
        private final String neverIndexedHeaders;

        Connection(String neverIndexedHeaders) {
            this.neverIndexedHeaders = neverIndexedHeaders;
        }

        HpackHeaderTable getEncoderTable() {
            return encoderTable;
        }

        HpackHeaderTable getDecoderTable() {
            return decoderTable;
        }

        String getNeverIndexedHeaders() {
            return neverIndexedHeaders;
        }
    }
}

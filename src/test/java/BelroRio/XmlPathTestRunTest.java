package BelroRio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class XmlPathTestRunTest {
    /** XmlPathTest's main stops at its first failing check; else it prints ALL PASS. */
    @Test
    void selfChecksPass() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            XmlPathTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("ALL PASS", buf.toString().trim());
    }
}

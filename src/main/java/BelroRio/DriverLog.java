package BelroRio;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * Appends lines to the connection's Logfile; without a file it writes nothing.
 */
public class DriverLog {
    private final String path;

    private DriverLog(String path) {
        this.path = path;
    }

    public static DriverLog forFile(String path) {
        return new DriverLog(path);
    }

    public void log(int level, String message) {
        if (path == null || path.isEmpty())
            return;
        synchronized (DriverLog.class) {
            try (Writer w = new FileWriter(path, true)) {
                w.write(new Date() + "\t" + level + "\t" + message + System.lineSeparator());
            } catch (IOException e) {
                // a log that cannot be written does not stop the driver
            }
        }
    }
}

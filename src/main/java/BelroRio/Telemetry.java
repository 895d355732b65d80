package BelroRio;

/**
 * Usage reporting: this driver collects and sends nothing.
 */
public class Telemetry {
}

package BelroRio;

/**
 * A setting value that is worked out when it is used.
 */
public abstract class DynamicSetting {
}

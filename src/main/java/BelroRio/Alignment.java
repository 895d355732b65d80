package BelroRio;

/**
 * How a tag's value is aligned.
 */
public class Alignment
{
}

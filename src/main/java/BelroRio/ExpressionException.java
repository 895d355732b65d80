package BelroRio;

/**
 * An expression could not be evaluated.
 */
class ExpressionException extends Exception {
}

package BelroRio;

/**
 * Makes the primary and secondary handlers.
 */
interface HandlerProvider {
   Handler createPrimaryHandler();

   Handler createSecondaryHandler();
}

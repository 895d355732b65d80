/*
 * Returns a new PrimaryHandler or SecondaryHandler on each request.
 */
package BelroRio;

final class HandlerFactory implements HandlerProvider {
   @Override
   public Handler createPrimaryHandler() {
      return new PrimaryHandler();
   }

   @Override
   public Handler createSecondaryHandler() {
      return new SecondaryHandler();
   }
}

/*
 * Task that, unless its owner is disabled, prepares and stores a fetched result when one exists;
 * it is never cacheable.
 */
package BelroRio;

class ConditionalLoadTask extends BaseTask {
   @Override
   protected void execute() throws Exception {
      if (!owner.isDisabled()) {
         this.prepare();
         if (this.hasResult()) {
            this.result = this.fetchResult();
         }

      }
   }

   @Override
   protected boolean isCacheable() {
      return false;
   }
}

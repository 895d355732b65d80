package BelroRio;

/**
 * A unit of a statement's run; by default it prepares and fetches through its owner.
 */
abstract class BaseTask {
    protected BaseTask owner;
    protected QueryResult result;

    protected abstract void execute() throws Exception;

    protected void prepare() throws Exception {
        owner.prepare();
    }

    protected boolean hasResult() {
        return owner.hasResult();
    }

    protected QueryResult fetchResult() throws Exception {
        return owner.fetchResult();
    }

    protected boolean isReady() {
        return owner != null && owner.isReady();
    }

    /** A task that is not ready does not run. */
    protected boolean isDisabled() {
        return !isReady();
    }

    /** Whether the result may be kept for a later run. */
    protected boolean isCacheable() {
        return true;
    }
}

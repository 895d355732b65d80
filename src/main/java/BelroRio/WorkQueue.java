package BelroRio;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A task queue that takes the results handed to it.
 */
class WorkQueue<A> extends LinkedBlockingQueue<Object> implements TaskQueue<A>
{
}

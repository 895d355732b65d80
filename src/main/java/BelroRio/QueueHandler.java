package BelroRio;

/**
 * Hands its state R to the queues of tasks on an A; initialize runs when it is built.
 */
public abstract class QueueHandler<R, A>
{
    protected QueueHandler( A ptr )
    {
        initialize( ptr );
    }

    protected abstract void initialize( A ptr );

    public abstract R getState();

    protected abstract R onQueue( TaskQueue<A> queue, A ptr ) throws Exception;

    protected abstract R onWorkQueue( WorkQueue<A> queue, A ptr ) throws Exception;
}

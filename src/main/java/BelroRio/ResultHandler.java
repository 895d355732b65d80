/*
 * A queue handler that owns one SimpleHandlerState, created in initialize with its flag set to
 * false, and returns that same state from every queue callback. On a WorkQueue the state is also
 * offered or put onto the queue before it is returned.
 */
package BelroRio;

public class ResultHandler extends QueueHandler<HandlerState, NodeRef>
{
    private SimpleHandlerState innerState;

    ResultHandler(NodeRef ptr)
    {
        super( ptr );
    }

    @Override
    protected void initialize( NodeRef ptr )
    {
        innerState = new SimpleHandlerState();
        applyFlag( false );
    }

    @Override
    public HandlerState getState()
    {
        // Returns null if initialize has not yet run.
        return innerState;
    }

    private void applyFlag( boolean flag )
    {
        getState().setFlag( flag );
    }

    @Override
    protected HandlerState onQueue( TaskQueue<NodeRef> queue, NodeRef ptr )
        throws Exception
    {
        if( queue instanceof WorkQueue )
        {
            ((WorkQueue) queue).offer( getState() );
        }

        return getState();
    }

    @Override
    protected HandlerState onWorkQueue( WorkQueue<NodeRef> queue,
                                               NodeRef ptr )
        throws Exception
    {
        queue.put( getState() );

        return getState();
    }
}

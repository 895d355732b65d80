package BelroRio;

/**
 * The state a handler hands on, with one flag.
 */
public class HandlerState
{
    boolean flag;

    void setFlag( boolean flag )
    {
        this.flag = flag;
    }
}

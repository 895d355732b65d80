package BelroRio;

/**
 * A queue of tasks on an A.
 */
interface TaskQueue<A>
{
}

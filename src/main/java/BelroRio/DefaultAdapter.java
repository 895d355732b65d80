/*
 * A package-private subclass of SessionListenerBase that adds no members.
 */
package BelroRio;

class DefaultAdapter extends SessionListenerBase
{
}

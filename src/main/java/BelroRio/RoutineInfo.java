package BelroRio;

/**
 * A routine that a session lists.
 */
class RoutineInfo
{
}

package BelroRio;

/**
 * Runs a command on its connection as a statement does, under the same licence rule.
 */
class CommandExecutor
{
 QueryResult execute(SqlCommand command) throws Exception
 {
  return BaseStatement.run(command.getConnection(), command.getDefinition(), null);
 }
}

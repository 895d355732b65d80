package BelroRio;

import java.sql.SQLException;

/**
 * The parameters of a procedure call.
 */
public class BaseCallableParameterMetaData extends BasePreparedParameterMetaData {
    public BaseCallableParameterMetaData(ProcedureDefinition definition) throws SQLException {
        super(definition.getParameters(), null);
    }
}

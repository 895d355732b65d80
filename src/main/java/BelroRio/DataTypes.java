/*
 * Turns a type code into its JDBCType name.
 */
package BelroRio;

import java.sql.JDBCType;

/**
 * Names of java.sql.Types codes.
 */
public class DataTypes {
    public static String getTypeName(int type) {
        try {
            return JDBCType.valueOf(type).getName();
        } catch (IllegalArgumentException e) {
            // Codes that JDBCType does not define are named OTHER.
            return "OTHER";
        }
    }
}

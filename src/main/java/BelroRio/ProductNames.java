package BelroRio;

/**
 * Holds only product name constants.
 */
public class ProductNames
{
 public static final String MYSQL_NAME = "MySQL";
 public static final String TDS_NAME = "TDS";

 public ProductNames()
 {
 }
}

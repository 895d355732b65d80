/*
 * SQL dialect with fixed type names and a 31-character name limit. Every capability check
 * (nullable, unique, index, alter, rename) is delegated to the DialectCapabilities given at
 * construction, which also quotes identifiers for the rename statement. copy() makes a new dialect
 * that shares the same name and metadata object.
 */
package BelroRio;

class SqlDialect extends DialectBase
{
	private String name;
	private DialectCapabilities metadata;

	public SqlDialect(String name, DialectCapabilities metadata)
	{
		this.name = name;
		this.metadata = metadata;
	}

	@Override
	public String getName()
	{
		return name;    
	}

	@Override
	public String smallIntType()
	{
		return "SMALLINT";
	}
	
	@Override
	public String bitType()
	{
		return "BIT";
	}
	
	@Override
	public String integerType()
	{
		return "INTEGER";
	}

	@Override
	public String bigIntType()
	{
		return "BIGINT";
	}

	@Override
	public String doubleType()
	{
		return "DOUBLE";
	}

	@Override
	protected int maxNameLength()
	{
		return 31;
	}

	@Override
	public String timeType()
	{
		return "TIME";
	}
	
	@Override
	public String dateType()
	{
		return "DATE"; 
	}

	@Override
	public String varcharType()
	{
		return "VARCHAR";
	}
	
	@Override
	public String textType( boolean supportsUnicode, int length )
	{
		// Ignores both arguments: every text column becomes VARCHAR.
		return "VARCHAR";
	}

	@Override
	public boolean supportsNullable()
	{
		return metadata.supportsNullable();
	}


	@Override
	public boolean supportsUnique()
	{
		return metadata.supportsUnique();
	}


	@Override
	public boolean supportsIndex()
	{
		return metadata.supportsIndex();
	}

	@Override
	public boolean supportsAlter()
	{
		return metadata.supportsAlter();
	}

	@Override
	public boolean supportsRename()
	{
		return metadata.supportsRename();
	}

	@Override
	public DialectCapabilities getMetadata()
	{
		return metadata;
	}

	@Override
	public String renameTableSql( String oldName, String newName ) throws Exception
	{
		// For old name a and new name b this yields ALTER TABLE, quoted a, RENAME TO, quoted b,
		// with quoting done by the metadata's quoteIdentifier.
		StringBuilder sb  = new StringBuilder();
		DialectCapabilities meta = getMetadata();
		sb.append ("ALTER TABLE ");
		sb.append( meta.quoteIdentifier( oldName ) );
		sb.append ( " RENAME TO " );
		sb.append( meta.quoteIdentifier( newName ) );
		return sb.toString();
	}

	@Override
	protected DialectBase copy()
	{
		return new SqlDialect( name, metadata );
	}
}

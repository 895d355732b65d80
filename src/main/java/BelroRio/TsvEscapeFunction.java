package BelroRio;

public class TsvEscapeFunction extends FormatterBase implements AttributeFormatter
{
	@Override
	public String getInfo()
	{
		return ("<rsb:info title='[rss:attr | tsvescape()]' desc='Converts the attribute value to a TSV-escaped, single-line string.'>" +
			"<ns prefix=String         name=http://www.vendor.example/formatters/string />" +
			"<output desc='A TSV-escaped version of the attribute value.'/>" +
			"</rsb:info>");
	}

	@Override
	public String evaluate(String str, String[] params) throws ExcelException
	{
		// Params are ignored. The escaping is done entirely by StringUtils.tsvEscape on the attribute
		// value.
		return StringUtils.tsvEscape(str);
	}
}

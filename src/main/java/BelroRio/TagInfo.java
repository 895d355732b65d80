package BelroRio;

/**
 * A tag: its number, flags, alignment, type names and description. By default the flags are
 * read as a BER identifier octet (0x40 application, 0x80 context-specific, 0x20 constructed).
 */
public class TagInfo
{
  protected long number;
  protected int flags;
  protected Alignment align;
  protected String[] typeNames;
  protected String description;

  public TagInfo(long number, int flags, Alignment align, String[] typeNames, String description)
  {
    this.number = number;
    this.flags = flags;
    this.align = align;
    this.typeNames = typeNames;
    this.description = description;
  }

  public boolean isApplication()
  {
    return (flags & 0xC0) == 0x40;
  }

  public boolean isContextSpecific()
  {
    return (flags & 0xC0) == 0x80;
  }

  public boolean isConstructed()
  {
    return (flags & 0x20) != 0;
  }
}

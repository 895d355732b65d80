package BelroRio;

/**
 * A tag's flags, by default read as a BER identifier octet (0x40 application, 0x80 context-specific, 0x20 constructed).
 */
public class TagInfo
{
  protected int flags;

  public TagInfo(long number, int flags, Alignment align, String[] typeNames, String description)
  {
    this.flags = flags;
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

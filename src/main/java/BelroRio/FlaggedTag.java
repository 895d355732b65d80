/*
 * Tag metadata whose application, context-specific and constructed checks test flag bits 0x20,
 * 0x10 and 0x40; a set bit makes the check true.
 */
package BelroRio;

public class FlaggedTag extends TagInfo
{
  public FlaggedTag(long number, int flags, Alignment align, String[] typeNames, String description)
  {
    super(number,flags,align,typeNames,description);
  }

  @Override
  public boolean isApplication()
  {
    return (flags & 0x20) > 0;
  }

  @Override
  public boolean isContextSpecific()
  {
    return (flags & 0x10) > 0;
  }

  @Override
  public boolean isConstructed()
  {
    return (flags & 0x40) > 0;
  }
}

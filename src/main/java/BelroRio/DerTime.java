/*
 * DER time element whose text is stored in timeValue and encoded as its bytes under the current
 * tag, either 23 or 24. Decoding converts the content bytes back to text and adopts the tag that
 * was read.
 */
package BelroRio;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class DerTime extends DerElement
{
  String timeValue = "";

  public DerTime()
  {
    tag = 23;
    setConstructed(false);
  }

  public DerTime(String timeValue)
  {
    tag = 23;
    this.timeValue = timeValue;
    setConstructed(false);
  }

  public void refreshTime()
  {
    timeValue = currentTimestamp();
    // Only the short form is 13 characters, twelve digits plus Z, so that length selects tag 23;
    // the 15-character form selects tag 24.
    if (timeValue.length() == 13)
      tag = 23;
    else
      tag = 24;
  }

  // Two-digit years up to 2049, four-digit years from 2050 on
  private static String currentTimestamp()
  {
    DateFormat df = new SimpleDateFormat("yyMMddHHmmss");
    df.setTimeZone(TimeZone.getTimeZone("GMT"));
    String s1 = df.format(new Date()) + "Z";
    df = new SimpleDateFormat("yyyyMMddHHmmss");
    df.setTimeZone(TimeZone.getTimeZone("GMT"));
    String s2 = df.format(new Date()) + "Z";
    // The four-digit year is compared as text: "2049" sorts before "2050", so 2049 returns the
    // short stamp.
    if (s2.substring(0,4).compareTo("2050") < 0)
    {
      return s1;
    }
    return s2;
  }

  @Override
  public void encode(DerBuffer buf)
    throws CompressionException
  {
    buf.writeElement(TextCodec.toBytes(timeValue), tag);
  }

  @Override
  protected void onContentDecoded()
  {
    timeValue = TextCodec.toText(value);
    tag = decodedTag;
  }
}

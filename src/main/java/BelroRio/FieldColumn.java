package BelroRio;

/**
 * A column of a FieldList: name, type and data length.
 */
class FieldColumn
{
 private String name;
 private int type;
 private int length;

 public void setName(String name)
 {
  this.name = name;
 }

 public void setType(int type)
 {
  this.type = type;
 }

 public void setLength(int length)
 {
  this.length = length;
 }
}

package BelroRio;

import java.util.Vector;

/**
 * Named column list with a cursor position.
 */
class FieldList

{

 private Vector columns;
 private String name;
 private String qualifier;
 private String label;
 private String suffix;
 private int position;


 public int getPosition()
 {
  return position;
 }


 public void setPosition(int position)
 {
  this.position = position;
 }


 public String getName()
 {
  return name;
 }


 public void setName(String name)
 {
  this.name = name;
 }


 public void setQualifier(String qualifier)
 {
  this.qualifier = qualifier;
 }


 public String getQualifier()
 {
  return qualifier;
 }


 public void setSuffix(String suffix)
 {
  this.suffix = suffix;
 }


 public String getSuffix()
 {
  return suffix;
 }


 public void setLabel(String label)
 {
  this.label = label;
 }


 public String getLabel()
 {
  return label;
 }


 public int count()
 {
  return columns.size();
 }


 public FieldColumn getCurrent()
 {
  return getColumn(position);
 }

 /**
  * Indexes below 0 or at or past count() give null instead of throwing.
  */
 public FieldColumn getColumn(int index)
 {
  if (index < 0 || index >= count())
  {
   return null;
  }
  else
  {
   return (FieldColumn)columns.get(index);
  }
 }


 /**
  * Later columns shift down one place.
  */
 public void removeColumn(int index)
 {
  columns.removeElementAt(index);
 }

 public void addColumn(String name, int inType, int dataLength)
 {
  FieldColumn col = new FieldColumn();
  col.setName(name);
  col.setType(inType);
  col.setLength(dataLength);
  columns.add(col);
 }


 /**
  * This is the live vector, so changes made through it change this list.
  */
 public Vector getColumns()
 {
  return columns;
 }


 /**
  * The position becomes -1 here, while a new list starts at 0.
  */
 public void reset()
 {
  position = -1;
  columns.clear();
  name = "";
  qualifier = "";
  label = "";
  suffix = "";
 }


 public FieldList()
 {
  columns = new Vector();
  name = "";
  qualifier = "";
  label = "";
  suffix = "";
  position = 0;
 }
}

package BelroRio;

public class DavProperty extends DavNode
{
 private String name;
 private int depth;
 private String value;
 private String kind;
 private String namespace;
 private String token;

 
 /**
  * Defaults are namespace "DAV:", depth 0 and empty strings elsewhere.
  */
 public DavProperty()
 {
  this("DAV:", "", 0, "", "", "");
 }


 
 public DavProperty(String name)
 {
  this("DAV:", name, 0, "", "", "");
 }


 
 /**
  * The namespace comes before the name in this argument order.
  */
 public DavProperty(String namespace, String name, int depth, String value, String kind, String token)
 {
  this.namespace = namespace;
  this.name = name;
  this.depth = depth;
  this.value = value;
  this.kind = kind;
  this.token = token;
 }

 public String getToken()
 {
  return token;
 }

 
 public String getName()
 {
  return name;
 }

 
 public String getNamespace()
 {
  return namespace;
 }

 
 public int getDepth()
 {
  return depth;
 }

 
 public String getValue()
 {
  return value;
 }

 
 public String getKind()
 {
  return kind;
 }


 public void setToken(String tok)
 {
  token = tok;
 }

 public void setName(String name)
 {
  this.name = name;
 }

 public void setNamespace(String namespace)
 {
  this.namespace = namespace;
 }

 public void setDepth(int depth)
 {
  this.depth = depth;
 }

 public void setValue(String value)
 {
  this.value = value;
 }

 public void setKind(String kind)
 {
  this.kind = kind;
 }

 /**
  * Returns whatever the superclass clone produces. No field is copied here.
  */
 @Override
 public Object clone()
  throws CloneNotSupportedException
 {
  return super.clone();
 }
}

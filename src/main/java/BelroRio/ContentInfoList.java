/*
 * DER SEQUENCE OF ContentInfo: encode writes each element into a scratch buffer, wraps it with tag
 * 48 and appends it to writer; createElement makes ContentInfo the element type.
 */
package BelroRio;

class ContentInfoList extends SequenceOfBase {
   public ContentInfoList() {
      this.tag = 48;
   }

   @Override
   public void encode(DerBuffer writer) throws CompressionException {
      DerBuffer content = new DerBuffer();

      for(int index = 0; index < this.elements.size(); ++index) {
         if (!(this.elements.get(index) instanceof ContentInfo)) {
            // A non-ContentInfo element aborts with code 222 before writer receives anything.
            throw new CompressionException(222, "Type validation error in ContentInfos.");
         }

         ((ContentInfo)this.elements.get(index)).encode(content);
      }

      content.wrapWithTag(this.tag);
      writer.append(content.toByteArray());
   }

   @Override
   protected DerElement createElement() {
      return new ContentInfo();
   }
}

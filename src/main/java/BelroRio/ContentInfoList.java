package BelroRio;

/**
 * Tag 48 is the DER constructed SEQUENCE tag.
 */
class ContentInfoList extends Asn1Collection {
   public ContentInfoList() {
      this.tag = 48;
   }

   @Override
   public void encode(Asn1Writer writer) throws Asn1Exception {
      // Items are encoded into a temporary writer, so a non-ContentInfo item throws before
      // anything reaches writer.
      Asn1Writer content = new Asn1Writer();

      for(int index = 0; index < this.items.size(); ++index) {
         if (!(this.items.get(index) instanceof ContentInfo)) {
            throw new Asn1Exception(222, "Type validation error in ContentInfos.");
         }

         ((ContentInfo)this.items.get(index)).encode(content);
      }

      // Adds the tag and length around the concatenated items.
      content.wrap(this.tag);
      writer.append(content.toByteArray());
   }

   @Override
   protected Asn1Element createElement() {
      return new ContentInfo();
   }
}

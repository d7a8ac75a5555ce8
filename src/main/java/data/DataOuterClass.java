/*
 * Defines protocol-buffer lite messages for a request and response exchange: a Request holds a
 * numeric type and optional Subcribe, Report and Release submessages, and a Response holds a type
 * plus optional Data and Reject submessages. Callers change a message only through its nested
 * Builder. Each Builder setter calls copyOnWrite and then the message's private setter, so a
 * message already returned by build() stays as it was. writeTo and getSerializedSize emit fields
 * in ascending field-number order and skip any field at its default, while parseFrom reaches each
 * class's dynamicMethod, whose MERGE_FROM_STREAM branch reads tags into fields. Nothing ties a
 * type value to which submessage is set, so any combination can be built, sent and parsed.
 */
package data;

/**
 * Serves only as a namespace for the message classes and their read interfaces; the private
 * constructor on the next line prevents instances.
 */
public final class DataOuterClass {
  private DataOuterClass() {}
  /**
   * The body is empty because none of the messages here declares extensions, so the registry
   * passed in is left as it was.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf type {@code Request}
   *
   * 订阅信息
   * 接收者上报状态
   */
  public static final class Request extends
      com.google.protobuf.GeneratedMessageLite<
          Request, Request.Builder> implements
      // @@protoc_insertion_point(message_implements:Request)
      RequestOrBuilder {
    /**
     * Leaves type_ at 0, which maps to SUBCRIBE, and all three submessage references null, which
     * the has methods report as absent; a fresh Request therefore serializes to zero bytes.
     */
    private Request() {
    }
    /**
     * Protobuf enum {@code Request.Type}
     */
    public enum Type implements com.google.protobuf.Internal.EnumLite {
      /**
       * <pre>
       * 订阅请求
       * </pre>
       *
       * <code>SUBCRIBE = 0;</code>
       */
      SUBCRIBE(0),
      /**
       * <pre>
       * 接收者上报
       * </pre>
       *
       * <code>REPORT = 1;</code>
       */
      REPORT(1),
      /**
       * <pre>
       * 释放
       * </pre>
       *
       * <code>RELEASE = 2;</code>
       */
      RELEASE(2),
      /**
       * getType returns this constant when the stored number is not 0, 1 or 2; forNumber never
       * returns it, so it appears only through that substitution.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <pre>
       * 订阅请求
       * </pre>
       *
       * <code>SUBCRIBE = 0;</code>
       */
      public static final int SUBCRIBE_VALUE = 0;
      /**
       * <pre>
       * 接收者上报
       * </pre>
       *
       * <code>REPORT = 1;</code>
       */
      public static final int REPORT_VALUE = 1;
      /**
       * <pre>
       * 释放
       * </pre>
       *
       * <code>RELEASE = 2;</code>
       */
      public static final int RELEASE_VALUE = 2;


      /**
       * Returns the number given to the constructor, so SUBCRIBE gives 0, RELEASE gives 2 and
       * UNRECOGNIZED gives -1; setType stores exactly this number in the message.
       */
      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Type valueOf(int value) {
        // Behaves exactly like forNumber, including returning null for numbers that match no
        // constant.
        return forNumber(value);
      }

      /**
       * Maps wire numbers back to constants; any number outside 0 to 2, including -1, yields null
       * rather than UNRECOGNIZED, so callers must handle null themselves, as getType does.
       */
      public static Type forNumber(int value) {
        switch (value) {
          case 0: return SUBCRIBE;
          case 1: return REPORT;
          case 2: return RELEASE;
          default: return null;
        }
      }

      /**
       * Exposes the shared lookup map so library code can turn raw numbers into constants without
       * knowing this enum.
       */
      public static com.google.protobuf.Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * One stateless instance that forwards each lookup to forNumber, so findValueByNumber(1)
       * returns REPORT and findValueByNumber(7) returns null.
       */
      private static final com.google.protobuf.Internal.EnumLiteMap<
          Type> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Type>() {
              @Override
              public Type findValueByNumber(int number) {
                return Type.forNumber(number);
              }
            };

      /**
       * Fixed per constant at construction and never reassigned, which makes getNumber a plain
       * read.
       */
      private final int value;

      private Type(int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:Request.Type)
    }

    /**
     * Declares no getters, so code typed against this interface alone cannot read Subcribe fields;
     * it only gives Subcribe and its Builder a shared read-side type.
     */
    public interface SubcribeOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code Request.Subcribe}
     */
    public static final class Subcribe extends
        com.google.protobuf.GeneratedMessageLite<
            Subcribe, Subcribe.Builder> implements
        // @@protoc_insertion_point(message_implements:Request.Subcribe)
        SubcribeOrBuilder {
      /**
       * Starts the string and bytes fields at empty values instead of null, so writeTo,
       * getSerializedSize and the VISIT branch can test them without null checks; the numeric
       * fields stay at the Java default of 0.
       */
      private Subcribe() {
        resouceID_ = "";
        bitmap_ = com.google.protobuf.ByteString.EMPTY;
      }
      /**
       * Each of these constants equals the literal number written in writeTo and encoded in the
       * tags the parser switches on, but those places use literals, so changing a constant alone
       * does not change the wire format.
       */
      public static final int TUNNELID_FIELD_NUMBER = 1;
      /**
       * A value of 0 counts as unset: writeTo and getSerializedSize skip it, so 0 and never having
       * been set look the same on the wire.
       */
      private long tunnelID_;
      /**
       * <pre>
       * 隧道ID
       * </pre>
       *
       * <code>int64 tunnelID = 1;</code>
       */
      public long getTunnelID() {
        return tunnelID_;
      }
      /**
       * <pre>
       * 隧道ID
       * </pre>
       *
       * <code>int64 tunnelID = 1;</code>
       */
      private void setTunnelID(long value) {
        
        // Private, so only the Builder can reach it, and only after copyOnWrite; any long is
        // accepted, and negative values encode as ten-byte varints.
        tunnelID_ = value;
      }
      /**
       * <pre>
       * 隧道ID
       * </pre>
       *
       * <code>int64 tunnelID = 1;</code>
       */
      private void clearTunnelID() {
        
        // Resetting to 0 has the same wire effect as never setting the field, since writeTo omits
        // zero.
        tunnelID_ = 0L;
      }

      public static final int RESOUCEID_FIELD_NUMBER = 2;
      /**
       * Kept non-null by the constructor, both setters, the clear method and the parser, so the
       * isEmpty calls in writeTo and VISIT cannot meet null.
       */
      private String resouceID_;
      /**
       * <pre>
       * 资源id
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      public String getResouceID() {
        return resouceID_;
      }
      /**
       * <pre>
       * 资源id
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      public com.google.protobuf.ByteString
          getResouceIDBytes() {
        // Encodes the string to UTF-8 anew on each call; "ab" yields 2 bytes, while a character
        // outside ASCII takes 2 to 4 bytes, so the byte count can exceed the character count.
        return com.google.protobuf.ByteString.copyFromUtf8(resouceID_);
      }
      /**
       * <pre>
       * 资源id
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      private void setResouceID(
          String value) {
        // Null is rejected to keep the field non-null; an empty string is accepted and afterwards
        // behaves exactly like a cleared field, since writeTo skips empty strings.
        if (value == null) {
    throw new NullPointerException();
  }
  
        resouceID_ = value;
      }
      /**
       * <pre>
       * 资源id
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      private void clearResouceID() {
        
        // Takes the value from the frozen default instance, which holds the empty string set by
        // the constructor.
        resouceID_ = getDefaultInstance().getResouceID();
      }
      /**
       * <pre>
       * 资源id
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      private void setResouceIDBytes(
          com.google.protobuf.ByteString value) {
        // Null and bytes that are not valid UTF-8 are both refused before assignment: the null
        // check throws NullPointerException and checkByteStringIsUtf8 throws for bad encoding, so
        // a failed call leaves the old value in place.
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        // Decodes only after validation, so the stored string encodes back to the same bytes
        // through getResouceIDBytes.
        resouceID_ = value.toStringUtf8();
      }

      public static final int SUBID_FIELD_NUMBER = 3;
      /**
       * A 64-bit value whose 0 is indistinguishable from unset on the wire, like tunnelID_.
       */
      private long subID_;
      /**
       * <pre>
       * 资源对应的订阅id
       * </pre>
       *
       * <code>int64 subID = 3;</code>
       */
      public long getSubID() {
        return subID_;
      }
      /**
       * <pre>
       * 资源对应的订阅id
       * </pre>
       *
       * <code>int64 subID = 3;</code>
       */
      private void setSubID(long value) {
        
        subID_ = value;
      }
      /**
       * <pre>
       * 资源对应的订阅id
       * </pre>
       *
       * <code>int64 subID = 3;</code>
       */
      private void clearSubID() {
        
        subID_ = 0L;
      }

      public static final int START_FIELD_NUMBER = 4;
      /**
       * A signed 32-bit value; negatives are accepted and cost ten varint bytes plus the tag when
       * written.
       */
      private int start_;
      /**
       * <pre>
       * 开始块
       * </pre>
       *
       * <code>int32 start = 4;</code>
       */
      public int getStart() {
        return start_;
      }
      /**
       * <pre>
       * 开始块
       * </pre>
       *
       * <code>int32 start = 4;</code>
       */
      private void setStart(int value) {
        
        start_ = value;
      }
      /**
       * <pre>
       * 开始块
       * </pre>
       *
       * <code>int32 start = 4;</code>
       */
      private void clearStart() {
        
        start_ = 0;
      }

      public static final int END_FIELD_NUMBER = 5;
      /**
       * Zero is both the default and an omitted field, so an end of 0 cannot be told apart from a
       * missing end once serialized.
       */
      private int end_;
      /**
       * <pre>
       * 结束块
       * </pre>
       *
       * <code>int32 end = 5;</code>
       */
      public int getEnd() {
        return end_;
      }
      /**
       * <pre>
       * 结束块
       * </pre>
       *
       * <code>int32 end = 5;</code>
       */
      private void setEnd(int value) {
        
        end_ = value;
      }
      /**
       * <pre>
       * 结束块
       * </pre>
       *
       * <code>int32 end = 5;</code>
       */
      private void clearEnd() {
        
        end_ = 0;
      }

      public static final int CURR_FIELD_NUMBER = 6;
      /**
       * No setter or parser step checks curr_ against start_ or end_; each of the three is stored
       * independently.
       */
      private int curr_;
      /**
       * <code>int32 curr = 6;</code>
       */
      public int getCurr() {
        return curr_;
      }
      /**
       * <code>int32 curr = 6;</code>
       */
      private void setCurr(int value) {
        
        curr_ = value;
      }
      /**
       * <code>int32 curr = 6;</code>
       */
      private void clearCurr() {
        
        curr_ = 0;
      }

      public static final int BITMAP_FIELD_NUMBER = 7;
      /**
       * Never null: the constructor sets ByteString.EMPTY, setBitmap rejects null, clearBitmap
       * restores the default's empty value and readBytes returns a ByteString.
       */
      private com.google.protobuf.ByteString bitmap_;
      /**
       * <pre>
       * bitmap
       * </pre>
       *
       * <code>bytes bitmap = 7;</code>
       */
      public com.google.protobuf.ByteString getBitmap() {
        return bitmap_;
      }
      /**
       * <pre>
       * bitmap
       * </pre>
       *
       * <code>bytes bitmap = 7;</code>
       */
      private void setBitmap(com.google.protobuf.ByteString value) {
        // Null is refused; an empty ByteString is accepted and then skipped by writeTo just like a
        // cleared field.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored by reference without copying; ByteString content cannot be modified, so later
        // actions by the caller cannot alter the bitmap held here.
        bitmap_ = value;
      }
      /**
       * <pre>
       * bitmap
       * </pre>
       *
       * <code>bytes bitmap = 7;</code>
       */
      private void clearBitmap() {
        
        // Restores ByteString.EMPTY as held by the default instance.
        bitmap_ = getDefaultInstance().getBitmap();
      }

      public static final int INVERTEDORDER_FIELD_NUMBER = 8;
      /**
       * Any int is stored; nothing in this class gives meaning to particular values, and 0 is
       * omitted from the wire.
       */
      private int invertedOrder_;
      /**
       * <pre>
       * 顺序
       * </pre>
       *
       * <code>int32 invertedOrder = 8;</code>
       */
      public int getInvertedOrder() {
        return invertedOrder_;
      }
      /**
       * <pre>
       * 顺序
       * </pre>
       *
       * <code>int32 invertedOrder = 8;</code>
       */
      private void setInvertedOrder(int value) {
        
        invertedOrder_ = value;
      }
      /**
       * <pre>
       * 顺序
       * </pre>
       *
       * <code>int32 invertedOrder = 8;</code>
       */
      private void clearInvertedOrder() {
        
        invertedOrder_ = 0;
      }

      public static final int SIZEPIECE_FIELD_NUMBER = 9;
      /**
       * Stored without validation, so zero or negative values pass through unchanged; zero is also
       * what a reader sees when the field was absent.
       */
      private int sizePiece_;
      /**
       * <pre>
       * 块大小
       * </pre>
       *
       * <code>int32 sizePiece = 9;</code>
       */
      public int getSizePiece() {
        return sizePiece_;
      }
      /**
       * <pre>
       * 块大小
       * </pre>
       *
       * <code>int32 sizePiece = 9;</code>
       */
      private void setSizePiece(int value) {
        
        sizePiece_ = value;
      }
      /**
       * <pre>
       * 块大小
       * </pre>
       *
       * <code>int32 sizePiece = 9;</code>
       */
      private void clearSizePiece() {
        
        sizePiece_ = 0;
      }

      /**
       * Emits present fields in ascending field-number order, each as a tag followed by its value;
       * fields at their default are left out, so an all-default Subcribe writes nothing.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        // For tunnelID 0 nothing is written; for 5 the output is tag byte 8 followed by varint 5,
        // two bytes in all.
        if (tunnelID_ != 0L) {
          output.writeInt64(1, tunnelID_);
        }
        // Tests the field directly but writes through the getter, which returns the same string;
        // an empty string writes nothing.
        if (!resouceID_.isEmpty()) {
          output.writeString(2, getResouceID());
        }
        if (subID_ != 0L) {
          output.writeInt64(3, subID_);
        }
        if (start_ != 0) {
          output.writeInt32(4, start_);
        }
        if (end_ != 0) {
          output.writeInt32(5, end_);
        }
        if (curr_ != 0) {
          output.writeInt32(6, curr_);
        }
        // A non-empty bitmap goes out as tag 58, a varint length and the raw bytes.
        if (!bitmap_.isEmpty()) {
          output.writeBytes(7, bitmap_);
        }
        if (invertedOrder_ != 0) {
          output.writeInt32(8, invertedOrder_);
        }
        if (sizePiece_ != 0) {
          output.writeInt32(9, sizePiece_);
        }
      }

      /**
       * Computes the exact byte count writeTo will produce and caches it in
       * memoizedSerializedSize, where -1 means not yet computed; each condition mirrors the one in
       * writeTo, so the two methods must change together.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Later calls return the cached value without looking at the fields again.
        if (size != -1) return size;

        size = 0;
        if (tunnelID_ != 0L) {
          // For tunnelID 300 this adds 3: one tag byte plus a two-byte varint, because 300 needs
          // more than 7 bits.
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(1, tunnelID_);
        }
        if (!resouceID_.isEmpty()) {
          // For "res1" this adds 6: one tag byte, one length byte and four UTF-8 bytes.
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(2, getResouceID());
        }
        if (subID_ != 0L) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(3, subID_);
        }
        if (start_ != 0) {
          // A negative start such as -1 is sign-extended to 64 bits for int32 encoding, so it adds
          // 11 bytes: one tag byte and ten varint bytes.
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(4, start_);
        }
        if (end_ != 0) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(5, end_);
        }
        if (curr_ != 0) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(6, curr_);
        }
        if (!bitmap_.isEmpty()) {
          // A 16-byte bitmap adds 18: the tag, a one-byte length of 16, and the 16 bytes.
          size += com.google.protobuf.CodedOutputStream
            .computeBytesSize(7, bitmap_);
        }
        if (invertedOrder_ != 0) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(8, invertedOrder_);
        }
        if (sizePiece_ != 0) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(9, sizePiece_);
        }
        // Storing the total here is what lets the next call return early at the cache check.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Each parseFrom overload hands the input and DEFAULT_INSTANCE to the library, which creates
       * a fresh mutable instance and fills it through MERGE_FROM_STREAM; malformed input surfaces
       * as InvalidProtocolBufferException.
       */
      public static Subcribe parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      /**
       * The registry is passed through to the parse; since no extensions are declared here, it
       * does not change which fields get read.
       */
      public static Subcribe parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Subcribe parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Subcribe parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Subcribe parseFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Subcribe parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Reads a varint length prefix and then exactly that many bytes, so several messages can
       * follow one another on one stream; at a clean end of stream the library returns null
       * instead of a message.
       */
      public static Subcribe parseDelimitedFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Subcribe parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Subcribe parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Subcribe parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * Starts from the empty default, so every field of the new builder reads as 0 or empty.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(Subcribe prototype) {
        // Copies each non-default field of the prototype into a fresh builder; for a prototype
        // with tunnelID 9 and start 0, the builder ends with tunnelID 9 and start 0, the latter
        // only because nothing overrides the default.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code Request.Subcribe}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Subcribe, Builder> implements
          // @@protoc_insertion_point(builder_implements:Request.Subcribe)
          SubcribeOrBuilder {
        // Construct using DataOuterClass.Request.Subcribe.newBuilder()
        private Builder() {
          // Hands the default instance to the base builder, which works on its own mutable
          // instance so the shared default is never written to.
          super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         * 隧道ID
         * </pre>
         *
         * <code>int64 tunnelID = 1;</code>
         */
        public long getTunnelID() {
          // Reads straight from the builder's current instance with no copy, so it reflects every
          // setter call made so far.
          return instance.getTunnelID();
        }
        /**
         * <pre>
         * 隧道ID
         * </pre>
         *
         * <code>int64 tunnelID = 1;</code>
         */
        public Builder setTunnelID(long value) {
          // copyOnWrite must run before the private setter: if build() already handed out the
          // current instance, it is swapped for a copy so the built message keeps its values.
          copyOnWrite();
          instance.setTunnelID(value);
          // Returning the builder lets calls chain, as in setTunnelID(1).setStart(4).
          return this;
        }
        /**
         * <pre>
         * 隧道ID
         * </pre>
         *
         * <code>int64 tunnelID = 1;</code>
         */
        public Builder clearTunnelID() {
          // Clearing mutates the instance just as setting does, so it also goes through
          // copyOnWrite first.
          copyOnWrite();
          instance.clearTunnelID();
          return this;
        }

        /**
         * <pre>
         * 资源id
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public String getResouceID() {
          return instance.getResouceID();
        }
        /**
         * <pre>
         * 资源id
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public com.google.protobuf.ByteString
            getResouceIDBytes() {
          return instance.getResouceIDBytes();
        }
        /**
         * <pre>
         * 资源id
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public Builder setResouceID(
            String value) {
          // A null argument makes the message setter throw after copyOnWrite has run, so the
          // builder ends with a copy whose values are unchanged.
          copyOnWrite();
          instance.setResouceID(value);
          return this;
        }
        /**
         * <pre>
         * 资源id
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public Builder clearResouceID() {
          copyOnWrite();
          instance.clearResouceID();
          return this;
        }
        /**
         * <pre>
         * 资源id
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public Builder setResouceIDBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          // Invalid UTF-8 makes the message setter throw before assignment, so the previous
          // resouceID stays in the builder.
          instance.setResouceIDBytes(value);
          return this;
        }

        /**
         * <pre>
         * 资源对应的订阅id
         * </pre>
         *
         * <code>int64 subID = 3;</code>
         */
        public long getSubID() {
          return instance.getSubID();
        }
        /**
         * <pre>
         * 资源对应的订阅id
         * </pre>
         *
         * <code>int64 subID = 3;</code>
         */
        public Builder setSubID(long value) {
          copyOnWrite();
          instance.setSubID(value);
          return this;
        }
        /**
         * <pre>
         * 资源对应的订阅id
         * </pre>
         *
         * <code>int64 subID = 3;</code>
         */
        public Builder clearSubID() {
          copyOnWrite();
          instance.clearSubID();
          return this;
        }

        /**
         * <pre>
         * 开始块
         * </pre>
         *
         * <code>int32 start = 4;</code>
         */
        public int getStart() {
          return instance.getStart();
        }
        /**
         * <pre>
         * 开始块
         * </pre>
         *
         * <code>int32 start = 4;</code>
         */
        public Builder setStart(int value) {
          copyOnWrite();
          instance.setStart(value);
          return this;
        }
        /**
         * <pre>
         * 开始块
         * </pre>
         *
         * <code>int32 start = 4;</code>
         */
        public Builder clearStart() {
          copyOnWrite();
          instance.clearStart();
          return this;
        }

        /**
         * <pre>
         * 结束块
         * </pre>
         *
         * <code>int32 end = 5;</code>
         */
        public int getEnd() {
          return instance.getEnd();
        }
        /**
         * <pre>
         * 结束块
         * </pre>
         *
         * <code>int32 end = 5;</code>
         */
        public Builder setEnd(int value) {
          copyOnWrite();
          // Accepts any int without comparing it to start; any ordering between the two is left to
          // the caller.
          instance.setEnd(value);
          return this;
        }
        /**
         * <pre>
         * 结束块
         * </pre>
         *
         * <code>int32 end = 5;</code>
         */
        public Builder clearEnd() {
          copyOnWrite();
          instance.clearEnd();
          return this;
        }

        /**
         * <code>int32 curr = 6;</code>
         */
        public int getCurr() {
          return instance.getCurr();
        }
        /**
         * <code>int32 curr = 6;</code>
         */
        public Builder setCurr(int value) {
          copyOnWrite();
          instance.setCurr(value);
          return this;
        }
        /**
         * <code>int32 curr = 6;</code>
         */
        public Builder clearCurr() {
          copyOnWrite();
          instance.clearCurr();
          return this;
        }

        /**
         * <pre>
         * bitmap
         * </pre>
         *
         * <code>bytes bitmap = 7;</code>
         */
        public com.google.protobuf.ByteString getBitmap() {
          return instance.getBitmap();
        }
        /**
         * <pre>
         * bitmap
         * </pre>
         *
         * <code>bytes bitmap = 7;</code>
         */
        public Builder setBitmap(com.google.protobuf.ByteString value) {
          copyOnWrite();
          // The bytes are taken as given; no check relates the bitmap length to start, end or
          // sizePiece.
          instance.setBitmap(value);
          return this;
        }
        /**
         * <pre>
         * bitmap
         * </pre>
         *
         * <code>bytes bitmap = 7;</code>
         */
        public Builder clearBitmap() {
          copyOnWrite();
          instance.clearBitmap();
          return this;
        }

        /**
         * <pre>
         * 顺序
         * </pre>
         *
         * <code>int32 invertedOrder = 8;</code>
         */
        public int getInvertedOrder() {
          return instance.getInvertedOrder();
        }
        /**
         * <pre>
         * 顺序
         * </pre>
         *
         * <code>int32 invertedOrder = 8;</code>
         */
        public Builder setInvertedOrder(int value) {
          copyOnWrite();
          instance.setInvertedOrder(value);
          return this;
        }
        /**
         * <pre>
         * 顺序
         * </pre>
         *
         * <code>int32 invertedOrder = 8;</code>
         */
        public Builder clearInvertedOrder() {
          copyOnWrite();
          instance.clearInvertedOrder();
          return this;
        }

        /**
         * <pre>
         * 块大小
         * </pre>
         *
         * <code>int32 sizePiece = 9;</code>
         */
        public int getSizePiece() {
          return instance.getSizePiece();
        }
        /**
         * <pre>
         * 块大小
         * </pre>
         *
         * <code>int32 sizePiece = 9;</code>
         */
        public Builder setSizePiece(int value) {
          copyOnWrite();
          instance.setSizePiece(value);
          return this;
        }
        /**
         * <pre>
         * 块大小
         * </pre>
         *
         * <code>int32 sizePiece = 9;</code>
         */
        public Builder clearSizePiece() {
          copyOnWrite();
          instance.clearSizePiece();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:Request.Subcribe)
      }
      /**
       * Single dispatch point through which the base class creates instances and builders, merges,
       * parses and fetches the parser; each MethodToInvoke value has its own case, and any value
       * not listed reaches the throw at the end.
       */
      @Override
      @SuppressWarnings("unchecked")
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            // Uses the private constructor, so the new instance starts with empty string and bytes
            // and zero numbers.
            return new Subcribe();
          }
          case IS_INITIALIZED: {
            // A non-null result signals an initialized message; with no required fields declared,
            // every Subcribe counts as initialized.
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            // There are no repeated or map fields to freeze, so nothing is done and null is
            // returned.
            return null;
          }
          case NEW_BUILDER: {
            // Creates a builder backed by its own mutable instance taken from the default.
            return new Builder();
          }
          case VISIT: {
            // arg0 is the visitor and arg1 the other message; the visitor decides per field
            // whether to compare values or merge them.
            Visitor visitor = (Visitor) arg0;
            Subcribe other = (Subcribe) arg1;
            // Presence is passed as a nonzero test, so a merge keeps this tunnelID of 5 when the
            // other holds 0, and takes the other's value when that is nonzero.
            tunnelID_ = visitor.visitLong(tunnelID_ != 0L, tunnelID_, other.tunnelID_ != 0L, other.tunnelID_);
            // For strings, presence means non-empty: merging "a" with "" keeps "a", while merging
            // "a" with "b" gives "b".
            resouceID_ = visitor.visitString(!resouceID_.isEmpty(), resouceID_, !other.resouceID_.isEmpty(), other.resouceID_);
            subID_ = visitor.visitLong(subID_ != 0L, subID_, other.subID_ != 0L, other.subID_);
            start_ = visitor.visitInt(start_ != 0, start_, other.start_ != 0, other.start_);
            end_ = visitor.visitInt(end_ != 0, end_, other.end_ != 0, other.end_);
            curr_ = visitor.visitInt(curr_ != 0, curr_, other.curr_ != 0, other.curr_);
            // Presence for bitmap is a reference comparison with the ByteString.EMPTY instance,
            // not a call to isEmpty.
            bitmap_ = visitor.visitByteString(bitmap_ != com.google.protobuf.ByteString.EMPTY, bitmap_, other.bitmap_ != com.google.protobuf.ByteString.EMPTY, other.bitmap_);
            invertedOrder_ = visitor.visitInt(invertedOrder_ != 0, invertedOrder_, other.invertedOrder_ != 0, other.invertedOrder_);
            sizePiece_ = visitor.visitInt(sizePiece_ != 0, sizePiece_, other.sizePiece_ != 0, other.sizePiece_);
            if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                .INSTANCE) {

            }
            // Returns this same message, whose fields the visitor has just updated in place.
            return this;
          }
          // Reads fields from the stream into this instance until input ends or an end-group tag
          // appears; each tag is the field number shifted left three bits plus the wire type.
          case MERGE_FROM_STREAM: {
            com.google.protobuf.CodedInputStream input =
                (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                (com.google.protobuf.ExtensionRegistryLite) arg1;
            try {
              boolean done = false;
              while (!done) {
                // readTag returns 0 at end of input, which the first case turns into loop exit.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  default: {
                    // Tags matching no case are skipped and their data dropped, including a known
                    // field number sent with an unexpected wire type; skipField returns false only
                    // for an end-group tag, which also ends the loop.
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                  // 8 is field 1 with wire type 0 (varint); if a field appears more than once in
                  // the input, the last value read wins.
                  case 8: {

                    tunnelID_ = input.readInt64();
                    break;
                  }
                  // 18 is field 2 with wire type 2 (length-delimited).
                  case 18: {
                    // Throws InvalidProtocolBufferException for bytes that are not valid UTF-8, so
                    // resouceID_ only ever holds decoded text.
                    String s = input.readStringRequireUtf8();

                    resouceID_ = s;
                    break;
                  }
                  // 24 is field 3 as a varint; the int32 cases below use 32, 40, 48, 64 and 72 for
                  // fields 4, 5, 6, 8 and 9.
                  case 24: {

                    subID_ = input.readInt64();
                    break;
                  }
                  case 32: {

                    start_ = input.readInt32();
                    break;
                  }
                  case 40: {

                    end_ = input.readInt32();
                    break;
                  }
                  case 48: {

                    curr_ = input.readInt32();
                    break;
                  }
                  // 58 is field 7 length-delimited; readBytes returns the content as a ByteString.
                  case 58: {

                    bitmap_ = input.readBytes();
                    break;
                  }
                  case 64: {

                    invertedOrder_ = input.readInt32();
                    break;
                  }
                  case 72: {

                    sizePiece_ = input.readInt32();
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
              // RuntimeException; setUnfinishedMessage attaches this partly filled instance so a
              // caller can see what was read before the failure.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Any other IOException, such as a read failure on the underlying stream, is first
              // converted to InvalidProtocolBufferException with the same message.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // A successful MERGE_FROM_STREAM has no return of its own and falls through into this
          // case, so it also returns DEFAULT_INSTANCE.
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // The outer check avoids locking once the parser exists; the inner one, under the
            // class lock, ensures racing threads create only one parser.
            if (PARSER == null) {    
              synchronized (Subcribe.class) {
                if (PARSER == null) {
                  PARSER = 
                      new DefaultInstanceBasedParser<Subcribe>(DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
        }
        // Reached for any MethodToInvoke value without a case above.
        throw new UnsupportedOperationException();
      }

      // @@protoc_insertion_point(class_scope:Request.Subcribe)
      private static final Subcribe DEFAULT_INSTANCE;
      static {
        // Built once when the class loads; builders, parsers and getters of absent Subcribe fields
        // all refer to this one object.
        DEFAULT_INSTANCE = new Subcribe();
        // Freezes the default so builders and parsers that start from it cannot alter the shared
        // instance.
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static Subcribe getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * volatile so that a parser published by one thread is fully visible to threads that pass
       * the unlocked null check.
       */
      private static volatile com.google.protobuf.Parser<Subcribe> PARSER;

      /**
       * Goes through the default instance, which reaches GET_PARSER in dynamicMethod and so shares
       * the single lazily created parser.
       */
      public static com.google.protobuf.Parser<Subcribe> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
    /**
     * Declares no getters; it only gives Release and its Builder a shared read-side type.
     */
    public interface ReleaseOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code Request.Release}
     */
    public static final class Release extends
        com.google.protobuf.GeneratedMessageLite<
            Release, Release.Builder> implements
        // @@protoc_insertion_point(message_implements:Request.Release)
        ReleaseOrBuilder {
      /**
       * Leaves tunnelID_ at 0, so a new Release has nothing to write.
       */
      private Release() {
      }
      public static final int TUNNELID_FIELD_NUMBER = 1;
      /**
       * The only field of this message; 0 counts as unset.
       */
      private long tunnelID_;
      /**
       * <pre>
       * 隧道ID
       * </pre>
       *
       * <code>int64 tunnelID = 1;</code>
       */
      public long getTunnelID() {
        return tunnelID_;
      }
      /**
       * <pre>
       * 隧道ID
       * </pre>
       *
       * <code>int64 tunnelID = 1;</code>
       */
      private void setTunnelID(long value) {
        
        tunnelID_ = value;
      }
      /**
       * <pre>
       * 隧道ID
       * </pre>
       *
       * <code>int64 tunnelID = 1;</code>
       */
      private void clearTunnelID() {
        
        tunnelID_ = 0L;
      }

      /**
       * Writes at most one field: a Release with tunnelID 1 produces the two bytes 8 and 1, and
       * one with tunnelID 0 produces nothing.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (tunnelID_ != 0L) {
          output.writeInt64(1, tunnelID_);
        }
      }

      /**
       * The result is either 0 or the size of one int64 field: tunnelID 1 gives 2, tunnelID -1
       * gives 11.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (tunnelID_ != 0L) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(1, tunnelID_);
        }
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Parses with DEFAULT_INSTANCE as the prototype; empty input yields a Release whose tunnelID
       * is 0.
       */
      public static Release parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Release parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Release parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Release parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Release parseFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Release parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Reads one length-prefixed Release; the prefix bounds how much of the stream this message
       * consumes.
       */
      public static Release parseDelimitedFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Release parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Release parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Release parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * Starts from the empty default, so the builder's tunnelID reads 0 until set.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(Release prototype) {
        // A prototype whose tunnelID is 0 leaves the builder at 0 too, since the merge copies only
        // nonzero values.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code Request.Release}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Release, Builder> implements
          // @@protoc_insertion_point(builder_implements:Request.Release)
          ReleaseOrBuilder {
        // Construct using DataOuterClass.Request.Release.newBuilder()
        private Builder() {
          // The shared default is handed to the base builder, which keeps a separate mutable
          // instance for this builder.
          super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         * 隧道ID
         * </pre>
         *
         * <code>int64 tunnelID = 1;</code>
         */
        public long getTunnelID() {
          return instance.getTunnelID();
        }
        /**
         * <pre>
         * 隧道ID
         * </pre>
         *
         * <code>int64 tunnelID = 1;</code>
         */
        public Builder setTunnelID(long value) {
          // Copy-before-write here means a Release already returned by build() keeps its tunnelID.
          copyOnWrite();
          instance.setTunnelID(value);
          return this;
        }
        /**
         * <pre>
         * 隧道ID
         * </pre>
         *
         * <code>int64 tunnelID = 1;</code>
         */
        public Builder clearTunnelID() {
          copyOnWrite();
          instance.clearTunnelID();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:Request.Release)
      }
      /**
       * Same dispatch as in Subcribe, reduced to the single tunnelID field.
       */
      @Override
      @SuppressWarnings("unchecked")
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            // New mutable instances start with tunnelID 0.
            return new Release();
          }
          case IS_INITIALIZED: {
            // No required fields, so any Release counts as initialized.
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            Release other = (Release) arg1;
            // A merge with this tunnelID 4 and the other's 0 keeps 4; with the other's 6 the
            // result is 6.
            tunnelID_ = visitor.visitLong(tunnelID_ != 0L, tunnelID_, other.tunnelID_ != 0L, other.tunnelID_);
            if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                .INSTANCE) {

            }
            return this;
          }
          // Reads tags until end of input; only tag 8 is stored, every other tag is skipped.
          case MERGE_FROM_STREAM: {
            com.google.protobuf.CodedInputStream input =
                (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                (com.google.protobuf.ExtensionRegistryLite) arg1;
            try {
              boolean done = false;
              while (!done) {
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  default: {
                    // A Release sent with unknown extra fields still parses, those fields being
                    // skipped rather than kept.
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                  case 8: {

                    // When tag 8 appears twice, as in bytes 8 1 8 2, the result is tunnelID 2.
                    tunnelID_ = input.readInt64();
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the parse error so it can leave dynamicMethod, with the partly read Release
              // attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // A finished MERGE_FROM_STREAM falls through to here and returns DEFAULT_INSTANCE.
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Double-checked creation, as in Subcribe, guarded by the Release class lock.
            if (PARSER == null) {    
              synchronized (Release.class) {
                if (PARSER == null) {
                  PARSER = 
                      new DefaultInstanceBasedParser<Release>(DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
        }
        throw new UnsupportedOperationException();
      }

      // @@protoc_insertion_point(class_scope:Request.Release)
      private static final Release DEFAULT_INSTANCE;
      static {
        // The single frozen empty Release used as prototype and as the value of an absent release
        // field.
        DEFAULT_INSTANCE = new Release();
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static Release getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<Release> PARSER;

      /**
       * Shares the one lazily created parser through the default instance.
       */
      public static com.google.protobuf.Parser<Release> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
    /**
     * Declares no getters; it only gives Report and its Builder a shared read-side type.
     */
    public interface ReportOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code Request.Report}
     */
    public static final class Report extends
        com.google.protobuf.GeneratedMessageLite<
            Report, Report.Builder> implements
        // @@protoc_insertion_point(message_implements:Request.Report)
        ReportOrBuilder {
      /**
       * Starts bytes and string at empty values so writeTo and VISIT can test them without null
       * checks; the five long fields stay at 0.
       */
      private Report() {
        bitmap_ = com.google.protobuf.ByteString.EMPTY;
        resouceID_ = "";
      }
      public static final int TUNNELID_FIELD_NUMBER = 1;
      /**
       * 0 counts as unset, as in the other messages.
       */
      private long tunnelID_;
      /**
       * <pre>
       * 隧道id
       * </pre>
       *
       * <code>int64 tunnelID = 1;</code>
       */
      public long getTunnelID() {
        return tunnelID_;
      }
      /**
       * <pre>
       * 隧道id
       * </pre>
       *
       * <code>int64 tunnelID = 1;</code>
       */
      private void setTunnelID(long value) {
        
        tunnelID_ = value;
      }
      /**
       * <pre>
       * 隧道id
       * </pre>
       *
       * <code>int64 tunnelID = 1;</code>
       */
      private void clearTunnelID() {
        
        tunnelID_ = 0L;
      }

      public static final int SUBID_FIELD_NUMBER = 2;
      /**
       * subID is field 2 in Report but field 3 in Subcribe; the same field name carries a
       * different number in each message.
       */
      private long subID_;
      /**
       * <pre>
       * 订阅id
       * </pre>
       *
       * <code>int64 subID = 2;</code>
       */
      public long getSubID() {
        return subID_;
      }
      /**
       * <pre>
       * 订阅id
       * </pre>
       *
       * <code>int64 subID = 2;</code>
       */
      private void setSubID(long value) {
        
        subID_ = value;
      }
      /**
       * <pre>
       * 订阅id
       * </pre>
       *
       * <code>int64 subID = 2;</code>
       */
      private void clearSubID() {
        
        subID_ = 0L;
      }

      public static final int LASTRECVRATE_FIELD_NUMBER = 3;
      /**
       * Stored exactly as given, with no unit conversion or range check; 0 is omitted when
       * written.
       */
      private long lastRecvRate_;
      /**
       * <pre>
       * 上次接收速率
       * </pre>
       *
       * <code>int64 lastRecvRate = 3;</code>
       */
      public long getLastRecvRate() {
        return lastRecvRate_;
      }
      /**
       * <pre>
       * 上次接收速率
       * </pre>
       *
       * <code>int64 lastRecvRate = 3;</code>
       */
      private void setLastRecvRate(long value) {
        
        lastRecvRate_ = value;
      }
      /**
       * <pre>
       * 上次接收速率
       * </pre>
       *
       * <code>int64 lastRecvRate = 3;</code>
       */
      private void clearLastRecvRate() {
        
        lastRecvRate_ = 0L;
      }

      public static final int LASTTIMESTAMP_FIELD_NUMBER = 4;
      /**
       * Any long is stored; a value of 0 is omitted when written and reads back as 0.
       */
      private long lastTimestamp_;
      /**
       * <pre>
       * 上次时刻
       * </pre>
       *
       * <code>int64 lastTimestamp = 4;</code>
       */
      public long getLastTimestamp() {
        return lastTimestamp_;
      }
      /**
       * <pre>
       * 上次时刻
       * </pre>
       *
       * <code>int64 lastTimestamp = 4;</code>
       */
      private void setLastTimestamp(long value) {
        
        lastTimestamp_ = value;
      }
      /**
       * <pre>
       * 上次时刻
       * </pre>
       *
       * <code>int64 lastTimestamp = 4;</code>
       */
      private void clearLastTimestamp() {
        
        lastTimestamp_ = 0L;
      }

      public static final int BITMAP_FIELD_NUMBER = 5;
      /**
       * bitmap is field 5 here but field 7 in Subcribe, so its tag differs between the two
       * messages.
       */
      private com.google.protobuf.ByteString bitmap_;
      /**
       * <pre>
       * bitmap
       * </pre>
       *
       * <code>bytes bitmap = 5;</code>
       */
      public com.google.protobuf.ByteString getBitmap() {
        return bitmap_;
      }
      /**
       * <pre>
       * bitmap
       * </pre>
       *
       * <code>bytes bitmap = 5;</code>
       */
      private void setBitmap(com.google.protobuf.ByteString value) {
        // Null is refused so bitmap_ stays non-null; an empty ByteString is accepted and then not
        // written.
        if (value == null) {
    throw new NullPointerException();
  }
  
        bitmap_ = value;
      }
      /**
       * <pre>
       * bitmap
       * </pre>
       *
       * <code>bytes bitmap = 5;</code>
       */
      private void clearBitmap() {
        
        bitmap_ = getDefaultInstance().getBitmap();
      }

      public static final int RESOUCEID_FIELD_NUMBER = 6;
      /**
       * resouceID is field 6 here, after bitmap, whereas in Subcribe it is field 2.
       */
      private String resouceID_;
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 6;</code>
       */
      public String getResouceID() {
        return resouceID_;
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 6;</code>
       */
      public com.google.protobuf.ByteString
          getResouceIDBytes() {
        // Encodes anew on each call; the returned bytes are not cached.
        return com.google.protobuf.ByteString.copyFromUtf8(resouceID_);
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 6;</code>
       */
      private void setResouceID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        resouceID_ = value;
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 6;</code>
       */
      private void clearResouceID() {
        
        resouceID_ = getDefaultInstance().getResouceID();
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 6;</code>
       */
      private void setResouceIDBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before assignment, so a failed call leaves the previous resouceID.
  checkByteStringIsUtf8(value);
        resouceID_ = value.toStringUtf8();
      }

      public static final int TOTALRECVPACKS_FIELD_NUMBER = 7;
      /**
       * A 64-bit count with no check that it only grows; any long, including negatives, is stored.
       */
      private long totalRecvPacks_;
      /**
       * <pre>
       * 接收的总包数
       * </pre>
       *
       * <code>int64 totalRecvPacks = 7;</code>
       */
      public long getTotalRecvPacks() {
        return totalRecvPacks_;
      }
      /**
       * <pre>
       * 接收的总包数
       * </pre>
       *
       * <code>int64 totalRecvPacks = 7;</code>
       */
      private void setTotalRecvPacks(long value) {
        
        totalRecvPacks_ = value;
      }
      /**
       * <pre>
       * 接收的总包数
       * </pre>
       *
       * <code>int64 totalRecvPacks = 7;</code>
       */
      private void clearTotalRecvPacks() {
        
        totalRecvPacks_ = 0L;
      }

      /**
       * Writes fields in field-number order, so bitmap (5) precedes resouceID (6) here, the
       * reverse of their order in Subcribe.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (tunnelID_ != 0L) {
          output.writeInt64(1, tunnelID_);
        }
        if (subID_ != 0L) {
          output.writeInt64(2, subID_);
        }
        // For lastRecvRate 1000 this writes tag 24 and a two-byte varint, three bytes in all.
        if (lastRecvRate_ != 0L) {
          output.writeInt64(3, lastRecvRate_);
        }
        if (lastTimestamp_ != 0L) {
          output.writeInt64(4, lastTimestamp_);
        }
        if (!bitmap_.isEmpty()) {
          output.writeBytes(5, bitmap_);
        }
        if (!resouceID_.isEmpty()) {
          output.writeString(6, getResouceID());
        }
        if (totalRecvPacks_ != 0L) {
          // Tag 56 precedes the count; a count of 0 writes nothing.
          output.writeInt64(7, totalRecvPacks_);
        }
      }

      /**
       * Same caching scheme as Subcribe; the per-field conditions mirror writeTo exactly.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (tunnelID_ != 0L) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(1, tunnelID_);
        }
        if (subID_ != 0L) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(2, subID_);
        }
        if (lastRecvRate_ != 0L) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(3, lastRecvRate_);
        }
        if (lastTimestamp_ != 0L) {
          // A 41-bit timestamp needs a six-byte varint, so this adds 7 with the tag byte.
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(4, lastTimestamp_);
        }
        if (!bitmap_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeBytesSize(5, bitmap_);
        }
        if (!resouceID_.isEmpty()) {
          // For resouceID "r" this adds 3: tag, length 1 and one byte.
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(6, getResouceID());
        }
        if (totalRecvPacks_ != 0L) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(7, totalRecvPacks_);
        }
        // The cached total is reused by later calls.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Each overload funnels into the library with DEFAULT_INSTANCE as prototype; an empty input
       * gives a Report with every field at default.
       */
      public static Report parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Report parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Report parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Report parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Report parseFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Report parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Reads one length-prefixed Report; at a clean end of stream the library returns null.
       */
      public static Report parseDelimitedFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Report parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Report parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Report parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(Report prototype) {
        // Copies each non-default field of the prototype; a prototype whose lastRecvRate is 0
        // leaves the builder's value at 0.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code Request.Report}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Report, Builder> implements
          // @@protoc_insertion_point(builder_implements:Request.Report)
          ReportOrBuilder {
        // Construct using DataOuterClass.Request.Report.newBuilder()
        private Builder() {
          // Builds on the shared default without writing to it.
          super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         * 隧道id
         * </pre>
         *
         * <code>int64 tunnelID = 1;</code>
         */
        public long getTunnelID() {
          return instance.getTunnelID();
        }
        /**
         * <pre>
         * 隧道id
         * </pre>
         *
         * <code>int64 tunnelID = 1;</code>
         */
        public Builder setTunnelID(long value) {
          // copyOnWrite first, so a Report already returned by build() keeps its tunnelID.
          copyOnWrite();
          instance.setTunnelID(value);
          return this;
        }
        /**
         * <pre>
         * 隧道id
         * </pre>
         *
         * <code>int64 tunnelID = 1;</code>
         */
        public Builder clearTunnelID() {
          copyOnWrite();
          instance.clearTunnelID();
          return this;
        }

        /**
         * <pre>
         * 订阅id
         * </pre>
         *
         * <code>int64 subID = 2;</code>
         */
        public long getSubID() {
          return instance.getSubID();
        }
        /**
         * <pre>
         * 订阅id
         * </pre>
         *
         * <code>int64 subID = 2;</code>
         */
        public Builder setSubID(long value) {
          copyOnWrite();
          instance.setSubID(value);
          return this;
        }
        /**
         * <pre>
         * 订阅id
         * </pre>
         *
         * <code>int64 subID = 2;</code>
         */
        public Builder clearSubID() {
          copyOnWrite();
          instance.clearSubID();
          return this;
        }

        /**
         * <pre>
         * 上次接收速率
         * </pre>
         *
         * <code>int64 lastRecvRate = 3;</code>
         */
        public long getLastRecvRate() {
          return instance.getLastRecvRate();
        }
        /**
         * <pre>
         * 上次接收速率
         * </pre>
         *
         * <code>int64 lastRecvRate = 3;</code>
         */
        public Builder setLastRecvRate(long value) {
          copyOnWrite();
          // Any long is taken as the rate, unchecked.
          instance.setLastRecvRate(value);
          return this;
        }
        /**
         * <pre>
         * 上次接收速率
         * </pre>
         *
         * <code>int64 lastRecvRate = 3;</code>
         */
        public Builder clearLastRecvRate() {
          copyOnWrite();
          instance.clearLastRecvRate();
          return this;
        }

        /**
         * <pre>
         * 上次时刻
         * </pre>
         *
         * <code>int64 lastTimestamp = 4;</code>
         */
        public long getLastTimestamp() {
          return instance.getLastTimestamp();
        }
        /**
         * <pre>
         * 上次时刻
         * </pre>
         *
         * <code>int64 lastTimestamp = 4;</code>
         */
        public Builder setLastTimestamp(long value) {
          copyOnWrite();
          instance.setLastTimestamp(value);
          return this;
        }
        /**
         * <pre>
         * 上次时刻
         * </pre>
         *
         * <code>int64 lastTimestamp = 4;</code>
         */
        public Builder clearLastTimestamp() {
          copyOnWrite();
          instance.clearLastTimestamp();
          return this;
        }

        /**
         * <pre>
         * bitmap
         * </pre>
         *
         * <code>bytes bitmap = 5;</code>
         */
        public com.google.protobuf.ByteString getBitmap() {
          return instance.getBitmap();
        }
        /**
         * <pre>
         * bitmap
         * </pre>
         *
         * <code>bytes bitmap = 5;</code>
         */
        public Builder setBitmap(com.google.protobuf.ByteString value) {
          copyOnWrite();
          // Null makes the message setter throw after copyOnWrite has run.
          instance.setBitmap(value);
          return this;
        }
        /**
         * <pre>
         * bitmap
         * </pre>
         *
         * <code>bytes bitmap = 5;</code>
         */
        public Builder clearBitmap() {
          copyOnWrite();
          instance.clearBitmap();
          return this;
        }

        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 6;</code>
         */
        public String getResouceID() {
          return instance.getResouceID();
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 6;</code>
         */
        public com.google.protobuf.ByteString
            getResouceIDBytes() {
          return instance.getResouceIDBytes();
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 6;</code>
         */
        public Builder setResouceID(
            String value) {
          copyOnWrite();
          instance.setResouceID(value);
          return this;
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 6;</code>
         */
        public Builder clearResouceID() {
          copyOnWrite();
          instance.clearResouceID();
          return this;
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 6;</code>
         */
        public Builder setResouceIDBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          // Invalid UTF-8 throws before assignment, leaving the old resouceID in the builder.
          instance.setResouceIDBytes(value);
          return this;
        }

        /**
         * <pre>
         * 接收的总包数
         * </pre>
         *
         * <code>int64 totalRecvPacks = 7;</code>
         */
        public long getTotalRecvPacks() {
          return instance.getTotalRecvPacks();
        }
        /**
         * <pre>
         * 接收的总包数
         * </pre>
         *
         * <code>int64 totalRecvPacks = 7;</code>
         */
        public Builder setTotalRecvPacks(long value) {
          copyOnWrite();
          // Sets the count as given; the builder does not add to a previous value.
          instance.setTotalRecvPacks(value);
          return this;
        }
        /**
         * <pre>
         * 接收的总包数
         * </pre>
         *
         * <code>int64 totalRecvPacks = 7;</code>
         */
        public Builder clearTotalRecvPacks() {
          copyOnWrite();
          instance.clearTotalRecvPacks();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:Request.Report)
      }
      /**
       * Dispatch for Report, following the same per-case rules as Subcribe.
       */
      @Override
      @SuppressWarnings("unchecked")
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            // Fresh instances start with empty bitmap and resouceID and zero numbers.
            return new Report();
          }
          case IS_INITIALIZED: {
            // With no required fields, every Report counts as initialized.
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            Report other = (Report) arg1;
            tunnelID_ = visitor.visitLong(tunnelID_ != 0L, tunnelID_, other.tunnelID_ != 0L, other.tunnelID_);
            subID_ = visitor.visitLong(subID_ != 0L, subID_, other.subID_ != 0L, other.subID_);
            // Merging a lastRecvRate of 0 from the other message keeps this message's rate, since
            // 0 counts as absent.
            lastRecvRate_ = visitor.visitLong(lastRecvRate_ != 0L, lastRecvRate_, other.lastRecvRate_ != 0L, other.lastRecvRate_);
            lastTimestamp_ = visitor.visitLong(lastTimestamp_ != 0L, lastTimestamp_, other.lastTimestamp_ != 0L, other.lastTimestamp_);
            // Presence is again a reference comparison with ByteString.EMPTY rather than an
            // isEmpty call.
            bitmap_ = visitor.visitByteString(bitmap_ != com.google.protobuf.ByteString.EMPTY, bitmap_, other.bitmap_ != com.google.protobuf.ByteString.EMPTY, other.bitmap_);
            // Non-empty strings from the other message replace this one's; an empty one leaves it
            // alone.
            resouceID_ = visitor.visitString(!resouceID_.isEmpty(), resouceID_, !other.resouceID_.isEmpty(), other.resouceID_);
            totalRecvPacks_ = visitor.visitLong(totalRecvPacks_ != 0L, totalRecvPacks_, other.totalRecvPacks_ != 0L, other.totalRecvPacks_);
            if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                .INSTANCE) {

            }
            return this;
          }
          // Reads fields until end of input or an end-group tag; unmatched tags are skipped and
          // dropped.
          case MERGE_FROM_STREAM: {
            com.google.protobuf.CodedInputStream input =
                (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                (com.google.protobuf.ExtensionRegistryLite) arg1;
            try {
              boolean done = false;
              while (!done) {
                // Tag 0 marks end of input; the cases below match tags 8, 16, 24, 32, 42, 50 and
                // 56.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  default: {
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                  case 8: {

                    tunnelID_ = input.readInt64();
                    break;
                  }
                  // 16 is field 2 as a varint.
                  case 16: {

                    subID_ = input.readInt64();
                    break;
                  }
                  case 24: {

                    lastRecvRate_ = input.readInt64();
                    break;
                  }
                  case 32: {

                    lastTimestamp_ = input.readInt64();
                    break;
                  }
                  // 42 is field 5 length-delimited.
                  case 42: {

                    bitmap_ = input.readBytes();
                    break;
                  }
                  // 50 is field 6 length-delimited; readStringRequireUtf8 rejects bad UTF-8 with
                  // InvalidProtocolBufferException.
                  case 50: {
                    String s = input.readStringRequireUtf8();

                    resouceID_ = s;
                    break;
                  }
                  // 56 is field 7 as a varint; a repeated occurrence overwrites the earlier count.
                  case 56: {

                    totalRecvPacks_ = input.readInt64();
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps parse errors in RuntimeException with the partial Report attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // A finished MERGE_FROM_STREAM falls through to here and returns DEFAULT_INSTANCE.
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Double-checked parser creation under the Report class lock.
            if (PARSER == null) {    
              synchronized (Report.class) {
                if (PARSER == null) {
                  PARSER = 
                      new DefaultInstanceBasedParser<Report>(DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
        }
        throw new UnsupportedOperationException();
      }

      // @@protoc_insertion_point(class_scope:Request.Report)
      private static final Report DEFAULT_INSTANCE;
      static {
        // The frozen empty Report returned by getReport when a Request has none.
        DEFAULT_INSTANCE = new Report();
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static Report getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<Report> PARSER;

      /**
       * Shares the single parser through the default instance.
       */
      public static com.google.protobuf.Parser<Report> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
    /**
     * The constant matches the literal 1 used in writeTo and the tag 8 in the parser.
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Kept as a raw int rather than a Type, so a number with no matching constant survives parsing
     * and re-serialization unchanged.
     */
    private int type_;
    /**
     * <code>.Request.Type type = 1;</code>
     */
    public int getTypeValue() {
      // Returns the raw number, including values such as 5 that getType reports as UNRECOGNIZED.
      return type_;
    }
    /**
     * <code>.Request.Type type = 1;</code>
     */
    public Type getType() {
      // forNumber returns null for unknown numbers; for type_ 5 the result is null.
      Type result = Type.forNumber(type_);
      // That null becomes UNRECOGNIZED, so getType itself never returns null.
      return result == null ? Type.UNRECOGNIZED : result;
    }
    /**
     * <code>.Request.Type type = 1;</code>
     */
    private void setTypeValue(int value) {
        // No range check: any int, including one with no constant, is stored and later written.
        type_ = value;
    }
    /**
     * <code>.Request.Type type = 1;</code>
     */
    private void setType(Type value) {
      // Null is refused; the constant's number, not the constant, is what gets stored.
      if (value == null) {
    throw new NullPointerException();
  }
  
      // For RELEASE this stores 2; for SUBCRIBE it stores 0, which writeTo then omits.
      type_ = value.getNumber();
    }
    /**
     * <code>.Request.Type type = 1;</code>
     */
    private void clearType() {
      
      // 0 is SUBCRIBE's number, so clearing and setting SUBCRIBE give the same bytes.
      type_ = 0;
    }

    public static final int SUBCRIBE_FIELD_NUMBER = 2;
    /**
     * null means absent; the getter substitutes the default instance instead of exposing null.
     */
    private Subcribe subcribe_;
    /**
     * <pre>
     * 订阅
     * </pre>
     *
     * <code>.Request.Subcribe subcribe = 2;</code>
     */
    public boolean hasSubcribe() {
      // Distinguishes an absent subcribe from one set to an all-default Subcribe, which the getter
      // alone cannot.
      return subcribe_ != null;
    }
    /**
     * <pre>
     * 订阅
     * </pre>
     *
     * <code>.Request.Subcribe subcribe = 2;</code>
     */
    public Subcribe getSubcribe() {
      // Callers never receive null; an absent field reads as the empty default Subcribe.
      return subcribe_ == null ? Subcribe.getDefaultInstance() : subcribe_;
    }
    /**
     * <pre>
     * 订阅
     * </pre>
     *
     * <code>.Request.Subcribe subcribe = 2;</code>
     */
    private void setSubcribe(Subcribe value) {
      // Null is refused; clearSubcribe is the way to make the field absent.
      if (value == null) {
    throw new NullPointerException();
  }
  subcribe_ = value;
      
      }
    /**
     * <pre>
     * 订阅
     * </pre>
     *
     * <code>.Request.Subcribe subcribe = 2;</code>
     */
    private void setSubcribe(
        Subcribe.Builder builderForValue) {
      // build() fixes the builder's current state; later changes to that builder copy first and do
      // not reach the stored message.
      subcribe_ = builderForValue.build();
      
    }
    /**
     * <pre>
     * 订阅
     * </pre>
     *
     * <code>.Request.Subcribe subcribe = 2;</code>
     */
    @SuppressWarnings("unchecked")
    private void mergeSubcribe(Subcribe value) {
      // Merges field by field only when a real Subcribe is already held; when the field is absent
      // or holds the default instance, the value simply replaces it.
      if (subcribe_ != null &&
          subcribe_ != Subcribe.getDefaultInstance()) {
        // With a held Subcribe of tunnelID 7 and end 9, merging one of start 5 and end 0 gives
        // tunnelID 7, start 5 and end 9, since zero fields in the value do not override.
        subcribe_ =
          Subcribe.newBuilder(subcribe_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        // Absent or default: the given Subcribe is stored as is, without copying.
        subcribe_ = value;
      }
      
    }
    /**
     * <pre>
     * 订阅
     * </pre>
     *
     * <code>.Request.Subcribe subcribe = 2;</code>
     */
    private void clearSubcribe() {  subcribe_ = null;
      
    }

    public static final int REPORT_FIELD_NUMBER = 3;
    /**
     * null means absent; getReport then returns the default Report.
     */
    private Report report_;
    /**
     * <pre>
     * 接收者上报
     * </pre>
     *
     * <code>.Request.Report report = 3;</code>
     */
    public boolean hasReport() {
      // True even when the held Report has every field at default, which still writes a tag and
      // zero length.
      return report_ != null;
    }
    /**
     * <pre>
     * 接收者上报
     * </pre>
     *
     * <code>.Request.Report report = 3;</code>
     */
    public Report getReport() {
      // Never returns null; an absent field reads as the empty default Report.
      return report_ == null ? Report.getDefaultInstance() : report_;
    }
    /**
     * <pre>
     * 接收者上报
     * </pre>
     *
     * <code>.Request.Report report = 3;</code>
     */
    private void setReport(Report value) {
      if (value == null) {
    throw new NullPointerException();
  }
  report_ = value;
      
      }
    /**
     * <pre>
     * 接收者上报
     * </pre>
     *
     * <code>.Request.Report report = 3;</code>
     */
    private void setReport(
        Report.Builder builderForValue) {
      report_ = builderForValue.build();
      
    }
    /**
     * <pre>
     * 接收者上报
     * </pre>
     *
     * <code>.Request.Report report = 3;</code>
     */
    @SuppressWarnings("unchecked")
    private void mergeReport(Report value) {
      // A held Report with tunnelID 3 and totalRecvPacks 10 merged with one of totalRecvPacks 12
      // and tunnelID 0 gives tunnelID 3 and totalRecvPacks 12.
      if (report_ != null &&
          report_ != Report.getDefaultInstance()) {
        report_ =
          Report.newBuilder(report_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        report_ = value;
      }
      
    }
    /**
     * <pre>
     * 接收者上报
     * </pre>
     *
     * <code>.Request.Report report = 3;</code>
     */
    private void clearReport() {  report_ = null;
      
    }

    public static final int RELEASE_FIELD_NUMBER = 4;
    /**
     * null means absent; getRelease then returns the default Release.
     */
    private Release release_;
    /**
     * <pre>
     * 释放
     * </pre>
     *
     * <code>.Request.Release release = 4;</code>
     */
    public boolean hasRelease() {
      // Presence is tracked by the reference alone, independent of the type value.
      return release_ != null;
    }
    /**
     * <pre>
     * 释放
     * </pre>
     *
     * <code>.Request.Release release = 4;</code>
     */
    public Release getRelease() {
      return release_ == null ? Release.getDefaultInstance() : release_;
    }
    /**
     * <pre>
     * 释放
     * </pre>
     *
     * <code>.Request.Release release = 4;</code>
     */
    private void setRelease(Release value) {
      if (value == null) {
    throw new NullPointerException();
  }
  release_ = value;
      
      }
    /**
     * <pre>
     * 释放
     * </pre>
     *
     * <code>.Request.Release release = 4;</code>
     */
    private void setRelease(
        Release.Builder builderForValue) {
      release_ = builderForValue.build();
      
    }
    /**
     * <pre>
     * 释放
     * </pre>
     *
     * <code>.Request.Release release = 4;</code>
     */
    @SuppressWarnings("unchecked")
    private void mergeRelease(Release value) {
      // Release has only tunnelID, so a merge changes the held value only when the given Release's
      // tunnelID is nonzero.
      if (release_ != null &&
          release_ != Release.getDefaultInstance()) {
        release_ =
          Release.newBuilder(release_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        // Absent or default: the given Release is stored directly.
        release_ = value;
      }
      
    }
    /**
     * <pre>
     * 释放
     * </pre>
     *
     * <code>.Request.Release release = 4;</code>
     */
    private void clearRelease() {  release_ = null;
      
    }

    /**
     * Writes type, then each present submessage in field-number order; a present submessage is
     * written even when all its fields are default.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // type 0 (SUBCRIBE) is omitted; RELEASE writes tag 8 and value 2.
      if (type_ != Type.SUBCRIBE.getNumber()) {
        output.writeEnum(1, type_);
      }
      if (subcribe_ != null) {
        // Each message goes out as its tag, a varint length from its getSerializedSize, and its
        // own writeTo output; an all-default Subcribe gives the two bytes 18 and 0.
        output.writeMessage(2, getSubcribe());
      }
      if (report_ != null) {
        // Tag 26 for field 3; the nested Report's size is computed, and cached, by the nested
        // message itself.
        output.writeMessage(3, getReport());
      }
      if (release_ != null) {
        // Tag 34 for field 4; present even if the Release's tunnelID is 0.
        output.writeMessage(4, getRelease());
      }
    }

    /**
     * Mirrors writeTo's conditions; the cache relies on the message no longer changing once its
     * size is known.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (type_ != Type.SUBCRIBE.getNumber()) {
        // For RELEASE (2) this adds 2: one tag byte and one varint byte.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, type_);
      }
      if (subcribe_ != null) {
        // Adds tag, length prefix and nested size; a Subcribe of size 2 adds 4.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getSubcribe());
      }
      if (report_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getReport());
      }
      if (release_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getRelease());
      }
      // A Request of type REPORT holding a Report with tunnelID 5 totals 6: two for the type and
      // four for the Report.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses through the library; a Request whose type says REPORT but which carries a subcribe is
     * accepted, since no consistency is checked.
     */
    public static Request parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Request parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Request parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Request parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Request parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Request parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed Request; the prefix limits how far nested parsing can read.
     */
    public static Request parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Request parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Request parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Request parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A new builder reads type SUBCRIBE with no submessages.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Request prototype) {
      // Copies the prototype's nonzero type and its present submessages into a fresh builder.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code Request}
     *
     * 订阅信息
     * 接收者上报状态
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Request, Builder> implements
        // @@protoc_insertion_point(builder_implements:Request)
        RequestOrBuilder {
      // Construct using DataOuterClass.Request.newBuilder()
      private Builder() {
        // Builds on the shared default without writing to it.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>.Request.Type type = 1;</code>
       */
      public int getTypeValue() {
        return instance.getTypeValue();
      }
      /**
       * <code>.Request.Type type = 1;</code>
       */
      public Builder setTypeValue(int value) {
        // Any int passes straight through to the message, with no check against the known
        // constants.
        copyOnWrite();
        instance.setTypeValue(value);
        return this;
      }
      /**
       * <code>.Request.Type type = 1;</code>
       */
      public Type getType() {
        return instance.getType();
      }
      /**
       * <code>.Request.Type type = 1;</code>
       */
      public Builder setType(Type value) {
        // Null throws from the message setter after copyOnWrite; UNRECOGNIZED stores its number
        // -1.
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>.Request.Type type = 1;</code>
       */
      public Builder clearType() {
        // Returns type to 0, which also reads as SUBCRIBE.
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <pre>
       * 订阅
       * </pre>
       *
       * <code>.Request.Subcribe subcribe = 2;</code>
       */
      public boolean hasSubcribe() {
        return instance.hasSubcribe();
      }
      /**
       * <pre>
       * 订阅
       * </pre>
       *
       * <code>.Request.Subcribe subcribe = 2;</code>
       */
      public Subcribe getSubcribe() {
        return instance.getSubcribe();
      }
      /**
       * <pre>
       * 订阅
       * </pre>
       *
       * <code>.Request.Subcribe subcribe = 2;</code>
       */
      public Builder setSubcribe(Subcribe value) {
        // Null throws from the message setter; clearSubcribe is the way to remove the field.
        copyOnWrite();
        instance.setSubcribe(value);
        return this;
      }
      /**
       * <pre>
       * 订阅
       * </pre>
       *
       * <code>.Request.Subcribe subcribe = 2;</code>
       */
      public Builder setSubcribe(
          Subcribe.Builder builderForValue) {
        // Builds the given builder at call time; later edits to that builder are not seen here.
        copyOnWrite();
        instance.setSubcribe(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 订阅
       * </pre>
       *
       * <code>.Request.Subcribe subcribe = 2;</code>
       */
      public Builder mergeSubcribe(Subcribe value) {
        // Uses the message's merge rule: field-by-field only when a non-default Subcribe is
        // already held.
        copyOnWrite();
        instance.mergeSubcribe(value);
        return this;
      }
      /**
       * <pre>
       * 订阅
       * </pre>
       *
       * <code>.Request.Subcribe subcribe = 2;</code>
       */
      public Builder clearSubcribe() {  copyOnWrite();
        // copyOnWrite runs on the line above, before the field is set to null.
        instance.clearSubcribe();
        return this;
      }

      /**
       * <pre>
       * 接收者上报
       * </pre>
       *
       * <code>.Request.Report report = 3;</code>
       */
      public boolean hasReport() {
        return instance.hasReport();
      }
      /**
       * <pre>
       * 接收者上报
       * </pre>
       *
       * <code>.Request.Report report = 3;</code>
       */
      public Report getReport() {
        return instance.getReport();
      }
      /**
       * <pre>
       * 接收者上报
       * </pre>
       *
       * <code>.Request.Report report = 3;</code>
       */
      public Builder setReport(Report value) {
        // Null throws; the Report is stored by reference, which is possible because built messages
        // are not changed afterwards.
        copyOnWrite();
        instance.setReport(value);
        return this;
      }
      /**
       * <pre>
       * 接收者上报
       * </pre>
       *
       * <code>.Request.Report report = 3;</code>
       */
      public Builder setReport(
          Report.Builder builderForValue) {
        copyOnWrite();
        instance.setReport(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 接收者上报
       * </pre>
       *
       * <code>.Request.Report report = 3;</code>
       */
      public Builder mergeReport(Report value) {
        // Nonzero fields of the given Report override the held ones; zero fields leave them.
        copyOnWrite();
        instance.mergeReport(value);
        return this;
      }
      /**
       * <pre>
       * 接收者上报
       * </pre>
       *
       * <code>.Request.Report report = 3;</code>
       */
      public Builder clearReport() {  copyOnWrite();
        // copyOnWrite has already run on the line above, so a built Request keeps its report.
        instance.clearReport();
        return this;
      }

      /**
       * <pre>
       * 释放
       * </pre>
       *
       * <code>.Request.Release release = 4;</code>
       */
      public boolean hasRelease() {
        return instance.hasRelease();
      }
      /**
       * <pre>
       * 释放
       * </pre>
       *
       * <code>.Request.Release release = 4;</code>
       */
      public Release getRelease() {
        return instance.getRelease();
      }
      /**
       * <pre>
       * 释放
       * </pre>
       *
       * <code>.Request.Release release = 4;</code>
       */
      public Builder setRelease(Release value) {
        // Null throws; setting release does not change type, which must be set on its own.
        copyOnWrite();
        instance.setRelease(value);
        return this;
      }
      /**
       * <pre>
       * 释放
       * </pre>
       *
       * <code>.Request.Release release = 4;</code>
       */
      public Builder setRelease(
          Release.Builder builderForValue) {
        copyOnWrite();
        instance.setRelease(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 释放
       * </pre>
       *
       * <code>.Request.Release release = 4;</code>
       */
      public Builder mergeRelease(Release value) {
        // With only tunnelID in Release, merging one whose tunnelID is 0 leaves the held Release
        // unchanged.
        copyOnWrite();
        instance.mergeRelease(value);
        return this;
      }
      /**
       * <pre>
       * 释放
       * </pre>
       *
       * <code>.Request.Release release = 4;</code>
       */
      public Builder clearRelease() {  copyOnWrite();
        // Makes release absent again, so hasRelease returns false.
        instance.clearRelease();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Request)
    }
    /**
     * Dispatch for Request; submessage fields use message-level visiting and parsing instead of
     * scalar ones.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Request();
        }
        case IS_INITIALIZED: {
          // No required fields, so every Request counts as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Request other = (Request) arg1;
          // A merge takes the other's type only when it is nonzero, so merging a SUBCRIBE Request
          // never changes type.
          type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
          // When both sides hold a Subcribe the merge combines them field by field; when only one
          // does, that one is kept.
          subcribe_ = (Subcribe) visitor.visitMessage(subcribe_, other.subcribe_);
          report_ = (Report) visitor.visitMessage(report_, other.report_);
          // Same rule for release; presence here is the reference being non-null, not any field
          // value.
          release_ = (Release) visitor.visitMessage(release_, other.release_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {

          }
          return this;
        }
        // Reads Request fields until end of input; nested messages are parsed by their own
        // parsers.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Tag 0 ends the loop; tags 8, 18, 26 and 34 map to type, subcribe, report and
              // release.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 8 is field 1 as a varint.
                case 8: {
                  // readEnum gives the raw number, stored without checking it against the known
                  // constants.
                  int rawValue = input.readEnum();

                  type_ = rawValue;
                  break;
                }
                // 18 is field 2 length-delimited.
                case 18: {
                  Subcribe.Builder subBuilder = null;
                  // If a subcribe was already read, its builder is taken first so the new
                  // occurrence can be merged onto it.
                  if (subcribe_ != null) {
                    subBuilder = subcribe_.toBuilder();
                  }
                  // Reads a length prefix and parses exactly that many bytes as a Subcribe.
                  subcribe_ = input.readMessage(Subcribe.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // Repeated occurrences merge: a first with tunnelID 1 and a second with start
                    // 4 give tunnelID 1 and start 4; buildPartial skips the initialization check,
                    // which changes nothing here as no fields are required.
                    subBuilder.mergeFrom(subcribe_);
                    subcribe_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // 26 is field 3 length-delimited; repeated occurrences merge as for subcribe.
                case 26: {
                  Report.Builder subBuilder = null;
                  if (report_ != null) {
                    subBuilder = report_.toBuilder();
                  }
                  report_ = input.readMessage(Report.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(report_);
                    report_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // 34 is field 4 length-delimited; a second Release with tunnelID 0 leaves the
                // first one's tunnelID.
                case 34: {
                  Release.Builder subBuilder = null;
                  if (release_ != null) {
                    subBuilder = release_.toBuilder();
                  }
                  release_ = input.readMessage(Release.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(release_);
                    release_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the error with this partly filled Request, including any submessages already
            // read.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // A finished MERGE_FROM_STREAM falls through to here and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked parser creation under the Request class lock.
          if (PARSER == null) {    
            synchronized (Request.class) {
              if (PARSER == null) {
                PARSER = 
                    new DefaultInstanceBasedParser<Request>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    // @@protoc_insertion_point(class_scope:Request)
    private static final Request DEFAULT_INSTANCE;
    static {
      // Built at class load; parseFrom and newBuilder both start from this instance.
      DEFAULT_INSTANCE = new Request();
      // Frozen so that builders starting from it cannot change the shared default.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Request getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Request> PARSER;

    public static com.google.protobuf.Parser<Request> parser() {
      // Shares the single parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf type {@code Response}
   *
   * 响应消息
   */
  public static final class Response extends
      com.google.protobuf.GeneratedMessageLite<
          Response, Response.Builder> implements
      // @@protoc_insertion_point(message_implements:Response)
      ResponseOrBuilder {
    /**
     * Leaves type_ at 0 (DATA) and both submessages null, so a fresh Response writes nothing.
     */
    private Response() {
    }
    /**
     * Protobuf enum {@code Response.Type}
     */
    public enum Type implements com.google.protobuf.Internal.EnumLite {
      /**
       * <pre>
       * 数据
       * </pre>
       *
       * <code>DATA = 0;</code>
       */
      DATA(0),
      /**
       * <pre>
       * 拒绝
       * </pre>
       *
       * <code>REJECT = 1;</code>
       */
      REJECT(1),
      /**
       * getType returns this when the stored number is neither 0 nor 1; forNumber never yields it.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <pre>
       * 数据
       * </pre>
       *
       * <code>DATA = 0;</code>
       */
      public static final int DATA_VALUE = 0;
      /**
       * <pre>
       * 拒绝
       * </pre>
       *
       * <code>REJECT = 1;</code>
       */
      public static final int REJECT_VALUE = 1;


      /**
       * Returns the constructor's number: DATA 0, REJECT 1, UNRECOGNIZED -1.
       */
      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Type valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Only 0 and 1 map to constants; every other number, including -1, gives null.
       */
      public static Type forNumber(int value) {
        switch (value) {
          case 0: return DATA;
          case 1: return REJECT;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Forwards each lookup to forNumber, so findValueByNumber(2) returns null.
       */
      private static final com.google.protobuf.Internal.EnumLiteMap<
          Type> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Type>() {
              @Override
              public Type findValueByNumber(int number) {
                return Type.forNumber(number);
              }
            };

      private final int value;

      private Type(int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:Response.Type)
    }

    /**
     * Declares no getters; it only gives Data and its Builder a shared read-side type.
     */
    public interface DataOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code Response.Data}
     */
    public static final class Data extends
        com.google.protobuf.GeneratedMessageLite<
            Data, Data.Builder> implements
        // @@protoc_insertion_point(message_implements:Response.Data)
        DataOrBuilder {
      /**
       * payload_ and resouceID_ start empty so writeTo can call isEmpty without null checks.
       */
      private Data() {
        payload_ = com.google.protobuf.ByteString.EMPTY;
        resouceID_ = "";
      }
      public static final int SUBID_FIELD_NUMBER = 1;
      /**
       * 0 counts as unset and is not written.
       */
      private long subID_;
      /**
       * <pre>
       * 订阅Id
       * </pre>
       *
       * <code>int64 subID = 1;</code>
       */
      public long getSubID() {
        return subID_;
      }
      /**
       * <pre>
       * 订阅Id
       * </pre>
       *
       * <code>int64 subID = 1;</code>
       */
      private void setSubID(long value) {
        
        subID_ = value;
      }
      /**
       * <pre>
       * 订阅Id
       * </pre>
       *
       * <code>int64 subID = 1;</code>
       */
      private void clearSubID() {
        
        subID_ = 0L;
      }

      /**
       * Field number 3: no field 2 is declared in Data, so timestamp follows subID directly in the
       * output.
       */
      public static final int TIMESTAMP_FIELD_NUMBER = 3;
      private long timestamp_;
      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int64 timestamp = 3;</code>
       */
      public long getTimestamp() {
        return timestamp_;
      }
      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int64 timestamp = 3;</code>
       */
      private void setTimestamp(long value) {
        
        timestamp_ = value;
      }
      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int64 timestamp = 3;</code>
       */
      private void clearTimestamp() {
        
        timestamp_ = 0L;
      }

      public static final int INDEX_FIELD_NUMBER = 4;
      /**
       * A 32-bit value; negatives cost eleven bytes with the tag when written.
       */
      private int index_;
      /**
       * <pre>
       * 块编号
       * </pre>
       *
       * <code>int32 index = 4;</code>
       */
      public int getIndex() {
        return index_;
      }
      /**
       * <pre>
       * 块编号
       * </pre>
       *
       * <code>int32 index = 4;</code>
       */
      private void setIndex(int value) {
        
        index_ = value;
      }
      /**
       * <pre>
       * 块编号
       * </pre>
       *
       * <code>int32 index = 4;</code>
       */
      private void clearIndex() {
        
        index_ = 0;
      }

      public static final int PAYLOAD_FIELD_NUMBER = 5;
      /**
       * Never null: the constructor, setPayload, clearPayload and readBytes all supply a
       * ByteString.
       */
      private com.google.protobuf.ByteString payload_;
      /**
       * <pre>
       * 载荷
       * </pre>
       *
       * <code>bytes payload = 5;</code>
       */
      public com.google.protobuf.ByteString getPayload() {
        return payload_;
      }
      /**
       * <pre>
       * 载荷
       * </pre>
       *
       * <code>bytes payload = 5;</code>
       */
      private void setPayload(com.google.protobuf.ByteString value) {
        // Null is refused; an empty payload is accepted and then not written.
        if (value == null) {
    throw new NullPointerException();
  }
  
        payload_ = value;
      }
      /**
       * <pre>
       * 载荷
       * </pre>
       *
       * <code>bytes payload = 5;</code>
       */
      private void clearPayload() {
        
        // Restores the default's empty ByteString.
        payload_ = getDefaultInstance().getPayload();
      }

      public static final int REFUSE_FIELD_NUMBER = 6;
      /**
       * Any int; 0 is both default and omitted, so a zero refuse value is not sent.
       */
      private int refuse_;
      /**
       * <pre>
       * 拒绝码
       * </pre>
       *
       * <code>int32 refuse = 6;</code>
       */
      public int getRefuse() {
        return refuse_;
      }
      /**
       * <pre>
       * 拒绝码
       * </pre>
       *
       * <code>int32 refuse = 6;</code>
       */
      private void setRefuse(int value) {
        
        refuse_ = value;
      }
      /**
       * <pre>
       * 拒绝码
       * </pre>
       *
       * <code>int32 refuse = 6;</code>
       */
      private void clearRefuse() {
        
        refuse_ = 0;
      }

      public static final int RESOUCEID_FIELD_NUMBER = 7;
      /**
       * Field 7, the last in Data; kept non-null by constructor, setters and parser.
       */
      private String resouceID_;
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 7;</code>
       */
      public String getResouceID() {
        return resouceID_;
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 7;</code>
       */
      public com.google.protobuf.ByteString
          getResouceIDBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(resouceID_);
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 7;</code>
       */
      private void setResouceID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        resouceID_ = value;
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 7;</code>
       */
      private void clearResouceID() {
        
        resouceID_ = getDefaultInstance().getResouceID();
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 7;</code>
       */
      private void setResouceIDBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before assigning, so a failed call leaves the previous value.
  checkByteStringIsUtf8(value);
        resouceID_ = value.toStringUtf8();
      }

      /**
       * Writes fields 1, 3, 4, 5, 6 and 7 in that order, skipping defaults.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (subID_ != 0L) {
          output.writeInt64(1, subID_);
        }
        if (timestamp_ != 0L) {
          // Tag 24 carries field 3 as a varint.
          output.writeInt64(3, timestamp_);
        }
        if (index_ != 0) {
          output.writeInt32(4, index_);
        }
        if (!payload_.isEmpty()) {
          // A 1000-byte payload writes tag 42, a two-byte length and the data, 1003 bytes.
          output.writeBytes(5, payload_);
        }
        if (refuse_ != 0) {
          output.writeInt32(6, refuse_);
        }
        if (!resouceID_.isEmpty()) {
          output.writeString(7, getResouceID());
        }
      }

      /**
       * Same cached-size scheme as the other messages; conditions mirror writeTo.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (subID_ != 0L) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(1, subID_);
        }
        if (timestamp_ != 0L) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(3, timestamp_);
        }
        if (index_ != 0) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(4, index_);
        }
        if (!payload_.isEmpty()) {
          // For a 1000-byte payload this adds 1003: the length 1000 needs two varint bytes.
          size += com.google.protobuf.CodedOutputStream
            .computeBytesSize(5, payload_);
        }
        if (refuse_ != 0) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(6, refuse_);
        }
        if (!resouceID_.isEmpty()) {
          // For resouceID "abc" this adds 5: tag, length and three bytes.
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(7, getResouceID());
        }
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Parses with DEFAULT_INSTANCE as prototype; a Data with subID 1, index 2 and a 3-byte
       * payload parses from nine bytes.
       */
      public static Data parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Data parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Data parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Data parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Data parseFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Data parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Reads one length-prefixed Data; returns null at a clean end of stream.
       */
      public static Data parseDelimitedFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Data parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Data parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Data parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(Data prototype) {
        // Copies each non-default field of the prototype into a fresh builder.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code Response.Data}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Data, Builder> implements
          // @@protoc_insertion_point(builder_implements:Response.Data)
          DataOrBuilder {
        // Construct using DataOuterClass.Response.Data.newBuilder()
        private Builder() {
          // Builds on the shared default without writing to it.
          super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         * 订阅Id
         * </pre>
         *
         * <code>int64 subID = 1;</code>
         */
        public long getSubID() {
          return instance.getSubID();
        }
        /**
         * <pre>
         * 订阅Id
         * </pre>
         *
         * <code>int64 subID = 1;</code>
         */
        public Builder setSubID(long value) {
          copyOnWrite();
          instance.setSubID(value);
          return this;
        }
        /**
         * <pre>
         * 订阅Id
         * </pre>
         *
         * <code>int64 subID = 1;</code>
         */
        public Builder clearSubID() {
          copyOnWrite();
          instance.clearSubID();
          return this;
        }

        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>int64 timestamp = 3;</code>
         */
        public long getTimestamp() {
          return instance.getTimestamp();
        }
        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>int64 timestamp = 3;</code>
         */
        public Builder setTimestamp(long value) {
          copyOnWrite();
          instance.setTimestamp(value);
          return this;
        }
        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>int64 timestamp = 3;</code>
         */
        public Builder clearTimestamp() {
          copyOnWrite();
          instance.clearTimestamp();
          return this;
        }

        /**
         * <pre>
         * 块编号
         * </pre>
         *
         * <code>int32 index = 4;</code>
         */
        public int getIndex() {
          return instance.getIndex();
        }
        /**
         * <pre>
         * 块编号
         * </pre>
         *
         * <code>int32 index = 4;</code>
         */
        public Builder setIndex(int value) {
          copyOnWrite();
          instance.setIndex(value);
          return this;
        }
        /**
         * <pre>
         * 块编号
         * </pre>
         *
         * <code>int32 index = 4;</code>
         */
        public Builder clearIndex() {
          copyOnWrite();
          instance.clearIndex();
          return this;
        }

        /**
         * <pre>
         * 载荷
         * </pre>
         *
         * <code>bytes payload = 5;</code>
         */
        public com.google.protobuf.ByteString getPayload() {
          return instance.getPayload();
        }
        /**
         * <pre>
         * 载荷
         * </pre>
         *
         * <code>bytes payload = 5;</code>
         */
        public Builder setPayload(com.google.protobuf.ByteString value) {
          copyOnWrite();
          // Null throws from the message setter; the ByteString is stored without copying.
          instance.setPayload(value);
          return this;
        }
        /**
         * <pre>
         * 载荷
         * </pre>
         *
         * <code>bytes payload = 5;</code>
         */
        public Builder clearPayload() {
          copyOnWrite();
          instance.clearPayload();
          return this;
        }

        /**
         * <pre>
         * 拒绝码
         * </pre>
         *
         * <code>int32 refuse = 6;</code>
         */
        public int getRefuse() {
          return instance.getRefuse();
        }
        /**
         * <pre>
         * 拒绝码
         * </pre>
         *
         * <code>int32 refuse = 6;</code>
         */
        public Builder setRefuse(int value) {
          copyOnWrite();
          // Any int is stored, with no link to the Response type.
          instance.setRefuse(value);
          return this;
        }
        /**
         * <pre>
         * 拒绝码
         * </pre>
         *
         * <code>int32 refuse = 6;</code>
         */
        public Builder clearRefuse() {
          copyOnWrite();
          instance.clearRefuse();
          return this;
        }

        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 7;</code>
         */
        public String getResouceID() {
          return instance.getResouceID();
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 7;</code>
         */
        public com.google.protobuf.ByteString
            getResouceIDBytes() {
          return instance.getResouceIDBytes();
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 7;</code>
         */
        public Builder setResouceID(
            String value) {
          copyOnWrite();
          instance.setResouceID(value);
          return this;
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 7;</code>
         */
        public Builder clearResouceID() {
          copyOnWrite();
          instance.clearResouceID();
          return this;
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 7;</code>
         */
        public Builder setResouceIDBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          // Invalid UTF-8 throws before assignment, leaving the builder's resouceID.
          instance.setResouceIDBytes(value);
          return this;
        }

        // @@protoc_insertion_point(builder_scope:Response.Data)
      }
      /**
       * Dispatch for Data, following the same per-case rules as the other messages.
       */
      @Override
      @SuppressWarnings("unchecked")
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Data();
          }
          case IS_INITIALIZED: {
            // With no required fields, every Data counts as initialized.
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            Data other = (Data) arg1;
            subID_ = visitor.visitLong(subID_ != 0L, subID_, other.subID_ != 0L, other.subID_);
            timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
            index_ = visitor.visitInt(index_ != 0, index_, other.index_ != 0, other.index_);
            // Payload presence is a reference comparison with ByteString.EMPTY, as for bitmap.
            payload_ = visitor.visitByteString(payload_ != com.google.protobuf.ByteString.EMPTY, payload_, other.payload_ != com.google.protobuf.ByteString.EMPTY, other.payload_);
            refuse_ = visitor.visitInt(refuse_ != 0, refuse_, other.refuse_ != 0, other.refuse_);
            resouceID_ = visitor.visitString(!resouceID_.isEmpty(), resouceID_, !other.resouceID_.isEmpty(), other.resouceID_);
            if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                .INSTANCE) {

            }
            return this;
          }
          // Reads Data fields until end of input or an end-group tag.
          case MERGE_FROM_STREAM: {
            com.google.protobuf.CodedInputStream input =
                (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                (com.google.protobuf.ExtensionRegistryLite) arg1;
            try {
              boolean done = false;
              while (!done) {
                // Tag 0 ends the loop; the cases match 8, 24, 32, 42, 48 and 58; a tag 16 for the
                // undeclared field 2 is skipped.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  default: {
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                  // 8 is field 1 as a varint; later occurrences overwrite earlier ones.
                  case 8: {

                    subID_ = input.readInt64();
                    break;
                  }
                  // 24 is field 3 as a varint.
                  case 24: {

                    timestamp_ = input.readInt64();
                    break;
                  }
                  case 32: {

                    index_ = input.readInt32();
                    break;
                  }
                  // 42 is field 5 length-delimited; readBytes returns the payload as a ByteString.
                  case 42: {

                    payload_ = input.readBytes();
                    break;
                  }
                  // 48 is field 6 as a varint.
                  case 48: {

                    refuse_ = input.readInt32();
                    break;
                  }
                  // 58 is field 7 length-delimited; bad UTF-8 throws
                  // InvalidProtocolBufferException.
                  case 58: {
                    String s = input.readStringRequireUtf8();

                    resouceID_ = s;
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the error with the partly read Data attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // A finished MERGE_FROM_STREAM falls through to here and returns DEFAULT_INSTANCE.
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Double-checked parser creation under the Data class lock.
            if (PARSER == null) {    
              synchronized (Data.class) {
                if (PARSER == null) {
                  PARSER = 
                      new DefaultInstanceBasedParser<Data>(DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
        }
        throw new UnsupportedOperationException();
      }

      // @@protoc_insertion_point(class_scope:Response.Data)
      private static final Data DEFAULT_INSTANCE;
      static {
        // The frozen empty Data returned by getData when a Response has none.
        DEFAULT_INSTANCE = new Data();
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static Data getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<Data> PARSER;

      /**
       * Shares the single parser through the default instance.
       */
      public static com.google.protobuf.Parser<Data> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
    /**
     * Declares no getters; it only gives Reject and its Builder a shared read-side type.
     */
    public interface RejectOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code Response.Reject}
     */
    public static final class Reject extends
        com.google.protobuf.GeneratedMessageLite<
            Reject, Reject.Builder> implements
        // @@protoc_insertion_point(message_implements:Response.Reject)
        RejectOrBuilder {
      /**
       * Only resouceID_ needs a non-null start; subID_ and reason_ stay 0.
       */
      private Reject() {
        resouceID_ = "";
      }
      public static final int SUBID_FIELD_NUMBER = 1;
      /**
       * 0 counts as unset and is not written.
       */
      private long subID_;
      /**
       * <pre>
       * 订阅Id
       * </pre>
       *
       * <code>int64 subID = 1;</code>
       */
      public long getSubID() {
        return subID_;
      }
      /**
       * <pre>
       * 订阅Id
       * </pre>
       *
       * <code>int64 subID = 1;</code>
       */
      private void setSubID(long value) {
        
        subID_ = value;
      }
      /**
       * <pre>
       * 订阅Id
       * </pre>
       *
       * <code>int64 subID = 1;</code>
       */
      private void clearSubID() {
        
        subID_ = 0L;
      }

      public static final int RESOUCEID_FIELD_NUMBER = 2;
      /**
       * Kept non-null by constructor, setters and parser.
       */
      private String resouceID_;
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      public String getResouceID() {
        return resouceID_;
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      public com.google.protobuf.ByteString
          getResouceIDBytes() {
        // Encodes anew on each call.
        return com.google.protobuf.ByteString.copyFromUtf8(resouceID_);
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      private void setResouceID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        resouceID_ = value;
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      private void clearResouceID() {
        
        resouceID_ = getDefaultInstance().getResouceID();
      }
      /**
       * <pre>
       * 资源ID
       * </pre>
       *
       * <code>string resouceID = 2;</code>
       */
      private void setResouceIDBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Refuses bytes that are not valid UTF-8 before assigning.
  checkByteStringIsUtf8(value);
        resouceID_ = value.toStringUtf8();
      }

      public static final int REASON_FIELD_NUMBER = 3;
      /**
       * Any int; 0 is omitted when written, so a reason of 0 is not sent.
       */
      private int reason_;
      /**
       * <pre>
       * 拒绝原因
       * </pre>
       *
       * <code>int32 reason = 3;</code>
       */
      public int getReason() {
        return reason_;
      }
      /**
       * <pre>
       * 拒绝原因
       * </pre>
       *
       * <code>int32 reason = 3;</code>
       */
      private void setReason(int value) {
        
        reason_ = value;
      }
      /**
       * <pre>
       * 拒绝原因
       * </pre>
       *
       * <code>int32 reason = 3;</code>
       */
      private void clearReason() {
        
        reason_ = 0;
      }

      /**
       * Writes subID, resouceID and reason in field order, skipping defaults.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (subID_ != 0L) {
          output.writeInt64(1, subID_);
        }
        if (!resouceID_.isEmpty()) {
          output.writeString(2, getResouceID());
        }
        if (reason_ != 0) {
          output.writeInt32(3, reason_);
        }
      }

      /**
       * Same cached-size scheme as the other messages.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (subID_ != 0L) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt64Size(1, subID_);
        }
        if (!resouceID_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(2, getResouceID());
        }
        if (reason_ != 0) {
          // A reason of 3 adds 2: tag 24 and one varint byte.
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(3, reason_);
        }
        // A Reject with subID 1 and reason 3 totals 4.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Parses with DEFAULT_INSTANCE as prototype; empty input gives an all-default Reject.
       */
      public static Reject parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Reject parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Reject parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Reject parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Reject parseFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Reject parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Reads one length-prefixed Reject.
       */
      public static Reject parseDelimitedFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Reject parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Reject parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Reject parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(Reject prototype) {
        // Copies each non-default field of the prototype into a fresh builder.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code Response.Reject}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Reject, Builder> implements
          // @@protoc_insertion_point(builder_implements:Response.Reject)
          RejectOrBuilder {
        // Construct using DataOuterClass.Response.Reject.newBuilder()
        private Builder() {
          // Builds on the shared default without writing to it.
          super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         * 订阅Id
         * </pre>
         *
         * <code>int64 subID = 1;</code>
         */
        public long getSubID() {
          return instance.getSubID();
        }
        /**
         * <pre>
         * 订阅Id
         * </pre>
         *
         * <code>int64 subID = 1;</code>
         */
        public Builder setSubID(long value) {
          copyOnWrite();
          instance.setSubID(value);
          return this;
        }
        /**
         * <pre>
         * 订阅Id
         * </pre>
         *
         * <code>int64 subID = 1;</code>
         */
        public Builder clearSubID() {
          copyOnWrite();
          instance.clearSubID();
          return this;
        }

        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public String getResouceID() {
          return instance.getResouceID();
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public com.google.protobuf.ByteString
            getResouceIDBytes() {
          return instance.getResouceIDBytes();
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public Builder setResouceID(
            String value) {
          copyOnWrite();
          // Null throws from the message setter after copyOnWrite.
          instance.setResouceID(value);
          return this;
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public Builder clearResouceID() {
          copyOnWrite();
          instance.clearResouceID();
          return this;
        }
        /**
         * <pre>
         * 资源ID
         * </pre>
         *
         * <code>string resouceID = 2;</code>
         */
        public Builder setResouceIDBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setResouceIDBytes(value);
          return this;
        }

        /**
         * <pre>
         * 拒绝原因
         * </pre>
         *
         * <code>int32 reason = 3;</code>
         */
        public int getReason() {
          return instance.getReason();
        }
        /**
         * <pre>
         * 拒绝原因
         * </pre>
         *
         * <code>int32 reason = 3;</code>
         */
        public Builder setReason(int value) {
          copyOnWrite();
          // Any int is stored as the reason.
          instance.setReason(value);
          return this;
        }
        /**
         * <pre>
         * 拒绝原因
         * </pre>
         *
         * <code>int32 reason = 3;</code>
         */
        public Builder clearReason() {
          copyOnWrite();
          instance.clearReason();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:Response.Reject)
      }
      /**
       * Dispatch for Reject, following the same per-case rules as the other messages.
       */
      @Override
      @SuppressWarnings("unchecked")
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Reject();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            // No repeated or map fields, so nothing to freeze.
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            Reject other = (Reject) arg1;
            subID_ = visitor.visitLong(subID_ != 0L, subID_, other.subID_ != 0L, other.subID_);
            // Non-empty strings from the other message replace this one's; an empty one does not.
            resouceID_ = visitor.visitString(!resouceID_.isEmpty(), resouceID_, !other.resouceID_.isEmpty(), other.resouceID_);
            reason_ = visitor.visitInt(reason_ != 0, reason_, other.reason_ != 0, other.reason_);
            if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                .INSTANCE) {

            }
            return this;
          }
          // Reads Reject fields until end of input or an end-group tag.
          case MERGE_FROM_STREAM: {
            com.google.protobuf.CodedInputStream input =
                (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                (com.google.protobuf.ExtensionRegistryLite) arg1;
            try {
              boolean done = false;
              while (!done) {
                int tag = input.readTag();
                // Tag 0 ends the loop; tags 8, 18 and 24 map to subID, resouceID and reason.
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  default: {
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                  case 8: {

                    subID_ = input.readInt64();
                    break;
                  }
                  // 18 is field 2 length-delimited; bad UTF-8 throws
                  // InvalidProtocolBufferException.
                  case 18: {
                    String s = input.readStringRequireUtf8();

                    resouceID_ = s;
                    break;
                  }
                  // 24 is field 3 as a varint.
                  case 24: {

                    reason_ = input.readInt32();
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the error with the partly read Reject attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // A finished MERGE_FROM_STREAM falls through to here and returns DEFAULT_INSTANCE.
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Double-checked parser creation under the Reject class lock.
            if (PARSER == null) {    
              synchronized (Reject.class) {
                if (PARSER == null) {
                  PARSER = 
                      new DefaultInstanceBasedParser<Reject>(DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
        }
        throw new UnsupportedOperationException();
      }

      // @@protoc_insertion_point(class_scope:Response.Reject)
      private static final Reject DEFAULT_INSTANCE;
      static {
        // The frozen empty Reject returned by getReject when a Response has none.
        DEFAULT_INSTANCE = new Reject();
        DEFAULT_INSTANCE.makeImmutable();
      }

      /**
       * Shares this one instance with builders, parsers and absent-field getters.
       */
      public static Reject getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<Reject> PARSER;

      public static com.google.protobuf.Parser<Reject> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
    /**
     * type is field 2 while data is field 1, so type is written second despite being declared
     * first here.
     */
    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * Kept as a raw int, so unknown numbers survive parsing and re-serialization.
     */
    private int type_;
    /**
     * <code>.Response.Type type = 2;</code>
     */
    public int getTypeValue() {
      // Returns the raw number, including values getType reports as UNRECOGNIZED.
      return type_;
    }
    /**
     * <code>.Response.Type type = 2;</code>
     */
    public Type getType() {
      // For type_ 7, forNumber returns null and getType then substitutes UNRECOGNIZED.
      Type result = Type.forNumber(type_);
      return result == null ? Type.UNRECOGNIZED : result;
    }
    /**
     * <code>.Response.Type type = 2;</code>
     */
    private void setTypeValue(int value) {
        // No range check; any int is stored and later written if nonzero.
        type_ = value;
    }
    /**
     * <code>.Response.Type type = 2;</code>
     */
    private void setType(Type value) {
      // Null is refused; the constant's number is stored, so REJECT stores 1.
      if (value == null) {
    throw new NullPointerException();
  }
  
      type_ = value.getNumber();
    }
    /**
     * <code>.Response.Type type = 2;</code>
     */
    private void clearType() {
      
      // 0 is DATA's number, so clearing and setting DATA give the same bytes.
      type_ = 0;
    }

    /**
     * Field 1, so data is the first thing writeTo emits.
     */
    public static final int DATA_FIELD_NUMBER = 1;
    /**
     * null means absent; getData then returns the default Data.
     */
    private Data data_;
    /**
     * <pre>
     * 数据
     * </pre>
     *
     * <code>.Response.Data data = 1;</code>
     */
    public boolean hasData() {
      // True even for an all-default Data, which still writes its tag and a zero length.
      return data_ != null;
    }
    /**
     * <pre>
     * 数据
     * </pre>
     *
     * <code>.Response.Data data = 1;</code>
     */
    public Data getData() {
      // Never returns null; an absent field reads as the empty default Data.
      return data_ == null ? Data.getDefaultInstance() : data_;
    }
    /**
     * <pre>
     * 数据
     * </pre>
     *
     * <code>.Response.Data data = 1;</code>
     */
    private void setData(Data value) {
      // Null is refused; clearData is the way to make the field absent.
      if (value == null) {
    throw new NullPointerException();
  }
  data_ = value;
      
      }
    /**
     * <pre>
     * 数据
     * </pre>
     *
     * <code>.Response.Data data = 1;</code>
     */
    private void setData(
        Data.Builder builderForValue) {
      // Stores the builder's built state; later edits to the builder copy first and do not reach
      // it.
      data_ = builderForValue.build();
      
    }
    /**
     * <pre>
     * 数据
     * </pre>
     *
     * <code>.Response.Data data = 1;</code>
     */
    @SuppressWarnings("unchecked")
    private void mergeData(Data value) {
      // Merges field by field only when a non-default Data is held: a held Data with index 2
      // merged with one of index 0 and payload "x" keeps index 2 and takes payload "x".
      if (data_ != null &&
          data_ != Data.getDefaultInstance()) {
        data_ =
          Data.newBuilder(data_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        // Absent or default: the given Data replaces it directly.
        data_ = value;
      }
      
    }
    /**
     * <pre>
     * 数据
     * </pre>
     *
     * <code>.Response.Data data = 1;</code>
     */
    private void clearData() {  data_ = null;
      
    }

    public static final int REJECT_FIELD_NUMBER = 3;
    /**
     * null means absent; data and reject can both be present at once, nothing prevents it.
     */
    private Reject reject_;
    /**
     * <pre>
     * 拒绝
     * </pre>
     *
     * <code>.Response.Reject reject = 3;</code>
     */
    public boolean hasReject() {
      return reject_ != null;
    }
    /**
     * <pre>
     * 拒绝
     * </pre>
     *
     * <code>.Response.Reject reject = 3;</code>
     */
    public Reject getReject() {
      // Never returns null; an absent field reads as the default Reject.
      return reject_ == null ? Reject.getDefaultInstance() : reject_;
    }
    /**
     * <pre>
     * 拒绝
     * </pre>
     *
     * <code>.Response.Reject reject = 3;</code>
     */
    private void setReject(Reject value) {
      if (value == null) {
    throw new NullPointerException();
  }
  reject_ = value;
      
      }
    /**
     * <pre>
     * 拒绝
     * </pre>
     *
     * <code>.Response.Reject reject = 3;</code>
     */
    private void setReject(
        Reject.Builder builderForValue) {
      // Builds the given builder at call time.
      reject_ = builderForValue.build();
      
    }
    /**
     * <pre>
     * 拒绝
     * </pre>
     *
     * <code>.Response.Reject reject = 3;</code>
     */
    @SuppressWarnings("unchecked")
    private void mergeReject(Reject value) {
      // A held Reject with reason 4 merged with one of reason 0 keeps 4, since zero does not
      // override.
      if (reject_ != null &&
          reject_ != Reject.getDefaultInstance()) {
        reject_ =
          Reject.newBuilder(reject_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        reject_ = value;
      }
      
    }
    /**
     * <pre>
     * 拒绝
     * </pre>
     *
     * <code>.Response.Reject reject = 3;</code>
     */
    private void clearReject() {  reject_ = null;
      
    }

    /**
     * Emits data (1), type (2) and reject (3) in field-number order, not declaration order.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // A present Data goes out as tag 10, its length and its bytes.
      if (data_ != null) {
        output.writeMessage(1, getData());
      }
      // DATA (0) is omitted; REJECT writes tag 16 and value 1.
      if (type_ != Type.DATA.getNumber()) {
        output.writeEnum(2, type_);
      }
      // A present Reject goes out as tag 26, its length and its bytes.
      if (reject_ != null) {
        output.writeMessage(3, getReject());
      }
    }

    /**
     * Mirrors writeTo; a REJECT Response holding a Reject of size 4 totals 8: six for the Reject
     * and two for the type.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (data_ != null) {
        // A Data of size 9 adds 11: tag, one-byte length and nine bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getData());
      }
      if (type_ != Type.DATA.getNumber()) {
        // Any nonzero type, known or not, adds its tag and varint.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (reject_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getReject());
      }
      // Later calls reuse this total, so the message must not change afterwards.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses with DEFAULT_INSTANCE as prototype; type and submessages are read independently, with
     * no check that they agree.
     */
    public static Response parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Response parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Response parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Response parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Response parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Response parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed Response; returns null at a clean end of stream.
     */
    public static Response parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Response parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Response parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Response parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A new builder reads type DATA with no submessages.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Response prototype) {
      // Copies the prototype's nonzero type and present submessages into a fresh builder.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code Response}
     *
     * 响应消息
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Response, Builder> implements
        // @@protoc_insertion_point(builder_implements:Response)
        ResponseOrBuilder {
      // Construct using DataOuterClass.Response.newBuilder()
      private Builder() {
        // Builds on the shared default without writing to it.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>.Response.Type type = 2;</code>
       */
      public int getTypeValue() {
        return instance.getTypeValue();
      }
      /**
       * <code>.Response.Type type = 2;</code>
       */
      public Builder setTypeValue(int value) {
        // Any int passes through unchecked to the message.
        copyOnWrite();
        instance.setTypeValue(value);
        return this;
      }
      /**
       * <code>.Response.Type type = 2;</code>
       */
      public Type getType() {
        return instance.getType();
      }
      /**
       * <code>.Response.Type type = 2;</code>
       */
      public Builder setType(Type value) {
        // Null throws from the message setter after copyOnWrite has run.
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>.Response.Type type = 2;</code>
       */
      public Builder clearType() {
        // Returns type to 0, which reads as DATA.
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <pre>
       * 数据
       * </pre>
       *
       * <code>.Response.Data data = 1;</code>
       */
      public boolean hasData() {
        return instance.hasData();
      }
      /**
       * <pre>
       * 数据
       * </pre>
       *
       * <code>.Response.Data data = 1;</code>
       */
      public Data getData() {
        return instance.getData();
      }
      /**
       * <pre>
       * 数据
       * </pre>
       *
       * <code>.Response.Data data = 1;</code>
       */
      public Builder setData(Data value) {
        // Null throws; setting data does not change type.
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      /**
       * <pre>
       * 数据
       * </pre>
       *
       * <code>.Response.Data data = 1;</code>
       */
      public Builder setData(
          Data.Builder builderForValue) {
        // Builds the given builder at call time; its later changes are not seen here.
        copyOnWrite();
        instance.setData(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 数据
       * </pre>
       *
       * <code>.Response.Data data = 1;</code>
       */
      public Builder mergeData(Data value) {
        // Uses the message's merge rule: field-by-field only when a non-default Data is held.
        copyOnWrite();
        instance.mergeData(value);
        return this;
      }
      /**
       * <pre>
       * 数据
       * </pre>
       *
       * <code>.Response.Data data = 1;</code>
       */
      public Builder clearData() {  copyOnWrite();
        // copyOnWrite runs on the line above, before data becomes absent.
        instance.clearData();
        return this;
      }

      /**
       * <pre>
       * 拒绝
       * </pre>
       *
       * <code>.Response.Reject reject = 3;</code>
       */
      public boolean hasReject() {
        return instance.hasReject();
      }
      /**
       * <pre>
       * 拒绝
       * </pre>
       *
       * <code>.Response.Reject reject = 3;</code>
       */
      public Reject getReject() {
        return instance.getReject();
      }
      /**
       * <pre>
       * 拒绝
       * </pre>
       *
       * <code>.Response.Reject reject = 3;</code>
       */
      public Builder setReject(Reject value) {
        // Null throws; the Reject is stored by reference.
        copyOnWrite();
        instance.setReject(value);
        return this;
      }
      /**
       * <pre>
       * 拒绝
       * </pre>
       *
       * <code>.Response.Reject reject = 3;</code>
       */
      public Builder setReject(
          Reject.Builder builderForValue) {
        copyOnWrite();
        instance.setReject(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 拒绝
       * </pre>
       *
       * <code>.Response.Reject reject = 3;</code>
       */
      public Builder mergeReject(Reject value) {
        // Nonzero fields of the given Reject override the held ones.
        copyOnWrite();
        instance.mergeReject(value);
        return this;
      }
      /**
       * <pre>
       * 拒绝
       * </pre>
       *
       * <code>.Response.Reject reject = 3;</code>
       */
      public Builder clearReject() {  copyOnWrite();
        // Makes reject absent again, so hasReject returns false.
        instance.clearReject();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Response)
    }
    /**
     * Dispatch for Response; submessages use message-level visiting and parsing.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Response();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No repeated or map fields, so nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Response other = (Response) arg1;
          // When both sides hold a Data the merge combines them; otherwise the present one is
          // kept.
          data_ = (Data) visitor.visitMessage(data_, other.data_);
          // A merge takes the other's type only when nonzero, so a DATA Response never changes
          // type on merge.
          type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
          // Same message-level rule for reject as for data.
          reject_ = (Reject) visitor.visitMessage(reject_, other.reject_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {

          }
          return this;
        }
        // Reads Response fields until end of input; nested messages use their own parsers.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Tag 0 ends the loop; tags 10, 16 and 26 map to data, type and reject.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 10 is field 1 length-delimited.
                case 10: {
                  Data.Builder subBuilder = null;
                  if (data_ != null) {
                    subBuilder = data_.toBuilder();
                  }
                  // Reads a length prefix and parses that many bytes as a Data.
                  data_ = input.readMessage(Data.parser(), extensionRegistry);
                  // A second data occurrence is merged onto the first instead of replacing it.
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(data_);
                    data_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // 16 is field 2 as a varint.
                case 16: {
                  // Stored as read, without checking it against the known constants.
                  int rawValue = input.readEnum();

                  type_ = rawValue;
                  break;
                }
                // 26 is field 3 length-delimited.
                case 26: {
                  Reject.Builder subBuilder = null;
                  if (reject_ != null) {
                    subBuilder = reject_.toBuilder();
                  }
                  // Repeated reject occurrences merge field by field as for data.
                  reject_ = input.readMessage(Reject.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(reject_);
                    reject_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the error with the partly read Response attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // A finished MERGE_FROM_STREAM falls through to here and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked parser creation under the Response class lock.
          if (PARSER == null) {    
            synchronized (Response.class) {
              if (PARSER == null) {
                PARSER = 
                    new DefaultInstanceBasedParser<Response>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    // @@protoc_insertion_point(class_scope:Response)
    private static final Response DEFAULT_INSTANCE;
    static {
      // Built and frozen at class load; parseFrom and newBuilder start from it.
      DEFAULT_INSTANCE = new Response();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the shared frozen instance, not a copy.
     */
    public static Response getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Response> PARSER;

    /**
     * Shares the single parser through the default instance.
     */
    public static com.google.protobuf.Parser<Response> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view implemented by both Request and its Builder, so code that only reads can accept
   * either.
   */
  public interface RequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Request)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.Request.Type type = 1;</code>
     */
    int getTypeValue();
    /**
     * <code>.Request.Type type = 1;</code>
     */
    Request.Type getType();

    /**
     * <pre>
     * 订阅
     * </pre>
     *
     * <code>.Request.Subcribe subcribe = 2;</code>
     */
    boolean hasSubcribe();
    /**
     * <pre>
     * 订阅
     * </pre>
     *
     * <code>.Request.Subcribe subcribe = 2;</code>
     */
    Request.Subcribe getSubcribe();

    /**
     * <pre>
     * 接收者上报
     * </pre>
     *
     * <code>.Request.Report report = 3;</code>
     */
    boolean hasReport();
    /**
     * <pre>
     * 接收者上报
     * </pre>
     *
     * <code>.Request.Report report = 3;</code>
     */
    Request.Report getReport();

    /**
     * <pre>
     * 释放
     * </pre>
     *
     * <code>.Request.Release release = 4;</code>
     */
    boolean hasRelease();
    /**
     * <pre>
     * 释放
     * </pre>
     *
     * <code>.Request.Release release = 4;</code>
     */
    Request.Release getRelease();
  }

  /**
   * Read-only view implemented by both Response and its Builder; getType on either substitutes
   * UNRECOGNIZED for unknown numbers.
   */
  public interface ResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Response)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.Response.Type type = 2;</code>
     */
    int getTypeValue();
    /**
     * <code>.Response.Type type = 2;</code>
     */
    Response.Type getType();

    /**
     * <pre>
     * 数据
     * </pre>
     *
     * <code>.Response.Data data = 1;</code>
     */
    boolean hasData();
    /**
     * <pre>
     * 数据
     * </pre>
     *
     * <code>.Response.Data data = 1;</code>
     */
    Response.Data getData();

    /**
     * <pre>
     * 拒绝
     * </pre>
     *
     * <code>.Response.Reject reject = 3;</code>
     */
    boolean hasReject();
    /**
     * <pre>
     * 拒绝
     * </pre>
     *
     * <code>.Response.Reject reject = 3;</code>
     */
    Response.Reject getReject();
  }
}

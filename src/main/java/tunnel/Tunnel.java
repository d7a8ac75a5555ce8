/*
 * Defines the two protobuf-lite messages of the tunnel exchange. Each has private setters, a
 * Builder that copies before its first write, and a dynamicMethod that the library calls for
 * construction, merging, stream parsing and parser lookup. Callers build a Request through
 * newBuilder and serialize it, then read a Response with parseFrom or parser(). Fields at their
 * default value are neither written nor counted. Each message shares one immutable
 * DEFAULT_INSTANCE as the starting point for builders and parsing.
 */
package tunnel;

/**
 * Protocol messages of the loader's tunnel step: a client sends Request to a node's port and gets
 * Response back with the tunnel it is to subscribe on. Written in the style of protoc's lite
 * output (protobuf-lite 3.0.x), like data.DataOuterClass.
 */
public final class Tunnel {
  /**
   * Only a namespace for the nested message types; it is never instantiated.
   */
  private Tunnel() {}

  public interface RequestOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Protobuf type {@code Request}
   *
   * 打开通道的请求
   */
  public static final class Request extends
      com.google.protobuf.GeneratedMessageLite<
          Request, Request.Builder> implements
      // @@protoc_insertion_point(message_implements:Request)
      RequestOrBuilder {
    /**
     * Strings start as empty rather than null, so getters never return null and the isEmpty checks
     * in writeTo and getSerializedSize cannot fail.
     */
    private Request() {
      appKey_ = "";
      clientID_ = "";
    }
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    /**
     * <pre>
     * 协议版本
     * </pre>
     *
     * <code>int32 version = 1;</code>
     */
    public int getVersion() {
      return version_;
    }
    /**
     * Setters are private and reached only through Builder, which calls copyOnWrite first. A built
     * message is therefore never changed, and its memoized size stays valid.
     */
    private void setVersion(int value) {
      version_ = value;
    }
    public static final int APPKEY_FIELD_NUMBER = 2;
    private String appKey_;
    /**
     * <pre>
     * 应用标识
     * </pre>
     *
     * <code>string appKey = 2;</code>
     */
    public String getAppKey() {
      return appKey_;
    }
    private void setAppKey(String value) {
      // Rejecting null keeps the non-null string invariant; an empty string is the way to clear
      // the field.
      if (value == null) {
        throw new NullPointerException();
      }
      appKey_ = value;
    }
    public static final int CLIENTID_FIELD_NUMBER = 3;
    private String clientID_;
    /**
     * <pre>
     * 客户端ID，响应中原样带回
     * </pre>
     *
     * <code>string clientID = 3;</code>
     */
    public String getClientID() {
      return clientID_;
    }
    private void setClientID(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      clientID_ = value;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Zero and empty values are omitted, so a reader sees them as unset and cannot tell them
      // apart from an explicit zero or empty string.
      if (version_ != 0) {
        output.writeInt32(1, version_);
      }
      if (!appKey_.isEmpty()) {
        output.writeString(2, appKey_);
      }
      if (!clientID_.isEmpty()) {
        output.writeString(3, clientID_);
      }
    }

    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until computed; because the message cannot change afterwards,
      // the first result is reused.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each present field costs its tag byte plus its encoded value. For example, version 1 adds
      // 2 bytes, and appKey "abc" adds 1 + 1 + 3 = 5.
      if (version_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (!appKey_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, appKey_);
      }
      if (!clientID_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, clientID_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses through DEFAULT_INSTANCE. Malformed input, including invalid UTF-8 in a string field,
     * raises InvalidProtocolBufferException.
     */
    public static Request parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      // toBuilder on the default instance returns a fresh Builder over it; the cast narrows the
      // library's generic return type.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Protobuf type {@code Request}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Request, Builder> implements
        // @@protoc_insertion_point(builder_implements:Request)
        RequestOrBuilder {
      // Construct using tunnel.Tunnel.Request.newBuilder()
      private Builder() {
        // The builder starts out pointing at the shared immutable default, and copyOnWrite
        // replaces it with a private copy before the first change.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>int32 version = 1;</code>
       */
      public int getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>int32 version = 1;</code>
       */
      public Builder setVersion(int value) {
        // Without this call, the setter would write into a shared or already built instance.
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }

      /**
       * <code>string appKey = 2;</code>
       */
      public String getAppKey() {
        return instance.getAppKey();
      }
      /**
       * <code>string appKey = 2;</code>
       */
      public Builder setAppKey(String value) {
        copyOnWrite();
        instance.setAppKey(value);
        return this;
      }

      /**
       * <code>string clientID = 3;</code>
       */
      public String getClientID() {
        return instance.getClientID();
      }
      /**
       * <code>string clientID = 3;</code>
       */
      public Builder setClientID(String value) {
        copyOnWrite();
        instance.setClientID(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Request)
    }
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Request();
        }
        // A non-null result reports the message as initialized; with no required fields, any
        // instance qualifies.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: the message has no repeated or map fields, only scalars and immutable
        // strings.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Request other = (Request) arg1;
          // For a merge, each field takes the other message's value only when that value is
          // non-default, so merging version 0 into version 2 keeps 2.
          version_ = visitor.visitInt(version_ != 0, version_, other.version_ != 0, other.version_);
          appKey_ = visitor.visitString(!appKey_.isEmpty(), appKey_, !other.appKey_.isEmpty(), other.appKey_);
          clientID_ = visitor.visitString(!clientID_.isEmpty(), clientID_, !other.clientID_.isEmpty(), other.clientID_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              // A tag packs the field number and wire type as number << 3 | type, and readTag
              // returns 0 at the end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped rather than rejected, so a message with extra
                  // fields still parses; skipField returns false only at an end-group tag.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 8 is field 1 with varint type 0 (1 << 3 | 0).
                case 8: {
                  version_ = input.readInt32();
                  break;
                }
                // 18 is field 2, length-delimited type 2 (2 << 3 | 2); readStringRequireUtf8
                // rejects bytes that are not valid UTF-8.
                case 18: {
                  appKey_ = input.readStringRequireUtf8();
                  break;
                }
                // 26 is field 3, length-delimited (3 << 3 | 2).
                case 26: {
                  clientID_ = input.readStringRequireUtf8();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors travel as a
            // RuntimeException. It wraps an InvalidProtocolBufferException that carries the partly
            // read message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures become the same exception type, so callers see a single kind of
            // error.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM has no return after its loop, so after a successful read, execution
        // continues into this case and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking creates the volatile PARSER once, even under concurrent first
          // calls; the second check stops a thread that waited on the lock from creating another.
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
      // Reached for any MethodToInvoke that the cases above do not handle.
      throw new UnsupportedOperationException();
    }

    // @@protoc_insertion_point(class_scope:Request)
    private static final Request DEFAULT_INSTANCE;
    static {
      // The shared default is frozen at class load, so builders and parsing can start from it
      // without it ever being modified.
      DEFAULT_INSTANCE = new Request();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Request getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Request> PARSER;

    public static com.google.protobuf.Parser<Request> parser() {
      // getParserForType goes back through dynamicMethod with GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ResponseOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Protobuf type {@code Response}
   *
   * 通道打开后的响应
   */
  public static final class Response extends
      com.google.protobuf.GeneratedMessageLite<
          Response, Response.Builder> implements
      // @@protoc_insertion_point(message_implements:Response)
      ResponseOrBuilder {
    /**
     * Same non-null string invariant as in Request; the numeric fields start at 0.
     */
    private Response() {
      clientID_ = "";
    }
    public static final int CLIENTID_FIELD_NUMBER = 1;
    private String clientID_;
    /**
     * <pre>
     * 客户端ID
     * </pre>
     *
     * <code>string clientID = 1;</code>
     */
    public String getClientID() {
      return clientID_;
    }
    private void setClientID(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      clientID_ = value;
    }
    public static final int TUNNELID_FIELD_NUMBER = 2;
    private long tunnelID_;
    /**
     * <pre>
     * 隧道ID
     * </pre>
     *
     * <code>int64 tunnelID = 2;</code>
     */
    public long getTunnelID() {
      return tunnelID_;
    }
    /**
     * Private like the Request setters; only the Builder writes here, and only after copying.
     */
    private void setTunnelID(long value) {
      tunnelID_ = value;
    }
    public static final int TUNNELPORT_FIELD_NUMBER = 3;
    private int tunnelPort_;
    /**
     * <pre>
     * 隧道端口
     * </pre>
     *
     * <code>int32 tunnelPort = 3;</code>
     */
    public int getTunnelPort() {
      return tunnelPort_;
    }
    private void setTunnelPort(int value) {
      tunnelPort_ = value;
    }

    /**
     * Omits defaults as Request does, so a tunnelPort of 0 cannot be told apart from an absent
     * port.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (!clientID_.isEmpty()) {
        output.writeString(1, clientID_);
      }
      if (tunnelID_ != 0L) {
        output.writeInt64(2, tunnelID_);
      }
      if (tunnelPort_ != 0) {
        output.writeInt32(3, tunnelPort_);
      }
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!clientID_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, clientID_);
      }
      // int64 values are varints too, so a negative tunnelID costs 10 value bytes plus the tag.
      if (tunnelID_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, tunnelID_);
      }
      // For example, tunnelPort 8080 is below 16384, so it needs a two-byte varint plus one tag
      // byte, 3 bytes in all.
      if (tunnelPort_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, tunnelPort_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Reads a serialized Response; malformed input throws instead of returning a partial message.
     */
    public static Response parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Protobuf type {@code Response}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Response, Builder> implements
        // @@protoc_insertion_point(builder_implements:Response)
        ResponseOrBuilder {
      // Construct using tunnel.Tunnel.Response.newBuilder()
      private Builder() {
        // Same copy-on-first-write scheme as Request.Builder.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>string clientID = 1;</code>
       */
      public String getClientID() {
        return instance.getClientID();
      }
      /**
       * <code>string clientID = 1;</code>
       */
      public Builder setClientID(String value) {
        copyOnWrite();
        instance.setClientID(value);
        return this;
      }

      /**
       * <code>int64 tunnelID = 2;</code>
       */
      public long getTunnelID() {
        return instance.getTunnelID();
      }
      /**
       * <code>int64 tunnelID = 2;</code>
       */
      public Builder setTunnelID(long value) {
        // copyOnWrite leaves a Response already returned by build() unchanged.
        copyOnWrite();
        instance.setTunnelID(value);
        return this;
      }

      /**
       * <code>int32 tunnelPort = 3;</code>
       */
      public int getTunnelPort() {
        return instance.getTunnelPort();
      }
      /**
       * <code>int32 tunnelPort = 3;</code>
       */
      public Builder setTunnelPort(int value) {
        copyOnWrite();
        instance.setTunnelPort(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Response)
    }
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
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Response other = (Response) arg1;
          // Same merge rule as in Request: non-default values from the other message win, field by
          // field.
          clientID_ = visitor.visitString(!clientID_.isEmpty(), clientID_, !other.clientID_.isEmpty(), other.clientID_);
          tunnelID_ = visitor.visitLong(tunnelID_ != 0L, tunnelID_, other.tunnelID_ != 0L, other.tunnelID_);
          tunnelPort_ = visitor.visitInt(tunnelPort_ != 0, tunnelPort_, other.tunnelPort_ != 0, other.tunnelPort_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              // Tags for this message: 10 is field 1 length-delimited (1 << 3 | 2), 16 is field 2
              // varint (2 << 3 | 0), and 24 is field 3 varint (3 << 3 | 0).
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped, so a reply that carries additional fields still
                  // parses.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  clientID_ = input.readStringRequireUtf8();
                  break;
                }
                case 16: {
                  tunnelID_ = input.readInt64();
                  break;
                }
                case 24: {
                  tunnelPort_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped for the same reason as in Request: dynamicMethod cannot throw checked
            // exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Reached by fall-through after stream parsing as well as by direct requests.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked, volatile lazy creation as Request's parser.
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
      // Any other MethodToInvoke is unsupported.
      throw new UnsupportedOperationException();
    }

    // @@protoc_insertion_point(class_scope:Response)
    private static final Response DEFAULT_INSTANCE;
    static {
      // Frozen shared default, as for Request.
      DEFAULT_INSTANCE = new Response();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Response getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Response> PARSER;

    /**
     * Returns the lazily created parser through GET_PARSER.
     */
    public static com.google.protobuf.Parser<Response> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}

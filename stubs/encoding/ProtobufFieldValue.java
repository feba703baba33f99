// Stand-in for Firebase encoders (not served): a protobuf field annotation with its tag.
package encoding;

public final class ProtobufFieldValue implements ProtobufField {
    public final int tag;

    public ProtobufFieldValue(int tag) {
        this.tag = tag;
    }
}

// Stand-in for Firebase encoders (not served): the protobuf field annotation type.
package encoding;

public interface ProtobufField {
}

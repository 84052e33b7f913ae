/*
 * Adds to SchemaContext a getter that returns an XmlReader default instance.
 */
package unnamed;

public interface ProtoMessageOwner extends SchemaContext {
    XmlReader getDefaultInstance();
}

/*
 * JSON null element whose text form, used by toString too, is the literal word null.
 */
package unnamed;

@SerializableWith(with = NullSerializer.class)
public abstract class NullLiteral extends JsonElement {
    public static final NullCompanion Companion = new NullCompanion();

    public String render() {
        return "null";
    }

    @Override
    public String toString() {
        return this.render();
    }
}

/*
 * Creates a fresh object on each newInstance call, chosen by kind: 0, 1 and 2 pick fixed types,
 * and any other value yields a LongCounterReset.
 */
package unnamed;

public final class TypedObjectFactory extends TaskBase {
    public final byte kind;

    public TypedObjectFactory(byte kind) {
        super((byte) 3);
        this.kind = kind;
    }

    @Override
    public final Object newInstance() {
        switch (this.kind) {
            case 0:
                return new InitState();
            case 1:
                return new pe4();
            case 2:
                return new vk8();
            default:
                return new LongCounterReset();
        }
    }
}

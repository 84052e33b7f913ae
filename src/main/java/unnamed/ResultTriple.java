/*
 * Immutable holder that keeps three related values together in final fields set once by its
 * constructor.
 */
package unnamed;

public final class ResultTriple {
    public final ii8 first;
    public final ProtocolHandshaker second;
    public final x58 third;

    public ResultTriple(ii8 first, ProtocolHandshaker second, x58 third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

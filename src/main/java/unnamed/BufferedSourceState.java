/*
 * Holds a data source, the consumer it feeds, a 64-byte bit buffer and three state flags for other
 * code to share.
 */
package unnamed;

public final class BufferedSourceState {
    public final ResultCallback2 dataSource;

    public final RpcMessage consumer;
    public final BitReader buffer;
    public boolean stopped;

    public boolean endOfInput;

    public boolean ready;

    public BufferedSourceState(ResultCallback2 dataSource, RpcMessage consumer) {
        this.dataSource = dataSource;
        this.consumer = consumer;
        this.buffer = new BitReader(new byte[64], 64);
    }

}

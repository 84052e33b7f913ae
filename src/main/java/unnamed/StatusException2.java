/*
 * Checked exception that carries a ChunkData status alongside either a message or an underlying
 * cause.
 */
package unnamed;

public final class StatusException2 extends Exception {

    public final ChunkData status;

    public StatusException2(String str, ChunkData chunkData) {
        super(str);
        this.status = chunkData;
    }

    public StatusException2(Exception exc, ChunkData chunkData) {
        super(exc);
        this.status = chunkData;
    }
}

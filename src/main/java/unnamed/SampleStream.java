/*
 * Sample source that a reader polls for readiness and errors, reads into buffers, and skips
 * forward to a position in microseconds.
 */
package unnamed;

public interface SampleStream
{
    boolean isReady();
    
    void maybeThrowError();
    
    int readData(final BufferAllocation allocation, final InputBuffer buffer, final int flags);
    
    int skipData(final long positionUs);
}

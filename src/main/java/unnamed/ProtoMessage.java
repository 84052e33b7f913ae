/*
 * Abstract message base whose subclasses compute their size and write themselves to a ProtoWriter.
 */
package unnamed;

import java.io.IOException;

public abstract class ProtoMessage {

  protected int cachedSize;

  public abstract int computeSize(SizeCollector collector);

  public abstract int getSerializedSize();

  public abstract void writeTo(ProtoWriter writer) throws IOException;

}

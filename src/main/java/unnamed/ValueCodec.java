/*
 * Declares how a codec writes, encodes, clears and tests message objects, copies one into another,
 * and creates, hashes, compares and sizes FieldSchema values.
 */
package unnamed;

import java.io.IOException;

public interface ValueCodec {
	void write(Object message, ResumeRunnable output) throws IOException;

	void clear(Object message);

	boolean isEmpty(Object message);

	void writeTo(Object message, ProtoEncoder encoder, EncodeContext context) throws IOException;

	int hashOf(FieldSchema schema);

	FieldSchema newInstance();

	void put(Object target, Object source);

	boolean sameElement(FieldSchema first, FieldSchema second);

	int sizeOf(FieldSchema schema);
}

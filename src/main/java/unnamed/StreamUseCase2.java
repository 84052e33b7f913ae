/*
 * Value wrapper around one long. Equality compares the numbers directly, and the hash matches
 * Long.hashCode. toString prints, for example, StreamUseCase(value=3).
 */
package unnamed;

public final class StreamUseCase2 {
	public final long value;

	public StreamUseCase2(long value) {
		this.value = value;
	}

	public static final boolean valuesEqual(long first, long second) {
		return first == second;
	}

	@Override
	public final boolean equals(Object other) {
		return other instanceof StreamUseCase2 ? valuesEqual(this.value, ((StreamUseCase2) other).value) : false;
	}

	@Override
	public final int hashCode() {
		return Long.hashCode(this.value);
	}

	@Override
	public final String toString() {
		return "StreamUseCase(value=" + this.value + ')';
	}
}

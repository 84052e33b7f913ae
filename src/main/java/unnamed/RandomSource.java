/*
 * Supplies a Random by casting whatever the holder returns, so the holder's value must be a
 * java.util.Random.
 */
package unnamed;

import java.util.Random;

public final class RandomSource extends PlatformRandomBase {
    public final ThreadLocalHolder holder = new ThreadLocalHolder((byte) 3);

    @Override // unnamed.PlatformRandomBase
    public final Random getRandom() {
        Object value = this.holder.get();
        return (Random) value;
    }
}

/*
 * Builds shared codec instances once, during static initialization, and exposes them as constants.
 * Each step configures a fresh ExecutionContext or TypedHolder, then builds. An ExecutionContext
 * takes a bit width, a scale, an event and an encoding; the TypedHolder takes key and tag sizes
 * and a key format. shortCodec comes from the 32-bit, scale 16 standard build, longCodec from the
 * 64-bit, scale 64 extended build, and fixedCodec from the holder with key size 32 and tag size
 * 16. Readers of these fields must allow for null.
 */
package unnamed;

public abstract class CodecFactory {

    public static final Codec shortCodec;

    public static final Codec longCodec;

    public static final FixedCodec fixedCodec;

    static {
        Encoding extendedEncoding = Encoding.EXTENDED;
        Encoding standardEncoding = Encoding.STANDARD;
        ChangeEvent defaultEvent = ChangeEvent.DEFAULT;
        Codec shortValue = null;
        Codec longValue = null;
        FixedCodec fixedValue = null;
        // The first failure stops the setup; codecs not built by then stay null.
        setup: {
            try {
                ExecutionContext context = new ExecutionContext((byte) 15);
                context.setBits(32);
                context.setScale(16);
                context.event = defaultEvent;
                context.encoding = standardEncoding;
                shortValue = context.build();
            } catch (Exception e) {
                BigIntUtil.log(e);
                // An Exception thrown by a build is logged here and does not fail class
                // initialization; callers see a null field instead.
                break setup;
            }
            try {
                ExecutionContext context = new ExecutionContext((byte) 15);
                context.setBits(32);
                context.setScale(32);
                context.event = defaultEvent;
                context.encoding = standardEncoding;
                context.build();
            } catch (Exception e) {
                BigIntUtil.log(e);
                break setup;
            }
            try {
                ExecutionContext context = new ExecutionContext((byte) 15);
                context.setBits(64);
                context.setScale(32);
                context.event = defaultEvent;
                context.encoding = extendedEncoding;
                context.build();
            } catch (Exception e) {
                BigIntUtil.log(e);
                break setup;
            }
            try {
                ExecutionContext context = new ExecutionContext((byte) 15);
                context.setBits(64);
                context.setScale(64);
                context.event = defaultEvent;
                context.encoding = extendedEncoding;
                longValue = context.build();
            } catch (Exception e) {
                BigIntUtil.log(e);
                break setup;
            }
            try {
                TypedHolder holder = new TypedHolder((byte) 29);
                holder.setKeySize(32);
                holder.setTagSize(16);
                holder.tertiary = KeyFormat.DEFAULT;
                fixedValue = holder.buildParams();
            } catch (Exception e) {
                BigIntUtil.log(e);
                break setup;
            }
        }
        // The results pass through locals and are assigned once, after the labeled block, because
        // a static final field must be definitely assigned on every path, including each break.
        shortCodec = shortValue;
        longCodec = longValue;
        fixedCodec = fixedValue;
    }

}

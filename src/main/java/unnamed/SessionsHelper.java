/*
 * Gathers many small, stateless callback implementations in one class, plus static helpers. The
 * helpers build an ll0 whose l41 storage depends on whether a native library loads, create a
 * file's parent directory, and merge one protocol-buffer wire-format field into an unknown-field
 * set, recursing into groups. The interface methods return fixed values, look up an Executor,
 * fetch message info for zr7 types, and build cache nodes linked to a next node.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executor;

public class SessionsHelper implements he, de0, s80, x62, yc2, Callback, us7 {
    public static final int ZERO;
    /**
     * Each INSTANCE_ constant is a separate object made once in the static block. The class keeps
     * no instance fields, so these objects differ only in identity.
     */
    public static final SessionsHelper INSTANCE_A;
    public static final SessionsHelper INSTANCE_B;
    public static final SessionsHelper INSTANCE_C;

    /**
     * Both paths give ll0 the same continuation list, clock and scope, and give l41 the same
     * dataStore and factory. Only l41's second argument differs: j41.c when loading throws, and a
     * CloseCallback over scope when it succeeds.
     */
    public static ll0 createSessionManager(l73 dataStore, ConnectedCallback clock, AsyncScope scope, ValueProvider sharedCounterFactory) {
        py0 defaultInstance = py0.a;
        try {
            // 尝试加载native库，如果加载不成功，会抛出异常进入catch
            System.loadLibrary("datastore_shared_counter");
        } catch (SecurityException | UnsatisfiedLinkError e) {
            l41 storage = new l41(dataStore, j41.c, sharedCounterFactory);
            List srcFiles = ListBase.n(new RunBlockingContinuation(defaultInstance, null, (byte) 7));
            return new ll0(storage, srcFiles, clock, scope);
        }

        // 如果成功加载native库，就执行下面
        return new ll0(new l41(dataStore, new CloseCallback(scope, (byte) 2), sharedCounterFactory), ListBase.n(new RunBlockingContinuation(defaultInstance, null, (byte) 7)), clock, scope);
    }


    public static final SessionsHelper INSTANCE_E;
    public static final SessionsHelper INSTANCE_F;
    public static final SessionsHelper INSTANCE_I;
    public static final SessionsHelper INSTANCE_N;
    public static final SessionsHelper INSTANCE_UPPER_A;
    public static final SessionsHelper INSTANCE_UPPER_C;
    public static final SessionsHelper INSTANCE_UPPER_D;
    public static final SessionsHelper INSTANCE_UPPER_H;
    public static final SessionsHelper INSTANCE_UPPER_K;
    public static final SessionsHelper INSTANCE_UPPER_R;
    public static final SessionsHelper INSTANCE_UPPER_X;
    public static final SessionsHelper INSTANCE_UPPER_Y;
    public static final SessionsHelper INSTANCE_UPPER_Z;
    public static final SessionsHelper INSTANCE_B0;
    public static final SessionsHelper INSTANCE_K0;
    public static final SessionsHelper INSTANCE_R0;
    public static final SessionsHelper INSTANCE_T0;
    public static final SessionsHelper INSTANCE_UPPER_B0;
    public static final SessionsHelper INSTANCE_UPPER_C0;
    public static final SessionsHelper INSTANCE_UPPER_D0;
    public static final SessionsHelper INSTANCE_UPPER_E0;
    public static final SessionsHelper INSTANCE_UPPER_F0;
    public static final SessionsHelper INSTANCE_UPPER_G0;

    static {
        ZERO = 0;
        INSTANCE_A = new SessionsHelper();
        INSTANCE_B = new SessionsHelper();
        INSTANCE_C = new SessionsHelper();
        INSTANCE_E = new SessionsHelper();
        INSTANCE_F = new SessionsHelper();
        INSTANCE_I = new SessionsHelper();
        INSTANCE_N = new SessionsHelper();
        INSTANCE_UPPER_A = new SessionsHelper();
        INSTANCE_UPPER_C = new SessionsHelper();
        INSTANCE_UPPER_D = new SessionsHelper();
        INSTANCE_UPPER_H = new SessionsHelper();
        INSTANCE_UPPER_K = new SessionsHelper();
        INSTANCE_UPPER_R = new SessionsHelper();
        INSTANCE_UPPER_X = new SessionsHelper();
        INSTANCE_UPPER_Y = new SessionsHelper();
        INSTANCE_UPPER_Z = new SessionsHelper();
        INSTANCE_B0 = new SessionsHelper();
        INSTANCE_K0 = new SessionsHelper();
        INSTANCE_R0 = new SessionsHelper();
        INSTANCE_T0 = new SessionsHelper();
        INSTANCE_UPPER_B0 = new SessionsHelper();
        INSTANCE_UPPER_C0 = new SessionsHelper();
        INSTANCE_UPPER_D0 = new SessionsHelper();
        INSTANCE_UPPER_E0 = new SessionsHelper();
        INSTANCE_UPPER_F0 = new SessionsHelper();
        INSTANCE_UPPER_G0 = new SessionsHelper();
    }

    /**
     * Does nothing when the path has no parent or the parent is already a directory. If a
     * non-directory sits where the parent should be and passes the name check, it is deleted
     * first; if that deletion fails, Codec.h is called and no directory is made. Every failure
     * reaches callers unchecked through sneakyThrow.
     */
    public static void ensureParentDirectory(File path) {
        try {
            // 获取父目录
            File parentDir = path.getParentFile();
            if (parentDir != null) {
                // 存在名为 "firebaseSessions" 的同名文件且无法删除时，交给 Codec 处理后返回
                if (parentDir.exists() && !parentDir.isDirectory() && Objects2.b(parentDir.getName(), "firebaseSessions")
                        && !parentDir.delete()) {
                    Codec.h(parentDir, "Failed to delete conflicting file: ");
                    return;
                }
                if (!parentDir.isDirectory()) {
                    try {
                        // 创建可能需要的所有父目录
                        Files.createDirectories(parentDir.toPath());
                        return;
                    } catch (Exception e) {
                        // 创建目录失败，抛出IOException
                        throw new IOException("Failed to create directory: " + parentDir, e);
                    }
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only closes the path, and the original
            // exception reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the value for the current tag in fields, under a tag rebuilt from the field number
     * and wire type. Returns true when a field was stored. Returns false at an end-group tag or on
     * failure, which ends the loop of an enclosing group.
     */
    public static boolean mergeOneField(int depth, t40 reader, Object fields) throws IOException {
        xj4 input = (xj4) reader.f;
        int tag = reader.b;
        // Tag 26 splits into field 3 with wire type 2, and tag 13 into field 1 with wire type 5.
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        if (wireType != 0) {
            if (wireType != 1) {
                if (wireType != 2) {
                    if (wireType != 3) {
                        if (wireType != 4) {
                            if (wireType == 5) {
                                reader.i0(5);
                                int fixed32 = input.A();
                                ((vn4) fields).d(fieldNumber << 3 | 5, fixed32);
                                return true;
                            }
                            // The format defines no wire types 6 and 7.
                            uj4.g();
                            return false;
                        }
                        // Inside a group, an end-group tag returns false to stop the enclosing
                        // loop; at depth 0 it has no matching start.
                        if (depth != 0) {
                            return false;
                        }
                        uj4.r("Protocol message end-group tag did not match expected tag.");
                        return false;
                    }
                    vn4 group = vn4.a();
                    int startTag = fieldNumber << 3;
                    int nextDepth = depth + 1;
                    // A call at depth 99 rejects any further group.
                    if (nextDepth < 100) {
                        // 逐个读取组内字段，直到输入结束或遇到结束标记
                        while (reader.v0() != Integer.MAX_VALUE && mergeOneField(nextDepth, reader, group)) {}
                        // The group must close on its own field: a group on field 2 starts with
                        // tag 19 and must end with tag 20.
                        if ((startTag | 4) == reader.b) {
                            if (group.e) {
                                group.e = false;
                            }
                            ((vn4) fields).d(startTag | 3, group);
                            return true;
                        }
                        uj4.r("Protocol message end-group tag did not match expected tag.");
                        return false;
                    }
                    uj4.r("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                    return false;
                }
                // Wire type 2 is length-delimited.
                tj4 bytes = reader.z0();
                ((vn4) fields).d(fieldNumber << 3 | 2, bytes);
                return true;
            }
            // Wire type 1 is a fixed 64-bit value.
            reader.i0(1);
            long fixed64 = input.z();
            ((vn4) fields).d(fieldNumber << 3 | 1, fixed64);
            return true;
        }
        // Wire type 0 is a varint. Its stored tag is just fieldNumber << 3, because the type bits
        // are zero.
        reader.i0(0);
        long varint = input.x();
        ((vn4) fields).d(fieldNumber << 3, varint);
        return true;
    }

    /**
     * When zzc holds the static vn4.f instance, it is replaced by a new vn4.a() result stored back
     * on the message, so writes made through this method never reach vn4.f.
     */
    public static final vn4 getOrCreateUnknownFields(Object message) {
        cl4 lite = (cl4) message;
        vn4 it = lite.zzc;
        if (it == vn4.f) {
            it = vn4.a();
            lite.zzc = it;
        }

        return it;
    }

    /**
     * Returns false, boxed, and does not use either argument.
     */
    @Override
    public final Object a(br clock, jb0 continuation) {
        return false;
    }

    @Override
    public final boolean b() {
        return false;
    }

    /**
     * Each call makes a new e72 for the given cache and capacity.
     */
    @Override
    public final y62 c(WeakKeyCache cache, int capacity) {
        return (new e72(cache, capacity));
    }

    @Override
    public final boolean e(Class type) {
        return zr7.class.isAssignableFrom(type);
    }

    /**
     * Fetches the Executor registered under a DependencyKey of vx1 and Executor, then wraps it in
     * a new e11.
     */
    @Override
    public final Object g(DependencyContainer container) {
        Object found = container.g(new DependencyKey(vx1.class, Executor.class));
        Executor executor = (Executor) found;
        return new e11(executor);
    }

    /**
     * For zr7 subclasses, the value from zr7.s is asked for v(3, null) and the result is cast to
     * ft7. Any exception there goes to am2.o and null is returned. Other types go to
     * throwIllegalArgument, and null is returned if that call returns.
     */
    @Override
    public final ft7 h(Class type) {
        if (zr7.class.isAssignableFrom(type)) {
            try {
                return (ft7) zr7.s(type.asSubclass(zr7.class)).v(3, null);
            } catch (Exception e) {
                String name = type.getName();
                String message = "Unable to get message info for ".concat(name);
                am2.o(message, e);
                return null;
            }
        } else {
            StringBuilder builder = new StringBuilder();
            String message = builder.append("Unsupported message type: ").append(type.getName()).toString();
            MarginInsetsApplier.throwIllegalArgument(message);
            return null;
        }
    }

    /**
     * Copies key and hash from entry into a new node. With no successor this is a plain
     * HashedKeyNode; otherwise it is a DelegatingNode linked to newNext.
     */
    @Override
    public final CacheNode i(y62 segment, CacheNode entry, CacheNode newNext) {
        HashedKeyNode original = (HashedKeyNode) entry;
        HashedKeyNode next = (HashedKeyNode) newNext;
        Object key = original.a;
        int hash = original.b;
        if (next == null) {
            return new HashedKeyNode(hash, key);
        }
        return new DelegatingNode(key, hash, next);
    }

    @Override
    public final void j(y62 segment, CacheNode entry, Object value) {
        // 值只是占位对象，无需保存
    }

    @Override
    public final int k() {
        return 1;
    }

    /**
     * Builds a new chain head from the given key and hash, in the same way as i().
     */
    @Override
    public final CacheNode m(y62 segment, Object key, int hash, CacheNode next) {
        HashedKeyNode node = (HashedKeyNode) next;
        if (node == null) {
            return new HashedKeyNode(hash, key);
        } else {
            return new DelegatingNode(key, hash, node);
        }
    }

    /**
     * Draws a straight segment on path from the current point to (length, 0).
     */
    public void applyOffset(float length, float offset, float fraction, ShapePathBuilder path) {
        path.lineTo(length, 0.0F);
    }

    /**
     * True only when this object is also an instance of an h92 subclass.
     */
    public boolean isSessionMessage() {
        return this instanceof h92;
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

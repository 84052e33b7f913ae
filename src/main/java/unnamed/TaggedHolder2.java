/*
 * Holds a byte kind that decides how the data, extra and size fields are used, and each
 * constructor fills them for one case. hasStatefulColor reads data as a Shader and extra as a
 * ColorStateList. takeBuffer treats extra and data as lists of byte arrays, with size counting
 * their bytes.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Shader;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public final class TaggedHolder2 {
    public byte kind;
    public Object data;
    public int size;
    public Object extra;

    /**
     * True only when data is null and extra is a ColorStateList whose isStateful returns true.
     * Non-null data that is not a Shader throws ClassCastException.
     */
    public final boolean hasStatefulColor() {
        if ((Shader) this.data == null) {
            ColorStateList colorStateList = (ColorStateList) this.extra;
            if (colorStateList != null) {
                return colorStateList.isStateful() != false;
            }
        }
        return false;
    }

    public TaggedHolder2(Object owner, Object extra, int size, byte kind) {
        this.kind = kind;
        this.data = owner;
        this.extra = extra;
        this.size = size;
    }

    /**
     * Only kind is set; the other fields stay null or 0.
     */
    public TaggedHolder2(byte b, boolean marker) {
        this.kind = b;
    }

    public TaggedHolder2(byte kind) {
        this.kind = kind;
        switch (this.kind) {
            case 11: {
                this.data = new Object();
                this.extra = new LinkedList();
                break;
            }
            case 15: {
                // 4 << 1 gives 8 slots.
                this.data = new Object[4 << 1];
                this.size = 0;
                break;
            }
            default: {
                this.data = new ArrayList();
                this.extra = new ArrayList(64);
                this.size = 0;
            }
        }
    }

    /**
     * Takes the first array in extra whose length is at least n, removes it from both lists and
     * subtracts its length from size. For example, with lengths 16 and 64 and n = 32, the 64-byte
     * array is returned. If none fits, a new n-byte array is returned and the lists are unchanged.
     */
    public final synchronized byte[] takeBuffer(int n) {
        int n2 = 0;
        int n3 = ((ArrayList) this.extra).size();
        while (n2 < n3) {
            byte[] byArray = (byte[]) ((ArrayList<byte[]>) this.extra).get(n2);
            int length = byArray.length;
            if (length >= n) {
                this.size -= length;
                ((ArrayList<byte[]>) this.extra).remove(n2);
                ((ArrayList<byte[]>) this.data).remove(byArray);
                return byArray;
            }
            ++n2;
        }
        return new byte[n];
    }

    public TaggedHolder2(int size, String extra, ArrayList data, ArrayList list) {
        this.kind = 14;
        this.size = size;
        this.extra = extra;
        this.data = data;
    }

    public TaggedHolder2(androidx.appcompat.app.AlertDialog.Builder keyStream) {
        this.kind = 10;
        this.size = -1;
        this.data = new byte[8];
        this.extra = keyStream;
    }

    public TaggedHolder2(ImageView imageView) {
        this.kind = 1;
        this.size = 0;
        this.data = imageView;
    }

    public TaggedHolder2(int size, WmsCapabilities target) {
        this.kind = 2;
        // Throws NullPointerException on a null target before any field is set.
        target.getClass();
        this.size = size;
        this.data = target;
    }

    public TaggedHolder2(int capacity, byte kind) {
        this.kind = kind;
        // Two slots per unit of capacity, so 4 gives 8.
        this.data = new Object[capacity << 1];
        this.size = 0;
    }

}

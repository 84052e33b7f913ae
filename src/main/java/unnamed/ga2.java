/*
 * Holds the styling values that drawables built from it share, and creates new ia2 drawables on
 * request. One constructor starts from defaults around a q93 value; the other copies every field
 * of an existing state, giving the copy its own Rect.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Shared state of ia2 drawables
public class ga2 extends Drawable.ConstantState {

    public ColorStateList c = null;
    public ColorStateList d = null;
    public ColorStateList e = null;
    public ColorStateList f = null;
    public PorterDuff.Mode g = PorterDuff.Mode.SRC_IN;
    public Rect h = null;
    public float i;
    public float j;
    public int l;
    public float m;
    public float n;
    public byte o;
    public int p;
    public int q;
    public Paint.Style r;
    public q93 a;
    public sw0 b;
    public float k;

    public ga2(ga2 orig) {
        i = 1.0f;
        j = 1.0f;
        l = 255;
        m = 0.0f;
        n = 0.0f;
        o = 0;
        p = 0;
        q = 0;
        r = Paint.Style.FILL_AND_STROKE;
        a = orig.a;
        b = orig.b;
        k = orig.k;
        c = orig.c;
        d = orig.d;
        g = orig.g;
        f = orig.f;
        l = orig.l;
        i = orig.i;
        q = orig.q;
        o = orig.o;
        j = orig.j;
        m = orig.m;
        n = orig.n;
        p = orig.p;
        e = orig.e;
        r = orig.r;

        // The Rect is duplicated so that later edits to one state's h leave the other's unchanged;
        // a null h stays null.
        if (orig.h != null) {
            h = new Rect(orig.h);
        }
    }

    @Override
    public final int getChangingConfigurations() {
        // Reports no configuration changes that this state depends on.
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        ia2 msf = new ia2(this);
        // The new drawable is built over this state and then has its i and n fields set to true.
        msf.i = true;
        msf.n = true;
        return msf;
    }

    public ga2(q93 model) {
        i = 1.0f;
        j = 1.0f;
        l = 255;
        m = 0.0f;
        n = 0.0f;
        o = 0;
        p = 0;
        q = 0;
        r = Paint.Style.FILL_AND_STROKE;
        a = model;
        b = null;
    }
}

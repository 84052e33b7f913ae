/*
 * Builds one static descriptor named "AppSet.API" from an m88 and a db4, and passes it to the
 * superclass with the context. b() calls H.b with the stored context and a fixed number. A result
 * of 0 sends a request built through kn3 to e(0, ...). Any other result skips the request and
 * returns an xh8 task already failed with a Status of code 17.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Status;

public final class aa8
        extends qf1
        implements cb {
    public static final e56 K;
    public final Context D;
    public final sf1 H;

    static {
        m88 m = new m88((byte) 5);
        db4 db = new db4((byte) 6);
        K = new e56("AppSet.API", db, m);
    }

    public aa8(Context context, sf1 sf) {
        super(context, K, x7.a, pf1.c);
        this.D = context;
        this.H = sf;
    }

    @Override
    public final xh8 b() {
        Context context = this.D;
        // Only an exact 0 takes the request path; every other return value goes to the failure
        // branch.
        if (this.H.b(context, 212800000) == 0) {
            kn3 kn = kn3.b();
            kn.a = new j31[]{r42.d};
            kn.d = new po7(this);
            kn.b = false;
            kn.c = 27601;
            return this.e(0, kn.a());
        } else {
            // This path makes no call to e. The task is created locally and given an f8 wrapping
            // the status before it is returned.
            Status status = new Status(17, null, null, null);

            f8 failure = new f8(status);
            xh8 task = new xh8();
            task.n(failure);
            return task;
        }
    }
}

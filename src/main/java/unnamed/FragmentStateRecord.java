/*
 * Records one operation on an ErrorSource: its op code, lifecycle states and animation resource
 * values. Both constructors that take arguments start the current and original states at RESUMED.
 * They differ in the replaced flag, which is false for the two-argument form and true for the
 * three-argument form.
 */
package unnamed;

public final class FragmentStateRecord {
    public LifecycleStateEnum currentState;
    public LifecycleStateEnum origState;
    public int opCode;
    public ErrorSource fragment;
    public boolean replaced;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;

    public FragmentStateRecord(int i, ErrorSource errorSource) {
        this.opCode = i;
        this.fragment = errorSource;
        this.replaced = false;
        LifecycleStateEnum lifecycleStateEnum = LifecycleStateEnum.RESUMED;
        this.currentState = lifecycleStateEnum;
        this.origState = lifecycleStateEnum;
    }

    /**
     * Leaves both states null, the ints at 0 and replaced false; the caller must fill in the
     * fields.
     */
    public FragmentStateRecord() {
    }

    public FragmentStateRecord(int i, ErrorSource errorSource, int i2) {
        this.opCode = i;
        this.fragment = errorSource;
        this.replaced = true;
        LifecycleStateEnum lifecycleStateEnum = LifecycleStateEnum.RESUMED;
        this.currentState = lifecycleStateEnum;
        this.origState = lifecycleStateEnum;
    }
}

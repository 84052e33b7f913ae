package unnamed;

/**
 * The fragment back-stack kind (12) of ScreenBackCallback: androidx fragment internals that no app code
 * creates, moved out of ScreenBackCallback. Not in the build.
 */
public final class ActivityTaskUncalled extends OnBackPressedCallbackBase {
    public final byte kind;
    public final Object target;

    /**
     * Used for fragment back-stack handling. It starts disabled, and kind is always 12 here.
     */
    public ActivityTaskUncalled(FragmentHost fragmentHost) {
        super(false);
        this.kind = (byte) 12;
        this.target = fragmentHost;
    }

    @Override // unnamed.OnBackPressedCallbackBase
    public final void run() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 12: {
                FragmentHost fragmentHost = (FragmentHost) obj;
                // Queued fragment actions run first, so the enabled check and the pop act on the
                // back stack as it stands after them.
                fragmentHost.executePendingActions(true);
                // While enabled, the press pops the fragment back stack. Otherwise it is handed on
                // to the dispatcher.
                if (fragmentHost.backPressedCallback.enabled) {
                    fragmentHost.popBackStackImmediate();
                    return;
                } else {
                    // Reached only when the callback is disabled, so the dispatcher does not route
                    // this press back into this case.
                    fragmentHost.dispatcherHolder.getDispatcher().onBackPressed();
                    return;
                }
            }
        }
    }
}

package unnamed;

public abstract class InitializableComponent extends DelegatingCallbackBase {
    /**
     * Boolean state flag field.
     */
    public boolean initialized;
    /**
     * Constructs an instance of {@link
     * InitializableComponent} and counts it in the holder.
     * @param context
     * The holder this component belongs to.
     */
    public InitializableComponent(
            final ExperimentsHolder context
    ) {
        super(context);

        ((ExperimentsHolder)this.holder).componentCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            Logger2.error("Not initialized");
        }
    }
    /**
     * Initializes this component.
     */
    public final void initialize() {
        if (this.initialized) {
            Logger2.error(
                    "Can't initialize twice");
        } else if (!this.isInitDeferred()) {
            ((ExperimentsHolder)
                    this.holder).initializedCount.incrementAndGet();
            this.initialized = true;
        }
    }

    public boolean isInitDeferred() {
        return false;
    }

    // Does not add this component to the holder's count.
    public InitializableComponent(
            final ExperimentsHolder context,
            final int variant
    ) {
        super(context);
    }
}

/*
 * Pairs a fixed parent ContainerInfo with a ViewHolder that can be set or replaced later.
 */
package unnamed;

public final class HolderState {
    public ViewHolder holder;
    public final ContainerInfo parent;

    public HolderState(ContainerInfo containerInfo) {
        this.parent = containerInfo;
    }
}

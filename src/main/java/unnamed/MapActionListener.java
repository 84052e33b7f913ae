package unnamed;

/** Asked by the fullscreen map for its point clustering settings. */
public interface MapActionListener {
    void showClusterDialog();
}

package unnamed;

/** Asked by the contour screen's vertex editing for the point clustering settings. */
public interface ClusterSettingsListener {
    void onClusterSettingsRequested();
}

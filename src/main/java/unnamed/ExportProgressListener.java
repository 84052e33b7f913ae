package unnamed;

/** Told how far a long export has got, as a percentage from 0 to 100. */
public interface ExportProgressListener {
    void onProgress(int percent);
}

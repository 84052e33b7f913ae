package unnamed;

/** Told how far a long export has got, as a percentage from 0 to 100. */
public interface DrawListener {
    void onProgress(int percent);
}

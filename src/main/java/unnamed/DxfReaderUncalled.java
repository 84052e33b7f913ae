package unnamed;

/**
 * The library constructor merged into DxfReader (a slot array of a given size, no stream), moved
 * here as nothing calls it. Out of the build.
 */
final class DxfReaderUncalled {
    public Object resource;
    public boolean firstLine;

    // Вариант без потока: массив заданного размера
    public DxfReaderUncalled(int capacity) {
        // There is no stream here, so readNext cannot be used, and value stays null.
        this.resource = new Slot[capacity];
        this.firstLine = false;
    }
}

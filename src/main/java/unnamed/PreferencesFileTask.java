/*
 * Runs one of three actions chosen by kind when call() is invoked. Kind 0 removes a file's
 * absolute path from ActiveFileRegistry.activeFiles while holding its lock, kind 1 runs a
 * DeferredAction, and both return ResultBox.INSTANCE. Any other kind gets a file from a
 * FileSupplier and returns its absolute form only if the text after the index from
 * StringPadHelper.lastSeparatorIndex equals preferences_pb.
 */
package unnamed;

import java.io.File;

public final class PreferencesFileTask extends FunctionBase implements ValueProvider {
    public final byte kind;

    public final Object payload;

    public PreferencesFileTask(Object obj, byte b) {
        super(0);
        this.kind = b;
        this.payload = obj;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                Object lock = ActiveFileRegistry.lock;
                synchronized (lock) {
                    ActiveFileRegistry.activeFiles.remove(((File) this.payload).getAbsolutePath());
                }
                return ResultBox.INSTANCE;
            }
            case 1: {
                ((DeferredAction) this.payload).run();
                return ResultBox.INSTANCE;
            }
            default: {
                File file = (File) ((FileSupplier) this.payload).get();
                String str = "";
                String fileName = file.getName();
                int i = StringPadHelper.lastSeparatorIndex(fileName, 0, 6);
                // When no index is found (-1), str stays empty and the name is rejected.
                if (i != -1) {
                    str = fileName.substring(i + 1, fileName.length());
                }
                if (!str.equals("preferences_pb")) {
                    // After the failure report, this kind returns null instead of a file.
                    MarginInsetsApplier.fail(file, " does not match required extension for Preferences file: preferences_pb", "File extension for file: ");
                    return null;
                }
                File absoluteFile = file.getAbsoluteFile();
                return absoluteFile;
            }
        }
    }
}

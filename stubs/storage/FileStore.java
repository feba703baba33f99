// Stand-in for Firebase Crashlytics' file store (not served): the folder its markers are written in.
package storage;

import java.io.File;

public final class FileStore {
    public final File rootDir;

    public FileStore(File rootDir) {
        this.rootDir = rootDir;
    }
}

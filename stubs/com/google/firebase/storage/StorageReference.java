// Stand-in for Firebase Storage: a path in the storage folder; getFile copies that file on a worker
// thread and fails when it is missing.
package com.google.firebase.storage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    public final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    public FileDownloadTask getFile(final File destination) {
        final FileDownloadTask task = new FileDownloadTask();
        new Thread(() -> {
            try {
                File source = new File(System.getProperty(FirebaseStorage.FOLDER_PROPERTY, "."), path);
                Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                task.succeed(new FileDownloadTask.TaskSnapshot(source.length()));
            } catch (Exception e) {
                task.fail(e);
            }
        }).start();
        return task;
    }
}

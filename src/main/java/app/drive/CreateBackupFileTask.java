/*
 * Creates an empty plain-text file in the Drive root through the shared Drive client and returns
 * the new file's id. As a Callable, it leaves the choice of thread to whoever runs it. Any
 * IOException from the request reaches that caller.
 */
package app.drive;

import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

public final class CreateBackupFileTask implements Callable<String> {
  public final DriveManager driveManager;

  // Define constructor to access Service object
  public CreateBackupFileTask(DriveManager driveManager) {
    this.driveManager = driveManager;
  }

  @Override
  public String call() throws IOException {
    File metadata = new File()
        .setParents(Collections.singletonList("root"))
        .setMimeType("text/plain")
        .setName("fbautoreply");

    File googleFile = driveManager.drive.files().create(metadata).execute();
    if (googleFile == null) {
      throw new IOException("Null result when requesting file creation.");
    }

    return googleFile.getId();
  }
}

package app.drive;

import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ListDriveFilesTask implements Callable<FileList> {

  public final DriveManager driveManager;

  public ListDriveFilesTask(DriveManager driveManager) {
    this.driveManager = driveManager;
  }

  @Override
  public FileList call() throws IOException {
    // Returns a single page from the drive space. Any following pages are not requested.
    return driveManager.drive.files().list().setSpaces("drive").execute();
  }
}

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
    // Returns the first page from the drive space that holds a file, or the last page.
    FileList fileList = driveManager.drive.files().list().setSpaces("drive").execute();
    while (fileList.getFiles().isEmpty() && fileList.getNextPageToken() != null) {
      fileList = driveManager.drive.files().list().setSpaces("drive").setPageToken(fileList.getNextPageToken()).execute();
    }
    return fileList;
  }
}

/*
 * Replaces the name and the whole content of an existing Drive file, given by id, in one update
 * request that sends new metadata and a plain-text body. call returns null because there is
 * nothing to report.
 */
package app.drive;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class UpdateDriveFileTask implements Callable<Void> {
    public final DriveManager driveManager;
    public final String fileName;
    public final String content;

    public final String fileId;

    public UpdateDriveFileTask(DriveManager driveManager, String fileName, String content, String fileId) {
        this.driveManager = driveManager;
        this.fileName = fileName;
        this.content = content;
        this.fileId = fileId;
    }

    @Override
    public Void call() throws IOException {
        // Create data to update, in this case, the updated metadata
        File metadata = new File()
                .setName(fileName);
        // fromString encodes the text as UTF-8. The full body is sent, replacing any earlier
        // content.
        ByteArrayContent contentStream = ByteArrayContent.fromString("text/plain", this.content);

        // Update the metadata and contents
        driveManager.drive.files().update(fileId, metadata, contentStream).execute();

        return null;
    }
}

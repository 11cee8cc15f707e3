package app.drive;

import com.google.api.services.drive.model.File;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import t.q.b.Intrinsics;

public final class ReadDriveFileTask implements Callable<n.i.i.b<String, String>> {
  public final DriveManager driveManager;
  public final String fileId;

  public ReadDriveFileTask(DriveManager driveManager, String fileId) {
    this.driveManager = driveManager;
    this.fileId = fileId;
  }

  @Override
  public n.i.i.b<String, String> call() throws IOException {
    // Two requests per call: this one gets metadata for the name, and the next gets the file
    // bytes.
    File metadata = driveManager.drive.files().get(this.fileId).execute();
    Intrinsics.d(metadata, "metadata");
    String fileName = metadata.getName();
    InputStream stream = driveManager.drive.files().get(this.fileId).executeMediaAsInputStream();

    // Reader and stream are each closed with the failure that ended their use, if any.
    n.i.i.b<String, String> result;
    try {
      // Bytes are decoded with the platform default charset.
      BufferedReader reader1 = new BufferedReader(new InputStreamReader(stream));

      try {
        StringBuilder stringBuilder = new StringBuilder();

        String line;
        // readLine strips line breaks, so multi-line files come back as one joined line with no
        // newlines.
        while ((line = reader1.readLine()) != null) {
          stringBuilder.append(line);
        }

        // An empty file yields an empty content string, not an error.
        String content = stringBuilder.toString();
        Intrinsics.d(content, "stringBuilder.toString()");
        result = new n.i.i.b<>(fileName, content);
      } catch (Throwable throwable1) {
        try {
          throw throwable1;
        } finally {
          r.c.d0.a.w(reader1, throwable1);
        }
      }
      r.c.d0.a.w(reader1, null);
    } catch (Throwable throwable2) {
      try {
        throw throwable2;
      } finally {
        r.c.d0.a.w(stream, throwable2);
      }
    }
    r.c.d0.a.w(stream, null);
    return result;
  }
}

/*
 * Downloads one Drive file by id and returns its name paired with its text. Two requests go out
 * for the same id: one fetches metadata for the name, the other streams the body. Both the reader
 * and the stream are closed before either the result or a failure leaves call.
 */
package app.drive;

import com.google.api.services.drive.model.File;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import androidx.core.util.Pair;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReadDriveFileTask implements Callable<Pair<String, String>> {
  public final DriveManager driveManager;
  public final String fileId;

  public ReadDriveFileTask(DriveManager driveManager, String fileId) {
    this.driveManager = driveManager;
    this.fileId = fileId;
  }

  @Override
  public Pair<String, String> call() throws IOException {
    // Kotlin's check throws if the metadata request gave null, so the name is read only from a
    // real result.
    File metadata = driveManager.drive.files().get(this.fileId).execute();
    Intrinsics.checkNotNullExpressionValue(metadata, "metadata");
    String fileName = metadata.getName();
    InputStream stream = driveManager.drive.files().get(this.fileId).executeMediaAsInputStream();

    // Reader and stream are each closed with the failure that ended their use, if any.
    Pair<String, String> result;
    try {
      // With no charset given, InputStreamReader decodes with the platform default charset.
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

      try {
        StringBuilder stringBuilder = new StringBuilder();

        String line;
        // readLine drops line terminators, so a body with lines "a" and "b" yields "ab".
        while ((line = reader.readLine()) != null) {
          stringBuilder.append(line);
        }

        String content = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(content, "stringBuilder.toString()");
        result = new Pair<>(fileName, content);
      } catch (Throwable throwable1) {
        try {
          throw throwable1;
        } finally {
          CloseableKt.closeFinally(reader, throwable1);
        }
      }
      CloseableKt.closeFinally(reader, null);
    } catch (Throwable throwable2) {
      try {
        throw throwable2;
      } finally {
        CloseableKt.closeFinally(stream, throwable2);
      }
    }
    CloseableKt.closeFinally(stream, null);
    return result;
  }
}

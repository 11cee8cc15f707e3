/*
 * Holds the Drive client used by the task classes and a single-thread executor, which runs work
 * given to it one task at a time, in submission order.
 */
package app.drive;

import com.google.api.services.drive.Drive;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public final class DriveManager {
  public final Drive drive;
  public final Executor executor;

  public DriveManager(Drive mDriveService) {
    // Kotlin's check throws at once if the client is null, so the drive field is never null after
    // construction.
    Intrinsics.checkNotNullParameter(mDriveService, "mDriveService");
    this.drive = mDriveService;
    this.executor = Executors.newSingleThreadExecutor();
  }

}

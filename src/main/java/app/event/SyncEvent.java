/*
 * Field-less sync event; INSTANCE provides one shared object without data.
 */
package app.event;

public final class SyncEvent {
  public static final SyncEvent INSTANCE = new SyncEvent();
}

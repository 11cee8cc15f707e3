/*
 * Field-less reload event; INSTANCE is one shared object with no data.
 */
package app.event;

public final class ReloadEvent {
  public static final ReloadEvent INSTANCE = new ReloadEvent();
}

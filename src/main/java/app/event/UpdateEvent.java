/*
 * Field-less update event; INSTANCE is one shared object carrying nothing.
 */
package app.event;

public final class UpdateEvent {
  public static final UpdateEvent INSTANCE = new UpdateEvent();
}

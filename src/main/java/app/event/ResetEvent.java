/*
 * Field-less reset event; INSTANCE is one shared, data-free object.
 */
package app.event;

public final class ResetEvent {
  public static final ResetEvent INSTANCE = new ResetEvent();
}

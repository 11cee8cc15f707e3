/*
 * Field-less close event; INSTANCE offers one shared object holding nothing.
 */
package app.event;

public final class CloseEvent {
  public static final CloseEvent INSTANCE = new CloseEvent();
}

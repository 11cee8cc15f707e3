/*
 * Field-less event; INSTANCE holds one shared object without any data.
 */
package app.event;

public final class NotificationStatusEvent {
  public static final NotificationStatusEvent INSTANCE = new NotificationStatusEvent();
}

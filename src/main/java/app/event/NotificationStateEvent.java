/*
 * Field-less event; INSTANCE supplies one shared object carrying no data.
 */
package app.event;

public final class NotificationStateEvent {
  public static final NotificationStateEvent INSTANCE = new NotificationStateEvent();
}

/*
 * Field-less event; INSTANCE gives one shared object with no data.
 */
package app.event;

public final class NotificationCreatedEvent {
  public static final NotificationCreatedEvent INSTANCE = new NotificationCreatedEvent();
}

/*
 * Field-less background event; INSTANCE is one shared object with no data.
 */
package app.event;

public final class BackgroundEvent {
  public static final BackgroundEvent INSTANCE = new BackgroundEvent();
}

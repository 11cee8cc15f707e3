/*
 * Immutable event carrying one on/off flag. Two events are equal exactly when their flags match,
 * and the hash is 1 for true and 0 for false.
 */
package app.event;

public final class OnOffEvent {
  public final boolean isOnOff;

  public OnOffEvent(boolean isOnOff) {
    this.isOnOff = isOnOff;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof OnOffEvent)) {
      return false;
    }
    OnOffEvent other = (OnOffEvent) o;
    return isOnOff == other.isOnOff;
  }

  @Override
  public int hashCode() {
    return isOnOff ? 1 : 0;
  }

  @Override
  public String toString() {
    return "OnOffEvent(isOnOff=" + isOnOff + ")";
  }
}

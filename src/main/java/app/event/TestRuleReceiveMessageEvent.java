/*
 * Event wrapping one received test message model, which must not be null at construction.
 * Equality, hash and text form all delegate to that model. Their results therefore depend on how
 * ReceiveTestMessageModel defines equals, hashCode and toString.
 */
package app.event;

import app.model.message.ReceiveTestMessageModel;
import kotlin.jvm.internal.Intrinsics;

public final class TestRuleReceiveMessageEvent {
  public final ReceiveTestMessageModel receiveTestMessageModel;

  public TestRuleReceiveMessageEvent(ReceiveTestMessageModel receiveTestMessageModel) {
    Intrinsics.checkNotNullParameter(receiveTestMessageModel, "receiveTestMessageModel");
    this.receiveTestMessageModel = receiveTestMessageModel;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TestRuleReceiveMessageEvent)) {
      return false;
    }
    TestRuleReceiveMessageEvent other = (TestRuleReceiveMessageEvent) o;
    // Kotlin's areEqual treats two nulls as equal and otherwise calls equals on the first value.
    return Intrinsics.areEqual(receiveTestMessageModel, other.receiveTestMessageModel);
  }

  @Override
  public int hashCode() {
    ReceiveTestMessageModel model = this.receiveTestMessageModel;
    return model != null ? model.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "TestRuleReceiveMessageEvent(receiveTestMessageModel=" + receiveTestMessageModel + ")";
  }
}

/*
 * Models the states of a data load as nested subclasses: a loading state, a success state holding
 * data, and three error states. The error states differ in carrying a message string, nothing, or
 * an integer message id. Each subclass has value-style equals, hashCode and toString over its
 * fields, so two states of the same kind with equal fields compare equal. A Loading never equals a
 * Success or an error, because each equals checks its own type first.
 */
package app.ui.state;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents the different states of the UI for data loading.
 */
public abstract class UiState<T> {

  /**
   * Being public, this constructor lets classes outside this file extend the base too.
   */
  public UiState() {}

  public static final class Loading<T> extends UiState<T> {
    public final boolean isRefresh;
    public final boolean isLoadMore;

    /**
     * The default is a plain first load, with neither refresh nor load-more set.
     */
    public Loading() {
      this(false, false);
    }

    public Loading(boolean isRefresh, boolean isLoadMore) {
      this.isRefresh = isRefresh;
      this.isLoadMore = isLoadMore;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Loading)) {
        return false;
      }
      Loading other = (Loading) o;
      return isRefresh == other.isRefresh && isLoadMore == other.isLoadMore;
    }

    @Override
    public int hashCode() {
      // The hash is 31 times the refresh bit plus the load-more bit. The four flag combinations
      // therefore hash to 0, 1, 31 and 32, all distinct.
      return (isRefresh ? 1 : 0) * 31 + (isLoadMore ? 1 : 0);
    }

    @Override
    public String toString() {
      return "Loading(isRefresh=" + isRefresh + ", isLoadMore=" + isLoadMore + ")";
    }
  }

  public static final class Success<T> extends UiState<T> {
    public final T data;
    public final String successMessage;

    public Success(T data) {
      this(data, null, 2);
    }

    // Only the default null message is kept; the given message is not stored.
    public Success(T data, String successMessage, int defaultsMask) {
      this.data = data;
      this.successMessage = null;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Success)) {
        return false;
      }
      Success<?> other = (Success<?>) o;
      // areEqual makes two null data values equal. Since successMessage is always null, equality
      // in practice depends on data alone.
      return Intrinsics.areEqual(data, other.data) && Intrinsics.areEqual(successMessage, other.successMessage);
    }

    @Override
    public int hashCode() {
      // The hash is 31 times the data hash plus the message hash. With the message always null,
      // this is just 31 times the data hash, or 0 for null data.
      int result = (data != null ? data.hashCode() : 0) * 31;
      return result + (successMessage != null ? successMessage.hashCode() : 0);
    }

    @Override
    public String toString() {
      return "Success(data=" + data + ", successMessage=" + successMessage + ")";
    }
  }

  public static final class ApiError<T> extends UiState<T> {
    public final String errorMessage;

    public ApiError(String errorMessage) {
      this.errorMessage = errorMessage;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ApiError)) {
        return false;
      }
      ApiError other = (ApiError) o;
      // Two ApiErrors with null messages are equal, and hashCode gives 0 for a null message to
      // match.
      return Intrinsics.areEqual(errorMessage, other.errorMessage);
    }

    @Override
    public int hashCode() {
      return errorMessage != null ? errorMessage.hashCode() : 0;
    }

    @Override
    public String toString() {
      return "ApiError(errorMessage=" + errorMessage + ")";
    }
  }

  // Carries no message; its error message is always null.
  public static final class ServerError<T> extends UiState<T> {
    public final String errorMessage = null;

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      // Every ServerError equals every other one, which agrees with the constant zero hash.
      return o instanceof ServerError;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    @Override
    public String toString() {
      return "ServerError(errorMessage=null)";
    }
  }

  public static final class BackupRestoreError<T> extends UiState<T> {
    /**
     * A nullable Integer id rather than text; a null id equals another null id and hashes to 0.
     */
    public final Integer errorMessageId;

    public BackupRestoreError(Integer errorMessageId) {
      this.errorMessageId = errorMessageId;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof BackupRestoreError)) {
        return false;
      }
      BackupRestoreError other = (BackupRestoreError) o;
      return Intrinsics.areEqual(errorMessageId, other.errorMessageId);
    }

    @Override
    public int hashCode() {
      return errorMessageId != null ? errorMessageId.hashCode() : 0;
    }

    @Override
    public String toString() {
      return "BackupRestoreError(errorMessageId=" + errorMessageId + ")";
    }
  }
}

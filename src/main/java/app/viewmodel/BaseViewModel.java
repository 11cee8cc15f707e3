package app.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Shared parent for the app's view models. resetState clears a view model's one-shot results; the
 * base does nothing.
 */
public abstract class BaseViewModel extends ViewModel {
    public void resetState() {}
}

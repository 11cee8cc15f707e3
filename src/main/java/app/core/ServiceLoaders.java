/*
 * Supplies hard-wired implementations for three lookup points: a ServiceProvider, a kotlinx
 * coroutine exception handler and the Android main-dispatcher factory. Every call builds a fresh
 * instance and returns it inside an iterator, so callers consume it the way they would consume
 * ServiceLoader results. The methods share no state and may be called in any order or repeatedly.
 */
package app.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import lib.plugin.api.spi.DefaultServiceProvider;
import lib.plugin.api.spi.ServiceProvider;

/**
 * Each loader returns a fixed one-element iterator rather than scanning service files.
 */
public final class ServiceLoaders {

    public static Iterator<ServiceProvider> loadCustomServices() {
        // Construction failures are rethrown as ServiceConfigurationError, the error type
        // java.util.ServiceLoader iteration raises, so callers written for ServiceLoader handle
        // them unchanged.
        try {
            return Arrays.asList(new ServiceProvider[]{new DefaultServiceProvider()}).iterator();
        }
        catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            // hasNext is true exactly once, and a further call to next throws
            // NoSuchElementException.
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        }
        catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
        try {
            // The iterator comes from a fixed-size list, so calling remove on it throws
            // UnsupportedOperationException.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        }
        catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }
}

/*
 * Builds the two modules the container loads: lazily created singletons and view model factories.
 */
package app.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class AppModules {
    public static final Module singletonModule = ModuleKt.module(false, false, ModuleDefinitions.singletons);
    public static final Module factoryModule = ModuleKt.module(false, false, ModuleDefinitions.factories);
}

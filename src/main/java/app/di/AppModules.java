package app.di;

import org.koin.core.module.Module;

public final class AppModules {
    /**
     * Each module takes its definitions from the matching ModuleDefinitions constant.
     */
    public static final Module singletonModule = r.c.d0.a.A0(false, false, ModuleDefinitions.singletons, 3);
    public static final Module factoryModule = r.c.d0.a.A0(false, false, ModuleDefinitions.factories, 3);
}

package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class SharedPreferencesFactory extends Lambda<SharedPreferences> implements Function2<Scope, DefinitionParameters, SharedPreferences> {
    public static final SharedPreferencesFactory INSTANCE = new SharedPreferencesFactory();

    public SharedPreferencesFactory() {
        super(2);
    }

    @Override // Function2
    public SharedPreferences invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        DefinitionParameters definitionParameters = parameters;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(definitionParameters, "it");
        // The file is named after the package name and is private to the app. Changing
        // the name would point at a different file and leave saved settings unread.
        SharedPreferences sharedPreferences = ModuleExtKt.androidContext(scope).getSharedPreferences(ModuleExtKt.androidContext(scope).getPackageName(), Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "androidContext().getShar…xt.MODE_PRIVATE\n        )");
        return sharedPreferences;
    }
}

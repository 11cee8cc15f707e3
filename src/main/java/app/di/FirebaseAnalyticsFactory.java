/*
 * Obtains the FirebaseAnalytics object for the app context so that the container can hand it to
 * AnalyticsLogger.
 */
package app.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class FirebaseAnalyticsFactory extends Lambda<FirebaseAnalytics> implements Function2<Scope, DefinitionParameters, FirebaseAnalytics> {
    public static final FirebaseAnalyticsFactory INSTANCE = new FirebaseAnalyticsFactory();

    public FirebaseAnalyticsFactory() {
        super(2);
    }

    @Override // Function2
    public FirebaseAnalytics invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        DefinitionParameters definitionParameters = parameters;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(definitionParameters, "it");
        // FirebaseAnalytics.getInstance returns the library's shared instance. Because
        // ModuleDefinitions declares this factory as Single, the lookup runs only on the first
        // request.
        return FirebaseAnalytics.getInstance(ModuleExtKt.androidContext(scope));
    }
}

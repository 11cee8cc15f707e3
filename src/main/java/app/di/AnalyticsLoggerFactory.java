/*
 * Builds the AnalyticsLogger singleton from the Android context and the FirebaseAnalytics instance
 * the container already holds, so logging uses the analytics object that FirebaseAnalyticsFactory
 * created.
 */
package app.di;

import app.analytics.AnalyticsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class AnalyticsLoggerFactory extends Lambda<AnalyticsLogger> implements Function2<Scope, DefinitionParameters, AnalyticsLogger> {
    public static final AnalyticsLoggerFactory INSTANCE = new AnalyticsLoggerFactory();

    public AnalyticsLoggerFactory() {
        super(2);
    }

    @Override // Function2
    public AnalyticsLogger invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        DefinitionParameters definitionParameters = parameters;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(definitionParameters, "it");
        // FirebaseAnalytics is looked up by type with no qualifier or parameters, so removing its
        // definition from the singleton module makes resolving the logger fail.
        return new AnalyticsLogger(ModuleExtKt.androidContext(scope), (FirebaseAnalytics) scope.get(Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), null, null));
    }
}

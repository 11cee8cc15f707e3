/*
 * Declares the app's dependency graph as two module bodies chosen by moduleId. One registers
 * shared services, the data layer and settings as singletons, and the other registers six view
 * models as factories. Each body wraps a factory object in a BeanDefinition keyed by the class it
 * produces, sets its kind and declares it on the module it receives. AppModules passes each body
 * to module(), so invoke runs when that module is built. The singleton factories run later, the
 * first time Koin resolves their type, and the view model factories run on every resolution.
 */
package app.di;

import android.content.SharedPreferences;

import ads.AdManager;
import repository.ReplyRepository;
import app.analytics.AnalyticsLogger;
import app.data.db.ReplyDao;
import app.settings.SettingsStore;
import app.viewmodel.MessageAnalyticsViewModel;
import app.backup.BackupRestoreViewModel;
import app.viewmodel.BillingViewModel;
import app.viewmodel.RulesViewModel;
import app.viewmodel.ClearDataViewModel;
import app.viewmodel.TagsViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prilavex.autoreplyforfb.data.local.db.AutoReplyDb;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

/**
 * Both instances share this class and branch on moduleId inside invoke. The Kotlin Lambda base
 * records arity 1 for the single Module receiver.
 */
public final class ModuleDefinitions extends Lambda<Unit> implements Function1<Module, Unit> {
    /**
     * There is one instance per module body: AppModules hands singletons to the singleton module
     * and factories to the view model module.
     */
    public static final ModuleDefinitions singletons = new ModuleDefinitions(0);
    public static final ModuleDefinitions factories = new ModuleDefinitions(1);
    // 0 declares the singletons, 1 the view model factories
    public final int moduleId;

    public ModuleDefinitions(int moduleId) {
        super(1);
        this.moduleId = moduleId;
    }

    @Override // Function1
    public final Unit invoke(Module module) {
        // Any moduleId other than 0 or 1 reaches the default branch, where throw null raises a
        // NullPointerException.
        switch (this.moduleId) {
            case 0:
                Intrinsics.checkNotNullParameter(module, "$receiver");
                // Single makes Koin build each type once and reuse it. Options(false, false) asks
                // for neither creation at startup nor overriding an existing definition, so these
                // objects are built on first request.
                Kind singleKind = Kind.Single;
                // The qualifier and scope arguments are null, so the binding is found by class
                // alone. A second definition for the same class would need override enabled.
                BeanDefinition adManagerDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AdManager.class));
                adManagerDefinition.setDefinition(AdManagerFactory.INSTANCE);
                adManagerDefinition.setKind(singleKind);
                module.declareDefinition(adManagerDefinition, new Options(false, false));
                // FirebaseAnalytics has its own definition so that AnalyticsLogger can obtain it
                // from the container.
                BeanDefinition firebaseAnalyticsDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class));
                firebaseAnalyticsDefinition.setDefinition(FirebaseAnalyticsFactory.INSTANCE);
                firebaseAnalyticsDefinition.setKind(singleKind);
                module.declareDefinition(firebaseAnalyticsDefinition, new Options(false, false));
                // SharedPreferences must be declared here because SettingsStoreFactory resolves it
                // by type.
                BeanDefinition sharedPreferencesDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(SharedPreferences.class));
                sharedPreferencesDefinition.setDefinition(SharedPreferencesFactory.INSTANCE);
                sharedPreferencesDefinition.setKind(singleKind);
                module.declareDefinition(sharedPreferencesDefinition, new Options(false, false));
                // ReplyDaoFactory resolves this database by type. Removing this definition breaks
                // ReplyDao, ReplyRepository and every view model built on them.
                BeanDefinition autoReplyDbDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AutoReplyDb.class));
                autoReplyDbDefinition.setDefinition(AutoReplyDbFactory.INSTANCE);
                autoReplyDbDefinition.setKind(singleKind);
                module.declareDefinition(autoReplyDbDefinition, new Options(false, false));
                // SettingsStoreFactory binds SettingsStore to SharedPrefsSettings, and the
                // analytics and backup view models resolve it by this interface type.
                BeanDefinition settingsStoreDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(SettingsStore.class));
                settingsStoreDefinition.setDefinition(SettingsStoreFactory.INSTANCE);
                settingsStoreDefinition.setKind(singleKind);
                module.declareDefinition(settingsStoreDefinition, new Options(false, false));
                // ReplyDao is bound to ReplyDaoImpl over the shared AutoReplyDb. Keeping the
                // database a Single gives all DAO users one database instance.
                BeanDefinition replyDaoDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ReplyDao.class));
                replyDaoDefinition.setDefinition(ReplyDaoFactory.INSTANCE);
                replyDaoDefinition.setKind(singleKind);
                module.declareDefinition(replyDaoDefinition, new Options(false, false));
                // AnalyticsLogger depends on the FirebaseAnalytics singleton declared above.
                BeanDefinition analyticsLoggerDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AnalyticsLogger.class));
                analyticsLoggerDefinition.setDefinition(AnalyticsLoggerFactory.INSTANCE);
                analyticsLoggerDefinition.setKind(singleKind);
                module.declareDefinition(analyticsLoggerDefinition, new Options(false, false));
                // ReplyRepository sits on ReplyDao, so every view model in the factory module
                // reaches the database through this one repository instance.
                BeanDefinition replyRepositoryDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ReplyRepository.class));
                replyRepositoryDefinition.setDefinition(ReplyRepositoryFactory.INSTANCE);
                replyRepositoryDefinition.setKind(singleKind);
                module.declareDefinition(replyRepositoryDefinition, new Options(false, false));
                // Unit is returned because the module DSL expects a function of Module that
                // returns Unit.
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(module, "$receiver");
                // Factory makes Koin call the factory object on every request, so each request
                // gets its own view model instance.
                Kind factoryKind = Kind.Factory;
                BeanDefinition backupRestoreViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(BackupRestoreViewModel.class));
                backupRestoreViewModelDefinition.setDefinition(BackupRestoreViewModelFactory.INSTANCE);
                backupRestoreViewModelDefinition.setKind(factoryKind);
                module.declareDefinition(backupRestoreViewModelDefinition, new Options(false, false));
                // Each factory definition is flagged as a view model after it is declared, and
                // Koin's androidx view model extension uses that flag to recognise it.
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(backupRestoreViewModelDefinition);
                BeanDefinition rulesViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(RulesViewModel.class));
                rulesViewModelDefinition.setDefinition(RulesViewModelFactory.INSTANCE);
                rulesViewModelDefinition.setKind(factoryKind);
                module.declareDefinition(rulesViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(rulesViewModelDefinition);
                BeanDefinition tagsViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(TagsViewModel.class));
                tagsViewModelDefinition.setDefinition(TagsViewModelFactory.INSTANCE);
                tagsViewModelDefinition.setKind(factoryKind);
                module.declareDefinition(tagsViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(tagsViewModelDefinition);
                BeanDefinition billingViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(BillingViewModel.class));
                billingViewModelDefinition.setDefinition(BillingViewModelFactory.INSTANCE);
                billingViewModelDefinition.setKind(factoryKind);
                module.declareDefinition(billingViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(billingViewModelDefinition);
                BeanDefinition clearDataViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ClearDataViewModel.class));
                clearDataViewModelDefinition.setDefinition(ClearDataViewModelFactory.INSTANCE);
                clearDataViewModelDefinition.setKind(factoryKind);
                module.declareDefinition(clearDataViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(clearDataViewModelDefinition);
                // MessageAnalyticsViewModel and BackupRestoreViewModel are the only view models
                // here that also need a Context and the SettingsStore. The other four take just
                // the repository.
                BeanDefinition analyticsViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(MessageAnalyticsViewModel.class));
                analyticsViewModelDefinition.setDefinition(AnalyticsViewModelFactory.INSTANCE);
                analyticsViewModelDefinition.setKind(factoryKind);
                module.declareDefinition(analyticsViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(analyticsViewModelDefinition);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}

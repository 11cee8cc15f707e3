package app.di;

import android.content.SharedPreferences;

import ads.AdManager;
import repository.ReplyRepository;
import app.analytics2.AnalyticsLogger;
import app.data.db.ReplyDao;
import app.settings.SettingsStore;
import app.backup2.BackupStatsViewModel;
import app.backup2.BackupRestoreViewModel2;
import app.backup2.MessageListViewModel;
import app.backup2.RulesViewModel;
import app.backup2.StatusViewModel;
import app.backup2.TagsViewModel;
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
 * One Function1 class serves both modules. moduleId picks which set of definitions invoke adds to
 * the receiving module.
 */
public final class ModuleDefinitions extends Lambda<Unit> implements Function1<Module, Unit> {
    /**
     * The ids 0 and 1 must match the switch cases in invoke, because any other id makes invoke
     * throw.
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
        // throw null raises a NullPointerException, so an unknown id fails at module build time
        // instead of yielding an empty module.
        switch (this.moduleId) {
            case 0:
                Module singleModule = module;
                Intrinsics.checkNotNullParameter(singleModule, "$receiver");
                ContextRepositoryFactory contextRepositoryFactory = ContextRepositoryFactory.INSTANCE;
                // With Kind.Single the container keeps one instance per type. AdManager,
                // FirebaseAnalytics, SharedPreferences, the database and the stores are therefore
                // shared by every consumer.
                Kind singleKind = Kind.Single;
                BeanDefinition adManagerDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AdManager.class));
                adManagerDefinition.setDefinition(contextRepositoryFactory);
                adManagerDefinition.setKind(singleKind);
                singleModule.declareDefinition(adManagerDefinition, new Options(false, false));
                FirebaseAnalyticsFactory firebaseAnalyticsFactory = FirebaseAnalyticsFactory.INSTANCE;
                BeanDefinition firebaseAnalyticsDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class));
                firebaseAnalyticsDefinition.setDefinition(firebaseAnalyticsFactory);
                firebaseAnalyticsDefinition.setKind(singleKind);
                singleModule.declareDefinition(firebaseAnalyticsDefinition, new Options(false, false));
                SharedPreferencesFactory sharedPreferencesFactory = SharedPreferencesFactory.INSTANCE;
                BeanDefinition sharedPreferencesDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(SharedPreferences.class));
                sharedPreferencesDefinition.setDefinition(sharedPreferencesFactory);
                sharedPreferencesDefinition.setKind(singleKind);
                singleModule.declareDefinition(sharedPreferencesDefinition, new Options(false, false));
                AutoReplyDbFactory autoReplyDbFactory = AutoReplyDbFactory.INSTANCE;
                BeanDefinition autoReplyDbDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AutoReplyDb.class));
                autoReplyDbDefinition.setDefinition(autoReplyDbFactory);
                autoReplyDbDefinition.setKind(singleKind);
                singleModule.declareDefinition(autoReplyDbDefinition, new Options(false, false));
                // SettingsStore is built from the SharedPreferences singleton above, so both read
                // and write the same preferences file.
                PreferenceStoreFactory preferenceStoreFactory = PreferenceStoreFactory.INSTANCE;
                BeanDefinition settingsStoreDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(SettingsStore.class));
                settingsStoreDefinition.setDefinition(preferenceStoreFactory);
                settingsStoreDefinition.setKind(singleKind);
                singleModule.declareDefinition(settingsStoreDefinition, new Options(false, false));
                LocalStoreFactory localStoreFactory = LocalStoreFactory.INSTANCE;
                // ReplyDao is bound to ReplyDaoImpl over the shared AutoReplyDb. Keeping the
                // database a Single gives all DAO users one database instance.
                BeanDefinition billingDaoDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ReplyDao.class));
                billingDaoDefinition.setDefinition(localStoreFactory);
                billingDaoDefinition.setKind(singleKind);
                singleModule.declareDefinition(billingDaoDefinition, new Options(false, false));
                AnalyticsRepositoryFactory analyticsRepositoryFactory = AnalyticsRepositoryFactory.INSTANCE;
                // AnalyticsLogger reuses the FirebaseAnalytics singleton registered above rather
                // than obtaining its own.
                BeanDefinition analyticsLoggerDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AnalyticsLogger.class));
                analyticsLoggerDefinition.setDefinition(analyticsRepositoryFactory);
                analyticsLoggerDefinition.setKind(singleKind);
                singleModule.declareDefinition(analyticsLoggerDefinition, new Options(false, false));
                DataSourceFactory dataSourceFactory = DataSourceFactory.INSTANCE;
                // ReplyRepository sits on ReplyDao, so every view model in the factory module
                // reaches the database through this one repository instance.
                BeanDefinition replyRepositoryDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ReplyRepository.class));
                replyRepositoryDefinition.setDefinition(dataSourceFactory);
                replyRepositoryDefinition.setKind(singleKind);
                singleModule.declareDefinition(replyRepositoryDefinition, new Options(false, false));
                return Unit.INSTANCE;
            case 1:
                Module factoryModule = module;
                Intrinsics.checkNotNullParameter(factoryModule, "$receiver");
                ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
                // With Kind.Factory each resolution builds a new view model, so the container
                // shares no view model state between callers.
                Kind factoryKind = Kind.Factory;
                // The two backup view models come from different factory classes but take the same
                // three dependencies: Context, ReplyRepository and SettingsStore.
                BeanDefinition backupRestoreViewModel2Definition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(BackupRestoreViewModel2.class));
                backupRestoreViewModel2Definition.setDefinition(serviceFactory);
                backupRestoreViewModel2Definition.setKind(factoryKind);
                factoryModule.declareDefinition(backupRestoreViewModel2Definition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(backupRestoreViewModel2Definition);
                ReplyUseCaseFactory replyUseCaseFactory = ReplyUseCaseFactory.INSTANCE;
                BeanDefinition rulesViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(RulesViewModel.class));
                rulesViewModelDefinition.setDefinition(replyUseCaseFactory);
                rulesViewModelDefinition.setKind(factoryKind);
                factoryModule.declareDefinition(rulesViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(rulesViewModelDefinition);
                RuleUseCaseFactory ruleUseCaseFactory = RuleUseCaseFactory.INSTANCE;
                BeanDefinition tagsViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(TagsViewModel.class));
                tagsViewModelDefinition.setDefinition(ruleUseCaseFactory);
                tagsViewModelDefinition.setKind(factoryKind);
                factoryModule.declareDefinition(tagsViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(tagsViewModelDefinition);
                MessageUseCaseFactory messageUseCaseFactory = MessageUseCaseFactory.INSTANCE;
                BeanDefinition messageListViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(MessageListViewModel.class));
                messageListViewModelDefinition.setDefinition(messageUseCaseFactory);
                messageListViewModelDefinition.setKind(factoryKind);
                factoryModule.declareDefinition(messageListViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(messageListViewModelDefinition);
                SettingsUseCaseFactory settingsUseCaseFactory = SettingsUseCaseFactory.INSTANCE;
                BeanDefinition statusViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(StatusViewModel.class));
                statusViewModelDefinition.setDefinition(settingsUseCaseFactory);
                statusViewModelDefinition.setKind(factoryKind);
                factoryModule.declareDefinition(statusViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(statusViewModelDefinition);
                ControllerFactory controllerFactory = ControllerFactory.INSTANCE;
                BeanDefinition backupRestoreViewModelDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(BackupStatsViewModel.class));
                backupRestoreViewModelDefinition.setDefinition(controllerFactory);
                backupRestoreViewModelDefinition.setKind(factoryKind);
                factoryModule.declareDefinition(backupRestoreViewModelDefinition, new Options(false, false));
                org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(backupRestoreViewModelDefinition);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}

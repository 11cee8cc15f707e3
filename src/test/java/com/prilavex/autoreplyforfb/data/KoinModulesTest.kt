/*
 * Resolves the listed singles and view models from the Koin container the test application starts.
 * A definition that cannot be built throws here instead of on a screen. It also checks scopes: the
 * database and SettingsStore are shared, the repository wraps the same DAO instance Koin hands
 * out, and RulesViewModel is new on each get but holds the shared repository.
 */
package com.prilavex.autoreplyforfb.data

import ads.AdManager
import android.content.SharedPreferences
import app.analytics.AnalyticsLogger
import app.backup.BackupRestoreViewModel
import app.viewmodel.MessageAnalyticsViewModel
import app.viewmodel.BillingViewModel
import app.viewmodel.RulesViewModel
import app.viewmodel.ClearDataViewModel
import app.viewmodel.TagsViewModel
import app.data.db.ReplyDao
import app.settings.SettingsStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.prilavex.autoreplyforfb.data.local.db.AutoReplyDb
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import repository.ReplyRepository
import repository.ReplyRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAppsModulesResolveEverySingleAndViewModel() {
        // AppAutoReply has started Koin with AppModules.singletonModule and factoryModule.
        val koin = GlobalContext.get().koin
        // A bare get() checks only that the definition can be built, because get throws if it
        // cannot.
        koin.get<AdManager>()
        koin.get<FirebaseAnalytics>()
        koin.get<SharedPreferences>()
        koin.get<AnalyticsLogger>()
        val db = koin.get<AutoReplyDb>()
        // Two gets return the same database, so it is bound as a single and not a factory.
        assertSame(db, koin.get<AutoReplyDb>())
        val repository = koin.get<ReplyRepository>()
        // The repository's dao field is the same ReplyDao instance the container gives out.
        assertSame(koin.get<ReplyDao>(), (repository as ReplyRepositoryImpl).dao)
        assertSame(koin.get<SettingsStore>(), koin.get<SettingsStore>())

        val rules = koin.get<RulesViewModel>()
        assertSame(repository, rules.dataRepository)
        // Each get builds a new RulesViewModel.
        assertNotSame(rules, koin.get<RulesViewModel>())
        koin.get<TagsViewModel>()
        koin.get<BillingViewModel>()
        koin.get<ClearDataViewModel>()
        koin.get<MessageAnalyticsViewModel>()
        koin.get<BackupRestoreViewModel>()
    }
}

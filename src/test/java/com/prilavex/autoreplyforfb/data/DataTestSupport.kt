package com.prilavex.autoreplyforfb.data

import android.os.Looper
import androidx.lifecycle.LiveData
import app.data.db.ReplyDaoImpl
import app.di.AutoReplyDbFactory
import com.prilavex.autoreplyforfb.data.local.db.AutoReplyDb
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.emptyParametersHolder
import org.koin.dsl.koinApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.ReplyRepository
import repository.ReplyRepositoryImpl

/** The app's database as its factory builds it, on the test application. */
fun openDb(): AutoReplyDb {
    val scope = koinApplication { androidContext(RuntimeEnvironment.getApplication()) }.koin.rootScope
    return AutoReplyDbFactory.INSTANCE.invoke(scope, emptyParametersHolder())
}

/** The repository over the DAO facade, joined as the Koin singletons join them. */
fun openRepository(db: AutoReplyDb = openDb()): ReplyRepository = ReplyRepositoryImpl(ReplyDaoImpl(db))

/** Observes until Room's LiveData delivers a value that satisfies [until]. */
fun <T> LiveData<T>.await(until: (T?) -> Boolean = { it != null }): T? {
    val observer = androidx.lifecycle.Observer<T> { }
    observeForever(observer)
    try {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until(value)) return value
            Thread.sleep(10)
        }
        return value
    } finally {
        removeObserver(observer)
    }
}

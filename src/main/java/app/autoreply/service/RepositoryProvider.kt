/*
 * Looks up the ReplyRepository in Koin's root scope on every call rather than when constructed.
 */
package app.autoreply.service

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import repository.ReplyRepository

class RepositoryProvider(private val callbacks: ComponentCallbacks) : Function0<ReplyRepository> {
    override fun invoke(): ReplyRepository = callbacks.getKoin().rootScope.get<ReplyRepository>()
}

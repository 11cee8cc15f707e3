/*
 * Calls onPreExecute on the caller's thread, then runs doInBackground on the IO dispatcher and
 * starts a Main-dispatcher coroutine that waits for it. Both coroutines use the owner's
 * lifecycleScope when scope is given, otherwise GlobalScope.
 */
package app.autoreply.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

abstract class CustomAsyncTask<Params, Progress, Result>(val scope: LifecycleOwner? = null) {
    var job: Job? = null

    abstract suspend fun doInBackground(vararg params: Params): Result

    open fun onPreExecute() {}


    fun execute(vararg params: Params) {
        onPreExecute()
        // job holds the waiting Main coroutine, not the IO one; the elvis branch runs only when
        // scope is null, because launch never returns null.
        job = scope?.run {
            val deferred = lifecycleScope.async(
                context = Dispatchers.IO,
                block = {
                    doInBackground(*params)
                }
            )
            lifecycleScope.launch(context = Dispatchers.Main) {
                deferred.await()
            }
        } ?: run {
            val deferred = GlobalScope.async(
                context = Dispatchers.IO,
                block = {
                    doInBackground(*params)
                }
            )
            GlobalScope.launch(context = Dispatchers.Main) {
                deferred.await()
            }
        }
    }
}

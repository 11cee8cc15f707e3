/*
 * Restores backup text as a coroutine body by calling restoreStringData, which posts its result on
 * restoreStatus.
 */
package app.backup

import kotlinx.coroutines.CoroutineScope

class RestoreStringDataJob(private val backupData: String, private val listener: RestoreSuccessListener<*>) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.parent.viewModel.restoreStringData(backupData)
    }
}

/*
 * Ignores errors from Dexter permission requests; nothing is logged or retried.
 */
package app.core

import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener

object PermissionErrorListener : PermissionRequestErrorListener {

    override fun onError(error: DexterError?) {
    }

}

/*
 * Adapts Dexter's multi-permission listener to a Boolean callback. Rationale prompts are skipped
 * by continuing the request. Once results arrive, the callback always receives true, whether the
 * permissions were granted or denied.
 */
package app.core

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class PermissionsListener(val callback: (Boolean) -> Unit): MultiplePermissionsListener {

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>,
        token: PermissionToken?
    ) {
        token!!.continuePermissionRequest()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        callback(true)
    }

}

/*
 * Turns a permission result array into a single yes or no, and logs it with the request code.
 */
package com.android.core.util

import android.content.pm.PackageManager
import timber.log.Timber

/**
 * Reads the answer to a runtime permission request.
 */
object PermissionsHelper {

    /**
     * True when every asked permission was granted; an empty answer (request cancelled) is false.
     */
    fun handleResult(requestCode: Int, grantResults: IntArray): Boolean {
        // The isNotEmpty check matters because all() on an empty array is true. For example,
        // [GRANTED, DENIED] gives false.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        Timber.d("permission request $requestCode granted: $granted")
        return granted
    }
}

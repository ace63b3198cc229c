package app.ui.util

import android.content.pm.PackageManager

/**
 * Checks that the result belongs to the permission request with the code 101 and that its
 * first permission was granted.
 *
 * @return true when the permission was granted.
 */
fun isPermissionGranted(requestCode: Int, grantResults: IntArray): Boolean {
    // Only the first result is checked. An empty array, as from a cancelled request, gives false.
    return requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
}

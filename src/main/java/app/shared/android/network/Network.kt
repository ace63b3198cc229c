/*
 * Asks the connectivity service for the active network and reports whether it is connected. The
 * answer is false whenever the service or the network is missing.
 */
package app.shared.android.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * True when the device has an active network connection that is connected.
 */
@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return connectivityManager?.activeNetworkInfo?.isConnected == true
}

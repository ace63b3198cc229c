/*
 * Reads the whole asset into memory, and use closes the stream even when reading fails.
 */
package app.feed.api

import android.content.Context

/**
 * Reads a file bundled in the app's assets as UTF-8 text; a missing file throws IOException.
 */
object AssetReader {
    fun readAsset(context: Context, path: String): String =
        context.assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
}

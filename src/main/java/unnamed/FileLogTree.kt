package unnamed

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * A log tree that appends every message, with a timestamp, to a file in the given directory.
 */
class FileLogTree constructor(private val logDir: File?, private val logFileName: String) : Timber.Tree() {
    private val tag = "FileLoggerTree"

    // Messages containing any of these strings (ignoring case) are not written to the file
    private val ignoredMessages = listOf(
        "The mapper function returned a null value"
    )

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        try {
            for (ignoredMessage in ignoredMessages) {
                if (message.contains(ignoredMessage, ignoreCase = true)) {
                    Log.d("LogFile","Ignored timbering exception because it includes string \"$ignoredMessage\"")
                    return
                }
            }
            // Recreates the directory if it was removed after the tree was planted.
            if (logDir != null && !logDir.exists()) logDir.mkdirs()

            val timestamp =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(Date())
            // A null directory makes the path start with "null", which then fails or resolves
            // relative to the working directory.
            val log = File("${logDir?.absolutePath}${File.separator}$logFileName")
            log.createNewFile()
            if (log.exists()) {
                // Opening in append mode keeps earlier lines; the stream is reopened and closed
                // for every message.
                val fos = FileOutputStream(log, true) // true will be same as Context.MODE_APPEND
                fos.write("$timestamp: $message\n".toByteArray(charset("UTF-8")))
                fos.close()
            }
        } catch (e: Exception) {
            Log.e(this.tag, "Error while logging on FileTree: $e")
        }
    }
}

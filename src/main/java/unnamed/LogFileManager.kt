/*
 * Runs one file-logging session for the app by planting a FileLogTree that writes into the app's
 * files directory. It records in shared preferences whether logging is on and which file is in
 * use. resumeLoggingIfActive reads that flag, so a session started before the process ended
 * continues in the same file. A fresh start first deletes earlier FeedLog files and picks a new
 * name. stopLogging removes the tree, clears both preferences and returns the file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

object LogFileManager {
    private const val prefsName = "FILE_LOGGING_TAG"
    private const val fileNameKey = "FILE_LOGGING_NAME_TAG"
    private const val activeKey = "IS_FILELOGGING_ACTIVE"
    private var pendingFileName = ""

    private var logFileName: String? = null
    private var logDir: File? = null
    private var fileLogTree: FileLogTree? = null

    fun startLogging(context: Context) {
        logDir = context.filesDir

        // An empty saved name means there is no session to continue; stopLogging stores "" to
        // produce this state.
        val savedFileName = getSavedFileName(context)
        if (savedFileName.isNotEmpty()) {
            logFileName = savedFileName
            Log.d("LogFile", "LogFile activated after reboot with fileName $logFileName")
        } else {
            logDir?.deleteOldLogs()
            Log.d("LogFile","A new file is created")
            // The hh pattern is a 12-hour clock with no AM/PM marker, so starts at 14:05 and 02:05
            // on the same day produce the same name.
            logFileName = "FeedLog_" + SimpleDateFormat(
                "yyyy-MM-dd_hh-mm", Locale.getDefault()
            ).format(
                Date()
            ) + ".txt"
        }

        setLogFileName(logFileName)
        // The tree is planted before the Timber.d calls below so that those header lines are
        // written to the file.
        FileLogTree(logDir, logFileName ?: "").let {
            fileLogTree = it
            Timber.plant(it)
        }


        // commit writes synchronously, so the flag and name are stored before this method returns.
        saveLoggingActive(context, true)
        saveFileName(context, logFileName ?: "")

        Timber.d("LogFile: Started logging in file ${getLogFilePath()}")
        Timber.d("LogFile - Device: ${getDeviceName()}")
        Timber.d("LogFile - Android version: ${getDeviceVersionInfo()}")
        Timber.d("LogFile - App version: ${context.packageManager.getPackageInfo(context.packageName, 0).versionName } - ${context.packageManager.getPackageInfo(context.packageName, 0).versionCode}")
    }

    fun resumeLoggingIfActive(context: Context) {
        if (isLoggingActive(context)) {
            startLogging(context)
        }
    }

    fun stopLogging(context: Context): File? {
        // Checks the in-memory tree rather than the stored flag, so this does nothing if
        // startLogging has not run in this process.
        if (fileLogTree != null) {
            Timber.uproot(fileLogTree!!)
            saveLoggingActive(context, false)
            saveFileName(context, "")
            return File(getLogFilePath())
        }
        return null
    }

    fun switchLogging(context: Context): Pair<LogState, File?> {
        // The branch follows the stored flag, and the returned file is non-null only when a
        // session was stopped.
        if (isLoggingActive(context)) {
            return Pair(LogState.INACTIVE, stopLogging(context))
        } else {
            startLogging(context)
            return Pair(LogState.ACTIVE, null)

        }
    }

    fun getLogDir(): File? {
        return logDir
    }

    fun setLogFileName(fileName: String?) {
        logFileName = fileName
    }

    /**
     * If logDir is still null, the path begins with the text "null".
     */
    fun getLogFilePath(): String {
        return "${logDir?.absolutePath}${File.separator}${logFileName}"
    }

    fun isLoggingActive(context: Context): Boolean {
        val prefs: SharedPreferences = context.getSharedPreferences(prefsName, 0)
        return prefs.getBoolean(activeKey, false)
    }

    fun saveLoggingActive(context: Context, isActive: Boolean) {
        val prefs: SharedPreferences = context.getSharedPreferences(prefsName, 0)
        prefs.edit().putBoolean(activeKey, isActive).commit()
    }

    fun getSavedFileName(context: Context): String {
        val prefs: SharedPreferences = context.getSharedPreferences(prefsName, 0)
        return prefs.getString(fileNameKey, "") ?: ""
    }

    fun saveFileName(context: Context, fileName: String) {
        val prefs: SharedPreferences = context.getSharedPreferences(prefsName, 0)
        prefs.edit().putString(fileNameKey, fileName).commit()
    }

    fun File.deleteOldLogs() {
            // Removes only regular files whose names begin with "FeedLog" and leaves other files
            // in place.
            listFiles().forEach {
                if (it.isFile && it.name.startsWith("FeedLog")) {
                    it.delete()
                }
            }
    }

    private fun getDeviceVersionInfo(): String {
        return "Android SDK: ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
    }

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // For example, manufacturer "samsung" with model "samsung X1" gives "Samsung X1", and
        // "Acme" with "Z2" gives "Acme Z2".
        return if (model.lowercase(Locale.ROOT)
                .startsWith(manufacturer.lowercase(Locale.ROOT))
        ) {
            model.replaceFirstChar { it.uppercaseChar() }
        } else {
            "${manufacturer.replaceFirstChar { it.uppercaseChar() }} $model"
        }
    }

}

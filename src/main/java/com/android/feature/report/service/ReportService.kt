/*
 * Runs one report check as a short-lived foreground job. onCreate injects dependencies, sets up a
 * silent notification channel, puts the service in the foreground with a minimal notification, and
 * then subscribes to the report check use case. Both the success callback and the error callback
 * clear the subscription and stop the service, so it lives only as long as that one call. start
 * launches it with startForegroundService, which is why onCreate must call startForeground early.
 */
package com.android.feature.report.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.android.feature.report.R
import app.report.check.ReportCheckUseCase
import dagger.android.AndroidInjection
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class ReportService : Service() {

    companion object {
        fun start(context: Context) {
            // From Android O on, a service started this way must call startForeground soon after
            // starting. onCreate does that before it starts any work.
            ContextCompat.startForegroundService(context, Intent(context, ReportService::class.java))
        }
    }

    @Inject
    lateinit var sendReportUseCase: ReportCheckUseCase
    private val channelName = "Sending report"
    private val channelId = "Sending_report_without_sound"
    private val TAG = "ReportService"
    val disposables = CompositeDisposable()

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26. On older versions NotificationCompat
        // ignores the channel id, so no channel is needed there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW posts the notification without sound and without a heads-up popup.
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    private fun deleteNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.deleteNotificationChannel(channelName)
        }
    }

    /**
     * The result value is ignored. Any success only releases the finished subscription and ends
     * the service.
     */
    private fun onSendSuccess(reportSentEntity: Boolean?) {
        disposables.clear()
        stopSelf()
    }

    /**
     * Errors are only logged. The service stops exactly as it does on success, with no retry.
     */
    private fun onSendError(throwable: Throwable) {
        Timber.e(throwable.message)
        disposables.clear()
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must run before sendReportUseCase is read below. Reading that lateinit
        // property earlier would throw.
        AndroidInjection.inject(this)
        deleteNotificationChannel()
        // The channel must exist before the builder below posts a notification with channelId.
        createNotificationChannel()
        val notification = NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .build()
        // Id 1 names the foreground notification, which goes away when stopSelf ends the service.
        startForeground(1, notification)
        // Default params are passed. The outcome reaches onSendSuccess or onSendError, and either
        // one stops the service.
        disposables.add(sendReportUseCase.execute(ReportCheckUseCase.ReportCheckParams())
                .subscribe(this::onSendSuccess, this::onSendError))
    }
}

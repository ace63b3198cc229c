/*
 * Disconnects the BLE device when the app's task is swiped away from recents. onCreate only
 * injects dependencies and onStartCommand returns START_NOT_STICKY, so the service stays idle
 * until onTaskRemoved launches the disconnect use case. Both outcome callbacks stop the service,
 * and onDestroy disposes any subscription still held.
 */
package com.android.feature.scaleconnection.service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import app.entity.ConnectionState
import com.android.feature.scaleconnection.usecase.DisconnectDeviceUseCase
import dagger.android.AndroidInjection
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class OnClearFromRecent : Service() {

    val TAG = "OnClearFromRecent"
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var disconnectDeviceUseCase: DisconnectDeviceUseCase

    /**
     * Any state reported by the use case counts as finished. The state is only logged by name
     * before the service stops.
     */
    private fun onDeviceDisconnected(connectionState: ConnectionState) {
        Timber.d("BLE device is: " + connectionState.name)
        Timber.d("BLE device successfully disconnected")
        stopSelf()
    }

    private fun onDisconnectError(throwable: Throwable) {
        Timber.e(TAG, throwable.stackTrace.toString())
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before onTaskRemoved reads disconnectDeviceUseCase.
        AndroidInjection.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dispose cancels a disconnect that is still running. After this the composite rejects any
        // further additions.
        disposables.dispose()
        Timber.d("Service destroyed")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("Service started")
        // If the system kills the process, the service is not recreated on its own.
        return Service.START_NOT_STICKY
    }

    /**
     * The system calls this when the user removes the task while this service is running. It is
     * the only place the disconnect is started.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Timber.d("onTaskRemoved")
        super.onTaskRemoved(rootIntent)
        disposables.add(disconnectDeviceUseCase.execute(DisconnectDeviceUseCase.Params())
                .subscribe(this::onDeviceDisconnected, this::onDisconnectError))
    }

    override fun startService(service: Intent?): ComponentName? {
        return super.startService(service)
    }
}

/*
 * Sets up the application process: it builds the dependency graph once, turns on crash reporting
 * with a custom uncaught exception handler, and logs activity lifecycle events and app
 * backgrounding. onCreate runs the superclass setup first, then crash reporting. It then registers
 * this object for its own activity callbacks and resumes file logging. applicationInjector builds
 * the component that getProvider reads, so view binding is unavailable until that has happened.
 * Crashes are sent with device build details before the previously installed handler runs.
 */
package com.talrivex.tapfeed.ui

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.os.Build
import android.os.Bundle
import app.injection.AppComponent
import app.injection.AppComponent2
import com.android.core.view.base.ProviderHost
import com.android.core.view.base.ViewBinder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.DaggerApplication
import logging.core.Logger
import unnamed.LogFileManager
import java.io.PrintStream
import java.io.PrintWriter

open class App: DaggerApplication(), Application.ActivityLifecycleCallbacks, ComponentCallbacks2, ProviderHost {

    /**
     * Built lazily by applicationInjector and reused afterwards. It stays null until that first
     * call.
     */
    private var component: AppComponent? = null

    private fun logLifecycle(activityName: String, eventType: String) {
        // Names starting with "Hdx" or "com.bumptech.glide", in any letter case, are skipped. So
        // "MainActivity" is logged, but "com.bumptech.glide.manager.X" is not.
        if (!activityName.startsWith("Hdx", true)
            && !activityName.startsWith("com.bumptech.glide", true)
        ) {
            Logger.log("Lifecycle log - Activity: $activityName $eventType")
        }
    }

    override fun getProvider(): ViewBinder.ViewBinderProvider? {
        // Returns null while the component has not been built yet.
        return component?.viewBinderProvider()
    }

    override fun applicationInjector(): AppComponent {
        // Builds the graph on the first call only, so later calls return the same instance.
        if (component == null) {
            component = AppComponent2.builder().application(this).build()
        }
        return component!!
    }

    /**
     * Open so that a subclass can replace the crash reporting setup.
     */
    protected open fun initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // The handler is created before it is installed, so its defaultHandler field captures the
        // handler that was in place before it.
        Thread.setDefaultUncaughtExceptionHandler(CrashReportingHandler())
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logLifecycle(activity.localClassName, "onActivityCreated")
    }

    override fun onActivityDestroyed(activity: Activity) {
        logLifecycle(activity.localClassName, "onActivityDestroyed")
    }

    override fun onActivityPaused(activity: Activity) {
        logLifecycle(activity.localClassName, "onActivityPaused")
    }

    override fun onActivityResumed(activity: Activity) {
        logLifecycle(activity.localClassName, "onActivityResumed")
    }

    /**
     * Saving instance state and onStart are not logged.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        logLifecycle(activity.localClassName, "onActivityStopped")
    }

    override fun onCreate() {
        // super.onCreate runs first, and DaggerApplication performs injection there through
        // applicationInjector.
        super.onCreate()
        initCrashlytics()
        registerActivityLifecycleCallbacks(this)
        // Resumes file logging only if LogFileManager finds it was active.
        LogFileManager.resumeLoggingIfActive(applicationContext)
    }

    override fun onTerminate() {
        super.onTerminate()
        Logger.log("onTerminate")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN arrives when none of the app's UI is visible, so it serves as the
        // backgrounded signal. Other levels are ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Logger.log("App backgrounded")
        }
    }

    private class QuietThrowable(cause: Throwable?) : Throwable(cause) {
        private var quiet = false

        override fun printStackTrace() {
            // Quiet this throwable when printed to syslog
        }

        override fun printStackTrace(err: PrintStream) {
            // Quiet this throwable when printed to syslog
        }

        override fun printStackTrace(err: PrintWriter) {
            // Quiet this throwable when printed to syslog
        }

        override fun toString(): String {
            // Quiet this throwable when printed to syslog
            return if (quiet) {
                super.toString()
            } else {
                ""
            }
        }
    }

    /**
     * Records the crash with build details, then passes it on to the handler that was the default
     * when this handler was created.
     */
    private class CrashReportingHandler : Thread.UncaughtExceptionHandler {
        private val defaultHandler: Thread.UncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            // The custom keys are set at crash time, right before recordException, so this report
            // carries them.
            val crashlytics = FirebaseCrashlytics.getInstance()

            // Versions
            crashlytics.setCustomKey("VERSION.RELEASE", Build.VERSION.RELEASE)
            crashlytics.setCustomKey("VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL)
            crashlytics.setCustomKey("VERSION.SDK", Build.VERSION.SDK_INT.toString())

            // Board
            crashlytics.setCustomKey("BOARD", Build.BOARD)
            crashlytics.setCustomKey("BRAND", Build.BRAND)
            crashlytics.setCustomKey("DEVICE", Build.DEVICE)
            crashlytics.setCustomKey("FINGERPRINT", Build.FINGERPRINT)
            crashlytics.setCustomKey("HOST", Build.HOST)
            crashlytics.setCustomKey("ID", Build.ID)

            // The exception is recorded before delegating, because the default handler usually
            // ends the process.
            crashlytics.recordException(throwable)

            // The wrapper keeps the original throwable as its cause, while its stack trace
            // printing methods do nothing.
            defaultHandler.uncaughtException(thread, QuietThrowable(throwable))
        }
    }
}

/*
 * Drives a feeding-report upload from end to end. A report for the rig's load is queued through
 * the load repository, and a bare activity asks the report navigator to open the report screen.
 * The service that this request starts is then built and created by hand. Each test pumps the main
 * looper until the service stops itself. It then checks what the rig's backend holds and what the
 * local report queue still contains. JUnit makes a new test instance for each test, so each one
 * gets a fresh rig, and stop() shuts it down afterwards.
 */
package feeding

import android.app.Activity
import app.dao.ConfigDao
import app.data.LoadRepository
import app.entity.ReportEntity
import app.entity.ReportGroupsEntity
import app.entity.ReportIngredientsEntity
import app.navigation.ReportNavigator
import com.android.feature.report.service.ReportService
import feeding.FeedingRig.Companion.LOAD
import feeding.FeedingRig.Companion.await
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Uploading the queued feeding reports with the service the report screen starts. */
@RunWith(AppTestRunner::class)
class ReportUploadTest {
    private val rig = FeedingRig()

    @After
    fun stop() = rig.stop()

    /**
     * Takes the first emission of the stored reports, which is the queue the service drains.
     */
    private fun queued() = AppHost.component(ConfigDao::class.java).getReports().blockingFirst()

    /** Queues a report of the load as the report screen does, then starts the service as it does. */
    private fun queueAndSend(): ReportService {
        // One ingredient is loaded at 610 against 600, and one group of 10 head is fed. The first
        // test later finds 610 under actualWeight, so the third number of the ingredient row is
        // the one uploaded as the actual weight.
        val report = ReportEntity(LOAD, 1, 2, 31, listOf(ReportIngredientsEntity(11, 600, 610)),
            listOf(ReportGroupsEntity(21, 600, 605, headCount = 10)), 1_000L)
        await(AppHost.component(LoadRepository::class.java).sendReport(report))
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppHost.component(ReportNavigator::class.java).openReport(screen)
        // openReport must start a service here, not an activity. If no service was started, the !!
        // fails the test at this point.
        val start = shadowOf(screen).nextStartedService!!
        assertEquals(ReportService::class.java.name, start.component?.className)
        // Building with the captured intent gives the service the extras the navigator put there.
        // Only create() is called, so onStartCommand is never run in these tests.
        return Robolectric.buildService(ReportService::class.java, start).create().get()
    }

    @Test
    fun theServiceUploadsAPendingReportAndTheStandInHoldsIt() {
        val service = queueAndSend()
        AppHost.idleUntil { shadowOf(service).isStoppedBySelf }
        val held = rig.backend.store.reports(rig.farm).single()
        assertEquals(LOAD, held.get("loadNo").asLong)
        assertEquals(610, held.getAsJsonArray("ingredients")[0].asJsonObject.get("actualWeight").asInt)
        assertEquals(emptyList<ReportEntity>(), queued())
    }

    @Test
    fun aReportTheBackendCannotTakeStaysQueued() {
        // With the backend stopped, the upload cannot reach it. The service must still stop itself
        // and leave the report in the queue.
        rig.backend.stop()
        val service = queueAndSend()
        AppHost.idleUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(listOf(LOAD), queued().map { it.loadNo })
    }
}

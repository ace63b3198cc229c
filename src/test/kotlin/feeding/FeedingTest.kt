/*
 * Drives the feeding screens under Robolectric against a rig holding a backend, a token and an
 * indicator whose mixer weight the tests set. A screen is built or launched through AppHost; each
 * step then reads the intent that screen started and launches it, taking the flow from group
 * detail to loading, unloading, the report and Home. The fixture load has ingredients CORN (600
 * kg) and HAY (300 kg) and groups COWS (10 head, 600 kg) and HEIFERS (300 kg). Screens follow the
 * indicator asynchronously, so every check polls with idleUntil.
 */
package feeding

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.load.list.LoadFragment
import com.android.core.view.base.ViewConstants
import com.android.core.view.base.VocabularyKey
import androidx.recyclerview.widget.RecyclerView
import app.dao.ConfigDao
import app.navigation.Navigator
import com.android.feature.loadunload.R
import com.android.feature.loadunload.view.loadDetail.LoadDetailListActivity
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.LoadGroupEditActivity
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadingActivity
import com.android.feature.loadunload.view.loadGroups.report.LoadReportActivity
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadingActivity
import com.android.feature.report.service.ReportService
import com.talrivex.tapfeed.ui.view.home.HomeActivity
import feeding.FeedingRig.Companion.LOAD
import feeding.FeedingRig.Companion.alert
import feeding.FeedingRig.Companion.close
import feeding.FeedingRig.Companion.text
import home.HomeFixture
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Feeding a load: its groups, loading and unloading against the stand-in indicator, the report. */
@RunWith(AppTestRunner::class)
class FeedingTest {
    /**
     * A new rig is made for each test and stopped in stop.
     */
    private val rig = FeedingRig()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = rig.stop()

    /**
     * Passing in a controller lets the caller keep it for later lifecycle calls, as the head-count
     * test does; the wait for two rows is a wait for both groups.
     */
    private fun detail(screen: ActivityController<Activity> = AppHost.build(LoadDetailListActivity.createIntent(context, LOAD))) = screen.setup().get().also { d ->
        AppHost.idleUntil { d.findViewById<RecyclerView>(R.id.recyclerView).childCount == 2 }
    }

    private fun row(list: Activity, index: Int): View = list.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(index)

    /**
     * Gives a row's name, head count and weight, in the order the head-count test compares.
     */
    private fun rowTexts(list: Activity, index: Int): List<String> =
        listOf(R.id.loadDetailName, R.id.animalsText, R.id.weightText).map { row(list, index).findViewById<TextView>(it).text.toString() }

    private fun editGroup(list: Activity, index: Int) = row(list, index).findViewById<View>(R.id.editIcon).performClick()

    /** The loading screen for the load, started from its group detail. */
    private fun startLoading(): Activity {
        val list = detail()
        list.findViewById<View>(R.id.btn_start_loading).performClick()
        // The wizard takes the first weight it reads, the empty mixer, as its tare.
        return AppHost.launch(AppHost.nextStarted(list)!!).also { l -> AppHost.idleUntil { text(l, R.id.weight_value) == "0" } }
    }

    /** Puts [kg] in the mixer and waits until [field] of [screen] shows [expected]. */
    private fun weigh(screen: Activity, kg: Double, field: Int, expected: String): String {
        // The weight given is the mixer's total, not an increment: CORN completes at 600 and HAY
        // at 900.
        rig.indicator.load(kg)
        AppHost.idleUntil { text(screen, field) == expected }
        // Returns what the screen shows after the wait, so an assertion on it fails if the
        // expected text never appeared.
        return text(screen, field)
    }

    @Test
    fun theWeightLosesTheHoldColourOnceHoldIsReleasedWhileTheMixerMoves() {
        val loading = startLoading()
        val weight = loading.findViewById<TextView>(R.id.weight_value)
        val hold = loading.findViewById<View>(R.id.button_hold)
        hold.performClick()
        // Pressing hold sends command 20 to the indicator and turns the weight text to the hold
        // colour.
        assertTrue(AppHost.idleUntil { "20" in rig.indicator.commands && weight.currentTextColor == context.getColor(R.color.hold_active) })
        // The button takes one press a second.
        AppHost.idleUntil(1_000) { false }
        hold.performClick()
        assertTrue(AppHost.idleUntil { rig.indicator.commands.count { it == "20" } == 2 })
        assertTrue(AppHost.idleUntil {
            // Inside the poll, the reading switches between 10 and 20 kg every 500 ms so the mixer
            // keeps moving until the colour changes.
            rig.indicator.load(if (System.currentTimeMillis() / 500 % 2 == 0L) 10.0 else 20.0)
            weight.currentTextColor == context.getColor(R.color.hold_inactive)
        })
    }

    /** Loads CORN and HAY in full and returns the unloading screen that follows. */
    private fun loadTheMixer(): Activity {
        val loading = startLoading()
        // At 600 kg, CORN's 600 kg are complete and the screen moves to HAY; at 900 kg, HAY's 300
        // kg are complete, which raises the unload alert.
        weigh(loading, 600.0, R.id.ingredient_name, "HAY")
        rig.indicator.load(900.0)
        close(alert(loading, VocabularyKey.key_next_unload_title.key)!!)
        return AppHost.launch(AppHost.nextStarted(loading)!!)
    }

    /** Unloads COWS and HEIFERS in full and returns the report screen's intent. */
    private fun unloadTheMixer(unloading: Activity): Intent {
        // Unloading counts down from 900 kg: at 300 kg, COWS have taken 600 kg and HEIFERS are
        // next; at 0 kg, HEIFERS have their 300 kg.
        weigh(unloading, 300.0, R.id.headerText, "HEIFERS")
        rig.indicator.load(0.0)
        // The report alert's title is the next_report_title string formatted with an empty
        // argument.
        close(alert(unloading, context.getString(R.string.next_report_title, ""))!!)
        return AppHost.nextStarted(unloading)!!
    }

    @Test
    fun aLoadTappedInTheListOpensItsGroupsOrWithoutGroupsTheGroupEditOnceTheScaleIsConnected() {
        rig.addLoadWithoutGroups(42)
        // The expiry is set 365 days ahead (86,400,000 ms a day), written with a literal Z in the
        // default time zone.
        rig.backend.store.setExpiredAt(rig.token, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .format(Date(System.currentTimeMillis() + 86_400_000L * 365)))
        // The bare activity only serves as the caller of openHome; the Home intent it starts is
        // then launched.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppHost.component(Navigator::class.java).openHome(from, false, false, 1)
        val home = AppHost.launch(AppHost.nextStarted(from)!!)
        val list = home.findViewById<RecyclerView>(com.talrivex.tapfeed.R.id.load_list)
        val loads = (home as FragmentActivity).supportFragmentManager.fragments.first { it is LoadFragment } as LoadFragment
        // Measuring and laying out on every poll makes the list create its row views; the wait
        // ends once both loads show and the load fragment is attached.
        AppHost.idleUntil { list.measure(0, 0); list.layout(0, 0, 1000, 2000); list.childCount == 2 && loads.attached }
        // Finds the row by its name text, clicks its selection area, and returns the intent Home
        // started.
        fun tap(name: String): Intent {
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(com.talrivex.tapfeed.R.id.tvName).text == name }
                .findViewById<View>(com.talrivex.tapfeed.R.id.rlSelection).performClick()
            return AppHost.nextStarted(home)!!
        }

        val groups = tap("Load $LOAD")
        assertEquals(LoadDetailListActivity::class.java.name, groups.component?.className)
        // The two target screens read the load under different extra keys, EXTRA_LOAD_ID here and
        // LOAD_ID below.
        assertEquals(LOAD, groups.getLongExtra("EXTRA_LOAD_ID", -1))
        val edit = tap("Load 42")
        assertEquals(LoadGroupEditActivity::class.java.name, edit.component?.className)
        assertEquals(42L, edit.getLongExtra("LOAD_ID", -1))
    }

    @Test
    fun aGroupsHeadCountEditedInTheDetailScalesItsShareOfTheLoad() {
        val screen = AppHost.build(LoadDetailListActivity.createIntent(context, LOAD))
        val list = detail(screen)
        // 600 kg over 10 head is 60 kg a head, so one more head gives 660 kg.
        assertEquals(listOf("COWS", "10 animals", "600.00"), rowTexts(list, 0))
        editGroup(list, 0)
        val editIntent = AppHost.nextStarted(list)!!
        val edit = AppHost.launch(editIntent)
        assertTrue(step(edit, edit.findViewById<View>(R.id.head_count).findViewById(R.id.btn_plus), R.id.textViewGroupWeight).contains("660"))
        edit.findViewById<View>(R.id.save_group).performClick()
        // Robolectric delivers no activity result by itself, so the edit screen's result code and
        // intent are passed to the list by hand.
        shadowOf(list).receiveResult(editIntent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        AppHost.idleUntil { rowTexts(list, 0).contains("660.00") }
        assertEquals(listOf("COWS", "11 animals", "660.00"), rowTexts(list, 0))

        list.findViewById<View>(R.id.btn_start_loading).performClick()
        // Android pauses and stops a screen once it finishes; the loading screen is still to open.
        if (list.isFinishing) screen.pause().stop()
        val loading = AppHost.nextStarted(list)!!
        assertEquals(LoadingActivity::class.java.name, loading.component?.className)
        val unload = loading.getSerializableExtra("EXTRA_UNLOAD_WIZARD") as UnloadGroup
        // The loading wizard gets the edited 660 kg for COWS and the unchanged 300 kg for HEIFERS.
        assertEquals(listOf(660f, 300f), unload.getRows().map { it.computeWeight() })
    }

    /**
     * Clicks [button] until [field] of [screen] changes (the buttons drop a click that follows
     * another too closely), or until [timeoutMs] passes; returns the field's text.
     */
    private fun step(screen: Activity, button: View, field: Int, timeoutMs: Long = 5_000): String {
        val before = text(screen, field)
        // While the text is unchanged, the left side is false, so the click runs and && false
        // keeps the condition false; once the text changes, || skips the click.
        AppHost.idleUntil(timeoutMs) { text(screen, field) != before || button.performClick() && false }
        return text(screen, field)
    }

    @Test
    fun aGroupEditOutsideTheAllowedRangeIsRefused() {
        val list = detail()
        editGroup(list, 0)
        val edit = AppHost.launch(AppHost.nextStarted(list)!!)
        val ration = edit.findViewById<View>(R.id.ration_factor_seek_bar_container).findViewById<View>(R.id.btn_plus)
        // Each step waits for the field to change, so twenty steps give twenty accepted clicks; a
        // further click that leaves 20% within 1,000 ms shows the cap.
        repeat(20) { step(edit, ration, R.id.textViewRationFactor) }
        assertEquals("20%", text(edit, R.id.textViewRationFactor))
        assertEquals("20%", step(edit, ration, R.id.textViewRationFactor, 1_000))

        // At 120 % a head of COWS takes 72 kg; with HEIFERS' 300 kg the load may hold 1200 kg: 12 head fit, 13 do not.
        val save = edit.findViewById<View>(R.id.save_group)
        val heads = edit.findViewById<View>(R.id.head_count).findViewById<View>(R.id.btn_plus)
        // 72 kg a head: 10 head give 720, this step gives 792, and the next gives 864, which with
        // 300 kg stays under 1200.
        step(edit, heads, R.id.textViewGroupWeight)
        assertTrue(step(edit, heads, R.id.textViewGroupWeight).contains("864"))
        assertTrue(save.isEnabled)
        // 13 head give 936 kg; with HEIFERS' 300 kg that is 1236, over 1200, so save is disabled.
        assertTrue(step(edit, heads, R.id.textViewGroupWeight).contains("936"))
        assertFalse(save.isEnabled)
    }

    @Test
    fun loadingWeighsEachIngredientAgainstItsTargetAndMovesOn() {
        val loading = startLoading()
        assertEquals("CORN", text(loading, R.id.ingredient_name))
        // Half of CORN's 600 kg target shows 300 on the bar.
        assertEquals("300", weigh(loading, 300.0, R.id.bar_text_main, "300"))
        assertEquals("OK", weigh(loading, 600.0, R.id.bar_text_title, "OK"))
        // The weight does not change here; the screen moves on to HAY by itself after showing OK.
        assertEquals("HAY", weigh(loading, 600.0, R.id.ingredient_name, "HAY"))
        assertEquals("2 of 2", text(loading, R.id.ingredient_info))

        rig.indicator.load(900.0)
        close(alert(loading, VocabularyKey.key_next_unload_title.key)!!)
        val next = AppHost.nextStarted(loading)!!
        assertEquals(UnloadingActivity::class.java.name, next.component?.className)
        val loaded = next.getSerializableExtra("EXTRA_LOAD_WIZARD") as LoadGroupEntity
        // The loaded rows are 600 and 300, the amounts weighed for CORN and HAY.
        assertEquals(listOf(600f, 300f), loaded.rows.map { it.value })
    }

    @Test
    fun askingForTheNextIngredientBelowItsTargetNeedsConfirmation() {
        val loading = startLoading()
        weigh(loading, 300.0, R.id.bar_text_main, "300")
        // At 300 of CORN's 600 kg, asking for the next ingredient raises an alert, and CORN stays
        // on screen until the alert's second button is pressed.
        loading.findViewById<View>(R.id.button_next_load).performClick()
        val confirm = alert(loading, VocabularyKey.key_alert.key)!!
        assertEquals("CORN", text(loading, R.id.ingredient_name))
        confirm.requireView().findViewById<View>(lib.ui.common.R.id.secondButtonLabel).performClick()
        AppHost.idleUntil { text(loading, R.id.ingredient_name) == "HAY" }
        assertEquals("HAY", text(loading, R.id.ingredient_name))
    }

    @Test
    fun unloadingSplitsTheLoadByGroup() {
        val unloading = loadTheMixer()
        assertEquals("COWS", text(unloading, R.id.headerText))
        // Unloading starts with COWS, whose 600 kg share fills the bar.
        assertEquals("600", text(unloading, R.id.bar_text_main))
        val report = unloadTheMixer(unloading)
        assertEquals(LoadReportActivity::class.java.name, report.component?.className)
        val unloaded = report.getSerializableExtra("EXTRA_UNLOAD_WIZARD") as UnloadGroup
        assertEquals(listOf("COWS" to 600f, "HEIFERS" to 300f), unloaded.getRows().map { it.getName() to it.getValue() })
    }

    @Test
    fun theReportQueuesTheLoadForUploadAndItsCsvHoldsTheLoadedAmounts() {
        val report = AppHost.launch(unloadTheMixer(loadTheMixer()))
        // The report starts ReportService on its own, so the test waits until a started service is
        // recorded.
        AppHost.idleUntil { shadowOf(report).peekNextStartedService() != null }
        assertEquals(ReportService::class.java.name, shadowOf(report).nextStartedService?.component?.className)
        // single() requires exactly one queued report, which holds both ingredients' and both
        // groups' actual weights.
        val queued = AppHost.component(ConfigDao::class.java).getReports().blockingFirst().single()
        assertEquals(LOAD, queued.loadNo)
        assertEquals(listOf(600, 300), queued.ingredients!!.map { it.actualWeight })
        assertEquals(listOf(600, 300), queued.groups!!.map { it.actualWeight })

        report.findViewById<View>(R.id.button_share).performClick()
        // The share intent is wrapped in a chooser, so the send intent is read from EXTRA_INTENT.
        val share = AppHost.nextStarted(report)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared address names the file in the app's files folder (res/xml/provider_paths.xml).
        val csv = File(context.filesDir, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!).readText()
        // The CSV holds two tables with the same header, ingredients first and groups second, each
        // with loaded and preset amounts.
        assertEquals(listOf("Name,Loaded,Preset", "CORN,600,600", "HAY,300,300", "Name,Loaded,Preset", "COWS,600,600", "HEIFERS,300,300"),
            csv.trim().lines())

        // Ending the load forgets the session and goes back Home, which does not call it saved.
        AppHost.idleUntil { report.findViewById<View>(R.id.button_end_load).isEnabled }
        report.findViewById<View>(R.id.button_end_load).performClick()
        val home = AppHost.launch(AppHost.nextStarted(report)!!) as FragmentActivity
        assertTrue(home is HomeActivity)
        // A default of null means that an empty string read back was written, not left missing.
        assertEquals("", AppHost.component(SharedPreferences::class.java).getString("KEY_CURRENT_LOAD", null))
        // Waits a full second so that a saved dialog, had one been shown, would be found.
        AppHost.idleUntil(1_000) { false }
        assertNull(HomeFixture.dialogs(home).firstOrNull { it.arguments?.getString(ViewConstants.EXTRA_TITLE) == VocabularyKey.key_load_saved_title.key })
    }
}

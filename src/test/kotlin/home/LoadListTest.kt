/*
 * Tests Home's loads tab against the backend and the device database. For a signed-in user, loads
 * are fetched for the Bluetooth mixer. The expiry set on the token in the store decides what
 * happens next. The list shows when the expiry is far off, shows with a warning when it is close,
 * and hides behind an expiry dialog when none is set. A guest's loads come from the local database
 * and can be deleted through the row menu. A saved interrupted session brings up a resume panel,
 * whose buttons are checked with no scale connected.
 */
package home

import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import app.dao.ConfigDao
import app.dao.IngredientDao
import app.entity.GroupEntity
import app.entity.LoadEntity
import app.entity.RecipeEntity
import com.android.core.view.base.ViewConstants
import com.android.core.view.base.VocabularyKey
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.view.home.HomeActivity
import com.talrivex.tapfeed.ui.view.splash.SplashActivity
import home.HomeFixture.TOKEN
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The loads tab of Home: the list from the backend stand-in, the subscription check, delete, resume. */
@RunWith(AppTestRunner::class)
class LoadListTest {
    private val backend = AppHost.startBackend()

    @After
    fun stop() = backend.stop()

    /**
     * Formats now plus daysAhead days as a UTC timestamp with milliseconds. For example, date(7)
     * gives a time one week ahead and date(365) one year ahead.
     */
    private fun date(daysAhead: Int) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + daysAhead * 86_400_000L))

    @Test
    fun fromTheStartTheListShowsTheLoadsOfTheBluetoothMixerFetchedFromTheBackend() {
        val (farm, mixer) = HomeFixture.seedFarm(backend.store)
        val first = backend.store.addLoad(farm, mixer, HomeFixture.load(1))
        val second = backend.store.addLoad(farm, mixer, HomeFixture.load(2))
        // A third load goes on the first mixer seedFarm adds, the one without Bluetooth. This load
        // must not appear in the list.
        backend.store.addLoad(farm, backend.store.mixers(farm).first().get("id").asLong, HomeFixture.load(3))
        // An expiry one year ahead keeps the subscription valid.
        backend.store.setExpiredAt(TOKEN, date(365))
        HomeFixture.signIn()

        // Splash -> scale pairing (a user is saved) -> "quit" -> Home.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The pairing screen is launched from Splash's intent without checking its class. Its quit
        // button is what leads on to Home.
        val pairing = AppHost.launch(AppHost.nextStarted(splash)!!)
        pairing.findViewById<View>(R.id.btn_quit).performClick()
        val next = AppHost.nextStarted(pairing)!!
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        val home = AppHost.launch(next) as HomeActivity

        // The third load is absent. Sorting removes any dependence on row order.
        assertEquals(listOf("Load $first", "Load $second"), HomeFixture.shownLoads(home).sorted())
        val view = HomeFixture.loads(home).requireView()
        AppHost.idleUntil { view.findViewById<TextView>(R.id.last_update_tv).text.isNotEmpty() }
        // The last-update text shows elapsed time, so a fetch made moments earlier contains 00min.
        assertTrue(view.findViewById<TextView>(R.id.last_update_tv).text.contains("00min"))
        // The fetched loads are kept on the device.
        assertEquals(listOf(first, second), AppHost.component(ConfigDao::class.java).getLoads().blockingFirst().map { it.id }.sortedBy { it })
    }

    @Test
    fun whenTheBackendRefusesTheSubscriptionTheExpiryDialogShowsAndTheListHides() {
        val (farm, mixer) = HomeFixture.seedFarm(backend.store)
        backend.store.addLoad(farm, mixer, HomeFixture.load(1))
        HomeFixture.signIn() // no expiry date on the backend: the permission check decides, and it refuses

        val home = HomeFixture.openHome()

        // The expiry dialog is matched by its message key. The list must then be gone and the
        // empty state shown in its place.
        assertNotNull(HomeFixture.dialog(home, VocabularyKey.key_alert_message_subscriptionExpired.key))
        val view = HomeFixture.loads(home).requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.load_list).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.empty_state).visibility)
    }

    @Test
    fun aSubscriptionEndingWithinTwoWeeksWarnsButKeepsTheList() {
        val (farm, mixer) = HomeFixture.seedFarm(backend.store)
        val id = backend.store.addLoad(farm, mixer, HomeFixture.load(1))
        HomeFixture.signIn()
        // Seven days falls inside the two-week window, so the warning shows and the list stays.
        backend.store.setExpiredAt(TOKEN, date(7))

        val home = HomeFixture.openHome()

        assertNotNull(HomeFixture.dialog(home, VocabularyKey.key_alert_message_subscriptionExpiring.key))
        assertEquals(listOf("Load $id"), HomeFixture.shownLoads(home))
        // The expiring warning must not be accompanied by the expired one.
        assertTrue(HomeFixture.dialogs(home).none { it.arguments?.getString(ViewConstants.EXTRA_MESSAGE) == VocabularyKey.key_alert_message_subscriptionExpired.key })
    }

    @Test
    fun deletingALoadRemovesItFromTheDatabase() {
        val db = AppHost.component(IngredientDao::class.java)
        // insertGroup emits the new id. That id is wrapped into a full entity so the load refers
        // to the stored group, and the recipe is handled the same way.
        val group = GroupEntity(db.insertGroup(GroupEntity(name = "Heifers", animalNumber = 12)).blockingFirst(), "Heifers", 12)
        val recipe = RecipeEntity(db.insertRecipe(RecipeEntity(name = "Mix")).blockingFirst(), "Mix")
        val morning = db.createLoad(LoadEntity(name = "Morning", recipe = recipe, groups = listOf(group))).blockingFirst()
        db.createLoad(LoadEntity(name = "Evening", recipe = recipe, groups = listOf(group))).blockingFirst()
        val home = HomeFixture.openHome() // a guest's loads are the ones on the device

        // Waits until both loads are bound before picking a row.
        HomeFixture.shownLoads(home) { it.size == 2 }
        val list = HomeFixture.loads(home).requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.load_list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text == "Evening" }
        // The row's overflow icon opens an options dialog titled by the load-option key. Its first
        // button asks for confirmation, with the load's name in the message.
        row.findViewById<View>(R.id.imgMoreVertical).performClick()
        HomeFixture.click(HomeFixture.dialog(home, VocabularyKey.key_load_option.key, ViewConstants.EXTRA_TITLE)!!, R.id.firstButtonLabel) // delete
        // The confirm dialog is found by its formatted message, so the name in it must match the
        // row that was picked.
        val confirm = HomeFixture.dialog(home, home.getString(R.string.delete_message, "Evening"))!!
        HomeFixture.click(confirm, R.id.firstButtonLabel)

        // The list is reread until only Morning remains. The database must then hold that load's
        // id alone.
        assertEquals(listOf("Morning"), HomeFixture.shownLoads(home) { it == listOf("Morning") })
        assertEquals(listOf(morning), db.getAllLoads().blockingFirst().map { it.id })
    }

    @Test
    fun anInterruptedSessionOffersResumeWhichNeedsTheScaleAndDeleteWhichDiscardsIt() {
        // The saved unfinished session is what makes the resume panel appear.
        HomeFixture.savePendingLoad()
        val home = HomeFixture.openHome()
        val view = HomeFixture.loads(home).requireView()
        AppHost.idleUntil { view.findViewById<View>(R.id.resume_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.resume_layout).visibility)

        // No scale is connected: resuming only explains why.
        view.findViewById<View>(R.id.btn_resume).performClick()
        assertNotNull(HomeFixture.dialog(home, VocabularyKey.key_error_start_load.key))
        // If no activity starts within half a second, resume did not go ahead.
        assertEquals(null, AppHost.nextStarted(home, 500))

        view.findViewById<View>(R.id.btn_delete).performClick()
        AppHost.idleUntil { view.findViewById<View>(R.id.resume_layout).visibility == View.GONE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.resume_layout).visibility)
        // Delete leaves the current-load key set to an empty string rather than removing it.
        assertEquals("", AppHost.component(SharedPreferences::class.java).getString("KEY_CURRENT_LOAD", null))
    }
}

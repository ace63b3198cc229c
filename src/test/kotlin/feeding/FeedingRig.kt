package feeding

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dao.ConfigDao
import app.data.AuthRepository
import app.data.LoadRepository
import app.entity.BatchSettingEntity
import app.entity.SettingType
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.ViewConstants
import host.AppHost
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import lib.ui.common.R
import stubs.auth.AuthServer
import stubs.backend.BackendServer
import stubs.scale.ScaleStandIn
import stubs.scale.WeighingIndicator
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in farm user whose feeding load ([LOAD]) was fetched from the backend stand-in, with the
 * stand-in indicator paired and in reach. Load [LOAD]: CORN 600 kg and HAY 300 kg for COWS (10
 * head, 600 kg) and HEIFERS (5 head, 300 kg), at most [MAX_RATION] kg.
 */
class FeedingRig {
    /**
     * This is the one indicator the tests drive: load() sets its weight, commands lists what it
     * has received, and macAddress is checked as a stored device.
     */
    val indicator = WeighingIndicator()
    val backend: BackendServer
    private val auth: AuthServer
    val farm: Long
    val token: String
    /**
     * The mixer id is kept so that addLoadWithoutGroups can seed more loads on the same mixer.
     */
    private val mixer: Long

    init {
        // The property and the indicator are set before the servers start or any app component is
        // fetched; stop() clears the property.
        System.setProperty(ScaleStandIn.PROPERTY, "true")
        ScaleStandIn.indicator = indicator
        backend = AppHost.startBackend()
        auth = AppHost.startAuth().apply { addUser(EMAIL, PASSWORD, name = "Ann Farmer") }
        val s = backend.store
        farm = s.addFarm(mapOf("companyId" to 1, "tapCompanyId" to "t1", "farmName" to "Green Acres",
            "farmerName" to "Ann", "email" to EMAIL, "uniqueId" to "f1"))
        val mixer = s.addMixer(farm, mapOf("displayName" to "Mixer", "hasBluetooth" to true, "loadSize" to 10.0))
        s.addIngredient(farm, mapOf("id" to 11, "description" to "CORN"))
        s.addIngredient(farm, mapOf("id" to 12, "description" to "HAY"))
        s.addGroup(farm, mapOf("id" to 21, "description" to "COWS"))
        s.addGroup(farm, mapOf("id" to 22, "description" to "HEIFERS"))
        s.addRation(farm, mapOf("id" to 31, "description" to "TMR"))
        this.mixer = mixer
        // Both lists add up to 900 kg (600 + 300), which is under MAX_RATION's 1200. Each group's
        // target gives 60 kg a head: 600 / 10 for COWS and 300 / 5 for HEIFERS.
        s.addLoad(farm, mixer, mapOf("loadNo" to LOAD, "feedingNo" to 1, "rationId" to 31, "maxRationWeight" to MAX_RATION,
            "ingredients" to listOf(mapOf("ingredientId" to 11, "targetWeight" to 600, "dryMatterPerc" to 88),
                mapOf("ingredientId" to 12, "targetWeight" to 300, "dryMatterPerc" to 90)),
            "groups" to listOf(mapOf("groupId" to 21, "headCount" to 10, "targetWeight" to 600),
                mapOf("groupId" to 22, "headCount" to 5, "targetWeight" to 300))))
        // Signed in as the sign-in screen does it, then the farm's loads fetched as Home fetches them.
        val users = AppHost.component(AuthRepository::class.java)
        // Each await returns only after the first item, so login finishes before the token is
        // read, and the token exists before downloadLoads uses it.
        await(users.login(EMAIL, PASSWORD))
        token = await(users.getAccessToken())
        await(AppHost.component(LoadRepository::class.java).downloadLoads(farm, token))
        // One second of steady weight moves the wizard on (the driver's batch setting).
        val prefs = AppHost.component(ConfigDao::class.java)
        // Like the steps above, this is awaited, so the setting is stored before the constructor
        // returns.
        await(prefs.saveBatchSetting(BatchSettingEntity(SettingType.ADVANCE_DELAY, 1)))
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The indicator's address is checked against the stored devices; await fails if this never
        // emits within 20 s.
        await(prefs.isDeviceStored(indicator.macAddress))
    }

    /** A load of the same ration with no groups, fetched again as Home fetches the loads. */
    fun addLoadWithoutGroups(loadNo: Long) {
        // This load has feedingNo 2, one 60 kg CORN ingredient and an empty groups list. Nothing
        // is downloaded here, so a test must let Home fetch the loads after calling this.
        backend.store.addLoad(farm, mixer, mapOf("loadNo" to loadNo, "feedingNo" to 2, "rationId" to 31, "groups" to emptyList<Any>(),
            "ingredients" to listOf(mapOf("ingredientId" to 11, "targetWeight" to 60, "dryMatterPerc" to 88))))
    }

    fun stop() {
        // The indicator goes out of reach first. Then the servers stop, the property is cleared,
        // and RxJava's plugin hooks return to their defaults for the next test.
        indicator.setReachable(false)
        auth.stop()
        backend.stop()
        System.clearProperty(ScaleStandIn.PROPERTY)
        RxJavaPlugins.reset()
    }

    companion object {
        const val LOAD = 41L
        const val MAX_RATION = 1200
        const val EMAIL = "ann@farm.test"
        const val PASSWORD = "hay-2024"

        /** The first item of [o], pumping the main looper meanwhile (sign-in answers on it). */
        fun <T : Any> await(o: Observable<T>): T {
            var result: T? = null
            var error: Throwable? = null
            // take(1) ends the subscription after the first item; the callbacks only store the
            // item or the error for the polling loop below.
            o.take(1).subscribe({ result = it }, { error = it })
            // Pumps the main looper for up to 20 s. If nothing arrived by then, result stays null
            // and result!! throws.
            AppHost.idleUntil(20_000) { result != null || error != null }
            // The stream's own error is rethrown, so a failed setup step fails the test with that
            // cause.
            error?.let { throw it }
            return result!!
        }

        fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

        /** The alert titled [title] that [a] shows, waiting for it. */
        fun alert(a: Activity, title: String): AlertDialogFragment? {
            var found: AlertDialogFragment? = null
            // Polls for up to 5 s. Among the alerts that are added and have a view, lastOrNull
            // picks the newest one whose title argument matches.
            AppHost.idleUntil(5_000) {
                found = (a as FragmentActivity).supportFragmentManager.fragments
                    .filterIsInstance<AlertDialogFragment>()
                    .lastOrNull { it.isAdded && it.view != null && it.arguments?.getString(ViewConstants.EXTRA_TITLE) == title }
                found != null
            }
            // Returns null when no such alert appeared in time; callers apply !! to it.
            return found
        }

        /**
         * Clicks the close icon from lib.ui.common's layout inside the alert's view.
         */
        fun close(dialog: AlertDialogFragment) = dialog.requireView().findViewById<View>(R.id.close_icon).performClick()
    }
}

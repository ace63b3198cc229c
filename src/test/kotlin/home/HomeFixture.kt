/*
 * Shared setup and screen lookups for the Home tests. Data is seeded in two ways. signIn and
 * savePendingLoad write through the app's own injected components, while seedFarm and load build
 * entries in the BackendStore that the backend serves. openHome launches Home through the
 * navigator. The lookup helpers find its fragments, list rows and alert dialogs, and each one
 * pumps the main looper through AppHost until what it waits for shows up.
 */
package home

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dao.ConfigDao
import app.entity.UserEntity
import app.load.list.LoadFragment
import app.loadunload.factory.CheckLoadUnloadRecipesUseCase
import app.navigation.Navigator
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.ViewConstants
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadRow
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.result.Credentials
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.view.home.DrawerMenuFragment
import host.AppHost
import org.robolectric.Robolectric
import stubs.backend.BackendStore
import java.util.Date

/** Seeding and screen access shared by the Home tests. */
object HomeFixture {
    /**
     * This is the access token that signIn saves. Tests set the backend's subscription expiry for
     * this token through setExpiredAt.
     */
    const val TOKEN = "token-1"

    /** A signed-in user, kept where the app's sign-in keeps it (saved user + sign-in credentials). */
    fun signIn() {
        // blockingFirst makes the save finish before the credentials are stored and before this
        // returns.
        AppHost.component(ConfigDao::class.java).saveUser(
            UserEntity("u1", "Ann Farmer", "ann", null, "ann@farm.example", true, "Farmer", null, null, null, null, null, "Ann")
        ).blockingFirst()
        // The credentials expire now plus 3,600,000 ms, so they are still current throughout a
        // test.
        AppHost.component(SecureCredentialsManager::class.java).saveCredentials(
            Credentials("id-token", TOKEN, "Bearer", "refresh", Date(System.currentTimeMillis() + 3_600_000), "openid")
        )
    }

    /** A farm with a Bluetooth mixer, one ingredient, group and ration; returns (farm, mixer). */
    fun seedFarm(store: BackendStore): Pair<Long, Long> {
        // addFarm returns the farm's id, and the mixers, ingredient, group and ration are all
        // added under that id.
        val farm = store.addFarm(mapOf("companyId" to 1, "tapCompanyId" to "t1", "farmName" to "Green Acres",
            "farmerName" to "Ann", "email" to "ann@farm.example", "uniqueId" to "f1"))
        // A non-Bluetooth mixer is added first. LoadListTest puts a load on this first mixer and
        // expects that load to stay off the list.
        store.addMixer(farm, mapOf("displayName" to "Old mixer", "hasBluetooth" to false, "loadSize" to 5.0))
        val mixer = store.addMixer(farm, mapOf("displayName" to "Mixer", "hasBluetooth" to true, "loadSize" to 10.0))
        // The ids 501, 601 and 701 are the ones load() refers to, so a load built by load()
        // matches this farm.
        store.addIngredient(farm, mapOf("id" to 501, "description" to "Hay"))
        store.addGroup(farm, mapOf("id" to 601, "description" to "Milking"))
        store.addRation(farm, mapOf("id" to 701, "description" to "Milk ration"))
        return farm to mixer
    }

    /** A feeding load of the ration above for 40 head. */
    fun load(feedingNo: Int) = mapOf("feedingNo" to feedingNo, "rationId" to 701,
        "ingredients" to listOf(mapOf("ingredientId" to 501, "targetWeight" to 400, "dryMatterPerc" to 85)),
        "groups" to listOf(mapOf("groupId" to 601, "headCount" to 40, "targetWeight" to 400)))

    /** An interrupted load session (one ingredient not loaded yet), saved as the loading screens save it. */
    fun savePendingLoad() {
        val load = LoadGroupEntity().apply { setRows(arrayListOf(LoadRow().apply { setTitle("Hay"); weight = 400.0 })) }
        var saved = false
        // The subscriber flips the flag to the use case's result. The wait then runs for up to ten
        // seconds until the result is true.
        AppHost.component(CheckLoadUnloadRecipesUseCase::class.java)
            .execute(CheckLoadUnloadRecipesUseCase.Params(load, UnloadGroup())).subscribe { saved = it }
        AppHost.idleUntil { saved }
    }

    /** Home as the app's navigator opens it. */
    fun openHome(loadSaved: Boolean = false, tab: Int = 1): FragmentActivity {
        // A bare activity serves as the starting screen. The navigator's intent is then taken from
        // it and launched.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The third argument is false here, while ResumeTest passes true.
        AppHost.component(Navigator::class.java).openHome(from, loadSaved, false, tab)
        // The cast holds only if the navigator starts a FragmentActivity. launch runs that
        // activity up to resumed.
        return AppHost.launch(AppHost.nextStarted(from)!!) as FragmentActivity
    }

    /**
     * first throws if no fragment of that type is attached, so these helpers are called only after
     * Home is launched.
     */
    fun loads(home: FragmentActivity): Fragment = home.supportFragmentManager.fragments.first { it is LoadFragment }
    fun drawer(home: FragmentActivity): Fragment = home.supportFragmentManager.fragments.first { it is DrawerMenuFragment }

    /** The load names the list shows, waiting until [done] holds for them. */
    fun shownLoads(home: FragmentActivity, done: (List<String>) -> Boolean = { it.isNotEmpty() }): List<String> {
        val list = loads(home).requireView().findViewById<RecyclerView>(R.id.load_list)
        var names = emptyList<String>()
        AppHost.idleUntil {
            // The list is measured and laid out by hand on each pass so its children are bound. A
            // list that is not visible counts as showing nothing.
            list.measure(0, 0); list.layout(0, 0, 1000, 3000)
            names = if (list.visibility != View.VISIBLE) emptyList()
            else (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvName).text.toString() }
            done(names)
        }
        // The last names read are returned even when done never held. A caller's assertion then
        // sees what was on screen when the wait ran out.
        return names
    }

    /** The alert dialogs on screen, newest last. */
    fun dialogs(a: FragmentActivity): List<AlertDialogFragment> =
        a.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().filter { it.isAdded }

    /** Waits for a dialog whose [extra] (by default its message) is [key], and returns it. */
    fun dialog(a: FragmentActivity, key: String, extra: String = ViewConstants.EXTRA_MESSAGE): AlertDialogFragment? {
        var found: AlertDialogFragment? = null
        // lastOrNull picks the newest match when the same key appears twice. After five seconds
        // without a match, the result is null.
        AppHost.idleUntil(5_000) { found = dialogs(a).lastOrNull { it.arguments?.getString(extra) == key }; found != null }
        return found
    }

    /**
     * The tests pass one of the dialog's label views as the button id: firstButtonLabel or
     * secondButtonLabel.
     */
    fun click(dialog: AlertDialogFragment, button: Int) = dialog.requireView().findViewById<View>(button).performClick()
}

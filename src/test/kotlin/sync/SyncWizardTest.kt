/*
 * Drives the sync wizard from end to end in Robolectric. seed stores a farm in the backend and
 * saves credentials, seedFarm writes ingredients, groups and loads into the app's database, and
 * each test then clicks through the screens. Every hop goes through started, which checks the
 * intent's target, launches it and appends the hop to chain; the upload test later replays the
 * results back up that chain. rows and recapLines lay out the RecyclerViews by hand and read their
 * rows as text, the form the assertions compare.
 */
package sync

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.core.feature.syncdb.R
import app.dao.IngredientDao
import app.entity.GroupEntity
import app.entity.IngredientEntity
import app.entity.LoadEntity
import app.entity.RecipeEntity
import app.entity.SubscriptionCheckMode
import app.entity.UserEntity
import app.model2.FarmResponse
import app.recap.navigation.ViewIds
import com.android.feature.authentication.view.login.LoginActivity
import com.android.feature.syncdb.view.dataUploaded.DataUploadedActivity
import com.android.feature.syncdb.view.defaultRation.DefaultRationActivity
import com.android.feature.syncdb.view.dryMatter.DryMatterActivity
import com.android.feature.syncdb.view.inputMixer.InputMixerActivity
import com.android.feature.syncdb.view.recap.RecapActivity
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.result.Credentials
import com.google.android.material.R.id.snackbar_text as SNACKBAR_TEXT
import host.AppHost
import host.AppTestRunner
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The farm database sync wizard, from where LoginActivity hands over after a login that
 * needs a sync, through the mixer, dry matter, default ration and recap screens, to the upload to
 * the backend stand-in.
 */
@RunWith(AppTestRunner::class)
class SyncWizardTest {

    private lateinit var backend: BackendServer
    /**
     * This id matches the farm added in seed, and it is the id under which imports and params are
     * read back after the upload.
     */
    private val farmId = 7L
    /**
     * Maps each load name to the id createLoad returned; the upload test compares that id with the
     * rationExternalId sent to the backend.
     */
    private val loadIds = mutableMapOf<String, Long>()
    /** Each screen the walk went through, the intent it started and the screen that intent made. */
    private val chain = mutableListOf<Triple<Activity, Intent, Activity>>()

    @Before
    fun seed() {
        backend = AppHost.startBackend()
        backend.store.addFarm(FarmResponse(farmId, 3, "tap-3", "Green Acres", "Ann", "ann@farm.example", "farm-7"))
        // The signed-in user's token, kept where the app's login keeps it.
        AppHost.component(SecureCredentialsManager::class.java).saveCredentials(
            Credentials("id-token", "token-1", "Bearer", "refresh", Date(System.currentTimeMillis() + 3_600_000), "openid")
        )
    }

    @After
    fun stop() = backend.stop()

    /** The farm's ingredients, groups and loads (the rations), stored through the app's database. */
    private fun seedFarm(vararg milkingRations: String) {
        val db = AppHost.component(IngredientDao::class.java)
        // The app writes from a background thread (Room refuses the main one).
        fun <T> Observable<T>.stored(): T = subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).blockingFirst()
        // stored() fails the test with a timeout if a write gives no result within 5 seconds.
        listOf("Hay", "Corn silage").forEach { db.insertIngredient(IngredientEntity(name = it)).stored() }
        // insertGroup returns the new row id, and the entity is rebuilt with it so that loads
        // point at the stored group.
        val heifers = GroupEntity(db.insertGroup(GroupEntity(name = "Heifers", animalNumber = 12)).stored(), "Heifers", 12)
        val milking = GroupEntity(db.insertGroup(GroupEntity(name = "Milking", animalNumber = 40)).stored(), "Milking", 40)
        (listOf("Heifer mix" to heifers) + milkingRations.map { it to milking }).forEach { (name, group) ->
            val recipe = RecipeEntity(db.insertRecipe(RecipeEntity(name = "$name recipe")).stored(), "$name recipe")
            // Heifer mix always goes to Heifers, and each name given goes to Milking. For example,
            // seedFarm("High yield", "Low yield") stores three loads, two of them on Milking,
            // which is the case where the ration choice screen is expected.
            loadIds[name] = db.createLoad(LoadEntity(name = name, recipe = recipe, groups = listOf(group))).stored()
        }
    }

    /** LoginActivity after a login whose result asks for a sync, with its "sync now / later" dialog. */
    private fun loginAskingForSync(): Pair<LoginActivity, DialogFragment> {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val user = UserEntity("u1", "Ann", "ann", null, "ann@farm.example", true, null, null, null, null, null, null, null)
        // The result is posted to loginResult directly, as a finished sign-in would post it; the
        // dialog then appears under SYNC_DIALOG_TAG.
        login.loginViewModel.loginResult.postSuccess(Triple(user, true, SubscriptionCheckMode.IGNORE_SUBSCRIPTION_STATUS))
        AppHost.idleUntil { login.supportFragmentManager.findFragmentByTag("SYNC_DIALOG_TAG") != null }
        return login to login.supportFragmentManager.findFragmentByTag("SYNC_DIALOG_TAG") as DialogFragment
    }

    private fun started(from: Activity, type: Class<out Activity>): Activity {
        val next = AppHost.nextStarted(from)
        // If nothing was started, next is null and this assertEquals fails before the !! can
        // throw; otherwise the launched screen joins chain.
        assertEquals(type.name, next?.component?.className)
        return AppHost.launch(next!!).also { chain += Triple(from, next, it) }
    }

    private fun rows(screen: Activity, list: Int): List<View> {
        val recycler = screen.findViewById<RecyclerView>(list)
        AppHost.idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView creates children only when it is laid out, and nothing lays it out here.
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 5000 layout gives room for every
        // row of these short lists.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 5000)
        // childCount counts only laid-out children, so any rows past the 5000 height would be left
        // out.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** From the login's dialog through the mixer step, once it shows what the session holds. */
    private fun walkToDryMatter(): Activity {
        val (login, dialog) = loginAskingForSync()
        // The first action button is the sync-now choice; syncLaterClosesTheLoginWithoutTheWizard
        // presses the second.
        dialog.requireView().findViewById<View>(ViewIds.firstActionButton).performClick()
        val mixer = started(login, InputMixerActivity::class.java)
        val unit = mixer.findViewById<RadioGroup>(R.id.unitOfMeasure)
        // Waits until the screen has checked a unit of its own, so the unitSecondary check below
        // comes after it.
        AppHost.idleUntil { unit.checkedRadioButtonId != View.NO_ID }
        mixer.findViewById<EditText>(R.id.mixerName).setText("Mixer A")
        mixer.findViewById<EditText>(R.id.mixerCapacity).setText("20")
        // After this choice, the upload test expects scaleWeightUnit 2 in the farm's params.
        unit.check(R.id.unitSecondary)
        mixer.findViewById<Button>(R.id.nextButton).performClick()
        return started(mixer, DryMatterActivity::class.java)
    }

    /** Types each ingredient's dry matter % into its row, by ingredient name; returns the inputs. */
    private fun fillDryMatter(dryMatter: Activity, values: Map<String, String>): Map<String, EditText> =
        rows(dryMatter, R.id.recyclerView).associate { row ->
            text(row, R.id.label) to row.findViewById<EditText>(R.id.percentInput).apply { setText(values[text(row, R.id.label)]) }
        }

    private fun recapLines(recap: Activity): Set<String> {
        // The mixer name is filled once the recap has its data, so the lists are read only after
        // that.
        AppHost.idleUntil { recap.findViewById<TextView>(R.id.mixerName).text.isNotEmpty() }
        // Each row becomes one line, such as Hay: 85 %, and group rows show the chosen ration in
        // quotes; because the result is a set, row order doesn't matter and equal lines count
        // once.
        return rows(recap, R.id.ingredientsList).map { text(it, ViewIds.ingredientName) + ": " + text(it, ViewIds.dryMatter) }.toSet() +
            rows(recap, R.id.rationsList).map { text(it, ViewIds.animalGroupTitle) + ": " + text(it, ViewIds.selectedRationLabel) }
    }

    @Test
    fun aLoginThatNeedsASyncWalksTheWizardToTheRecap() {
        seedFarm("High yield", "Low yield")
        val dryMatter = walkToDryMatter()
        fillDryMatter(dryMatter, mapOf("Hay" to "85", "Corn silage" to "32.5"))
        dryMatter.findViewById<Button>(R.id.saveButton).performClick()

        // The milking group has two rations: one must be chosen before the recap.
        val rations = started(dryMatter, DefaultRationActivity::class.java)
        val save = rations.findViewById<Button>(R.id.saveButton)
        // Milking has two rations and none is chosen yet, so Save starts disabled.
        assertFalse(save.isEnabled)
        // The row is found by its group title, not by its position.
        val milking = rows(rations, R.id.recyclerView).first { text(it, R.id.animalGroupTitle) == "Milking" }
        val choices = milking.findViewById<RadioGroup>(R.id.rationList)
        (0 until choices.childCount).map { choices.getChildAt(it) as RadioButton }.first { it.text == "Low yield" }.performClick()
        save.performClick()

        val recap = started(rations, RecapActivity::class.java)
        // Heifers shows its only ration without any choice being made, and Milking shows the one
        // clicked; dry matter appears as typed, with a % added.
        assertEquals(setOf("Hay: 85 %", "Corn silage: 32.5 %", "Heifers: \"Heifer mix\"", "Milking: \"Low yield\""), recapLines(recap))
        assertEquals("Mixer A", recap.findViewById<TextView>(R.id.mixerName).text.toString())
        assertTrue(recap.findViewById<TextView>(R.id.mixerCapacity).text.contains("20"))
    }

    @Test
    fun theRecapUploadsTheFarmSetUpAndEveryStepClosesBehindIt() {
        // Every group has one ration, so the dry matter step goes straight to the recap.
        seedFarm("High yield")
        val dryMatter = walkToDryMatter()
        fillDryMatter(dryMatter, mapOf("Hay" to "85", "Corn silage" to "32.5"))
        dryMatter.findViewById<Button>(R.id.saveButton).performClick()
        val recap = started(dryMatter, RecapActivity::class.java)
        // Waits for the recap's data before Upload is clicked.
        recapLines(recap)
        recap.findViewById<Button>(R.id.uploadButton).performClick()
        started(recap, DataUploadedActivity::class.java)

        // single fails unless exactly one import reached this farm.
        val import = backend.store.imports(farmId).single()
        val mixer = import.getAsJsonArray("mixers").single().asJsonObject
        // Mixer A and 20 are the name and capacity that walkToDryMatter typed.
        assertEquals("Mixer A" to 20, mixer.get("description").asString to mixer.get("loadSize").asInt)
        assertEquals(mapOf("Hay" to 85.0, "Corn silage" to 32.5), import.getAsJsonArray("ingredients")
            .associate { it.asJsonObject.get("description").asString to it.asJsonObject.get("dryMatterPerc").asDouble })
        val milking = import.getAsJsonArray("groups").map { it.asJsonObject }.single { it.get("description").asString == "Milking" }
        // Milking's one feeding names its ration by the load id, as a string.
        assertEquals(loadIds["High yield"].toString(), milking.getAsJsonArray("feedings").single().asJsonObject.get("rationExternalId").asString)
        assertEquals(2, backend.store.params(farmId).single().get("scaleWeightUnit").asInt)

        // The recap's result closes each step in turn, and the login screen last, with RESULT_OK.
        chain.dropLast(1).reversed().forEach { (parent, intent, child) ->
            assertTrue(child.isFinishing)
            // For this walk, chain holds login to mixer, mixer to dry matter, dry matter to recap,
            // and recap to uploaded. dropLast(1) leaves out the last hop, and reversed goes from
            // the recap back to the mixer. Robolectric doesn't deliver results by itself, so
            // receiveResult hands each finished child's result code to its parent's
            // onActivityResult, which must then finish that parent in turn.
            shadowOf(parent).receiveResult(intent, shadowOf(child).resultCode, null)
        }
        assertTrue(chain.first().first.isFinishing)
        // chain.first().first is the login screen.
        assertEquals(Activity.RESULT_OK, shadowOf(chain.first().first).resultCode)
    }

    @Test
    fun aDryMatterOutsideTheChecksIsRefused() {
        seedFarm("High yield")
        // Launched straight from newIntent, without the login and mixer steps.
        val dryMatter = AppHost.launch(DryMatterActivity.newIntent(AppHost.component(Context::class.java)))
        // A value missing from the map gives null, which clears the field, so Corn silage starts
        // blank.
        val inputs = fillDryMatter(dryMatter, mapOf("Hay" to "150", "Corn silage" to ""))
        // Over 100 is cut to 100; a blank row keeps Save off.
        assertEquals("100", inputs.getValue("Hay").text.toString())
        val save = dryMatter.findViewById<Button>(R.id.saveButton)
        assertFalse(save.isEnabled)
        // Typed key by key, a third decimal is refused.
        "12.345".forEach { inputs.getValue("Corn silage").text!!.append(it) }
        assertEquals("12.34", inputs.getValue("Corn silage").text.toString())
        save.performClick()
        val recap = started(dryMatter, RecapActivity::class.java)
        // Hay reaches the recap as 100 after the cut, and Milking has only High yield, so the
        // recap follows dry matter directly.
        assertEquals(setOf("Hay: 100 %", "Corn silage: 12.34 %", "Heifers: \"Heifer mix\"", "Milking: \"High yield\""), recapLines(recap))
    }

    @Test
    fun anUploadThatCannotReachTheBackendKeepsTheRecapOpen() {
        // No farm is seeded here, because the upload only has to fail.
        val recap = AppHost.launch(RecapActivity.newIntent(AppHost.component(Context::class.java)))
        // The backend is stopped before the click, so the upload has no server to reach.
        backend.stop()
        recap.findViewById<Button>(R.id.uploadButton).performClick()
        // The error shows in a snackbar.
        assertTrue(AppHost.idleUntil { recap.findViewById<TextView>(SNACKBAR_TEXT)?.text?.isNotEmpty() == true })
        // No screen is started, not even DataUploadedActivity, and the recap stays open.
        assertNull(shadowOf(recap).nextStartedActivity)
        assertFalse(recap.isFinishing)
    }

    @Test
    fun syncLaterClosesTheLoginWithoutTheWizard() {
        val (login, dialog) = loginAskingForSync()
        // The second action is the sync-later choice.
        dialog.requireView().findViewById<View>(ViewIds.secondActionButton).performClick()
        assertNull(shadowOf(login).nextStartedActivity)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }
}

package host

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.talrivex.tapfeed.ui.view.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStore
import stubs.scale.ScaleStandIn

/**
 * The start command (see README): runs the real App and SplashActivity under Robolectric with the
 * backend and sign-in stand-ins, follows each activity that the app starts, as Android would, and
 * prints each screen's class and visible texts (and those of a dialog it shows).
 *
 * A person's input is given as system properties:
 * - start.user=EMAIL:PASSWORD adds that user to the sign-in stand-in;
 * - start.farm=true gives the backend stand-in a farm with a Bluetooth mixer, a ration for one
 *   group and one feeding load;
 * - scale.standin=true makes the app use the stand-in weighing indicator (stubs/scale), with
 *   Bluetooth on and the location permission granted;
 * - start.steps=STEP;STEP;... is done in order, each on the screen then showing:
 *   `click:X` clicks the view whose text or id name is X (or its nearest clickable parent),
 *   `type:ID=TEXT` types into the field with that id name, `wait:MS` lets the app work,
 *   `weigh:KG` puts that weight on the stand-in indicator.
 * Not part of the test suite (pom.xml leaves it out of `mvn test`).
 */
@RunWith(AppTestRunner::class)
class StartApp {
    private lateinit var screen: Activity
    /** The screens under the current one, each with the request code it started the next with. */
    private val stack = ArrayDeque<Pair<Activity, Int>>()

    @Test
    fun start() {
        val backend = AppHost.startBackend()
        val auth = AppHost.startAuth()
        System.getProperty("start.user")?.split(":", limit = 2)?.let { auth.addUser(it[0], it[1]) }
        if (System.getProperty("start.farm") == "true") farm(backend.store)
        if (System.getProperty(ScaleStandIn.PROPERTY) == "true") {
            // The tablet's part: Bluetooth is on and the person allows the location permission.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        try {
            screen = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show()
            follow()
            System.getProperty("start.steps").orEmpty().split(";").filter { it.isNotBlank() }.forEach {
                println("  >> $it")
                step(it.trim())
                follow()
            }
        } finally {
            auth.stop()
            backend.stop()
        }
    }

    /**
     * Follows the activities that the current screen starts; when it finishes, goes back to the
     * screen under it, handing it the result as Android would. Stops on a screen that waits.
     */
    private fun follow() {
        repeat(MAX_SCREENS) {
            var next: IntentForResult? = null
            AppHost.idleUntil(WAIT_MS) { next = shadowOf(screen).nextStartedActivityForResult; next != null || screen.isFinishing }
            val started = next
            if (started != null && started.intent.component == null) {
                println("  -> asks the system for ${started.intent.action} (no screen of the app)")
                return
            } else if (started != null) {
                println("  -> starts ${started.intent.component?.className}")
                stack.addLast(screen to started.requestCode)
                screen = AppHost.launch(started.intent)
            } else if (screen.isFinishing && stack.isNotEmpty()) {
                val finished = shadowOf(screen)
                val (under, requestCode) = stack.removeLast()
                screen = under
                println("  <- back to ${screen.javaClass.name}")
                if (requestCode >= 0) finished.let { shadowOf(screen).callOnActivityResult(requestCode, it.resultCode, it.resultIntent) }
            } else return
            show()
        }
    }

    private fun step(step: String) {
        val (verb, arg) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "click" -> (find(arg) ?: error("nothing to click: $arg")).let { clickable(it).performClick() }
            "type" -> (find(arg.substringBefore("=")) as EditText).setText(arg.substringAfter("="))
            "wait" -> AppHost.idleUntil(arg.toLong()) { false }
            "weigh" -> ScaleStandIn.indicator.load(arg.toDouble())
            else -> error("unknown step: $step")
        }
        AppHost.idleUntil(SETTLE_MS) { false }
        show()
    }

    private fun farm(store: BackendStore) {
        val farm = store.addFarm(mapOf("companyId" to 1, "tapCompanyId" to "t1", "farmName" to "Green Acres",
            "farmerName" to "Ann", "email" to "ann@farm.test", "uniqueId" to "f1"))
        val mixer = store.addMixer(farm, mapOf("displayName" to "Mixer", "hasBluetooth" to true, "loadSize" to 10.0))
        store.addIngredient(farm, mapOf("id" to 501, "description" to "Hay"))
        store.addGroup(farm, mapOf("id" to 601, "description" to "Milking"))
        store.addRation(farm, mapOf("id" to 701, "description" to "Milk ration"))
        store.addLoad(farm, mixer, mapOf("feedingNo" to 1, "rationId" to 701,
            "ingredients" to listOf(mapOf("ingredientId" to 501, "targetWeight" to 400, "dryMatterPerc" to 85)),
            "groups" to listOf(mapOf("groupId" to 601, "headCount" to 40, "targetWeight" to 400))))
    }

    private fun roots(): List<View> =
        listOfNotNull(screen.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    private fun find(name: String): View? = roots().asSequence().flatMap { views(it) }.firstOrNull {
        (it is TextView && it.text.toString() == name) ||
            (it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name)
    }

    private fun clickable(view: View): View =
        if (view.isClickable || view.parent !is View) view else clickable(view.parent as View)

    private fun show() {
        AppHost.idleUntil(SETTLE_MS) { false }
        println("== ${screen.javaClass.name}${if (screen.isFinishing) " (finishing)" else ""}")
        roots().forEach { root ->
            views(root).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }
                .forEach { println("   | $it") }
        }
    }

    private fun views(view: View): Sequence<View> = when {
        !view.isShown -> emptySequence()
        view is ViewGroup -> sequenceOf(view) + (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) }
        else -> sequenceOf(view)
    }

    companion object {
        private const val MAX_SCREENS = 12
        private const val SETTLE_MS = 1_000L
        private const val WAIT_MS = 8_000L
    }
}

/*
 * Drives the whole app from its launcher entry through scripted steps read from system properties,
 * and prints what a person would see. start() seeds the backend and sign-in servers and launches
 * the app. For each step it acts on the current screen, then calls follow(), which walks started
 * and finished activities using cover() and the stack. Every wait goes through work(), which draws
 * frames, runs started services and sends Bluetooth broadcasts. The fields top, stack, services,
 * asked, bluetoothOn and toasts are the state these methods keep in step; top is null only between
 * close() and the next launch().
 */
package host

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrivex.tapfeed.ui.view.splash.SplashActivity
import java.io.File
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.auth.AuthServer
import stubs.backend.BackendStore
import stubs.scale.ScaleStandIn

/**
 * The start command (see README): runs the real App and SplashActivity under Robolectric with the
 * backend and sign-in stand-ins, follows each activity and service that the app starts, as Android
 * would (the screen underneath is paused and stopped, then restarted, resumed and handed the
 * result when the one on top finishes), draws the current screen's frames while the app works, so
 * animations run, and prints each screen's class and visible texts, those of each dialog it shows
 * (a disabled view marked "(disabled)"), its toasts, and each intent handed to the system.
 *
 * A person's input is given as system properties:
 * - start.user=EMAIL:PASSWORD adds that user to the sign-in stand-in;
 * - start.farm=true gives the backend stand-in a farm with a Bluetooth mixer, a ration for one
 *   group and one feeding load;
 * - start.vocabulary=FILE makes the backend stand-in serve the texts of FILE (a JSON object of
 *   key and text, like the app's bundled vocabulary) for the device's language;
 * - scale.standin=true makes the app use the stand-in weighing indicator (stubs/scale), with
 *   Bluetooth on and the location permission granted (start.permission=ask leaves it ungranted);
 * - start.steps=STEP;STEP;... is done in order, each on the screen then showing (X is a view's
 *   text or id name, X#N its N-th match in screen order, in the dialog on top if one shows):
 *   `click:X` (a disabled view does nothing), `click:X*N` (N taps in a row), `longclick:X`,
 *   `type:X=TEXT`, `done:X` (the keyboard's Done), `scroll:X` (a list to its end), `back`,
 *   `wait:MS` lets the app work, `weigh:KG` puts that weight on the stand-in indicator,
 *   `reach:off|on` takes it out of reach and back, `bluetooth:off|on` switches the tablet's
 *   Bluetooth, `permission:grant|deny` answers the app's permission request, `restart` starts the
 *   app again from SplashActivity, `taskremoved` swipes its task away, `crash` throws an uncaught
 *   exception on a thread of the app, `standins` prints what the stand-ins received.
 * Not part of the test suite (pom.xml leaves it out of `mvn test`).
 */
@RunWith(AppTestRunner::class)
class StartApp {
    /** The screen showing, or null when the app has none. */
    private var top: ActivityController<*>? = null
    /** The screens under the current one, each with the request code it started the next with. */
    private val stack = ArrayDeque<Pair<ActivityController<*>, Int>>()
    /**
     * Running services by class name, in start order. An entry is added when the app first starts
     * that class and removed when the service stops itself, so a repeated start reuses the same
     * ServiceController.
     */
    private val services = LinkedHashMap<String, ServiceController<*>>()
    /**
     * Throws instead of returning null, so a step that needs a screen after the app closed fails
     * with a message pointing at restart.
     */
    private val screen: Activity get() = top?.get() ?: error("no screen: the app is closed (restart opens it)")
    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()
    /**
     * Builds a new Intent on each read; it is used both to launch SplashActivity and as the task
     * intent passed to onTaskRemoved.
     */
    private val launcher get() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
    /** The permission request that waits for the person's answer. */
    private var asked: Intent? = null
    /**
     * The adapter state last broadcast. work() compares it with the adapter, so one switch is
     * broadcast only once.
     */
    private var bluetoothOn = false
    /**
     * The toast count already printed. show() prints only the latest toast when the count has
     * risen, so two toasts between prints show only the second.
     */
    private var toasts = 0
    /**
     * One reusable canvas per window size, so repeated frames of the same width and height draw
     * into one bitmap instead of allocating a new one each time.
     */
    private val canvases = HashMap<Pair<Int, Int>, Canvas>()
    private lateinit var store: BackendStore
    private lateinit var auth: AuthServer

    @Test
    fun start() {
        // The backend's store is kept in a field for farm seeding and standins(); the backend
        // itself is stopped in the finally block.
        val backend = AppHost.startBackend().also { store = it.store }
        auth = AppHost.startAuth()
        // limit = 2 keeps every colon after the first in the password: "a:b:c" gives user "a" and
        // password "b:c". The value must contain a colon, or it[1] throws.
        System.getProperty("start.user")?.split(":", limit = 2)?.let { auth.addUser(it[0], it[1]) }
        if (System.getProperty("start.farm") == "true") farm(store)
        // The vocabulary is stored under the device's default language, for example "en", so a run
        // in another locale needs a file for that language.
        System.getProperty("start.vocabulary")?.let { file ->
            val texts: Map<String, String> = Gson().fromJson(File(file).readText(), object : TypeToken<Map<String, String>>() {}.type)
            store.putVocabulary(Locale.getDefault().language, texts)
        }
        if (System.getProperty(ScaleStandIn.PROPERTY) == "true") {
            // The tablet's part: Bluetooth is on and the person allows the location permission.
            shadowOf(adapter).setEnabled(true)
            // With start.permission=ask the permission stays ungranted, so the app's request
            // reaches follow(), which stops and waits for a permission step.
            if (System.getProperty("start.permission") != "ask") shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Read after the adapter may have been enabled above, so the starting state is not
        // broadcast as a change.
        bluetoothOn = adapter.isEnabled
        try {
            launch()
            // Steps are split on ';' and trimmed, and empty ones are skipped, such as those from a
            // trailing ';' or an unset property. After each step, follow() handles whatever the
            // step started or finished.
            System.getProperty("start.steps").orEmpty().split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach {
                println("  >> $it")
                step(it)
                follow()
            }
        } finally {
            // The servers are stopped even when a step throws, for example on an unknown step or a
            // view that is not found.
            auth.stop()
            backend.stop()
        }
    }

    /**
     * Follows the activities that the current screen starts; when it finishes, goes back to the
     * screen under it, handing it the result as Android would. Stops on a screen that waits.
     */
    private fun follow() {
        // Bounded at MAX_SCREENS hops per call, so a screen that keeps starting others cannot loop
        // forever. Each hop either returns or handles one start or one finish and then prints the
        // new screen.
        repeat(MAX_SCREENS) {
            if (top == null) return
            // A covered screen that finished meanwhile is ended, as Android ends it.
            stack.removeAll { (under, _) -> under.get().isFinishing.also { if (it) under.destroy() } }
            var next: IntentForResult? = null
            // Waits up to WAIT_MS for the screen to start something or to finish. The start is
            // taken off Robolectric's list when read, so it is kept in next rather than read a
            // second time.
            work(WAIT_MS) { next = shadowOf(screen).nextStartedActivityForResult; next != null || screen.isFinishing }
            val started = next
            // A permission request arrives as a start-for-result with the platform's
            // request-permissions action. It is kept in asked for answer(), and following stops
            // until a permission step answers it.
            if (started != null && started.intent.action == PERMISSIONS) {
                asked = started.intent
                println("  -> asks for the permission ${shadowOf(screen).lastRequestedPermission.requestedPermissions.joinToString()}")
                return
            } else if (started != null && started.intent.component == null) {
                println("  -> hands the system ${describe(started.intent)} (no screen of the app)")
                return
            } else if (started != null) {
                println("  -> starts ${started.intent.component?.className}")
                // The flag decides whether the new screen replaces the back stack: with
                // FLAG_ACTIVITY_CLEAR_TASK, every screen under it is destroyed in cover().
                cover(AppHost.build(started.intent), started.requestCode, started.intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            } else if (screen.isFinishing && stack.isNotEmpty()) {
                val finished = top!!
                val (under, requestCode) = stack.removeLast()
                // Follows Android's order: the finished screen pauses, the one below restarts,
                // gets its result and resumes, and only then is the finished screen stopped and
                // destroyed.
                finished.pause()
                under.restart()
                // A negative request code marks a screen started without asking for a result, so
                // no onActivityResult is delivered to the one below.
                if (requestCode >= 0) shadowOf(finished.get()).let { shadowOf(under.get()).callOnActivityResult(requestCode, it.resultCode, it.resultIntent) }
                under.resume().topActivityResumed(true)
                finished.stop().destroy()
                top = under
                println("  <- back to ${screen.javaClass.name}")
            } else if (screen.isFinishing) {
                close()
                println("  <- the app's last screen closed")
            } else return
            // Prints the screen this hop reached, then loops to see whether that screen in turn
            // starts or finishes something.
            show()
        }
    }

    /** Opens [next] over the current screen, which pauses, then stops (or ends, when finishing). */
    private fun cover(next: ActivityController<*>, requestCode: Int, clearTask: Boolean) {
        val under = top!!
        // The screen below pauses before the new one is set up, in Android's order; setup() takes
        // the new screen through to resumed.
        under.pause()
        next.setup()
        // A screen that finished while starting the next one, or any screen under a clear-task
        // start, is ended. Otherwise it is stopped and pushed with the request code, so the result
        // can be returned to it later.
        if (under.get().isFinishing || clearTask) under.stop().destroy() else { under.stop(); stack.addLast(under to requestCode) }
        // A clear-task start also ends every screen stacked earlier, leaving the new screen alone
        // in the task.
        if (clearTask) while (stack.isNotEmpty()) stack.removeLast().first.destroy()
        top = next
    }

    /** Starts the app from its launcher entry, SplashActivity. */
    private fun launch() {
        // SplashActivity is brought to resumed; show() lets it settle and prints it, then follow()
        // walks to whatever screen it opens.
        top = AppHost.build(launcher).setup()
        show()
        follow()
    }

    /** Ends every screen of the app, the one showing first. */
    private fun close() {
        // The showing screen is paused and stopped before it is destroyed. The screens under it
        // are already stopped, so they are only destroyed, top of the stack first.
        top?.pause()?.stop()?.destroy()
        while (stack.isNotEmpty()) stack.removeLast().first.destroy()
        top = null
    }

    private fun step(step: String) {
        // The verb is the text before the first colon. A step without a colon, such as back or
        // restart, gets an empty argument.
        val (verb, arg) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        // Every view step searches the dialog on top when one shows. scroll uses the list's own
        // positioning for RecyclerView and AbsListView; for any other view it scrolls by the first
        // child's height.
        when (verb) {
            "click" -> {
                // A suffix counts as a tap count only when the text after the last '*' is a
                // number: "Save*3" means three taps on "Save", while in "A*B" the whole text is
                // the name.
                val times = arg.substringAfterLast('*', "").toIntOrNull()
                // The tap goes to the nearest clickable ancestor, since the matched text is often
                // a label inside a clickable row.
                val view = clickable(find(if (times == null) arg else arg.substringBeforeLast('*')))
                if (!view.isEnabled) println("  (disabled: nothing happens)") else repeat(times ?: 1) { view.performClick() }
            }
            "longclick" -> find(arg).let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isLongClickable } ?: v }.performLongClick()
            "type" -> (find(arg.substringBefore("=")) as EditText).apply { requestFocus(); setText(arg.substringAfter("=")) }
            "done" -> (find(arg) as EditText).onEditorAction(EditorInfo.IME_ACTION_DONE)
            "scroll" -> when (val list = find(arg)) {
                is RecyclerView -> list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
                is AbsListView -> list.setSelection(list.count - 1)
                else -> list.scrollTo(0, (list as ViewGroup).getChildAt(0).height)
            }
            "back" -> (dialogs().lastOrNull() ?: screen).let { window ->
                listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            }
            "wait" -> work(arg.toLong())
            "weigh" -> ScaleStandIn.indicator.load(arg.toDouble())
            "reach" -> ScaleStandIn.indicator.setReachable(arg == "on")
            "bluetooth" -> shadowOf(adapter).setEnabled(arg == "on")
            "permission" -> answer(arg == "grant")
            "restart" -> { close(); launch(); return }
            "taskremoved" -> {
                // The screens are ended first; each running service then receives onTaskRemoved
                // with the launcher intent. The services stay in the map afterwards.
                close()
                services.values.forEach { it.get().onTaskRemoved(launcher) }
            }
            "crash" -> {
                // The thread is started and then joined, so the uncaught-exception handler in
                // place has finished before the crash reports are read.
                Thread({ throw IllegalStateException("crash given by the start command") }, "app-worker").apply { start(); join() }
                val crashes = FirebaseCrashlytics.getInstance()
                println("  crash reporting received: ${crashes.recordedExceptions().joinToString { it.toString() }}")
                println("  with the keys: ${crashes.customKeys()}")
            }
            "standins" -> standins()
            else -> error("unknown step: $step")
        }
        // Every step ends here by letting the app settle and printing the screen. restart returns
        // earlier because launch() has already printed it.
        show()
    }

    /** Answers the permission request that waits, as the system's dialog would. */
    private fun answer(grant: Boolean) {
        // The permissions come from the screen's last request. The intent that follow() saved must
        // still be waiting, or this step fails.
        val request = shadowOf(screen).lastRequestedPermission
        val intent = asked ?: error("no permission request waits for an answer")
        // The grant is recorded before the result arrives, so a permission check made while the
        // result is handled sees it.
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // One result per requested permission, all the same, so a grant or deny answers the whole
        // request.
        val results = IntArray(request.requestedPermissions.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // Delivered as the activity result of the saved request intent, carrying the names and
        // results extras of the platform's permission dialog, so the activity handles it as a
        // permission answer.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        // Cleared so that a second permission step without a new request fails.
        asked = null
    }

    private fun standins() {
        val indicator = ScaleStandIn.indicator
        // Read while holding the indicator's monitor, so code that also locks it cannot change it
        // between these four lines.
        synchronized(indicator) {
            println("  indicator: ${if (indicator.linked) "linked" else "not linked"}, ${if (indicator.reachable.value == true) "in reach" else "out of reach"}")
            println("  indicator commands: ${indicator.commands.joinToString(" ")}")
            println("  indicator prints: ${indicator.prints}")
            println("  indicator settings: ${indicator.settings.joinToString { "${it.name}=${it.cValue}" }}")
        }
        println("  sign-in reset mails: ${auth.resetMails().map { it.email }}")
        // Prints, for each farm id in the store, that farm's reports, params and imports.
        store.farms().map { it.get("id").asLong }.forEach { farm ->
            println("  backend farm $farm reports: ${store.reports(farm)}")
            println("  backend farm $farm params: ${store.params(farm)}, imports: ${store.imports(farm)}")
        }
        println("  backend sign-ups: ${store.customers()}")
        println("  backend settings files: ${store.tickets().associateWith { store.settingsFile(it) }}")
    }

    /**
     * Lets the app work for up to [ms] or until [done] holds, as the tablet would: the screen's
     * frames are drawn, started services run, and a change of the Bluetooth adapter is broadcast.
     */
    private fun work(ms: Long, done: () -> Boolean = { false }) = AppHost.idleUntil(ms) {
        // Windows not yet laid out have zero size and are skipped, because a bitmap cannot have a
        // zero width or height.
        roots().filter { it.width > 0 && it.height > 0 }.forEach { root ->
            root.draw(canvases.getOrPut(root.width to root.height) { Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)) })
        }
        services()
        // Compared against the last broadcast state, so a switch made by a step or by the app is
        // broadcast only once.
        if (adapter.isEnabled != bluetoothOn) broadcast(adapter.isEnabled)
        done()
    }

    /** The system's broadcasts when the Bluetooth adapter turns [on] or off. */
    private fun broadcast(on: Boolean) {
        bluetoothOn = on
        // Two broadcasts per switch, each carrying its previous and new state. Turning on sends
        // OFF to TURNING_ON, then TURNING_ON to ON.
        val states = if (on) listOf(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON)
            else listOf(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF)
        states.zipWithNext().forEach { (previous, state) ->
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        }
        println("  -> Bluetooth is ${if (on) "on" else "off"} (the system broadcasts it)")
    }

    /** Creates and starts each service that the app starts; ends each one that stopped itself. */
    private fun services() {
        // Drains every service start recorded since the last call. The first start of a class
        // creates the service, and later starts reuse it. Each start calls onStartCommand with
        // flags 0 and start id 1.
        generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
            val name = intent.component!!.className
            println("  -> starts the service $name")
            @Suppress("UNCHECKED_CAST")
            services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }.startCommand(0, 1)
        }
        // filter builds a list first, so removing from the map inside forEach is safe. A service
        // that stopped itself is destroyed and forgotten, so a later start creates a new instance.
        services.entries.filter { shadowOf(it.value.get()).isStoppedBySelf }.forEach { (name, service) ->
            service.destroy()
            services.remove(name)
            println("  -> the service $name stopped")
        }
    }

    private fun farm(store: BackendStore) {
        // Seeds one farm with one Bluetooth mixer of load size 10.0. The load refers by id to the
        // ingredient 501, group 601 and ration 701 added below, so those ids must match.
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

    /** The dialogs that the current screen shows, oldest first. */
    private fun dialogs(): List<Dialog> = if (top == null) emptyList() else ShadowDialog.getShownDialogs().filter {
        // A dialog counts only while it is showing and when its context, unwrapped through
        // ContextWrapper base contexts, is the current screen. This leaves out the dialogs of
        // covered screens.
        it.isShowing && generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.any { c -> c === screen }
    }

    /**
     * The screen's window comes first, then its dialogs oldest first, so the last entry is the
     * window on top.
     */
    private fun roots(): List<View> = if (top == null) emptyList() else listOf(screen.window.decorView) + dialogs().mapNotNull { it.window?.decorView }

    /** The view named X or X#N, in screen order, in the dialog on top when one shows. */
    private fun find(spec: String): View {
        // "X#2" gives the name "X" and index 2. A '#' followed by something other than a number
        // stays part of the name, and no suffix means the first match.
        val n = spec.substringAfterLast('#', "").toIntOrNull()
        val name = if (n == null) spec else spec.substringBeforeLast('#')
        // Only the top window is searched. A view matches when it is a TextView whose text equals
        // the name exactly, or when its id's entry name equals it; runCatching skips ids that have
        // no resource name.
        val matches = views(roots().lastOrNull() ?: screen.window.decorView).filter {
            (it is TextView && it.text.toString() == name) ||
                (it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name)
        }.sortedWith(compareBy({ it.place()[1] }, { it.place()[0] })).toList()
        // Matches are ordered top to bottom, then left to right by screen position. N counts from
        // 1, so "#0" or an N past the last match fails with this message.
        return matches.getOrNull((n ?: 1) - 1) ?: error("nothing named $spec${if (roots().size > 1) " in the dialog on top" else ""}")
    }

    private fun View.place() = IntArray(2).also { getLocationOnScreen(it) }

    /**
     * Climbs to the first clickable ancestor. It stops at the root, whose parent is not a View,
     * and returns the root even when the root is not clickable.
     */
    private fun clickable(view: View): View =
        if (view.isClickable || view.parent !is View) view else clickable(view.parent as View)

    /**
     * Joins the action, data, type and any nested EXTRA_INTENT, described recursively in
     * parentheses, leaving out the parts that are absent.
     */
    private fun describe(intent: Intent): String = listOfNotNull(intent.action, intent.dataString, intent.type,
        intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { "(${describe(it)})" }).joinToString(" ")

    /**
     * Settles for SETTLE_MS first, so texts that load asynchronously appear in the printout.
     */
    private fun show() {
        work(SETTLE_MS)
        if (ShadowToast.shownToastCount() > toasts) println("  ~ toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        // println returns Unit, so this line prints and ends show().
        if (top == null) return println("== no screen")
        println("== ${screen.javaClass.name}${if (screen.isFinishing) " (finishing)" else ""}")
        roots().forEachIndexed { i, root ->
            if (i > 0) println("   -- dialog")
            views(root).filterIsInstance<TextView>().filter { it.text.isNotBlank() }.forEach {
                // A text is marked disabled when it or its nearest clickable ancestor is disabled,
                // so a label inside a disabled button is marked too.
                println("   | ${it.text}${if (!it.isEnabled || !clickable(it).isEnabled) " (disabled)" else ""}")
            }
        }
    }

    /**
     * A pre-order walk of the visible views. A hidden group is skipped with all its children, and
     * since isShown checks every ancestor, only what is on screen is listed.
     */
    private fun views(view: View): Sequence<View> = when {
        !view.isShown -> emptySequence()
        view is ViewGroup -> sequenceOf(view) + (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) }
        else -> sequenceOf(view)
    }

    companion object {
        /**
         * The most hops that one follow() call makes.
         */
        private const val MAX_SCREENS = 12
        private const val SETTLE_MS = 1_000L
        /**
         * How long follow() waits for a screen to start or finish before taking it to be waiting
         * for input.
         */
        private const val WAIT_MS = 8_000L
        private const val PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
    }
}

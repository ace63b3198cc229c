package host

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrivex.tapfeed.ui.view.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The start command (see README): runs the real App and SplashActivity under Robolectric with the
 * backend stand-in, follows each activity that the app starts, as Android would, and prints each
 * screen's class and visible texts. Not part of the test suite (pom.xml leaves it out of `mvn test`).
 */
@RunWith(AppTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val backend = AppHost.startBackend()
        try {
            var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            repeat(MAX_SCREENS) {
                AppHost.idleUntil(SETTLE_MS) { false }
                show(screen)
                val next = AppHost.nextStarted(screen, WAIT_MS) ?: return
                println("  -> starts ${next.component?.className}")
                screen = AppHost.launch(next)
            }
        } finally {
            backend.stop()
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(activity.window.decorView).forEach { println("   | $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private const val MAX_SCREENS = 12
        private const val SETTLE_MS = 1_000L
        private const val WAIT_MS = 8_000L
    }
}

/*
 * Tests the ingredient picker and a ration's ingredient-order screen. RecipesFixture seeds
 * ingredients and rations in the database, RecipeNavigator opens a screen from the host, and each
 * test drives rows of a RecyclerView. It then checks the DAO, the screen's result intent or the
 * order shown when the screen opens again. drag() builds the long-press-and-move gesture that
 * reorders rows, idling the main looper after every touch event.
 */
package recipes

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.entity.IngredientInRecipeEntity
import app.ui.model.RecipeWithIngredientsUiModel
import com.android.feature.recipes.R
import g.a.b.navigation.RecipeNavigator
import host.AppHost
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import recipes.RecipesFixture.answer
import recipes.RecipesFixture.click
import recipes.RecipesFixture.dao
import recipes.RecipesFixture.ingredient
import recipes.RecipesFixture.next
import recipes.RecipesFixture.recipe
import recipes.RecipesFixture.row
import recipes.RecipesFixture.rows

/** The ingredient catalogue and a ration's loading order. */
@RunWith(AppTestRunner::class)
class IngredientsTest {
    private val host = RecipesFixture.host()

    @Test
    fun anIngredientThatARationUsesIsNotDeletedAndAnUnusedOneIs() {
        // CORN is used by a ration and HAY by none; the picker lists CORN in row 0 and HAY in row
        // 1.
        recipe("MIX", ingredient("CORN") to 10.0)
        ingredient("HAY")
        RecipeNavigator().launchIngredientList(host, RecipeWithIngredientsUiModel(), arrayListOf(), 3)
        val picker = next(host).get()
        AppHost.idleUntil { rows(picker, R.id.recycler_view) == 2 }
        row(picker, R.id.recycler_view, 0).findViewById<View>(R.id.delete_button).performClick()
        answer(picker, R.id.firstButtonLabel)
        // The alert counts once it is added and not being removed, that is, while it shows; the
        // deletion of CORN was refused.
        AppHost.idleUntil { RecipesFixture.alerts(picker).any { it.isAdded && !it.isRemoving } }
        assertEquals(listOf("CORN", "HAY"), dao.getAllIngredients().blockingFirst().map { it.name })

        row(picker, R.id.recycler_view, 1).findViewById<View>(R.id.delete_button).performClick()
        answer(picker, R.id.firstButtonLabel)
        // HAY is unused, so the same delete and confirm remove its row.
        assertTrue(AppHost.idleUntil { rows(picker, R.id.recycler_view) == 1 })
        assertEquals(listOf("CORN"), dao.getAllIngredients().blockingFirst().map { it.name })
    }

    @Test
    fun anIngredientTickedAgainIsPicked() {
        ingredient("CORN")
        ingredient("HAY")
        RecipeNavigator().launchIngredientList(host, RecipeWithIngredientsUiModel(), arrayListOf(), 3)
        val picker = next(host).get()
        AppHost.idleUntil { rows(picker, R.id.recycler_view) == 2 }
        // Three taps on HAY's checkbox tick, untick and tick it again, so it ends picked.
        repeat(3) { row(picker, R.id.recycler_view, 1).findViewById<View>(R.id.ingredient_checkbox).performClick() }
        click(picker, R.id.btn_save)
        assertTrue(AppHost.idleUntil { picker.isFinishing })
        // The picker returns its choice as a serializable list under INGREDIENT_LIST in the result
        // intent.
        val picked = shadowOf(picker).resultIntent.getSerializableExtra("INGREDIENT_LIST") as List<*>
        assertEquals(listOf("HAY"), picked.map { (it as IngredientInRecipeEntity).ingredient.name })
    }

    @Test
    fun theOrderSetByDraggingIsSavedAndShownAgain() {
        val mix = recipe("MIX", ingredient("CORN") to 5.0, ingredient("HAY") to 6.0, ingredient("SOY") to 7.0)
        RecipeNavigator().launchRecipeDetailIngredients(host, mix.id)
        val detail = next(host).get()
        AppHost.idleUntil { rows(detail, R.id.rv_ingredients) == 3 }
        // Dragging CORN one row down swaps it with HAY. The saved order gives each ingredient its
        // new position 0, 1 or 2 and keeps its quantity.
        drag(detail.findViewById(R.id.rv_ingredients), row(detail, R.id.rv_ingredients, 0))
        click(detail, R.id.btn_save)
        assertTrue(AppHost.idleUntil { detail.isFinishing })
        assertEquals(listOf(Triple("HAY", 6.0, 0), Triple("CORN", 5.0, 1), Triple("SOY", 7.0, 2)), RecipesFixture.stored(mix.id!!))

        // Opening the screen again reads the order back from the database, not from the earlier
        // screen.
        RecipeNavigator().launchRecipeDetailIngredients(host, mix.id)
        val again = next(host).get()
        AppHost.idleUntil { rows(again, R.id.rv_ingredients) == 3 }
        assertEquals(listOf("HAY", "CORN", "SOY"),
            (0..2).map { row(again, R.id.rv_ingredients, it).findViewById<TextView>(R.id.ingredient_name).text.toString() })
    }

    /** Holds the row's drag handle past the long-press time, moves it one row down and lets go. */
    private fun drag(list: RecyclerView, row: View) {
        val handle = row.findViewById<View>(R.id.drag_handle)
        // The centre of the handle in the list's coordinates: the row's offset in the list plus
        // the handle's offset in the row.
        val x = row.left + handle.left + handle.width / 2f
        val y = row.top + handle.top + handle.height / 2f
        // The down time lies one second in the past, so every event reads as a touch already held
        // past the long-press time, without the test having to wait.
        val down = SystemClock.uptimeMillis() - 1_000
        fun send(action: Int, dy: Float) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy, 0))
            // Idling after each event lets the main thread run what the event posted, such as the
            // long press and the row moves.
            shadowOf(Looper.getMainLooper()).idle()
        }
        send(MotionEvent.ACTION_DOWN, 0f)
        // Moves of 0.3, 0.7 and 1.2 row heights; for a 100 px row the last move ends 120 px below
        // the start, past the next row's middle.
        listOf(0.3f, 0.7f, 1.2f).forEach { send(MotionEvent.ACTION_MOVE, row.height * it) }
        // Released where the last move ended, so the row is dropped one place down.
        send(MotionEvent.ACTION_UP, row.height * 1.2f)
    }
}

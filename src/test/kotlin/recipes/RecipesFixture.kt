/*
 * Test helpers that open the recipe screens under Robolectric and seed and read the Room data
 * behind them through the app's IngredientDao. The ingredient, group and recipe methods insert
 * rows and block on the DAO's result, so the data exists before a screen is opened. Screens start
 * from host(), and next() launches whatever activity the previous one asked for. type, click, row,
 * answer and groupForm then drive the screen, and each waits through AppHost.idleUntil until the
 * view it needs is there. stored() reads a recipe back so a test can check what the screens saved.
 */
package recipes

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dao.IngredientDao
import app.entity.GroupEntity
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.RecipeEntity
import com.android.core.view.base.AlertDialogFragment
import com.android.feature.recipes.R
import host.AppHost
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The recipe screens as the app opens them, and the Room data they read, seeded through the app's own DAO. */
object RecipesFixture {
    /**
     * Resolved from AppHost on every access rather than held, so each use goes to the component
     * the app is using at that moment.
     */
    val dao: IngredientDao get() = AppHost.component(IngredientDao::class.java)

    /** A plain screen to start the recipe screens from, as LoadFragment's activity does. */
    fun host(): Activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** Starts the activity that [from] asked for, keeping its controller (to pause and resume it). */
    fun next(from: Activity): ActivityController<Activity> {
        // Takes the intent the activity handed to startActivity and rebuilds its target class from
        // the component name, so the caller never names the screen's class.
        val intent: Intent = AppHost.nextStarted(from)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs the full create, start and resume sequence, so the returned controller
        // holds an activity that is already resumed.
        return Robolectric.buildActivity(type, intent).setup()
    }

    fun type(root: Activity, id: Int, text: String) = type(root.window.decorView, id, text)
    fun type(root: View, id: Int, text: String) {
        root.findViewById<EditText>(id).setText(text)
        // The condition is true at once, so the wait ends at its first check and only gives the
        // app one chance to react to the new text.
        AppHost.idleUntil { true }
    }

    fun click(root: Activity, id: Int) = root.findViewById<View>(id).performClick()

    /** Row [pos] of the list [listId], after the layout pass that the next frame would run. */
    fun row(screen: Activity, listId: Int, pos: Int): View {
        val list = screen.findViewById<RecyclerView>(listId)
        val root = screen.window.decorView
        // Each poll measures and lays out the whole decor view at its current size, which binds
        // view holders for an adapter that has just changed. Polling stops once the holder for pos
        // exists, or after the 5 000 limit passed to idleUntil.
        AppHost.idleUntil(5_000) {
            root.measure(exactly(root.width), exactly(root.height))
            root.layout(root.left, root.top, root.right, root.bottom)
            list.findViewHolderForAdapterPosition(pos) != null
        }
        // If the row never appeared within the wait, the holder lookup is null and the !! throws
        // here.
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * Counts what the adapter holds, including rows that are not laid out, unlike row().
     */
    fun rows(screen: Activity, listId: Int) = screen.findViewById<RecyclerView>(listId).adapter!!.itemCount

    /** The alert dialogs the screen shows now. */
    fun alerts(screen: Activity) =
        (screen as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>()

    /** Presses a button of the alert shown last ([R.id.firstButtonLabel] or [R.id.secondButtonLabel]). */
    fun answer(screen: Activity, buttonId: Int) {
        // Waits for the newest alert to have a view, because clicking needs its button to exist.
        AppHost.idleUntil { alerts(screen).lastOrNull()?.view != null }
        val alert = alerts(screen).last()
        alert.requireView().findViewById<View>(buttonId).performClick()
        // Waits until the alert is removed, so a following alerts() or answer() call cannot pick
        // up the same dialog again.
        AppHost.idleUntil { !alert.isAdded }
    }

    /** The form of EditGroupFragment, shown by the group list's add and edit. */
    fun groupForm(screen: Activity): View {
        val manager = (screen as FragmentActivity).supportFragmentManager
        // The form is found by its fragment tag, and the wait ends once that fragment has created
        // its view.
        AppHost.idleUntil { manager.findFragmentByTag("CreateGroupAlertDialog")?.view != null }
        return manager.findFragmentByTag("CreateGroupAlertDialog")!!.requireView()
    }

    fun ingredient(name: String): Long = dao.insertIngredient(IngredientEntity(name = name)).blockingFirst()

    /**
     * Returns an entity built from the inserted id and the given values, not one re-read from the
     * database.
     */
    fun group(name: String, animals: Int): GroupEntity =
        GroupEntity(dao.insertGroup(GroupEntity(name = name, animalNumber = animals)).blockingFirst(), name, animals)

    /** A recipe with the given (ingredient id, quantity) rows, sorted in list order. */
    fun recipe(name: String, vararg rows: Pair<Long, Double>): RecipeEntity {
        val id = dao.insertRecipe(RecipeEntity(name = name)).blockingFirst()
        // Each row's sorting is its index in rows (0, 1, 2 …). The ingredient entity carries only
        // the id that was passed in, and blockingGet waits for each insert before the next one.
        rows.forEachIndexed { i, (ingredient, quantity) ->
            dao.addIngredientToRecipe(id, IngredientInRecipeEntity(IngredientEntity(ingredient, ""), quantity, i)).blockingGet()
        }
        // Read back through the DAO, so the returned recipe holds its stored ingredient rows.
        return dao.getRecipe(id).blockingGet()
    }

    /** Name, quantity and sorting of each ingredient of the stored recipe. */
    fun stored(recipeId: Long) =
        dao.getRecipe(recipeId).blockingGet().ingredients!!.map { Triple(it.ingredient.name, it.quantity, it.sorting) }

}

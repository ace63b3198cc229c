/*
 * Tests the load editor flow that LoadFragment's navigator starts: recipe list, ingredient picker,
 * ration detail and group selection. Each screen is reached with next() from the screen that
 * opened it. A finished screen's result is handed back by hand with receiveResult, since no code
 * here follows finished activities. The tests end by reading the DAO, and one also checks the load
 * list view model taken from AppHost.
 */
package recipes

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.entity.LoadEntity
import app.loadunload.wizard.LoadListViewModel
import com.android.feature.recipes.R
import com.talrivex.tapfeed.ui.view.home.HomeActivity
import g.a.b.navigation.RecipeListNavigator
import host.AppHost
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import recipes.RecipesFixture.click
import recipes.RecipesFixture.dao
import recipes.RecipesFixture.next
import recipes.RecipesFixture.row
import recipes.RecipesFixture.rows
import recipes.RecipesFixture.type

/** New load and edit load from LoadFragment's navigator: ration, ingredients, groups, save. */
@RunWith(AppTestRunner::class)
class LoadEditTest {
    private val host = RecipesFixture.host()

    @Test
    fun aNewRationIsSavedWithItsTwoIngredientsAndListed() {
        RecipesFixture.ingredient("HAY")
        // A null load id opens the list for a new load; a stored id opens it for editing, as in
        // the last test.
        RecipeListNavigator().launchRecipeList(host, null)
        // Kept as a controller rather than an Activity, so the list can later be paused and
        // resumed to reload.
        val list = next(host)
        click(list.get(), R.id.btn_create_recipe)
        val detail = next(list.get()).get()
        type(detail, R.id.et_recipe_name, "MIX")
        click(detail, R.id.btn_add_ingredient)
        val picker = next(detail)
        type(picker.get(), R.id.et_input, "CORN")
        // Typing CORN and adding it creates a second ingredient beside the seeded HAY, so the
        // picker lists two rows.
        click(picker.get(), R.id.btn_add_ingredient)
        AppHost.idleUntil { rows(picker.get(), R.id.recycler_view) == 2 }
        (0..1).forEach { row(picker.get(), R.id.recycler_view, it).findViewById<View>(R.id.ingredient_checkbox).performClick() }
        click(picker.get(), R.id.btn_save)
        AppHost.idleUntil { picker.get().isFinishing }
        // The detail screen gets the picker's result by hand, using the picker's own start intent,
        // result code and result intent.
        shadowOf(detail).receiveResult(picker.intent, shadowOf(picker.get()).resultCode, shadowOf(picker.get()).resultIntent)
        AppHost.idleUntil { rows(detail, R.id.rv_ingredients) == 2 }
        // Row 0 gets 12.5 and row 1 gets 3; the stored map shows these as CORN 12.5 and HAY 3.0.
        listOf("12.5", "3").forEachIndexed { i, q -> type(row(detail, R.id.rv_ingredients, i), R.id.ingredient_quantity, q) }
        click(detail, R.id.btn_save)
        assertTrue(AppHost.idleUntil { detail.isFinishing })

        val saved = dao.getAllRecipes().blockingFirst().single()
        assertEquals("MIX", saved.name)
        assertEquals(mapOf("CORN" to 12.5, "HAY" to 3.0), saved.ingredients!!.associate { it.ingredient.name to it.quantity })
        // Pausing and resuming the list makes it reload, so the new recipe appears with its
        // ingredient count.
        list.pause().resume()
        AppHost.idleUntil { rows(list.get(), R.id.rv_recipes) == 1 }
        // The saved recipe's two ingredients give the text "2 ingredients".
        assertEquals("2 ingredients", row(list.get(), R.id.rv_recipes, 0).findViewById<TextView>(R.id.vt_ingredients_number).text)
    }

    @Test
    fun aNewLoadIsSavedWithItsRecipeAndANewGroupAndShowsInTheLoadList() {
        RecipesFixture.recipe("MIX", RecipesFixture.ingredient("CORN") to 10.0)
        RecipeListNavigator().launchRecipeList(host, null)
        val list = next(host).get()
        type(list, R.id.et_load_name, "LOAD A")
        row(list, R.id.rv_recipes, 0).findViewById<View>(R.id.cb_row).performClick()
        // Next becomes enabled once a name is typed and a recipe is ticked; the wait is for that
        // change.
        AppHost.idleUntil { list.findViewById<View>(R.id.btn_next).isEnabled }
        click(list, R.id.btn_next)
        val groups = next(list).get()
        click(groups, R.id.btn_add_group)
        val form = RecipesFixture.groupForm(groups)
        type(form, R.id.et_number, "39")
        form.findViewById<View>(R.id.btn_plus).performClick()
        AppHost.idleUntil { form.findViewById<EditText>(R.id.et_number).text.toString() == "40" }
        type(form, R.id.et_input, "COWS")
        form.findViewById<View>(R.id.btn_save).performClick()
        AppHost.idleUntil { rows(groups, R.id.rv_groups) == 1 }
        row(groups, R.id.rv_groups, 0).findViewById<View>(R.id.cb_row).performClick()
        click(groups, R.id.btn_save_and_skip)
        // Save-and-skip goes straight to HomeActivity; nextStarted gives the intent that the
        // groups screen started.
        assertEquals(HomeActivity::class.java.name, AppHost.nextStarted(groups)?.component?.className)

        val load = dao.getAllLoads().blockingFirst().single()
        assertEquals("LOAD A", load.name)
        assertEquals("MIX", load.recipe?.name)
        assertEquals(listOf("COWS" to 40), load.groups!!.map { it.name to it.animalNumber })
        // The view model comes from the app's component, and fetchLoadList fills its success state
        // asynchronously, hence the wait.
        val loadList = AppHost.component(LoadListViewModel::class.java)
        loadList.fetchLoadList()
        AppHost.idleUntil { loadList.getLoadListState().success.value != null }
        assertEquals(listOf("LOAD A"), loadList.getLoadListState().success.value!!.list.map { it.name })
    }

    @Test
    fun editingALoadRenamesItAndReplacesItsGroups() {
        val mix = RecipesFixture.recipe("MIX", RecipesFixture.ingredient("CORN") to 10.0)
        val cows = RecipesFixture.group("COWS", 40)
        RecipesFixture.group("HEIFERS", 10)
        val loadId = dao.createLoad(LoadEntity(name = "LOAD A", recipe = mix, groups = listOf(cows))).blockingFirst()
        RecipeListNavigator().launchRecipeList(host, loadId)
        val list = next(host).get()
        // The button enables once the stored load has filled the form, so the wait comes before
        // the checks on its name and tick.
        AppHost.idleUntil { list.findViewById<View>(R.id.btn_next).isEnabled }
        assertEquals("LOAD A", list.findViewById<EditText>(R.id.et_load_name).text.toString())
        assertTrue(row(list, R.id.rv_recipes, 0).findViewById<CheckBox>(R.id.cb_row).isChecked)
        type(list, R.id.et_load_name, "LOAD B")
        click(list, R.id.btn_next)
        val groups = next(list).get()
        AppHost.idleUntil { rows(groups, R.id.rv_groups) == 2 }
        assertTrue(row(groups, R.id.rv_groups, 0).findViewById<CheckBox>(R.id.cb_row).isChecked)
        (0..1).forEach { row(groups, R.id.rv_groups, it).findViewById<View>(R.id.cb_row).performClick() }
        // Both rows were tapped: COWS was ticked and is now unticked, and HEIFERS is now ticked,
        // so the saved load's groups become HEIFERS alone.
        click(groups, R.id.btn_save_and_skip)
        assertEquals(HomeActivity::class.java.name, AppHost.nextStarted(groups)?.component?.className)

        val load = dao.getAllLoads().blockingFirst().single()
        // The rename is saved while the recipe stays MIX.
        assertEquals("LOAD B" to "MIX", load.name to load.recipe?.name)
        assertEquals(listOf("HEIFERS"), load.groups!!.map { it.name })
    }
}

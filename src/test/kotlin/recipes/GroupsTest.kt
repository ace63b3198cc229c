/*
 * Tests the group list screen that the recipe navigator opens for a load. Each test seeds the
 * database through RecipesFixture, opens the screen with groupList(), drives it by clicks and
 * typing, then checks the list's rows and what the DAO stored. The screens run on Robolectric's
 * main looper, so checks wait with AppHost.idleUntil for asynchronous saves and reloads.
 */
package recipes

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.entity.LoadEntity
import app.entity.RecipeEntity
import com.android.feature.recipes.R
import g.a.b.navigation.RecipeNavigator
import host.AppHost
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import recipes.RecipesFixture.answer
import recipes.RecipesFixture.click
import recipes.RecipesFixture.dao
import recipes.RecipesFixture.group
import recipes.RecipesFixture.next
import recipes.RecipesFixture.row
import recipes.RecipesFixture.rows
import recipes.RecipesFixture.type

/** Animal groups in the group list of a load: create, edit, delete. */
@RunWith(AppTestRunner::class)
class GroupsTest {
    private val host = RecipesFixture.host()

    private fun groupList(): Activity {
        // The load passed in is unsaved. next(host).get() is the Activity that this start opened.
        RecipeNavigator().launchGroupList(host, LoadEntity(name = "LOAD A", recipe = RecipeEntity(name = "MIX")), true)
        return next(host).get()
    }

    /**
     * Reads the groups once from the DAO's stream as name and head-count pairs, the form the
     * assertions compare.
     */
    private fun stored() = dao.getAllGroups().blockingFirst().map { it.name to it.animalNumber }

    @Test
    fun aGroupWithoutANameCannotBeSaved() {
        val screen = groupList()
        click(screen, R.id.btn_add_group)
        val form = RecipesFixture.groupForm(screen)
        val save = form.findViewById<View>(R.id.btn_save)
        type(form, R.id.et_number, "39")
        form.findViewById<View>(R.id.btn_plus).performClick()
        // Typing 39 and pressing plus gives 40; the wait lets that change show before the save
        // button is checked.
        AppHost.idleUntil { form.findViewById<EditText>(R.id.et_number).text.toString() == "40" }
        // A head count alone does not enable save, and a name of only spaces does not either, so a
        // blank name counts as missing.
        assertFalse(save.isEnabled)
        type(form, R.id.et_input, "   ")
        assertFalse(save.isEnabled)
        type(form, R.id.et_input, "COWS")
        assertTrue(save.isEnabled)
        save.performClick()
        // The wait's own result is asserted, so a row that never appears fails here instead of at
        // the DAO check.
        assertTrue(AppHost.idleUntil { rows(screen, R.id.rv_groups) == 1 })
        assertEquals(listOf("COWS" to 40), stored())
    }

    @Test
    fun anEditedHeadCountIsSaved() {
        group("COWS", 40)
        val screen = groupList()
        AppHost.idleUntil { rows(screen, R.id.rv_groups) == 1 }
        row(screen, R.id.rv_groups, 0).findViewById<View>(R.id.aciv_options).performClick()
        // The second option of the row's options dialog opens the edit form for that group.
        answer(screen, R.id.secondButtonLabel)
        val form = RecipesFixture.groupForm(screen)
        // The name field is locked while editing, so only the head count changes, from 40 to 41.
        assertFalse(form.findViewById<View>(R.id.et_input).isEnabled)
        form.findViewById<View>(R.id.btn_plus).performClick()
        AppHost.idleUntil { form.findViewById<EditText>(R.id.et_number).text.toString() == "41" }
        form.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHost.idleUntil { stored() == listOf("COWS" to 41) })
    }

    @Test
    fun aGroupThatALoadFeedsIsNotDeletedAndAnUnusedOneIs() {
        val cows = group("COWS", 40)
        group("HEIFERS", 10)
        // A load that feeds COWS makes that group one the screen must not delete.
        dao.createLoad(LoadEntity(name = "LOAD B", recipe = RecipesFixture.recipe("MIX"), groups = listOf(cows))).blockingFirst()
        val screen = groupList()
        AppHost.idleUntil { rows(screen, R.id.rv_groups) == 2 }
        row(screen, R.id.rv_groups, 0).findViewById<View>(R.id.aciv_options).performClick()
        // The first button twice: the delete option, then its confirmation.
        answer(screen, R.id.firstButtonLabel)
        answer(screen, R.id.firstButtonLabel)
        // An alert shows instead of a deletion, and both groups stay stored.
        assertTrue(AppHost.idleUntil { RecipesFixture.alerts(screen).isNotEmpty() })
        assertEquals(listOf("COWS", "HEIFERS"), stored().map { it.first }.sorted())

        // Row 1 is HEIFERS, which no load uses, so the same two answers remove it.
        row(screen, R.id.rv_groups, 1).findViewById<View>(R.id.aciv_options).performClick()
        answer(screen, R.id.firstButtonLabel)
        answer(screen, R.id.firstButtonLabel)
        assertTrue(AppHost.idleUntil { rows(screen, R.id.rv_groups) == 1 })
        assertEquals(listOf("COWS"), stored().map { it.first })
    }
}

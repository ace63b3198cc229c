/*
 * Screen for a load's name and recipe, backed by LoadEditViewModel. When the intent carries a load
 * id, it first loads that load's detail and then its recipes; without one it starts empty and
 * lists all recipes. Tapping a row toggles its selection in the view model. Next calls resetLoad,
 * and navigation waits until getLoadState posts true. Recipe edits and deletes go through dialogs
 * and the recipe screens, and onResume reloads the list.
 */
package com.android.feature.recipes.view.recipeList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.injection.factories.LoadEditViewModel
import app.ui.model.RecipeUiModel
import app.view.setOnTextChangeListener
import app.view.subscribeToClicks
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.common.SynToolbar
import com.android.feature.recipes.R
import com.android.feature.recipes.view.recipeList.adapter.RecipeListAdapter
import g.a.b.navigation.RecipeNavigator
import it.android.app.ui.view.base.model.Row
import observe.observe

/**
 * First step of creating or editing a load: name the load and pick its recipe (one at a time).
 * Recipes can be created, edited and deleted from here; next opens the group list with the load.
 */
class RecipeListActivity : BaseActivity() {

    companion object {
        private const val EXTRA_LOAD_ID = "EXTRA_LOAD_ID"

        /**
         * Without a load id a new load is made; with one, that load is edited.
         */
        fun createIntent(context: Context, loadId: Long?): Intent =
            Intent(context, RecipeListActivity::class.java).apply {
                // A null id adds no extra at all, so onCreate can tell a new load from an edit
                // with hasExtra.
                loadId?.let { putExtra(EXTRA_LOAD_ID, it) }
            }
    }

    private val recipeNavigator = RecipeNavigator()
    lateinit var loadEditViewModel: LoadEditViewModel
    lateinit var mAdapter: RecipeListAdapter
    /**
     * Null for a new load; it is set only once, from the intent in onCreate.
     */
    private var loadId: Long? = null

    /**
     * After the toggle, notifyDataSetChanged rebinds every row, so each check box is redrawn from
     * its model's selected flag and not from the tap.
     */
    private val rowClickListener = object : BaseListAdapter.ItemClickListener {
        override fun onItemClick(item: Row, position: Int) {
            if (item is RecipeUiModel) {
                loadEditViewModel.toggleRecipe(item)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private val optionClickListener = object : RecipeListAdapter.OptionClickListener {
        override fun onOptionClicked(currRow: Row, position: Int) {
            if (currRow is RecipeUiModel) showRecipeOptionsDialog(currRow)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipe_list)
        if (intent.hasExtra(EXTRA_LOAD_ID)) loadId = intent.getLongExtra(EXTRA_LOAD_ID, -1)

        loadEditViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoadEditViewModel::class.java)

        mAdapter = RecipeListAdapter(this)
        // Must be set before the adapter makes any holder, because createRowViewHolder hands the
        // listener to each RecipeViewHolder when it is created; a later call would miss rows that
        // already exist.
        mAdapter.setOptionClickListener(optionClickListener)
        findViewById<RecyclerView>(R.id.rv_recipes).adapter = mAdapter

        val etLoadName = findViewById<EditText>(R.id.et_load_name)
        // The plus-assign appends AllCaps to any filters the layout already set instead of
        // replacing them.
        etLoadName.filters += InputFilter.AllCaps()
        etLoadName.setOnTextChangeListener { loadEditViewModel.setRecipeSearch(it) }

        findViewById<SynToolbar>(R.id.synToolbar).run {
            showBackButton()
            setTitle(getString(R.string.recipe_list_title))
            setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    onBackPressed()
                }
            })
        }

        observe(loadEditViewModel.getRecipesState(), { recipes ->
            // An edited load brings its name; it is shown once, unless the user typed one already.
            val loadName = loadEditViewModel.getCurrentLoad().name
            if (etLoadName.text.isEmpty() && loadName.isNotEmpty()) etLoadName.setText(loadName)
            // The list and the empty-state view take turns, so exactly one of them is visible.
            findViewById<View>(R.id.rv_recipes).visibility = if (recipes.isEmpty()) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_recipes).visibility = if (recipes.isEmpty()) View.VISIBLE else View.GONE
            mAdapter.setData(recipes, rowClickListener)
            // Checks the Next button again against the fresh data; the result reaches btn_next
            // through the observer below.
            loadEditViewModel.checkNextButton()
        })
        observe(loadEditViewModel.getAnyRecipeSelected(), {
            findViewById<AppCompatButton>(R.id.btn_next).isEnabled = it
        })
        // A successful delete reloads the list; a failed one leaves the list as it is and shows
        // the error dialog.
        observe(loadEditViewModel.getDeleteRecipeState(), { deleted ->
            if (deleted) loadEditViewModel.loadRecipes()
            else showMessageDialog(
                VocabularyKey.key_error_delete_recipe_title.key,
                VocabularyKey.key_error_delete_recipe.key
            )
        })
        // The group list receives it.second, and loadId == null tells it whether the load is new.
        observe(loadEditViewModel.getLoadState(), {
            // Only the post from resetLoad carries true; the initial placeholder is ignored.
            if (it.first) recipeNavigator.launchGroupList(this, it.second, loadId == null)
        })

        findViewById<View>(R.id.btn_create_recipe).subscribeToClicks {
            recipeNavigator.launchRecipeDetailIngredients(this)
        }
        findViewById<View>(R.id.btn_next).subscribeToClicks {
            loadEditViewModel.resetLoad()
        }

        // An edited load is read first; its recipes are loaded once the load is known.
        loadId?.let { loadEditViewModel.loadDetail(it) }
    }

    /**
     * For example, a new load reloads on every resume, while an edited load with id 5 skips the
     * reload until loadDetail has set the current load's id, which keeps recipes from loading
     * before the load is known.
     */
    override fun onResume() {
        super.onResume()
        // Recipes made or changed in the recipe screens show up when this screen comes back.
        if (loadId == null || loadEditViewModel.getCurrentLoad().id != null) loadEditViewModel.loadRecipes()
    }

    /**
     * Options dialog for one recipe: the first button leads to the delete confirmation and the
     * second opens the recipe screen with the recipe's id. Every choice dismisses this dialog.
     */
    private fun showRecipeOptionsDialog(recipe: RecipeUiModel) {
        val dialog = AlertDialogFragment.AlertBuilder().setCancelable(true)
            .setTitle(VocabularyKey.key_recipe_option.key)
            .setFirstButtonLabel(VocabularyKey.key_delete_label.key)
            .setSecondButtonLabel(VocabularyKey.key_edit_label.key)
            .build()
        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                dialog.dismiss()
            }

            override fun onFirstButton() {
                showDeleteRecipeDialog(recipe)
                dialog.dismiss()
            }

            override fun onSecondButton() {
                recipeNavigator.launchRecipeDetailIngredients(this@RecipeListActivity, recipe.id)
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * deleteRecipe runs only on the confirm button; closing or cancelling leaves the recipe in
     * place, and the outcome comes back through getDeleteRecipeState.
     */
    private fun showDeleteRecipeDialog(recipe: RecipeUiModel) {
        val dialog = AlertDialogFragment.AlertBuilder().setCancelable(true)
            .setTitle(VocabularyKey.key_delete_recipe.key)
            .setMessage(getString(R.string.delete_message, recipe.name))
            .setFirstButtonLabel(VocabularyKey.key_delete_recipe_btn.key)
            .build()
        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                dialog.dismiss()
            }

            override fun onFirstButton() {
                loadEditViewModel.deleteRecipe(recipe)
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * Has no action buttons, so the close icon or a cancel is the only way out.
     */
    private fun showMessageDialog(title: String, message: String) {
        val dialog = AlertDialogFragment.AlertBuilder().setCancelable(true)
            .setTitle(title)
            .setMessage(message)
            .build()
        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")
    }
}

/*
 * Shows a searchable ingredient list for a recipe, where the user can tick ingredients, edit
 * quantities, add new ingredients and delete unticked ones, then returns the chosen set to the
 * caller. onCreate reads the recipe and preselected ids from the launching intent, attaches the
 * adapter listeners, and subscribes to view-model states. Those states refill the list, enable the
 * add and save buttons, show error dialogs or finish with a result. The selectedIngredients list
 * is shared by the row click handler, the adapter and every loadIngredients call, and it is
 * changed in place. The listeners use lateinit fields that are only assigned in onCreate.
 */
package com.android.feature.recipes.view.ingredientList

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import androidx.lifecycle.ViewModelProviders
import observe.observe
import app.view.hideKeyboard
import app.view.setOnTextChangeListener
import app.view.subscribeToClicks
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.common.SynToolbar
import app.inject.markers.Ingredient
import com.android.feature.recipes.R
import app.ui.model.RecipeWithIngredientsUiModel
import app.injection.factories.IngredientListViewModel
import it.android.app.ui.view.base.model.Row
import kotlinx.android.synthetic.main.activity_ingredient_list.*

class IngredientListActivity : BaseActivity() {

    // Updates selectedIngredients for the tapped row, then lets the view model toggle the same row
    // and redraws the list.
    val rowClickListener = object : BaseListAdapter.ItemClickListener {
        override fun onItemClick(currRow: Row, position: Int) {
            val ingredient = (currRow as? Ingredient)
            ingredient?.let { selectedIngredient ->
                val id = selectedIngredient.id?.toLong()
                id?.let {
                    //add or remove the id from the list
                    val add = selectedIngredients?.find { it == id } == null && selectedIngredients != null
                    if (add) {
                        selectedIngredients?.add(id)
                    } else if (selectedIngredients != null) {
                        selectedIngredients?.remove(id)
                        selectedIngredient.selected = true
                    }
                }
            }
            // This runs for every Ingredient row, whether or not it had an id, and
            // notifyDataSetChanged rebinds all rows.
            ingredient?.let {
                ingredientListViewModel.toggleIngredient(it)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    // Receives quantity edits from the adapter and writes them straight onto the row's Ingredient
    // object.
    private val quantityChangeListener: IngredientListAdapter.OnTextChangeListener =
        object : IngredientListAdapter.OnTextChangeListener {
            override fun onTextChanged2(row: Row, position: Int, text: String) {
                val ingredient = (row as? Ingredient)
                // Blank or unparseable text is stored as 0.0. For example, "1.5" gives 1.5, while
                // "" and "abc" both give 0.0.
                ingredient?.let { selectedIngredient ->
                    selectedIngredient.quantity =
                        if (text.isBlank()) 0.0 else text.toDoubleOrNull() ?: 0.0
                    mAdapter.notifyDataSetChanged()
                    // Recomputes the getAnySelected state, which enables or disables btn_save,
                    // after a quantity change.
                    ingredientListViewModel.updateAnySelected()
                }

            }

        }

    // Only ingredients that are not selected open the delete dialog. Taps on selected rows are
    // ignored.
    private val rowDeleteListener: IngredientListAdapter.OnDeleteClickListener =
        object : IngredientListAdapter.OnDeleteClickListener {
            override fun onDeleteClicked(currRow: Row, position: Int) {
                val ingredient = (currRow as? Ingredient)
                ingredient?.let { selectedIngredient ->
                    if (!selectedIngredient.selected)
                        showDeleteDialog(selectedIngredient)
                }


            }

        }
    // The result list is returned under this key, so the caller must read the same key.
    private val resultExtraKey = "INGREDIENT_LIST"
    private var recipe: RecipeWithIngredientsUiModel = RecipeWithIngredientsUiModel()
    var recipeId: Long? = null
        private set
    // Holds the ids passed in by the caller. It stays null when none were supplied, and then row
    // taps do not track ids.
    var selectedIngredients: ArrayList<Long>? = null
        private set
    private var filterText: String? = ""
    lateinit var ingredientListViewModel: IngredientListViewModel
    lateinit var mAdapter: IngredientListAdapter

    companion object {
        /**
         * These extra keys must match the ones read in onCreate.
         */
        fun createIntent(
            context: Context,
            recipe: RecipeWithIngredientsUiModel?,
            list: ArrayList<Long>?
        ): Intent {
            val intent = Intent(context, IngredientListActivity::class.java)
            intent.putExtra("EXTRA_RECIPE", recipe)
            intent.putExtra("SELECTED_INGREDIENTS", list)
            return intent
        }
    }

    // Runs action only when the first button is pressed. The close icon just dismisses the dialog.
    private fun showQuitConfirmDialog(action: () -> Unit) {
        val dialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(VocabularyKey.key_ask_quit_section.key)
            .setMessage(VocabularyKey.key_ask_quit_section_message.key)
            .setFirstButtonLabel(VocabularyKey.key_ask_quit_section_button.key)
            .build()

        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onFirstButton() {
                super.onFirstButton()
                action()
            }

            override fun onCloseIcon() {
                dialog.dismiss()
            }

        })

        dialog.show(supportFragmentManager, "CustomDialog")
    }

    private fun showDeleteDialog(currRow: Ingredient) {
        val dialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(VocabularyKey.key_delete_ingredient.key)
            .setMessage(getString(R.string.delete_message, currRow.name))
            .setFirstButtonLabel(VocabularyKey.key_delete_ingredient_btn.key)
            .build()

        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onFirstButton() {
                super.onFirstButton()
                // Passes -1 when the recipe has no id. The outcome arrives through getDeleteState.
                ingredientListViewModel.deleteIngredient(currRow, recipeId ?: -1)
                dialog.dismiss()
            }

            override fun onCloseIcon() {
                dialog.dismiss()
            }

        })

        dialog.show(supportFragmentManager, "CustomDialog")
    }

    // Builds an informational dialog with no action button, only the close icon.
    private fun showMessageDialog(title: String, message: String) {

        val dialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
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

    override fun onBackPressed() {
        // Asks for confirmation only when no fragment is on the back stack. Otherwise the back
        // press pops that entry as usual.
        if (supportFragmentManager.backStackEntryCount <= 0) {
            showQuitConfirmDialog {
                // This calls the Activity implementation, so after confirmation the screen closes
                // without asking again.
                super.onBackPressed()
            }
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_ingredient_list)

        recipe = intent.getSerializableExtra("EXTRA_RECIPE") as RecipeWithIngredientsUiModel


        // The cast is unchecked, so any serializable list stored under this key is accepted.
        selectedIngredients =
            intent.getSerializableExtra("SELECTED_INGREDIENTS") as ArrayList<Long>?

        recipeId = recipe.id


        // The adapter is created before the view model. The row click listener is handed over
        // later, on each setData call.
        mAdapter = IngredientListAdapter(this)
        mAdapter.setOnTextChangeListener(quantityChangeListener)
        mAdapter.setOnDeleteClickListener(rowDeleteListener)
        this.recycler_view.setAdapter(mAdapter)

        ingredientListViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(IngredientListViewModel::class.java)
        // The view model receives the recipe before the first load is requested below.
        ingredientListViewModel.setSelection(recipe)
        // AllCaps is appended to the existing filters so that they keep applying. The query is
        // also uppercased when it is forwarded, so search text is always upper case.
        et_input.filters = et_input.filters.plus(InputFilter.AllCaps())


        et_input.setOnTextChangeListener {
            ingredientListViewModel.setSearchQuery(it.uppercase())
        }

        // Triggers the first load. Later reloads reuse the same recipe id and the same
        // selectedIngredients list.
        ingredientListViewModel.loadIngredients(recipeId ?: -1, selectedIngredients)
        val synToolbar: SynToolbar = findViewById(R.id.synToolbar)
        synToolbar.showBackButton()
        synToolbar.title = getString(R.string.ingredient_list_title)
        synToolbar.setListener(object : SynToolbar.ToolbarListener {

            override fun onBackClick() {
                super.onBackClick()
                onBackPressed()
            }
        })



        // Each emission passes the same list object to the adapter, so it sees ids that the click
        // handler changed in place.
        observe(ingredientListViewModel.getIngredientsState(), success = {
            mAdapter.selectedIds = selectedIngredients
            mAdapter.setData(it, rowClickListener)

        })

        observe(ingredientListViewModel.getSearchValidState(), success = {
            btn_add_ingredient.setEnabled(it)
        })


        // true means the ingredient was added, so the input is cleared and the list reloaded.
        // false shows the duplicate-ingredient dialog.
        observe(ingredientListViewModel.getAddIngredientState(), success = {
            if (it) {
                et_input.setText("")
                ingredientListViewModel.loadIngredients(recipeId ?: -1, selectedIngredients)
            } else showMessageDialog(
                VocabularyKey.key_error_duplicated_ingredient_title.key,
                VocabularyKey.key_error_duplicated_ingredient.key
            )
        })

        observe(ingredientListViewModel.getAnySelected(), success = {
            btn_save.setEnabled(it)
        })

        // When the flag is true, the collected data is returned with RESULT_OK and the screen
        // closes. A false flag is ignored.
        observe(ingredientListViewModel.getIngredientListState(), success = {
            if (it.first) {
                val resultIntent = Intent()
                resultIntent.putExtra(resultExtraKey, it.second)
                setResult(Activity.RESULT_OK, resultIntent);
                finish()
            }
        })

        // A successful delete reloads the list. A failure shows an error dialog.
        observe(ingredientListViewModel.getDeleteState(), success = {
            if (it) {
                ingredientListViewModel.loadIngredients(recipeId ?: -1, selectedIngredients)
            } else showMessageDialog(
                VocabularyKey.key_error_delete_ingredient_title.key,
                VocabularyKey.key_delete_ingredient.key
            )

        })

        // addIngredient takes no argument, so the text it adds must come from state already held
        // by the view model.
        btn_add_ingredient.subscribeToClicks {
            this.hideKeyboard()
            this.currentFocus?.clearFocus()
            ingredientListViewModel.addIngredient()
        }

        btn_save.subscribeToClicks {
            // The result reaches the caller through the getIngredientListState observer.
            ingredientListViewModel.collectSelected()
        }

    }

    override fun onResume() {
        super.onResume()
        // Focus is cleared on every resume.
        this.currentFocus?.clearFocus()
    }


}

/*
 * Lets the user reorder a recipe's ingredients by dragging rows, then returns the result to the
 * caller. The recipe arrives as an intent extra, is handed to the view model and is shown in
 * sorted order. Each finished drag turns the adapter's current row order into sorting indexes and
 * passes them to the view model. The save button calls the view model, and observers on its
 * streams enable the button, finish with RESULT_OK or show an error dialog.
 */
package com.android.feature.recipes.view.sortIngredient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.inject.markers.Ingredient
import app.inject.markers.toRecipeIngredient
import app.ui.util.ItemSwipeCallback as RowDragCallback
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.common.SortableListAdapter
import com.android.core.view.common.SynToolbar
import com.android.feature.recipes.R
import app.ui.model.RecipeWithIngredientsUiModel
import app.injection.factories.RecipeDetailViewModel
import app.entity.IngredientInRecipeEntity
import observe.observe
import app.view.subscribeToClicks

class SortIngredientListActivity : BaseActivity() {

    companion object {
        /**
         * The extra key must match the one onCreate reads with getSerializableExtra, or the
         * non-null cast there fails.
         */
        fun newIntent(context: Context, recipeName: RecipeWithIngredientsUiModel): Intent {
            val intent = Intent(context, SortIngredientListActivity::class.java).apply {
                putExtra("EXTRA_RECIPE", recipeName)
            }
            return intent
        }
    }

    /**
     * Both lateinit fields are assigned in onCreate; adapterCallback reads mAdapter, so it must
     * not run before then.
     */
    lateinit var recipeDetailIngredientViewModel: RecipeDetailViewModel
    lateinit var mAdapter: SortableListAdapter

    private val adapterCallback = object : SortableListAdapter.SortableListener {
        override fun onRowClick(viewholder: RecyclerView.ViewHolder, ingredient: Ingredient) {

        }

        // Row position becomes the sorting value: dragging the third row to the top gives it
        // sorting 0 and moves the former first row to 1.
        override fun onDragFinished() {
            val list: MutableList<IngredientInRecipeEntity> = mutableListOf()
            mAdapter.getIngredients().forEachIndexed() { index, ingredient ->
                val entity = ingredient.toRecipeIngredient().apply { sorting = index }
                list.add(entity)
            }
            recipeDetailIngredientViewModel.setIngredients(list)
        }
    }

    /**
     * With no fragment on the back stack, leaving the screen needs confirmation; otherwise back
     * only pops the top fragment.
     */
    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        if (count <= 0) {
            showQuitConfirmDialog {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sort_ingredient_list)

        // A missing or wrongly typed extra throws here because the cast is non-null.
        val recipe = intent.getSerializableExtra("EXTRA_RECIPE") as RecipeWithIngredientsUiModel

        recipeDetailIngredientViewModel = ViewModelProviders.of(this, viewModelFactory).get(RecipeDetailViewModel::class.java)

        mAdapter = SortableListAdapter(this)
        mAdapter.setListener(adapterCallback)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // The recipe is set on the view model before any drag or save can reach it.
        recipeDetailIngredientViewModel.recipe = recipe

        //Toolbar
        findViewById<SynToolbar>(R.id.synToolbar).run {
            showBackButton()
            setTitle(getString(R.string.sort_ingredient_title))
            setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    super.onBackClick()
                    // Routing the toolbar back button through onBackPressed gives it the same quit
                    // confirmation.
                    onBackPressed()
                }
            })
        }

        observe<RecipeWithIngredientsUiModel>(recipeDetailIngredientViewModel.detailSubject, {
            populateIngredients(it)
        })

        observe<Boolean>(recipeDetailIngredientViewModel.saveEnabled, {
            val btn = findViewById<AppCompatButton>(R.id.btn_save)
            btn.isEnabled = it
        })

        observe<Boolean>(recipeDetailIngredientViewModel.saveResult, {
            // A false result shows the duplicated-title error and keeps the screen open.
            if(it) {
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                showMessageDialog(
                        VocabularyKey.key_error_duplicated_recipe_title.key,
                        VocabularyKey.key_error_duplicated_recipe.key
                )
            }
        })

        //Observers
        observe<Pair<Boolean, RecipeWithIngredientsUiModel>>(recipeDetailIngredientViewModel.editResult, {
            // Only a successful edit finishes; the updated recipe goes back under the same key
            // that newIntent uses.
            if (it.first) {
                val intent = Intent().apply {
                    putExtra("EXTRA_RECIPE", it.second)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        // Drag callback
        val callback = RowDragCallback(mAdapter)
        // The drag callback wraps the adapter, so moves change the adapter's order, which
        // onDragFinished later reads.
        ItemTouchHelper(callback).attachToRecyclerView(findViewById(R.id.recyclerView))

        //Clicks
        findViewById<AppCompatButton>(R.id.btn_save).subscribeToClicks {
            onSaveClicked()
        }

        // Fills the list from the extra right away, without waiting for detailSubject to emit.
        populateIngredients(recipe)
    }

    private fun showQuitConfirmDialog(onQuit: () -> Unit) {
        val alertDialog = AlertDialogFragment.AlertBuilder()
                .setCancelable(true)
                .setTitle(VocabularyKey.key_ask_quit_section.key)
                .setMessage(VocabularyKey.key_ask_quit_section_message.key)
                .setFirstButtonLabel(VocabularyKey.key_ask_quit_section_button.key)
                .build()
        alertDialog.setListener(object : AlertDialogFragment.AlertListener{
            override fun onCloseIcon() {
                alertDialog.dismiss()
            }

            // Only the first button runs onQuit, which calls the default back handling; the close
            // icon just dismisses.
            override fun onFirstButton() {
                super.onFirstButton()
                onQuit.invoke()
            }
        })
        alertDialog.show(supportFragmentManager, "CustomDialog")
    }

    private fun populateIngredients(recipe: RecipeWithIngredientsUiModel) {
        with(recipe.ingredients) {
            // Sorts by the stored sorting value, then name, then id, so the list opens in the
            // saved drag order and rows with equal values keep a stable order.
            val sortedIngredient = sortedWith(compareBy({ it.sorting }, { it.name }, { it.id }))
            // For sorting/name pairs (1,"b"), (0,"c"), (1,"a"), the order is c, a, b.
            mAdapter.setData(sortedIngredient)
        }
    }

    private fun onSaveClicked() {
        // The result arrives through the editResult observer set up in onCreate.
        this@SortIngredientListActivity.recipeDetailIngredientViewModel.publishEditResult()
    }

    /**
     * This dialog has no action button; the close icon only dismisses it.
     */
    private fun showMessageDialog(title: String, message: String) {
        val alertDialog = AlertDialogFragment.AlertBuilder()
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .build()
        alertDialog.setListener(object : AlertDialogFragment.AlertListener{
            override fun onCloseIcon() {
                alertDialog.dismiss()
            }
        })
        alertDialog.show(supportFragmentManager, "CustomDialog")
    }

}

/*
 * Lets the user name a recipe and edit, reorder, swipe away or delete its ingredients, passing
 * each action to a RecipeDetailViewModel and redrawing from what that view model emits. onCreate
 * reads an optional recipe id from the intent, wires the adapter listeners, touch helpers and
 * observers, and then either requests the recipe or sets up an empty new one. Results from the
 * ingredient picker and the sort screen come back through onActivityResult and go to the view
 * model, and each detailSubject emission refills the list through applyRecipe. Saving creates or
 * edits depending on isNewRecipe, and a true save result closes the screen.
 */
package com.android.feature.recipes.view.recipeDetailIngredient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import observe.observe
import app.view.hideKeyboard
import app.view.setOnTextChangeListener
import app.view.subscribeToClicks
import app.inject.markers.Ingredient
import app.inject.markers.toRecipeIngredient
import app.ui.util.ItemSwipeCallback as ItemDragCallback
import app.ui.util.KeyboardManager
import app.ui.util.KeyboardStatus
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.common.SynToolbar
import com.android.feature.recipes.R
import g.a.b.navigation.RecipeNavigator
import app.ui.model.RecipeWithIngredientsUiModel
import app.entity.IngredientInRecipeEntity
import app.injection.factories.RecipeDetailViewModel
import it.android.app.ui.view.base.model.Row
import kotlinx.android.synthetic.main.activity_recipe_detail_ingredient_list.*
import timber.log.Timber

class RecipeDetailIngredientListActivity : BaseActivity() {

    /**
     * onActivityResult uses these codes to tell apart the ingredient picker, opened from the
     * selection observer (3), and the sort screen, opened from the update observer (5).
     */
    private val REQUEST_INGREDIENT_LIST = 3
    private val REQUEST_RECIPE_DETAIL = 5

    private val EXTRA_INGREDIENT_LIST = "INGREDIENT_LIST"
    private val EXTRA_RECIPE = "EXTRA_RECIPE"
    /**
     * Set once in onCreate from the adapter's rows; the add button reads it to collect the ids of
     * the listed ingredients.
     */
    private var ingredients: ArrayList<Ingredient> = arrayListOf()
    lateinit var mAdapter: RecipeDetailIngredientAdapter
    /**
     * Built at construction with this activity and handed to the view model in onCreate through
     * observeKeyboard.
     */
    private val keyboardManager: KeyboardManager = KeyboardManager(this)

    private val dependencyProvider: RecipeNavigator by lazy {
        RecipeNavigator()
    }

    /**
     * Only rows that are Ingredient react to a tap, and they ask for confirmation before anything
     * is removed; other row types are ignored.
     */
    private val rowClickListener = object : BaseListAdapter.ItemClickListener {
        override fun onItemClick(currRow: Row, position: Int) {
            if (currRow is Ingredient) {
                showDeleteDialog(currRow)
            }
        }
    }

    /**
     * A false flag does nothing, and only a true flag makes the view model recheck quantities.
     */
    private val checkedListener = object : RecipeDetailIngredientAdapter.OnTextEditedListener {
        override fun onTextEdited(edited: Boolean) {
            if (edited) {
                recipeDetailIngredientViewModel.checkQuantities()
            }
        }
    }

    private val keyboardListener = object : RecipeDetailIngredientAdapter.OnActionDoneListener {
        override fun onActionDone(hasFocus: Boolean) {
            this@RecipeDetailIngredientListActivity.hideKeyboard()
        }
    }

    /**
     * Both touch down and touch cancel copy the reported flag into isEditable, so the adapter's
     * editability follows the most recent report.
     */
    private val scrollStateListener = object : RecipeDetailIngredientAdapter.OnTouchStateListener {
        override fun onTouchDown(touchState: Boolean) {
            Timber.i("flag on start $touchState")
            mAdapter.isEditable = touchState
        }

        override fun onTouchCancel(touchState: Boolean) {
            Timber.i("flag on ENd $touchState")
            mAdapter.isEditable = touchState
        }
    }

    private var isNewRecipe = false
    private var recipeId: Long? = null
    var recipeName = ""

    lateinit var recipeDetailIngredientViewModel: RecipeDetailViewModel

    private val dragListener = object : RecipeDetailIngredientAdapter.OnDragListener {
        override fun onItemDropped() {
            // Hand the order of the list after the drop to the view model
            recipeDetailIngredientViewModel.setIngredients(mAdapter.getIngredients().mapIndexed { index, ingredient ->
                val result = ingredient.toRecipeIngredient()
                // The list index becomes the sorting value, so the first row gets 0, the second 1,
                // and so on, following the order on screen when the row is let go.
                result.sorting = index
                return@mapIndexed result
            })
        }

        // Nothing is sent while a row is moving, and the order reaches the view model only in
        // onItemDropped.
        override fun onDragItem(viewholder: RecyclerView.ViewHolder, ingredient: Ingredient) {
        }
    }


    /**
     * The id extra is added only when recipeId is non-null, so the hasExtra check in onCreate
     * leaves recipeId null and the screen opens as a new recipe.
     */
    companion object IntentFactory {
        fun newIntent(context: Context, recipeId: Long?): Intent =
            Intent(context, RecipeDetailIngredientListActivity::class.java).apply {
                recipeId?.let {
                    putExtra("EXTRA_RECIPE_ID", it)
                }
            }
    }

    /**
     * Only the first button removes the ingredient, and it does so through the view model; the
     * close icon just dismisses the dialog.
     */
    private fun showDeleteDialog(currRow: Ingredient) {
        val alertDialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(VocabularyKey.key_delete_ingredient.key)
            .setMessage(getString(R.string.delete_message, currRow.name))
            .setFirstButtonLabel(VocabularyKey.key_delete_ingredient_btn.key)
            .build()

        alertDialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                alertDialog.dismiss()
            }

            override fun onFirstButton() {
                super.onFirstButton()
                recipeDetailIngredientViewModel.removeIngredient(currRow)
                alertDialog.dismiss()
            }
        })

        alertDialog.show(supportFragmentManager, "CustomDialog")
    }

    private fun showMessageDialog(title: String, message: String) {
        val alertDialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(title)
            .setMessage(message)
            .build()

        alertDialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                alertDialog.dismiss()
            }
        })

        alertDialog.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * The first button runs onConfirm without dismissing the dialog here, while the close icon
     * only dismisses it.
     */
    private fun showQuitConfirmDialog(onConfirm: () -> Unit) {
        val alertDialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(VocabularyKey.key_ask_quit_section.key)
            .setMessage(VocabularyKey.key_ask_quit_section_message.key)
            .setFirstButtonLabel(VocabularyKey.key_ask_quit_section_button.key)
            .build()

        alertDialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                alertDialog.dismiss()
            }

            override fun onFirstButton() {
                super.onFirstButton()
                onConfirm()
            }
        })

        alertDialog.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * Without an id the add button is hidden and the name field shows a hint. With an id the
     * recipe is requested, and its data arrives later through detailSubject into applyRecipe. An
     * id of -1 is not null, so it takes the load branch even though onCreate marks it as new.
     */
    private fun refreshRecipeState() {
        val recipeId = this.recipeId
        if (recipeId == null) {
            btn_add_ingredient.visibility = View.INVISIBLE
            et_recipe_name.hint = getString(R.string.recipe_name_hint)
        } else {
            btn_add_ingredient.visibility = View.VISIBLE
            recipeDetailIngredientViewModel.loadRecipeDetail(recipeId)
        }
    }

    /**
     * Fills the name field, the search text and recipeName, and shows either the list or the empty
     * placeholder. Rows are sorted by sorting and then by name, so (0, SALT), (1, FLOUR), (0, EGG)
     * appear as EGG, SALT, FLOUR.
     */
    private fun applyRecipe(recipe: RecipeWithIngredientsUiModel) {
        et_recipe_name.setText(recipe.name)
        recipeDetailIngredientViewModel.setSearchText(recipe.name)
        recipeName = recipe.name
        btn_add_ingredient.visibility = View.VISIBLE
        if (recipe.ingredients.isEmpty()) {
            rv_ingredients.visibility = View.GONE
            ll_empty_ingredients.visibility = View.VISIBLE
        } else {
            rv_ingredients.visibility = View.VISIBLE
            ll_empty_ingredients.visibility = View.GONE
        }
        mAdapter.setData(
            recipe.ingredients.sortedWith(compareBy({ it.sorting }, { it.name })), rowClickListener
        )
        // Quantities are rechecked after every refill, and then the whole list is redrawn.
        recipeDetailIngredientViewModel.checkQuantities()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * New recipes go through saveRecipe and existing ones through editIngredient; the saveResult
     * observer in onCreate reacts to the outcome.
     */
    private fun saveRecipe() {
        if (isNewRecipe) {
            recipeDetailIngredientViewModel.saveRecipe()
        } else {
            recipeDetailIngredientViewModel.editIngredient()
        }
    }

    /**
     * A picker result that is a List is passed on as ingredients, and any other value becomes an
     * empty list before the recipe state is refreshed. A sort result needs non-null data carrying
     * the recipe. Results other than OK are ignored, and super is always called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_INGREDIENT_LIST) {
            if (resultCode == Activity.RESULT_OK) {
                val value = data?.getSerializableExtra(EXTRA_INGREDIENT_LIST)
                recipeDetailIngredientViewModel.setIngredients(when (value) {
                    is List<*> -> value as List<IngredientInRecipeEntity>
                    else -> emptyList()
                })
                refreshRecipeState()
            }
        } else if (requestCode == REQUEST_RECIPE_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                val recipe =
                    (data!!.getSerializableExtra(EXTRA_RECIPE)) as RecipeWithIngredientsUiModel
                recipeDetailIngredientViewModel.updateRecipe(recipe)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * With no fragment back-stack entries, leaving needs confirmation; otherwise back pops the
     * fragment as usual.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount <= 0) {
            showQuitConfirmDialog {
                super.onBackPressed()
            }
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipe_detail_ingredient_list)
        if (intent.hasExtra("EXTRA_RECIPE_ID")) {
            recipeId = intent.getLongExtra("EXTRA_RECIPE_ID", -1)
        }

        // The view model must exist before the name listener, refreshRecipeState and the observers
        // below use it.
        recipeDetailIngredientViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(RecipeDetailViewModel::class.java)

        // The all-caps filter is appended to the field's existing filters, not put in place of
        // them.
        et_recipe_name.filters += InputFilter.AllCaps()
        et_recipe_name.setOnTextChangeListener { text ->
            recipeDetailIngredientViewModel.setSearchText(text)
        }

        // A missing id or -1 counts as new, and only a new recipe's name can be edited.
        isNewRecipe = recipeId == null || recipeId == -1L
        et_recipe_name.isEnabled = isNewRecipe
        // Every adapter listener is set before the adapter is attached to the list.
        mAdapter = RecipeDetailIngredientAdapter(this)
        mAdapter.setOnTextEditedListener(checkedListener)
        mAdapter.setOnActionDoneListener(keyboardListener)
        mAdapter.dragListener = dragListener
        mAdapter.setOnTouchStateListener(scrollStateListener)
        rv_ingredients.adapter = mAdapter
        ingredients = mAdapter.getRows3() as ArrayList<Ingredient>
        refreshRecipeState()
        // Any change of scroll state hides the keyboard and clears the current focus.
        rv_ingredients.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                this@RecipeDetailIngredientListActivity.hideKeyboard()
                val view = currentFocus
                view?.clearFocus()
            }
        })

        val synToolbar = findViewById<SynToolbar>(R.id.synToolbar)
        synToolbar.showBackButton()
        synToolbar.setTitle(getString(R.string.recipe_ingredients_title))
        synToolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onBackClick() {
                super.onBackClick()
                onBackPressed()
            }
        })

        // Two helpers share the list. A swipe removes the row from the adapter only, without
        // calling the view model the way the delete dialog does. The drag callback wraps mAdapter,
        // whose drop ends in dragListener.
        val swipeHandler = object :
            RecipeDetailIngredientAdapter.SwipeDeleteCallback(this) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                mAdapter.removeItem(viewHolder.adapterPosition)
            }
        }
        ItemTouchHelper(swipeHandler).attachToRecyclerView(rv_ingredients)
        val itemDragCallback = ItemDragCallback(mAdapter)
        ItemTouchHelper(itemDragCallback).attachToRecyclerView(rv_ingredients)

        observe(recipeDetailIngredientViewModel.detailSubject, this::applyRecipe)
        observe(recipeDetailIngredientViewModel.searchEnabled, {
            if (it) btn_add_ingredient.visibility = View.VISIBLE
            else btn_add_ingredient.visibility = View.INVISIBLE
        })
        // When the first flag is true, recipeName takes the name from the second value, which is
        // asserted non-null, and the picker opens with the second and third values; its result
        // returns under REQUEST_INGREDIENT_LIST.
        observe(recipeDetailIngredientViewModel.getSelectionSubject(), {
            if (it.first) {
                recipeName = it.second!!.name
                dependencyProvider.launchIngredientList(
                    this, it.second, it.third, REQUEST_INGREDIENT_LIST
                )
            }
        })
        observe(recipeDetailIngredientViewModel.saveEnabled, {
            btn_save.isEnabled = it
        })
        // True closes the screen, and false shows the duplicated-recipe message while the screen
        // stays open.
        observe(recipeDetailIngredientViewModel.saveResult, {
            if (it) {
                finish()
            } else {
                showMessageDialog(
                    VocabularyKey.key_error_duplicated_recipe_title.key,
                    VocabularyKey.key_error_duplicated_recipe.key
                )
            }
        })
        // When the first flag is true the sort screen opens, and its result returns under
        // REQUEST_RECIPE_DETAIL.
        observe(recipeDetailIngredientViewModel.updateResult, {
            if (it.first) {
                dependencyProvider.launchSortIngredients(this, it.second, REQUEST_RECIPE_DETAIL)
            }
        })
        // When the keyboard status is CLOSED the focused field loses focus; errors in the stream
        // are only printed.
        observe(recipeDetailIngredientViewModel.keyboardStatus,
            {
                if (it == KeyboardStatus.CLOSED) {
                    val view = this@RecipeDetailIngredientListActivity.currentFocus
                    view?.clearFocus()
                }
            },
            {
                it.printStackTrace()
            })

        // Keyboard watching starts after the keyboardStatus observer is registered.
        recipeDetailIngredientViewModel.observeKeyboard(keyboardManager)


        btn_save.subscribeToClicks {
            saveRecipe()
        }

        // Publishes the ids of the listed ingredients and drops rows whose id is null; the
        // selection observer above then opens the picker.
        btn_add_ingredient.subscribeToClicks {
            recipeDetailIngredientViewModel.publishSelection(ingredients
                .mapNotNull { item ->
                    item.id?.let { it1 ->
                        it1
                    }
                }
            )
        }
    }

    /**
     * Clears any focus that is still set when the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        val view = currentFocus
        view?.clearFocus()
    }
}

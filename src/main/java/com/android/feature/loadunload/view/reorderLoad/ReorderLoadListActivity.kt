/*
 * Lets the user reorder a recipe's ingredients and the load groups by dragging, then hands the new
 * orders back to the caller as an activity result. Both lists arrive as serializable extras built
 * by createIntent, are shown sorted by their sorting value then name, and seed the
 * ReportSelectionViewModel. Each finished drag rewrites the sorting fields from row positions and
 * pushes the list to the view model, whose changed flag enables the save button. Saving asks the
 * view model to emit its state; a state whose first value is true is returned under the same extra
 * keys and the screen finishes.
 */
package com.android.feature.loadunload.view.reorderLoad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import observe.observeValue
import app.view.subscribeToClicks
import app.inject.markers.IngredientInRecipeUiModel
import com.android.core.util.AdapterDragCallback
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.common.SortableListAdapter
import com.android.core.view.common.SynToolbar
import com.android.feature.loadunload.R
import loadunload.uimodel.GroupLoadUiModel
import app.loadunload.wizard.ReportSelectionViewModel

class ReorderLoadListActivity : BaseActivity() {

  lateinit var ingredients: List<IngredientInRecipeUiModel>
  lateinit var groups: List<GroupLoadUiModel>
  lateinit var reorderLoadViewModel: ReportSelectionViewModel

  lateinit var mAdapterIngredient: SortableListAdapter
  lateinit var mAdapterGroup: ReorderGroupAdapter

  override fun onBackPressed() {
    // Ask for confirmation before leaving the screen itself
    if (supportFragmentManager.backStackEntryCount <= 0) {
      showQuitConfirmDialog { super.onBackPressed() }
    } else {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_reorder_load_list)

    // Both extras are required: a missing one makes the cast of null to a non-null list throw;
    // createIntent sets both.
    ingredients = intent.extras?.getSerializable(EXTRA_INGREDIENTS) as ArrayList<IngredientInRecipeUiModel>
    groups = intent.extras?.getSerializable(EXTRA_GROUPS) as ArrayList<GroupLoadUiModel>

    // Adapters are created before the observers and the initial submits below, which call setData
    // on them; the lateinit fields would throw if read earlier.
    mAdapterIngredient = SortableListAdapter(this)
    mAdapterIngredient.setListener(ingredientAdapterListener)
    findViewById<RecyclerView>(R.id.rv_ingredients).adapter = mAdapterIngredient

    mAdapterGroup = ReorderGroupAdapter(this)
    mAdapterGroup.setListener(groupAdapterListener)
    findViewById<RecyclerView>(R.id.rv_groups).adapter = mAdapterGroup

    val toolbar: SynToolbar = findViewById(R.id.synToolbar)
    with(toolbar) {
      showBackButton()
      setTitle(getString(R.string.reorder_load_title))
      setListener(object : SynToolbar.ToolbarListener {
        override fun onSaveClick() {
          super.onSaveClick()
          // Save in the toolbar goes through onBackPressed, so with no fragment stacked it shows
          // the quit dialog rather than saving.
          this@ReorderLoadListActivity.onBackPressed()
        }
      })
    }

    reorderLoadViewModel = ViewModelProviders.of(this, viewModelFactory)
        .get(ReportSelectionViewModel::class.java)

    reorderLoadViewModel.run {

      // Any emission re-sorts the list received in the extras, not the emitted value, so the shown
      // order follows the sorting fields held by those objects.
      reorderLoadViewModel.ingredientsSubject.observeValue(this@ReorderLoadListActivity) {
        submitSortedIngredients(this@ReorderLoadListActivity.ingredients)
      }
      reorderLoadViewModel.groupsSubject.observeValue(this@ReorderLoadListActivity) {
        submitSortedGroups(this@ReorderLoadListActivity.groups)
      }
      reorderLoadViewModel.changedSubject.observeValue(this@ReorderLoadListActivity) {
        findViewById<AppCompatButton>(R.id.btn_save).isEnabled = it
      }
      reorderLoadViewModel.stateSubject.observeValue(this@ReorderLoadListActivity) {
        // The state is a pair: a done flag and a pair of the ingredient and group lists to return.
        if (it.first) {
          val returnIntent = Intent().apply {
            putExtra(EXTRA_INGREDIENTS, it.second.first)
            putExtra(EXTRA_GROUPS, it.second.second)
          }
          setResult(Activity.RESULT_OK, returnIntent)
          finish()
        }
      }
    }

    // Each list has its own touch helper, so a drag in one list moves only that list's rows.
    ItemTouchHelper(AdapterDragCallback(mAdapterIngredient))
        .attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_ingredients))

    ItemTouchHelper(AdapterDragCallback(mAdapterGroup))
        .attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_groups))

    // Rows are shown first, then the view model is seeded; the observers are already registered,
    // so any emission from these setters only resubmits the same lists.
    submitSortedIngredients(ingredients)
    reorderLoadViewModel.setIngredients(ingredients)
    submitSortedGroups(groups)
    reorderLoadViewModel.setGroups(groups)

    findViewById<AppCompatButton>(R.id.btn_save).subscribeToClicks {
      saveChanges()
    }
  }

  private fun showQuitConfirmDialog(action: () -> Unit) {
    val alertDialogFragment: AlertDialogFragment = AlertDialogFragment.AlertBuilder()
        .setCancelable(true)
        .setTitle(VocabularyKey.key_ask_quit_section.key)
        .setMessage(VocabularyKey.key_ask_quit_section_message.key)
        .setFirstButtonLabel(VocabularyKey.key_ask_quit_section_button.key)
        .build()

    alertDialogFragment.setListener(object : AlertDialogFragment.AlertListener {
      override fun onFirstButton() {
        super.onFirstButton()
        action()
      }

      // Closing only dismisses the dialog, leaving the user on this screen.
      override fun onCloseIcon() {
        alertDialogFragment.dismiss()
      }
    })
    alertDialogFragment.show(supportFragmentManager, "CustomDialog")
  }

  private val ingredientAdapterListener = object : SortableListAdapter.SortableListener {
    // Example: rows A, B, C with C dragged to the top become C=0, A=1, B=2; the objects are
    // changed in place and the same list is sent to the view model.
    override fun onDragFinished() {
      // Store the new positions as sorting indexes
      val ingredientList = mAdapterIngredient.getIngredients().mapIndexed { i, ingredient ->
        ingredient.sorting = i
        ingredient
      }

      reorderLoadViewModel.setIngredients(ingredientList)
    }

    override fun onRowClick(
      viewholder: RecyclerView.ViewHolder, ingredient: IngredientInRecipeUiModel
    ) {
      // NO-OP
    }
  }

  private val groupAdapterListener = object : ReorderGroupAdapter.OrderChangeListener {
    override fun onItemSelected(
      viewholder: RecyclerView.ViewHolder,
      groups: GroupLoadUiModel
    ) {
      // NO-OP
    }

    override fun onOrderChanged() {
      // Same renumbering as for ingredients, run once on release; getGroups returns the adapter's
      // rows as they stand after the swaps.
      val sortedList = mAdapterGroup.getGroups().mapIndexed { i, group ->
        group.sorting = i
        group
      }

      reorderLoadViewModel.setGroups(sortedList)
    }
  }

  private fun submitSortedGroups(receivedGroups: List<GroupLoadUiModel>) {
    // Ties in sorting fall back to name, so groups sharing one sorting value show alphabetically.
    val sortedList = receivedGroups.sortedWith(
        compareBy(GroupLoadUiModel::sorting, GroupLoadUiModel::name)
    )

    mAdapterGroup.setData(sortedList)
  }

  private fun submitSortedIngredients(receivedIngredients: List<IngredientInRecipeUiModel>) {
    val sortedList = receivedIngredients.sortedWith(
        compareBy(IngredientInRecipeUiModel::sorting, IngredientInRecipeUiModel::name)
    )

    mAdapterIngredient.setData(sortedList)
  }

  private fun saveChanges() {
    // No result is set here; the activity finishes only when stateSubject delivers a state with a
    // true first value.
    reorderLoadViewModel.emitState()
  }

  companion object IntentFactory {
    /**
     * The same keys name the incoming lists and the result extras.
     */
    private const val EXTRA_INGREDIENTS = "EXTRA_INGREDIENTS"
    private const val EXTRA_GROUPS = "EXTRA_GROUPS"

    fun createIntent(
      context: Context,
      ingredients: ArrayList<IngredientInRecipeUiModel>,
      groups: ArrayList<GroupLoadUiModel>
    ): Intent {
      val intent = Intent(context, ReorderLoadListActivity::class.java)
      intent.putExtra(EXTRA_INGREDIENTS, ingredients)
      intent.putExtra(EXTRA_GROUPS, groups)
      return intent
    }
  }
}

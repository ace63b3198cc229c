/*
 * Shows a dialog for creating or editing a group, chosen once by whether the group passed in the
 * "EXTRA_GROUP" argument has an empty name. The group goes to LoadEditViewModel; the view model
 * then drives the form through observed state: field contents, whether save is enabled, and the
 * add or edit result. Any action that depends on the count first calls commitNumberInput, so the
 * view model holds the typed value. This covers save, plus, minus, focus loss and the IME done
 * key. A true add or edit result dismisses the dialog, and false shows a duplicate-group error.
 */
package app.group.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProviders
import app.ui.base.BaseFragment
import observe.observe
import app.view.setOnTextChangeListener
import app.view.hideKeyboard
import app.view.subscribeToClicks
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.VocabularyEditText
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.ClearFocusEditText
import com.android.feature.recipes.R
import app.ui.model.GroupUiModel
import app.injection.factories.LoadEditViewModel
import kotlinx.android.synthetic.main.fragment_edit_group.*

class EditGroupFragment() : BaseFragment() {

  companion object {

    fun createInstance(): EditGroupFragment {
      return EditGroupFragment()
    }
  }

  private var group = GroupUiModel()
  lateinit var createLoadViewModel: LoadEditViewModel
  // Set once from the incoming group and never changed afterwards; true makes save call addGroup,
  // false makes it call editGroup.
  var isNameEmpty = true
    private set

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    createLoadViewModel = ViewModelProviders.of(this, viewModelFactory).get(
        LoadEditViewModel::class.java
    )

    // The cast is non-nullable, so a missing argument makes it throw rather than fall back to the
    // default group.
    group = arguments?.getSerializable("EXTRA_GROUP") as GroupUiModel
    createLoadViewModel.selectGroup(group)
    val etInput = requireView().findViewById<VocabularyEditText>(R.id.et_input)
    // Appends to the existing filters instead of replacing them, so any filters set in the layout
    // still apply.
    etInput.filters = etInput.filters + InputFilter.AllCaps()
    etInput.setOnTextChangeListener {
      createLoadViewModel.setGroupSearch(it)
    }

    isNameEmpty = group.name.isEmpty()
    // The name can be typed only when creating; an existing group's name is locked.
    etInput.isEnabled = isNameEmpty
    setupTextHints()

    if (group.name.isNotEmpty()) {
      requireView().findViewById<VocabularyTextView>(R.id.tv_title).text =
          getString(R.string.edit_group)
      requireView().findViewById<VocabularyTextView>(R.id.btn_save).text = getString(R.string.save)
    } else {
      requireView().findViewById<VocabularyTextView>(R.id.tv_title).loadVocabulary(
          viewLifecycleOwner,
          VocabularyKey.key_create_a_new_group.key
      )
      requireView().findViewById<VocabularyTextView>(R.id.btn_save).loadVocabulary(
          viewLifecycleOwner,
          VocabularyKey.key_create_a_new_group.key
      )
    }

    // Only the second element of the emitted pair is used to refill the inputs.
    observe(this, createLoadViewModel.getGroupUiState(), {
      fillFields(it.second)
    })
    observe(
        this,
        createLoadViewModel.getNextEnabled(), {
      requireView().findViewById<VocabularyTextView>(R.id.btn_save).isEnabled = it
    })
    observe(
        this,
        createLoadViewModel.getAddGroupState(), {
      if (it) {
        dismiss()
      } else {
        showCustomDialog(
            VocabularyKey.key_error_duplicated_group_title.key,
            VocabularyKey.key_error_duplicated_group.key
        )
      }
    })
    observe(
        this,
        createLoadViewModel.getEditGroupState(), {
      if (it) {
        dismiss()
      } else {
        showCustomDialog(
            VocabularyKey.key_error_duplicated_group_title.key,
            VocabularyKey.key_error_duplicated_group.key
        )
      }
    })
    // Commits the count first so that add or edit sees a number typed but not yet confirmed.
    btn_save.subscribeToClicks {
      commitNumberInput()
      if (isNameEmpty) {
        createLoadViewModel.addGroup()
      } else {
        createLoadViewModel.editGroup()
      }
    }
    et_number.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) {
        commitNumberInput()
      }
    }
    et_number.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        commitNumberInput()
      }
      // Returning false leaves the event unconsumed, so the default IME handling still runs after
      // the commit.
      return@setOnEditorActionListener false
    }
    // Commits before stepping, so typing 5 and pressing plus calls setGroupIndex(5) and then
    // changeGroupIndex(1).
    btn_plus.subscribeToClicks(0L) {
      commitNumberInput()
      createLoadViewModel.changeGroupIndex(1)
    }
    btn_minus.subscribeToClicks(0L) {
      commitNumberInput()
      createLoadViewModel.changeGroupIndex(-1)
    }
    btn_cancel.subscribeToClicks {
      activity!!.hideKeyboard()
      createLoadViewModel.discardChanges()
      dismiss()
    }
  }

  // Converts the count field to an Int and pushes it to the view model; for example, "12" sets
  // index 12, while blank text leaves the stored index unchanged.
  private fun commitNumberInput() {
    val numberByString = et_number.text.toString()
    if (!numberByString.isBlank()) {
      createLoadViewModel.setGroupIndex(numberByString.toInt())
    }
  }

  private fun setupTextHints() {
    val etInput = requireView().findViewById<VocabularyEditText>(R.id.et_input)
    etInput.loadVocabulary(
        viewLifecycleOwner,
        key = VocabularyKey.key_new_group_name.key
    )
    val numberOfAnimals = requireView().findViewById<VocabularyTextView>(R.id.number_of_animals)
    numberOfAnimals.loadVocabulary(
        viewLifecycleOwner,
        key = VocabularyKey.key_number_of_animals.key
    )
  }

  // Builds a cancelable alert with the given vocabulary keys as title and message and shows it
  // under the tag "CustomDialog".
  private fun showCustomDialog(title: String, body: String) {
    val alertBuilder = AlertDialogFragment.AlertBuilder()
    alertBuilder.apply {
      setCancelable(true)
      setTitle(title)
      setMessage(body)
    }

    alertBuilder.build()
        .apply { setListener(DialogCallback(this)) }
        .show(activity!!.supportFragmentManager, "CustomDialog")
  }

  // Dismisses the alert it was built for when the close icon is pressed.
  class DialogCallback(private val dialog: AlertDialogFragment) : AlertDialogFragment.AlertListener {

    override fun onCloseIcon() {
      dialog.dismiss()
    }
  }

  // Writes the view model's group name and count into the two inputs; the count is shown as its
  // decimal string.
  private fun fillFields(groupModel: GroupUiModel) {
    requireView().findViewById<VocabularyEditText>(R.id.et_input).setText(groupModel.name)
    requireView().findViewById<ClearFocusEditText>(R.id.et_number)
        .setText(groupModel.animalNumber.toString())
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Makes the window background transparent so that only the inflated layout's own background is
    // visible.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return inflater.inflate(R.layout.fragment_edit_group, container, false)
  }
}

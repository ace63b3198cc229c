/*
 * Presents the comma-separated options of one setting as a selectable list and reports the chosen
 * option back as an edited copy of the setting. The setting comes from the arguments that
 * newInstance writes, and the save callback comes from setListener.
 */
package com.android.feature.editsettings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.android.core.view.base.VocabularyTextView
import com.android.feature.editsettings.R
import app.editsettings.model.SettingUiModel
import app.editsettings.model.SettingValue
import com.android.feature.editsettings.view.adapter.EditSettingAdapter
import com.android.feature.editsettings.view.adapter.OptionAdapter

class SettingDetailFragment : BaseFragment(), OptionAdapter.OptionListener {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val optionsAdapter = OptionAdapter()
    // The !! assumes that the layout inflated in onCreateView contains this list and the title
    // view.
    getView()?.findViewById<RecyclerView>(
        R.id.settingsList)!!.adapter = optionsAdapter

    val titleText =
      getView()?.findViewById<VocabularyTextView>(R.id.titleText)!!
    titleText.text = settingArg.name.uppercase()

    optionsAdapter.update(getCheckItems(settingArg), this)
  }

  /**
   * Splits values on commas and marks as checked the option whose index equals the current value;
   * a null values string gives an empty list. For example, values "Off,On" with current value 1
   * give Off with value "0" unchecked and On with value "1" checked.
   */
  private fun getCheckItems(setting: SettingUiModel): List<SettingValue> {
    val args = setting.values?.split(",")
    val number = setting.cValue
    // The current value holds the index of the selected option.
    return args.orEmpty().mapIndexed { index, s -> SettingValue(s, index.toString(), index == number.toInt()) }
  }

  override fun getTheme(): Int = R.style.SettingDetailDialog

  /**
   * Dismisses first, then passes on a copy that carries the option's index as the new value and is
   * marked as edited; nothing is reported if no listener was set.
   */
  override fun onOptionSelected(value: SettingValue) {
    dismiss()
    val updated =
      settingArg.copy(cValue = value.cValue, isEdited = true)
    listener?.onSave(updated)
  }

  private var listener: EditSettingAdapter.EditSettingListener? = null
  /**
   * Read lazily from the arguments under KEY; the cast fails if the fragment was not created
   * through newInstance.
   */
  private val settingArg: SettingUiModel by lazy {
    arguments?.getSerializable(getArgKey()) as SettingUiModel
  }

  fun setListener(onUpdateListener: EditSettingAdapter.EditSettingListener?) {
    listener = onUpdateListener
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View =
    inflater.inflate(R.layout.setting_detail, container, false)

  companion object {
    private const val KEY = "SETTING"
    fun getArgKey(): String {
      return KEY
    }

    // Stores the setting as a Serializable argument so that settingArg can read it back after
    // recreation.
    fun newInstance(values: SettingUiModel): SettingDetailFragment {
      val fragment = SettingDetailFragment()
      val bundle = Bundle()
      bundle.putSerializable(getArgKey(), values)
      fragment.arguments = bundle
      return fragment
    }
  }
}

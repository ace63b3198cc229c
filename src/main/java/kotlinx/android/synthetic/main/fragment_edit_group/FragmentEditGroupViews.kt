/*
 * Fragment extensions that go through requireView, so they can be read only while the fragment has
 * a view, from the end of onCreateView until onDestroyView. Outside that window requireView throws
 * IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_edit_group

import androidx.fragment.app.Fragment
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.ClearFocusEditText
import com.talrivex.tapfeed.R

// View accessors for layout/fragment_edit_group.xml, looked up on the fragment's view.

val Fragment.btn_save: VocabularyTextView get() = requireView().findViewById(R.id.btn_save)

val Fragment.btn_cancel: VocabularyTextView get() = requireView().findViewById(R.id.btn_cancel)

val Fragment.btn_plus: VocabularyTextView get() = requireView().findViewById(R.id.btn_plus)

val Fragment.btn_minus: VocabularyTextView get() = requireView().findViewById(R.id.btn_minus)

val Fragment.et_number: ClearFocusEditText get() = requireView().findViewById(R.id.et_number)

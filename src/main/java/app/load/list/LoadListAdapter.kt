/*
 * Shows load rows in a list: the base adapter asks createRowViewHolder for a holder, and each
 * LoadViewHolder fills in the name, recipe, animal and group counts and background from a
 * LoadDetailUiModel on bind. Row taps go to the base adapter's itemClickListener, and the options
 * icon goes to a separately registered OnOptionsClickListener. On every bind, the shared
 * selectionMode flag decides whether a row shows its option and open icons or only its selection
 * area. Holders copy the options listener when they are created, so the listener must be set
 * before the list builds its rows.
 */
package app.load.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.loadunload.R
import app.ui.model.LoadDetailUiModel
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import kotlinx.android.synthetic.main.load_item.view.*

class LoadListAdapter(val context: Context) :
    BaseListAdapter(context) {

    // Only read during bind, so after changing it the visible rows must be rebound before they
    // switch between the normal and selection layouts.
    var selectionMode: Boolean = false
    private var optionsListener: OnOptionsClickListener? = null

    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // Type 0 gets a LoadViewHolder wired to both listeners; any other type inflates the
            // same layout into a plain BaseViewHolder, which fills in none of the load fields.
            ViewTypes.loadType -> LoadViewHolder(
                layoutInflater.inflate(
                    R.layout.load_item,
                    parent,
                    false
                ), itemClickListener, optionsListener
            )
            else -> BaseViewHolder(layoutInflater.inflate(R.layout.load_item, parent, false))
        }
    }

    // Each LoadViewHolder keeps the listener it was given at construction, so only holders created
    // after this call see the new one; earlier holders keep the previous value, possibly null.
    fun setOptionsClickedOnRowListener(optionsClickedOnRowListener: OnOptionsClickListener) {
        optionsListener = optionsClickedOnRowListener
    }

    inner class LoadViewHolder(
        itemView: View,
        var rowListener: BaseListAdapter.ItemClickListener?,
        private val optionsListener: OnOptionsClickListener?
    ) : BaseViewHolder(itemView) {
        override fun bind(row: Row, position: Int, count: Int) {
            super.bind(row, position, count)
            // A row that is not a LoadDetailUiModel throws ClassCastException here, so the load
            // view type must only be used for such rows.
            val load = row as LoadDetailUiModel
            itemView.tvName.text = load.name
            val recipeTv = itemView.findViewById<VocabularyTextView>(R.id.tvRecipeName)
            // A null recipe leaves the recipe name empty.
            recipeTv.text = load.recipe?.name
            // When groups is null the animal count text is cleared, so a recycled view does not keep
            // the previous row's text.
            load.groups?.let {
                // For example, animalCounter 12 with three groups gives "12 animals (3 groups)",
                // with the two words taken from string resources.
                itemView.tvNumberOfAnimals.text =
                    "${load.animalCounter} ${itemView.context.getString(R.string.animals)} (${it.size} ${itemView.context.getString(R.string.groups)})"
            } ?: run { itemView.tvNumberOfAnimals.text = "" }
            // Outside selection mode the row shows its option and open icons; in selection mode only the selection area.
            if (!selectionMode) {
                itemView.imgMoreVertical.visibility = View.VISIBLE
                itemView.imGoRight.visibility = View.VISIBLE
                itemView.rlSelection.visibility = View.GONE
                itemView.imgMoreVertical.setOnClickListener {
                    notifyOptionsClicked(
                        load,
                        position,
                        it
                    )
                }
                itemView.imGoRight.setOnClickListener {
                    notifyRowIconClicked(
                        load,
                        position,
                        it
                    )
                }
            } else {
                itemView.rlSelection.visibility = View.VISIBLE
                itemView.imgMoreVertical.visibility = View.GONE
                itemView.imGoRight.visibility = View.GONE
                itemView.rlSelection.setOnClickListener {
                    notifyRowClicked(
                        load,
                        position,
                        it
                    )
                }
            }

            // Both branches set a colour, so a recycled view never keeps the previous row's
            // background; a null recipe counts as having no medicine.
            if (load.recipe?.containsMedicine == true) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.medicine_background))
            } else {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.default_background
                    )
                )
            }
        }

        /**
         * The view argument is unused, and the selection area and the open icon both end in the
         * same onItemClick callback.
         */
        private fun notifyRowClicked(row: LoadDetailUiModel, position: Int, view: View) {
            rowListener?.onItemClick(row, position)
        }

        private fun notifyRowIconClicked(row: LoadDetailUiModel, position: Int, view: View) {
            rowListener?.onItemClick(row, position)
        }

        private fun notifyOptionsClicked(row: LoadDetailUiModel, position: Int, view: View) {
            optionsListener?.onOptionsClicked(row, position)
        }
    }

    object ViewTypes {
        val loadType: Int = 0
    }

    interface OnOptionsClickListener {
        fun onOptionsClicked(row: Row, position: Int)
    }
}

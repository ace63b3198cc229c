/*
 * RecyclerView adapter that shows LoadCellUiModel rows. A title model becomes a bold, uppercase
 * two-column header, and a value model becomes a label and value pair. getItemViewType picks the
 * view type from the model's class, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder then casts the item back to the model that holder expects. setItems replaces
 * the whole list and redraws every row.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.loadcell.res.LoadCellIds
import app.loadcell.res.LoadCellResources
import app.loadcell.res.LoadCellViewIds
import app.ui.model3.LoadCellTitleUiModel
import app.ui.model3.LoadCellUiModel
import app.ui.model3.LoadCellValueUiModel
import com.android.core.view.base.VocabularyTextView
import java.util.Locale

class LoadCellAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<LoadCellUiModel> = emptyList()

    /**
     * The list is replaced wholesale, and notifyDataSetChanged rebinds every row without per-item
     * diffing.
     */
    fun setItems(values: List<LoadCellUiModel>) {
        items = values
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every model that is not a LoadCellTitleUiModel maps to VALUE. onBindViewHolder's cast to
        // LoadCellValueUiModel therefore holds while that is the only other subclass.
        return when (items[position]) {
            is LoadCellTitleUiModel -> ViewType.TITLE.value
            else -> ViewType.VALUE.value
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> holder.bindTitle(items[position] as LoadCellTitleUiModel)
            else -> (holder as ValueViewHolder).bindValue(items[position] as LoadCellValueUiModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both holders inflate the same layout and differ only in how bind styles its two text
        // views.
        return if (viewType == ViewType.TITLE.value) {
            TitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LoadCellIds.buttonId, parent, false
                )
            )
        } else {
            ValueViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LoadCellIds.buttonId, parent, false
                )
            )
        }
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindTitle(value: LoadCellTitleUiModel) {
            with(itemView) {
                findViewById<VocabularyTextView>(LoadCellViewIds.firstText).apply {
                    setTextColor(ContextCompat.getColor(itemView.context, LoadCellResources.layoutId))
                    setTypeface(Typeface.DEFAULT_BOLD)
                    textSize = 16f
                    // titleFirst and titleSecond are string resource ids. They are resolved
                    // through the context and upper-cased with Locale.ROOT, so the result does not
                    // depend on the device language.
                    text = itemView.context.getString(value.titleFirst).uppercase(Locale.ROOT)
                }
                findViewById<VocabularyTextView>(LoadCellViewIds.secondText).apply {
                    setTextColor(ContextCompat.getColor(itemView.context, LoadCellResources.layoutId))
                    setTypeface(Typeface.DEFAULT_BOLD)
                    textSize = 16f
                    text = itemView.context.getString(value.titleSecond).uppercase(Locale.ROOT)
                }
            }
        }
    }

    inner class ValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindValue(value: LoadCellValueUiModel) {
            with(itemView) {
                findViewById<VocabularyTextView>(LoadCellViewIds.firstText).apply {
                    textSize = 14f
                    text = value.title
                }
                findViewById<VocabularyTextView>(LoadCellViewIds.secondText).apply {
                    textSize = 14f
                    text = value.value
                    // Only the value column is set bold here, and the label keeps whatever
                    // typeface the layout gives it.
                    setTypeface(Typeface.DEFAULT_BOLD)
                }
                // Only the row flagged isLast loses its divider, and in toUiModelList that row is
                // Scale D.
                if (value.isLast) {
                    findViewById<View>(LoadCellViewIds.divider).apply {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Drops the title row and keeps the label and value models in list order, which is the list
     * type exportCsv takes.
     */
    fun getValueItems(): List<LoadCellValueUiModel> {
        return items.filterIsInstance<LoadCellValueUiModel>()
    }

    /**
     * These ints are returned by getItemViewType and compared in onCreateViewHolder.
     */
    enum class ViewType(val value: Int) {
        TITLE(1),
        VALUE(2)
    }
}

/*
 * Binds DeviceBluetoothUiModel rows to item_devicelist views for the pairing list. It also exposes
 * the current device rows so the activity can merge new scan results with them. View type 0 gets a
 * PairingDeviceViewHolder carrying the adapter's itemClickListener, while any other type gets a
 * plain BaseViewHolder on the same layout. Each bind shows the device name and, when a listener is
 * present, sends clicks on the whole item to onItemClick with that row and position.
 */
package com.android.feature.scaleconnection.view.pairingDeviceList

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.feature.scale.connection.R
import app.ui.model2.DeviceBluetoothUiModel
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import app.view.subscribeToClicks
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import timber.log.Timber

open class PairingDeviceListAdapter(context: Context) : BaseListAdapter(context) {

    /**
     * Holds the single view type value, 0, that selects PairingDeviceViewHolder.
     */
    object ViewType {
        private val VIEW_TYPE = 0

        fun getViewType(): Int {
            return VIEW_TYPE
        }
    }

    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return when (viewType) {

            ViewType.getViewType() -> {
                val view: View =
                    layoutInflater.inflate(R.layout.item_devicelist, parent, false)
                // The holder keeps the listener that was set when it was created.
                return PairingDeviceViewHolder(view, itemClickListener)
            }

            else -> {
                return BaseViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_devicelist,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Recomputed on every read from rows, leaving out any row that is not a
     * DeviceBluetoothUiModel.
     */
    val deviceItems: List<DeviceBluetoothUiModel>
        get() = rows.filterIsInstance<DeviceBluetoothUiModel>()

    open class PairingDeviceViewHolder(
        itemView: View,
        private var clickListener: ItemClickListener?
    ) : BaseViewHolder(itemView) {

        override fun bind(row: Row, position: Int, extra: Int) {
            super.bind(row, position, extra)
            // A row of any other type reaching this holder throws ClassCastException here.
            row as DeviceBluetoothUiModel
            itemView.findViewById<VocabularyTextView>(R.id.txt_device_name).setText(row.name)
            Timber.d("bthrow->$row")

            // The click subscription is set again on every bind and captures the position at bind
            // time.
            clickListener?.let { listener ->
                itemView.subscribeToClicks { listener.onItemClick(row, position) }
            }
        }
    }
}

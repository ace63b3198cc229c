/*
 * Dismisses the wrapped info dialog when its close icon is tapped.
 */
package com.android.feature.loadunload.view.batchsettings

import com.android.core.view.base.AlertDialogFragment

internal class InfoDialogListener(private val dialog: AlertDialogFragment) : AlertDialogFragment.AlertListener {
    override fun onCloseIcon() {
        dialog.dismiss()
    }
}

/*
 * Static confirmation screen: it inflates activity_data_uploaded and wires confirmButton to
 * finish, with no view model or state.
 */
package com.android.feature.syncdb.view.dataUploaded

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import app.core.feature.syncdb.R
import com.android.core.view.base.BaseActivity

/**
 * Confirms that the farm set-up was uploaded; OK closes it. It is started without a request code,
 * so it reports nothing back.
 */
class DataUploadedActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, DataUploadedActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_uploaded)

        // finish sets no result, so control simply returns to the screen below this one in the
        // back stack.
        findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener { finish() }
    }
}

/*
 * Asks the user to turn Bluetooth on and moves to the connecting-scale screen once it is on. The
 * enable button has three paths. On Huawei devices with Bluetooth off, it opens the system enable
 * dialog and waits for onActivityResult. If Bluetooth is already on, it navigates at once.
 * Otherwise it calls BluetoothAdapter.enable and shows the loader. While the activity is resumed,
 * a receiver follows ACTION_STATE_CHANGED, toggles the loader and navigates when the state reaches
 * STATE_ON. The receiver is registered in onResume and unregistered in onPause. The quit button
 * and the toolbar back button are the other ways out.
 */
package com.android.feature.scaleconnection.view.enableBluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.widget.Toast
import ble.scale.sdk.device.info.vendor.Manufactures
import app.navigation.Navigator
import app.navigation.ScaleConnectionNavigator
import com.android.core.util.PermissionsHelper
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import com.android.feature.scaleconnection.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_enable_bluetooth.*
import timber.log.Timber
import resource.LoadingState
import app.view.subscribeToClicks

class EnableBluetoothActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EnableBluetoothActivity::class.java)
        }
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var scaleConnectionNavigator: ScaleConnectionNavigator

    /**
     * Read once when the activity object is built. Every button click queries this same adapter.
     */
    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    /**
     * Broadcasts arrive on the main thread, so this receiver can update the loader and start
     * activities directly.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {

                // A missing extra defaults to ERROR, which matches no branch, so nothing happens.
                // A normal enable goes TURNING_ON (loader shown) and then ON (loader hidden,
                // navigate, finish). A failed enable can fall back to OFF, which only hides the
                // loader.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_OFF ->
                        setLoaderState(LoadingState.HIDE)
                    BluetoothAdapter.STATE_TURNING_OFF ->
                        setLoaderState(LoadingState.SHOW)
                    BluetoothAdapter.STATE_ON -> {
                        setLoaderState(LoadingState.HIDE)
                        scaleConnectionNavigator.openConnectingScale(this@EnableBluetoothActivity)
                        finish()
                    }
                    BluetoothAdapter.STATE_TURNING_ON ->
                        setLoaderState(LoadingState.SHOW)
                }
            }
        }
    }


    /**
     * Returns MODEL in upper case when it contains MANUFACTURER, and otherwise MANUFACTURER in
     * upper case. For example, manufacturer "HUAWEI" with model "ELE-L29" gives "HUAWEI". The
     * contains check is case-sensitive.
     */
    fun getUpperCaseDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.contains(manufacturer)) {
            model.uppercase()
        } else manufacturer.uppercase()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("Bluetooth: result code is: $resultCode ")

        // Request code 1 is the one passed to startActivityForResult in onCreate. While the system
        // dialog is on top, this activity is paused and its receiver is unregistered. That is why
        // navigation for this path happens here. A cancelled dialog leaves the user on this
        // screen.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Timber.d("Bluetooth: Bluetooth enabled")

                scaleConnectionNavigator.openConnectingScale(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enable_bluetooth)
        (btn_quit as VocabularyTextView).loadVocabulary(this, VocabularyKey.key_bluetooth_quit.key, true)
        btn_enable.subscribeToClicks {
            // Huawei devices get the system request dialog
            if (!bluetoothAdapter.isEnabled && getUpperCaseDeviceName().startsWith(Manufactures.HUAWEI.manufacturerName)) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, 1)
            } else if (bluetoothAdapter.isEnabled) {
                scaleConnectionNavigator.openConnectingScale(this)
                finish()
            } else {
                // true means enabling has started and the receiver will finish the flow when
                // STATE_ON arrives. false means enabling could not start, so only a toast is
                // shown.
                if (bluetoothAdapter.enable()) {
                    setLoaderState(LoadingState.SHOW)
                } else {
                    Toast.makeText(this, "Sorry, unable to enable device", Toast.LENGTH_SHORT).show()
                }
            }
        }

        val synToolbar: SynToolbar = findViewById(R.id.synToolbar)
        synToolbar.showBackButton()
        synToolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onBackClick() {
                super.onBackClick()
                onBackPressed()
            }
        })

        (btn_quit as VocabularyTextView).subscribeToClicks { _ ->
            navigator.quit(this, false)
        }
    }

    override fun onPause() {
        // unregisterReceiver throws if the receiver is not registered. The catch keeps onPause
        // from crashing in that case.
        try {
            unregisterReceiver(bluetoothStateReceiver)
        } catch (e: Exception) {
            Timber.e("BleHelp", "activate_ble", e)
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the request code and the grant results are passed on; the permission names are not.
        PermissionsHelper.handleResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // screen is in front.
        registerReceiver(bluetoothStateReceiver, filter)

    }
}

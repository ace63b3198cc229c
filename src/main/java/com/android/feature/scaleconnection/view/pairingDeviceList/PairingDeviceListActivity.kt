/*
 * Shows a pairing screen that first secures fine location permission and then, if Bluetooth exists
 * and is enabled, starts a scale scan through DeviceListViewModel. Scan results arrive on
 * scaleListRelay as a pair of a device list and an address. Any device matching that address is
 * connected to at once, and the list is merged with the rows already shown, deduplicated by
 * address. Tapping a row sets connectionAvailable and requests a connection, after which
 * connectResultRelay opens the connecting-scale screen and finishes this one. A connection
 * reported by ScaleControlViewModel before any tap launches home instead.
 */
package com.android.feature.scaleconnection.view.pairingDeviceList

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Navigator
import app.navigation.ScaleConnectionNavigator
import app.feature.scale.connection.R
import app.feature.scale.connection.ScaleConnectionHelper
import app.ui.model2.DeviceBluetoothUiModel
import app.scale.viewmodel.DeviceListViewModel
import app.scale.viewmodel.ScaleControlViewModel
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.common.SynToolbar
import app.view.subscribeToClicks
import observe.observe
import it.android.app.ui.view.base.model.Row
import javax.inject.Inject
import timber.log.Timber

class PairingDeviceListActivity : BaseActivity() {

    lateinit var mAdapter: PairingDeviceListAdapter
    lateinit var pairingDeviceListViewModel: DeviceListViewModel
    lateinit var scaleConnectionViewModel: ScaleControlViewModel


    @Inject
    lateinit var scaleConnectionNavigator: ScaleConnectionNavigator

    @Inject
    lateinit var navigator: Navigator

    /**
     * Both the permission request and the check in onRequestPermissionsResult use this value, so
     * they must stay equal.
     */
    private var permissionRequestCode = 0

    // Set once the user picks a device, so a reported connection no longer launches home from here
    private var connectionAvailable = false

    /**
     * Read from the intent in onCreate; it decides in checkBluetoothState whether to call
     * scanScales or disconnectAndScanCl.
     */
    private var isAddition: Boolean = false


    companion object {
        /**
         * The "IS_ADDITION" key must match the one read in onCreate, where a missing extra becomes
         * false.
         */
        fun createIntent(context: Context, isAddition: Boolean): Intent {
            val i = Intent(context, PairingDeviceListActivity::class.java)
            i.putExtra("IS_ADDITION", isAddition)
            return i
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only ACCESS_FINE_LOCATION is handled, and the Bluetooth check runs only when that
        // permission was granted.
        if (requestCode == permissionRequestCode) {
            // The permissions and grantResults arrays run in parallel by index. getOrNull treats a
            // missing entry, such as from an empty result array, as not granted.
            for ((index, permission) in permissions.withIndex()) {
                when (permission) {
                    Manifest.permission.ACCESS_FINE_LOCATION -> {
                        if (grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED) {
                            checkBluetoothState()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pairing_device_list)

        val anim =
            AnimationUtils.loadAnimation(
                this,
                R.anim.pairing_animation
            )
        findViewById<AppCompatImageView>(R.id.img_pairing).startAnimation(anim)

        findViewById<VocabularyTextView>(R.id.btn_quit).loadVocabulary(this, "bluetooth_quit", true)


        // Both view models come from the same viewModelFactory that BaseActivity supplies, scoped
        // to this activity.
        scaleConnectionViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(ScaleControlViewModel::class.java)

        pairingDeviceListViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(DeviceListViewModel::class.java)

        isAddition = intent.getBooleanExtra("IS_ADDITION", false)

        findViewById<SynToolbar>(R.id.synToolbar).apply {
            showBackButton()
            setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    super.onBackClick()
                    onBackPressed()
                }
            })
        }

        findViewById<VocabularyTextView>(R.id.btn_quit).subscribeToClicks {
            Timber.d("quit, launch home")
            navigator.launchHome(this, false)
            finish()
        }

        // If the permission is already held, this checks Bluetooth and may start a scan straight
        // away. Otherwise the scan waits for onRequestPermissionsResult.
        requestLocationPermission()

        mAdapter = PairingDeviceListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_device_list).adapter = mAdapter

        // Before any tap this sends the user home. After a tap, connectionAvailable is true and
        // this observer does nothing, so connectResultRelay handles the navigation.
        observe(scaleConnectionViewModel.connectedRelay, { isConnected ->
            if (isConnected && !connectionAvailable) {
                Timber.d("launch home, connectionAvailable: $isConnected")
                navigator.launchHome(this)
                finish()
            }
        })

        // Called after the observer above is registered, so connection updates have a subscriber.
        scaleConnectionViewModel.observeConnected()

        val viewModel = pairingDeviceListViewModel
        observe(viewModel.scaleListRelay, {

            // Example: the relay emits ([A "11", B "22"], "22") while the adapter holds [B "22", C
            // "33"]. connectToDevice(B) is called, and items becomes A, B, B(old), C. distinctBy
            // keeps the first of each address, so the fresh B replaces the old one, giving A, B,
            // C.
            val items = it.first.toMutableList()
            val deviceAddress = it.second

            // connectToDevice runs once for every item whose address matches, so duplicate
            // addresses in one emission cause repeated calls.
            items.forEach {
                if (it.address == deviceAddress) {
                    pairingDeviceListViewModel.connectToDevice(it)
                }
            }
            items.addAll(mAdapter.deviceItems)

            // A new click listener is passed with every emission, together with the merged data.
            mAdapter.setData(items.distinctBy { it.address }, object : BaseListAdapter.ItemClickListener {
                override fun onItemClick(currRow: Row, position: Int) {
                    connectionAvailable = true
                    if (currRow is DeviceBluetoothUiModel) {
                        pairingDeviceListViewModel.connectToDevice(currRow)
                    }
                }
            })

        })
        // Any emission, whatever its value, opens the connecting-scale screen and closes this
        // activity.
        observe(viewModel.connectResultRelay, {
            Timber.d("connectionRequestResource $it")
            helper.openConnectingScale(this)
            finish()
        })
    }

    /**
     * getDefaultAdapter returns null when the device has no Bluetooth, and only a toast is shown
     * then. When Bluetooth is disabled, the user is sent to enable it, and no scan is retried from
     * this method.
     */
    private fun checkBluetoothState() {
        val mBluetoothAdapter: BluetoothAdapter?
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, getString(R.string.pairing_title), Toast.LENGTH_SHORT).show()
        } else {
            if (mBluetoothAdapter.isEnabled) {
                if (!isAddition){
                    pairingDeviceListViewModel.scanScales()
                }else {
                    pairingDeviceListViewModel.disconnectAndScanCl()
                }
            } else {
                Timber.d("bluetooth is not enabled, launch enable bluetooth")
                scaleConnectionNavigator.enableBluetooth(this)
            }
        }
    }

    /**
     * Either checks Bluetooth directly or defers that check to onRequestPermissionsResult once the
     * user answers.
     */
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                permissionRequestCode
            )
        } else {
            checkBluetoothState()
        }
    }

    /**
     * Created on first use, which happens when connectResultRelay emits.
     */
    private val helper: ScaleConnectionHelper by lazy { ScaleConnectionHelper() }
}

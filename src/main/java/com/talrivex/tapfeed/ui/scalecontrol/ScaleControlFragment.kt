/*
 * Shows a connected scale's reading and its front-panel keys, driven by two view models obtained
 * in onViewCreated. The connection flow is a chain of relays on ScaleControlViewModel. If
 * connectedRelay emits false, the fragment asks canStartRelay; true there shows a waiting dialog,
 * and false leads to balanceAddressEmptyRelay, whose true reveals the settings panel. Once
 * connected, CabControllerViewModel starts observing and its relays feed the displayed value, the
 * annunciators and, when showInfo is set, the alert indicators. Button presses go back to the
 * controller as commands. A Bluetooth state receiver, registered only between onResume and
 * onPause, restarts connection observation when the adapter turns on.
 */
package com.talrivex.tapfeed.ui.scalecontrol

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import app.scale.viewmodel.CabControllerViewModel
import app.scale.viewmodel.ScaleControlViewModel
import app.inject.markers.AnnunciatorUiModel
import app.inject.markers.InfoResourceState
import app.navigation.ScaleConnectionNavigator
import app.ui.util.startBlinkAnimation
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseFragment
import com.android.core.view.base.VibrationFeedback
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.feature.scaleconnection.view.scaleControl.InfoItem
import com.talrivex.tapfeed.R
import observe.observe
import app.view.subscribeToClicks
import app.entity.IndicatorState
import app.entity.ScaleAlertType
import javax.inject.Inject
import timber.log.Timber

class ScaleControlFragment : BaseFragment() {
    /**
     * Read only once, in onViewCreated, so it must be set before the view is created to show the
     * info container and subscribe to info states.
     */
    var showInfo = false

    /**
     * Set to true whenever the lb annunciator changes to a state other than ON or BLINK.
     */
    private var lbInactive: Boolean? = null

    /**
     * Scoped to this fragment and assigned in onViewCreated; touching it earlier throws because it
     * is lateinit.
     */
    lateinit var cabcontrollerViewModel: CabControllerViewModel

    /**
     * Scoped to the activity, so any fragment of the same activity that uses the same factory gets
     * this same instance.
     */
    lateinit var scaleConnectionViewModel: ScaleControlViewModel

    /**
     * Holds the latest value emitted by connectedRelay; the close icon of the waiting dialog shows
     * the settings panel only while this is false.
     */
    private var waitingForConnection = false

    /**
     * Reset to null only when connectedRelay emits true, so while it still holds a dialog, a
     * further canStart signal does not build a second one.
     */
    var connectingDialog: AlertDialogFragment? = null

    @Inject
    lateinit var scaleConnectionNavigator: ScaleConnectionNavigator

    private val mBluetoothAdapter by lazy { BluetoothAdapter.getDefaultAdapter() }

    private var bleEnabled = true

    /**
     * The runnable is created lazily once, so every removeCallbacks call refers to the same
     * instance that would have been posted.
     */
    private val handler = Handler()
    private val disableBleRunnable: Runnable by lazy { Runnable { disableBle() } }

    /**
     * Exceptions thrown by the adapter call, for example when the permission is missing, are
     * caught and only logged.
     */
    private fun disableBle() {
        try {
            mBluetoothAdapter.disable()
            Timber.e("Disable BLE 3")
        } catch (e: Exception) {
            Timber.d("error on ble connection")
        }
    }

    /**
     * Tapping disconnect only asks the controller to save the latest balance address.
     */
    private fun onDisconnectClick(view: View) {
        cabcontrollerViewModel.saveLatestBalanceAddress()
    }

    /**
     * Needs the fragment's view, so it is called from onViewCreated after the view exists.
     */
    private fun setupPairButton() {
        view!!.findViewById<View>(R.id.btn_pair).let {
            subscribeToClicksPair(it)
        }
    }

    private fun subscribeToClicksPair(view: View) {
        view.subscribeToClicks {
            scaleConnectionNavigator.launchBluetoothSettings(activity as Activity)
        }
    }

    /**
     * The dialog is stored in connectingDialog before the listener is set, so onCloseIcon can
     * dismiss it through that field. Cancelling always reveals the settings panel. The close icon
     * first drops any pending BLE disable, then reveals the panel only when not connected.
     */
    private fun showConnectingDialog() {
        val customDialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setImageRes(R.drawable.ic_loading)
            .setTitle(
                VocabularyKey.key_waiting_for_connection.key
            )
            .setMessage(
                VocabularyKey.key_waiting_for_connection_message.key
            )
            .build()
        connectingDialog = customDialog
        customDialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCancel() {
                super.onCancel()
                view!!.findViewById<ConstraintLayout>(R.id.settings).visibility = View.VISIBLE
            }

            override fun onCloseIcon() {
                handler.removeCallbacks(disableBleRunnable)
                if (!waitingForConnection) {
                    view!!.findViewById<ConstraintLayout>(R.id.settings).visibility = View.VISIBLE
                }
                connectingDialog?.dismiss()
                super.onCloseIcon()
            }
        })

        connectingDialog?.show(childFragmentManager, "CustomDialog")
    }

    /**
     * The title is set on every emission. Each flag is compared with the cached copy in
     * annunciators, and only changed flags touch their view, so a steady BLINK does not restart
     * its animation. Example: with kg cached as ON, an incoming ON is skipped, while an incoming
     * BLINK updates the cache and starts blinking.
     */
    private fun updateAnnunciators(annunciators: AnnunciatorUiModel) {
        view!!.findViewById<VocabularyTextView>(R.id.title).text = annunciators.deviceName

        Timber.d("isKg = ${annunciators.isKg}")
        Timber.d("isLb = ${annunciators.isLbs}")
        Timber.d("isGross = ${annunciators.isGross}")
        Timber.d("isNet = ${annunciators.isNet}")

        if (this.annunciators.isKg != annunciators.isKg) {
            this.annunciators.isKg = annunciators.isKg
            applyAnnunciatorState(annunciators.isKg, view!!.findViewById(R.id.tv_kg))
        }
        if (this.annunciators.isLbs != annunciators.isLbs) {
            // Computed from the incoming value before the cache is overwritten.
            lbInactive = isAnnunciatorOff(annunciators.isLbs)
            this.annunciators.isLbs = annunciators.isLbs
            applyAnnunciatorState(annunciators.isLbs, view!!.findViewById(R.id.tv_lb))
        }
        if (this.annunciators.isGross != annunciators.isGross) {
            this.annunciators.isGross = annunciators.isGross
            applyAnnunciatorState(annunciators.isGross, view!!.findViewById(R.id.tv_gross))
        }
        if (this.annunciators.isNet != annunciators.isNet) {
            this.annunciators.isNet = annunciators.isNet
            applyAnnunciatorState(annunciators.isNet, view!!.findViewById(R.id.tv_net))
        }
    }

    /**
     * Starts the low battery, zero and overcapacity items inactive, with the zero item labelled
     * plus. The motion item is not reset here.
     */
    private fun initInfoItems() {
        view!!.findViewById<InfoItem>(R.id.lo_batt_ii).applyState(false)
        view!!.findViewById<InfoItem>(R.id.info_zero).applyState(
            false,
            getString(R.string.plus)
        )
        view!!.findViewById<InfoItem>(R.id.ovrcap_ii)
            .applyState(false)
    }

    /**
     * Each alert type drives one InfoItem. ON activates it and triggers the vibrate-and-beep
     * feedback, and any other state deactivates it. RANGE_MINUS and RANGE_PLUS share info_zero and
     * differ only in the label. Turning either off resets the label to plus. Example: RANGE_MINUS
     * ON shows an active item with a minus label, and a later RANGE_MINUS OFF leaves it inactive
     * with a plus label. Other alert types are ignored.
     */
    private fun updateInfoResource(infoResourceState: InfoResourceState) {
        when (infoResourceState.scaleAlertType) {
            ScaleAlertType.LOWBAT -> {
                if (infoResourceState.indicatorState == IndicatorState.ON) {
                    view!!.findViewById<InfoItem>(R.id.lo_batt_ii).applyState(true)
                    showBleScreen()
                } else {
                    view!!.findViewById<InfoItem>(R.id.lo_batt_ii).applyState(false)
                }
            }

            ScaleAlertType.RANGE_MINUS -> {
                if (infoResourceState.indicatorState == IndicatorState.ON) {
                    view!!.findViewById<InfoItem>(R.id.info_zero).applyState(
                        true,
                        getString(R.string.minus)
                    )
                    showBleScreen()
                } else {
                    view!!.findViewById<InfoItem>(R.id.info_zero).applyState(
                        false,
                        getString(R.string.plus)
                    )
                }
            }

            ScaleAlertType.RANGE_PLUS -> {
                if (infoResourceState.indicatorState == IndicatorState.ON) {
                    view!!.findViewById<InfoItem>(R.id.info_zero).applyState(
                        true,
                        getString(R.string.plus)
                    )
                    showBleScreen()
                } else {
                    view!!.findViewById<InfoItem>(R.id.info_zero).applyState(
                        false,
                        getString(R.string.plus)
                    )
                }
            }

            ScaleAlertType.MOTION -> {
                if (infoResourceState.indicatorState == IndicatorState.ON) {
                    view!!.findViewById<InfoItem>(R.id.motion_ii)
                        .applyState(true)
                    showBleScreen()
                } else {
                    view!!.findViewById<InfoItem>(R.id.motion_ii)
                        .applyState(false)
                }
            }

            ScaleAlertType.OVRCAP -> {
                if (infoResourceState.indicatorState == IndicatorState.ON) {
                    view!!.findViewById<InfoItem>(R.id.ovrcap_ii)
                        .applyState(true)
                    showBleScreen()
                } else {
                    view!!.findViewById<InfoItem>(R.id.ovrcap_ii)
                        .applyState(false)
                }
            }

            else -> {

            }
        }
    }

    /**
     * ON shows the label without animation, BLINK shows it with the blink animation, and every
     * other state hides it. INVISIBLE keeps the label's layout space, so neighbouring labels do
     * not shift.
     */
    private fun applyAnnunciatorState(indicatorState: IndicatorState, annunciatorView: AppCompatTextView) {
        when (indicatorState) {
            IndicatorState.ON -> {
                annunciatorView.visibility = View.VISIBLE
                annunciatorView.animation = null
            }
            IndicatorState.BLINK -> {
                annunciatorView.visibility = View.VISIBLE
                annunciatorView.startBlinkAnimation()
            }
            else -> {
                annunciatorView.visibility = View.INVISIBLE
                annunciatorView.animation = null
            }
        }
    }

    /**
     * Feedback happens only when the hosting activity implements VibrationFeedback; otherwise the
     * call does nothing.
     */
    private fun showBleScreen() {
        (activity as? VibrationFeedback)?.let {
            it.vibrateAndBip(activity!!)
        }
    }

    private fun isAnnunciatorOff(indicatorState: IndicatorState) = when (indicatorState) {
        IndicatorState.BLINK, IndicatorState.ON -> false
        else -> true
    }

    /**
     * The last applied annunciator states start from AnnunciatorUiModel defaults, so the first
     * emission only updates the flags that differ from those defaults.
     */
    private var annunciators = AnnunciatorUiModel()

    /**
     * On the power button, a short press sends zero balance and a long press sends the single-key
     * zero. Returning true from the long press consumes it, so the short click does not also fire.
     */
    private fun setupClickListeners() {
        view!!.findViewById<VocabularyTextView>(R.id.btn_power).setOnLongClickListener {
            onPowerLongClick(it); true
        }
        view!!.findViewById<VocabularyTextView>(R.id.btn_power)
            .setOnClickListener { onMainClick(it) }
        view!!.findViewById<View>(R.id.btn_net_gross).subscribeToClicks { cabcontrollerViewModel.toggleNetGross() }
        view!!.findViewById<View>(R.id.btn_tare).subscribeToClicks { cabcontrollerViewModel.sendTareStart() }
        view!!.findViewById<VocabularyTextView>(R.id.btn_unit)
            .setOnClickListener { onUnitClick(it) }
        view!!.findViewById<VocabularyTextView>(R.id.btn_range)
            .setOnClickListener { onRangeClick(it) }
        view!!.findViewById<VocabularyTextView>(R.id.btn_fy_disconnect)
            .setOnClickListener { onDisconnectClick(it) }
    }

    private fun onPowerLongClick(it: View): Boolean {
        cabcontrollerViewModel.sendZeroBalanceSingleKey(); return true
    }

    private fun onMainClick(it: View) {
        cabcontrollerViewModel.sendZeroBalance()
    }

    /**
     * The unit button sends arrow-enter to the scale.
     */
    private fun onUnitClick(it: View) {
        cabcontrollerViewModel.sendArrowEnter()
    }

    /**
     * The range button sends print to the scale.
     */
    private fun onRangeClick(it: View) {
        cabcontrollerViewModel.sendPrint()
    }

    /**
     * The receiver is registered here and unregistered in onPause, so it is never registered
     * twice. Connection observation is restarted on every resume.
     */
    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        requireContext().registerReceiver(bluetoothStateReceiver, intentFilter)
        scaleConnectionViewModel.observeConnected()
    }

    override fun onPause() {
        super.onPause()
        requireContext().unregisterReceiver(bluetoothStateReceiver)
    }

    /**
     * EXTRA_STATE defaults to ERROR when missing. Only ON and OFF are handled, and intermediate
     * states such as turning on or off fall through.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    // Once the adapter is back on, the connection chain starts again from
                    // connectedRelay.
                    BluetoothAdapter.STATE_ON -> {
                        scaleConnectionViewModel.observeConnected()
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        mBluetoothAdapter.enable()
                        bleEnabled = false
                        handler.removeCallbacks(disableBleRunnable)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is scoped to the fragment and the connection model to the activity; both
        // come from the same factory.
        cabcontrollerViewModel = ViewModelProviders.of(this, viewModelFactory)[CabControllerViewModel::class.java]
        scaleConnectionViewModel = ViewModelProviders.of(activity!!, viewModelFactory)[ScaleControlViewModel::class.java]
        // The local copy lets the observer lambdas use a non-lateinit reference.
        val scaleConnectionViewModel = this.scaleConnectionViewModel

        // On true, the waiting dialog and any pending BLE disable are cleared, the settings panel
        // is hidden and the controller starts streaming. On false, the chain moves on to canStart.
        observe(scaleConnectionViewModel.connectedRelay, {
            waitingForConnection = it

            if (it) {
                connectingDialog?.dismiss()
                connectingDialog = null
                handler.removeCallbacks(disableBleRunnable)
                this.view!!.findViewById<ConstraintLayout>(R.id.settings).visibility = View.GONE
                cabcontrollerViewModel.startObserving()
            } else {
                scaleConnectionViewModel.observeCanStart()
            }
        })
        // A waiting dialog plus feedback appears only if none is held yet. On false, the chain
        // continues to the saved balance address check. Errors are only printed.
        observe(scaleConnectionViewModel.canStartRelay, {
            if (it && connectingDialog == null) {
                showConnectingDialog()
                showBleScreen()
            }
            if (!it) {
                scaleConnectionViewModel.observeBalanceAddress()
            }
        }, { it.printStackTrace() })

        // An empty saved address reveals the settings panel so the user can pair. False leaves the
        // panel as it is.
        observe(scaleConnectionViewModel.balanceAddressEmptyRelay, {
            if (it) {
                this.view!!.findViewById<ConstraintLayout>(R.id.settings).visibility = View.VISIBLE
            }
        }, { it.printStackTrace() })

        val cabcontrollerViewModel = this.cabcontrollerViewModel
        observe(cabcontrollerViewModel.displayedValueRelay, {
            println("text on fragment: $it")
            this.view!!.findViewById<VocabularyTextView>(R.id.textView).text = it
        })

        observe(cabcontrollerViewModel.annunciatorsRelay, {
            Timber.d("Annunciators are: $it")
            updateAnnunciators(it)
        })

        // Info items are reset before subscribing, so the first info state starts from a known
        // inactive layout.
        if (showInfo) {
            this.view!!.findViewById<LinearLayout>(R.id.info_container)
                .visibility = View.VISIBLE
            cabcontrollerViewModel.observeInfoTypes()
            initInfoItems()
            observe(cabcontrollerViewModel.infoStateRelay, {
                Timber.d("info resource state is: ${it.indicatorState}")
                updateInfoResource(it)
            })
        }
        // Listeners are wired last, after all observers, using the view that was just created.
        setupClickListeners()
        setupPairButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Inflated with attachToRoot false, because the fragment manager attaches the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_scale_control, container, false)
}

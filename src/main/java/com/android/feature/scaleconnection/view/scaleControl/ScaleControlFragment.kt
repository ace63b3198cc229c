/*
 * Runs a scale control screen: it passes view-model streams to the views and sends button presses
 * as scale commands. When the view is created it takes a CabControllerViewModel scoped to the
 * fragment and a ScaleControlViewModel scoped to the host activity, subscribes to their relays,
 * then binds the buttons. Connection handling moves from connectedRelay to canStartRelay to
 * balanceAddressEmptyRelay, and each false value asks the connection model to start the next
 * check. Annunciator updates are compared against displayState, so an indicator view is restyled
 * only when its own state changes.
 */
package com.android.feature.scaleconnection.view.scaleControl

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.u
import androidx.lifecycle.ViewModelProviders
import app.inject.markers.Annunciators
import app.inject.markers.InfoResourceState
import app.navigation.ScaleConnectionNavigator
import app.lib.common.ui.startBlinkAnimation
import app.lib.scale.connection.R
import app.scale.viewmodel.CabControllerViewModel
import app.scale.viewmodel.ScaleControlViewModel
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseFragment
import com.android.core.view.base.VibrationFeedback
import com.android.core.view.base.VocabularyKey
import observe.observe
import app.view.subscribeToClicks
import app.entity.IndicatorState
import app.entity.ScaleAlertType
import kotlinx.android.synthetic.main.fragment_scale_control.*

class ScaleControlFragment : BaseFragment() {

    // Used only by the pair button. It is lateinit and nothing here assigns it, so it must be set
    // before that button is clicked.
    lateinit var scaleConnectionNavigator: ScaleConnectionNavigator

    lateinit var scaleConnectionViewModel: ScaleControlViewModel

    // Mirrors the last value from connectedRelay. The dialog's close-icon handler reads it to
    // decide whether to show the waiting layout.
    private var connected: Boolean = false
    // Stays null until the lb annunciator first changes. After that it is true when the lb state
    // is neither ON nor BLINK.
    private var lbEnabled: Boolean? = null

    // Also acts as a flag: while it is non-null, canStartRelay cannot open another waiting dialog.
    // Only a connected value sets it back to null; dismissing the dialog does not.
    var dialog: AlertDialogFragment? = null

    // Read only in onViewCreated, so it must be set before the view is created to take effect.
    @JvmField
    var showInfoPanel = false

    lateinit var cabcontrollerViewModel: CabControllerViewModel

    // getDefaultAdapter returns null on devices without Bluetooth, hence the nullable type.
    private val bluetoothAdapter: BluetoothAdapter? by lazy { BluetoothAdapter.getDefaultAdapter() }

    // last annunciator states applied to the indicator views
    private var displayState = Annunciators()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cab controller model lives with this fragment, while the connection model is shared
        // through the activity. activity!! throws if the fragment is not attached.
        cabcontrollerViewModel = ViewModelProviders.of(this, viewModelFactory).get(CabControllerViewModel::class.java)
        scaleConnectionViewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ScaleControlViewModel::class.java)

        with(scaleConnectionViewModel) {
            // When connected, it ends additions, dismisses and forgets the dialog, hides the
            // waiting layout and starts cab observation. When disconnected, it restarts the
            // can-start check.
            observe(connectedRelay, {
                connected = it
                if (it) {
                    scaleConnectionViewModel.endAdditions()
                    dialog?.dismiss()
                    dialog = null
                    lo_waiting.visibility = View.GONE
                    cabcontrollerViewModel.startObserving()
                } else {
                    observeCanStart()
                }
            })

            observe(canStartRelay, {
                // The null check stops a repeated true from stacking dialogs. Vibration fires only
                // when a new dialog opens.
                if (it && dialog == null) {
                    showWaitingDialog()

                    this@ScaleControlFragment.vibrateAndBip()
                }
                // The outcome of this check arrives through balanceAddressEmptyRelay below.
                if (!it) {
                    observeBalanceAddress()
                }
            }, { it.printStackTrace() })

            observe(balanceAddressEmptyRelay, {
                // Only true changes visibility here. The waiting layout is hidden again only when
                // a connection arrives.
                if (it) {
                    lo_waiting.visibility = View.VISIBLE
                }
            }, { it.printStackTrace() })

            // Called after all three connection subscriptions are registered.
            observeConnected()

        }

        with(cabcontrollerViewModel) {
            observe(displayedValueRelay, {
                System.out.println("text on fragment: $it")
                tv_text.text = it
            })

            observe(annunciatorsRelay, {
                updateWeightDisplay(it)
            })

            // When the flag is false, the info layout keeps its layout default and no info states
            // are observed.
            if (showInfoPanel) {
                lo_info.visibility = View.VISIBLE

                observeInfoTypes()

                // Puts the battery, range and overcapacity items in their off state before the
                // first infoStateRelay value arrives.
                resetInfoItems()
                observe(infoStateRelay, {
                    p.a.a.a("info resource state is: " + it.state)
                    updateInfoByResource(it)
                })
            }
        }

        bindButtons()
        bindPairButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scale_control, container, false)
    }

    private fun bindButtons() {
        // Returning true consumes the long press, so the click listener does not also send
        // sendZeroBalance.
        btn_main.setOnLongClickListener { _ ->
            cabcontrollerViewModel.sendZeroBalanceSingleKey()
            true
        }
        btn_main.setOnClickListener { _ ->
            cabcontrollerViewModel.sendZeroBalance()
        }
        btn_net_gross.subscribeToClicks {
            cabcontrollerViewModel.toggleNetGross()
        }
        btn_tare.subscribeToClicks { cabcontrollerViewModel.sendTareStart() }
        // Buttons go by the commands they send, not by their names: zero sends hold, range sends
        // print and unit sends arrow-enter.
        btn_zero.setOnClickListener {
            cabcontrollerViewModel.sendHold()
        }
        btn_range.setOnClickListener {
            cabcontrollerViewModel.sendPrint()
        }
        btn_unit.setOnClickListener {
            cabcontrollerViewModel.sendArrowEnter()
        }
    }

    private fun bindPairButton() {
        btn_pair.subscribeToClicks {
            scaleConnectionNavigator.openPairing(activity as Activity)
        }
    }

    // Dismissing the dialog shows the waiting layout. The close icon shows it only while
    // disconnected, then dismisses. The dialog field is left set, so a later canStart true will
    // not reopen the dialog until a connection clears it.
    private fun showWaitingDialog() {
        dialog = AlertDialogFragment.AlertBuilder()
                .setCancelable(true)
                .setImageRes(R.drawable.ic_waiting)
                .setTitle(VocabularyKey.key_waiting_for_connection.key)
                .setMessage(VocabularyKey.key_waiting_for_connection_message.key)
                .build()
        dialog?.listener = object : AlertDialogFragment.AlertListener {
            override fun onDismiss() {
                super.onDismiss()
                lo_waiting.visibility = View.VISIBLE
            }

            override fun consumesBackPress(): Boolean {
                return super.consumesBackPress()
            }

            override fun onThirdButton() {
                super.onFirstButton()
            }

            override fun onCloseIcon() {
                if (!connected) {
                    lo_waiting.visibility = View.VISIBLE
                }
                dialog?.dismiss()
                super.onCloseIcon()
            }

            override fun onSecondButton() {
                super.onSecondButton()
            }

            override fun onFirstButton() {
                super.onCloseIcon()
            }
        }
        dialog?.show(parentFragmentManager, "CustomDialog")
    }

    // Does nothing unless the host activity implements VibrationFeedback.
    private fun vibrateAndBip() {
        val parent = activity
        if (parent is VibrationFeedback) {
            parent.vibrateAndBip(activity!!)
        }
    }

    // The weight text is set on every update, but each indicator is restyled only on change. For
    // example, kg stored as OFF with ON incoming updates displayState and shows tv_kg. A second ON
    // is then skipped, so a blinking view is not handed to startBlinkAnimation again.
    private fun updateWeightDisplay(annunciators: Annunciators) {

        tv_weight.text = annunciators.weight

        p.a.a.a("isKg = ${annunciators.kg}")
        p.a.a.a("isLb = ${annunciators.lb}")
        p.a.a.a("isGross = ${annunciators.gross}")
        p.a.a.a("isNet = ${annunciators.net}")

        if (displayState.kg != annunciators.kg) {
            displayState.kg = annunciators.kg
            applyIndicatorState(annunciators.kg, tv_kg)
        }

        if (displayState.lb != annunciators.lb) {
            this.lbEnabled = isOffState(annunciators.lb)
            displayState.lb = annunciators.lb
            applyIndicatorState(annunciators.lb, tv_lb)
        }

        if (displayState.gross != annunciators.gross) {
            displayState.gross = annunciators.gross
            applyIndicatorState(annunciators.gross, tv_gross)
        }

        if (displayState.net != annunciators.net) {
            displayState.net = annunciators.net
            applyIndicatorState(annunciators.net, tv_net)
        }
    }


    private fun resetInfoItems() {
        lo_batt_ii.applyState(false)
        range_ii.applyState(false, getString(R.string.buttonStyleRes))
        ovrcap_ii.applyState(false)
    }

    // BLINK and ON make the view visible, and only BLINK starts the animation. Any other state
    // hides the view with INVISIBLE, which keeps its layout space, and clears its animation.
    private fun applyIndicatorState(state: IndicatorState, view: u) {
        when (state) {
            IndicatorState.BLINK -> {
                view.visibility = View.VISIBLE
                view.startBlinkAnimation()
            }

            IndicatorState.ON -> {
                view.visibility = View.VISIBLE
            }

            else -> {
                view.visibility = View.INVISIBLE
                view.animation = null
            }
        }
    }

    // Example: BLINK and ON give false; any other state gives true.
    private fun isOffState(state: IndicatorState): Boolean {
        return when (state) {
            IndicatorState.BLINK, IndicatorState.ON -> false
            else -> true
        }
    }

    // Each alert type drives one item. ON turns the item on and vibrates, and any other state,
    // BLINK included, turns it off. This runs on every ON emission, not only on changes.
    // RANGE_MINUS and RANGE_PLUS share range_ii, and only RANGE_MINUS in the ON state passes
    // bodyStyleRes. Other alert types are ignored.
    private fun updateInfoByResource(info: InfoResourceState) {
        when (info.alertType) {
            ScaleAlertType.OVRCAP -> {
                if (info.state == IndicatorState.ON) {
                    ovrcap_ii.applyState(true)
                    vibrateAndBip()
                } else {
                    ovrcap_ii.applyState(false)
                }
            }

            ScaleAlertType.LOWBAT -> {
                if (info.state == IndicatorState.ON) {
                    lo_batt_ii.applyState(true)
                    vibrateAndBip()
                } else {
                    lo_batt_ii.applyState(false)
                }
            }

            ScaleAlertType.RANGE_MINUS -> {
                if (info.state == IndicatorState.ON) {
                    range_ii.applyState(true, getString(R.string.bodyStyleRes))
                    vibrateAndBip()
                } else {
                    range_ii.applyState(false, getString(R.string.buttonStyleRes))
                }
            }

            ScaleAlertType.RANGE_PLUS -> {
                if (info.state == IndicatorState.ON) {
                    range_ii.applyState(true, getString(R.string.buttonStyleRes))
                    vibrateAndBip()
                } else {
                    range_ii.applyState(false, getString(R.string.buttonStyleRes))
                }
            }

            ScaleAlertType.MOTION -> {
                if (info.state == IndicatorState.ON) {
                    motion_ii.applyState(true)
                    vibrateAndBip()
                } else {
                    motion_ii.applyState(false)
                }
            }

            else -> {
            }
        }
    }
}

/*
 * Runs one unload session: it reads the load and unload wizards from the launching intent, hands
 * them to LoadGroupRecipeViewModel, and then mostly reacts to that view model's streams by
 * updating the weight display, progress bar, step list and looping guidance sounds.
 * ScaleControlViewModel reports the scale connection, and CabControllerViewModel supplies hold
 * state and raw displayed weights, which are fed back into the recipe view model through setTare.
 * Buttons and dialogs move through the steps with moveForward or end the session with
 * stopUnloading. A successful save opens the load report after a timed dialog, and a delete
 * navigates away. The Bluetooth receiver, sound playback and record persistence follow the
 * onResume/onPause pairing.
 */
package com.android.feature.loadunload.view.loadGroups.unloadGroup

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import app.navigation.Navigator
import app.resources.ActivityLauncher
import app.resources.LoadNavigator
import app.main.feature.loadunload.R
import app.loadunload.wizard.LoadGroupRecipeViewModel
import app.scale.viewmodel.CabControllerViewModel
import app.scale.viewmodel.ScaleControlViewModel
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.common.SynToolbar
import com.android.core.view.widgets.DisplayBalance
import com.android.core.view.widgets.WeightProgressBar
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity as LoadWizardEntity
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup as UnloadWizardEntity
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.h.LoadGroupRecipeAdapter
import observe.observe
import app.view.subscribeToClicks
import it.android.app.ui.view.base.model.Row
import javax.inject.Inject
import app.entity.SettingType
import timber.log.Timber

class UnloadingActivity : BaseActivity() {

    @Inject
    lateinit var navigator: Navigator
    /**
     * Created on first use. With at most one stream, only one guidance or alert sound plays at a
     * time. streamId always refers to the latest play call.
     */
    private val soundPool: SoundPool by lazy {
        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(1)
                .build()
    }
    @Inject
    lateinit var unloadHelper: ActivityLauncher
    /**
     * Assigned in onCreate before any observer or click handler can use it. The same applies to
     * the next two view models.
     */
    lateinit var scaleConnectionViewModel: ScaleControlViewModel
    lateinit var unloadGroupRecipeViewModel: LoadGroupRecipeViewModel
    lateinit var cabcontrollerViewModel: CabControllerViewModel
    /**
     * Holds the "waiting for connection" dialog while the scale is disconnected. Null means no
     * such dialog is tracked, which both the connection observer and onBackPressed rely on.
     */
    var currentDialog: AlertDialogFragment? = null
    private var nextDialog: AlertDialogFragment? = null
    lateinit var loadProgress: WeightProgressBar
    lateinit var displayBalance: DisplayBalance
    var loadFoundDialog: AlertDialogFragment? = null
        private set

    private lateinit var adapter: LoadGroupRecipeAdapter
    var soundPlaying = false
    /**
     * Pool id and rate of the sound now looping. playScaleSound compares against them so repeated
     * weight updates don't restart the same loop.
     */
    private var soundId = 0
    private var soundRate = 0f
    /**
     * Stream returned by the last SoundPool.play. It is used to pause, resume and stop the current
     * loop.
     */
    var streamId = 0
        private set
    /**
     * Set once stopUnloading runs. After that, displayed scale values are ignored, so no more tare
     * updates reach the view model.
     */
    private var stopRequested = false

    private val dialogHelper by lazy { LoadNavigator() }
    /**
     * Gates the persistRecord call in onPause. It is cleared after a successful delete so a
     * deleted record is not persisted again while leaving.
     */
    private var resumed = true

    private val uiHandler = Handler()

    private val mBluetoothAdapter by lazy { BluetoothAdapter.getDefaultAdapter() }
    private var bluetoothReady = true

    /**
     * Reacts only to adapter state changes. On STATE_ON it asks the scale view model to check the
     * connection again; on STATE_OFF it requests that Bluetooth be turned back on. Other states
     * are ignored.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // Int.MIN_VALUE is the fallback when the extra is missing; it matches no branch
                // and is ignored.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)
                when (state) {
                    BluetoothAdapter.STATE_ON -> scaleConnectionViewModel.observeConnected()
                    BluetoothAdapter.STATE_OFF -> {
                        mBluetoothAdapter.enable()
                        bluetoothReady = false
                    }
                    else -> { }
                }
            }
        }
    }

    /**
     * Ends the session. The flag is set before deleteAndSave so that weight values arriving during
     * the save cannot change the tare.
     */
    private fun stopUnloading() {
        stopRequested = true
        unloadGroupRecipeViewModel.deleteAndSave()
    }

    /**
     * Restarts playback only when the sound or rate differs from the current one. For example, two
     * updates both asking for the first sound at rate 1.0 trigger a single play call. Loop -1
     * repeats the sound until it is stopped or paused. soundPlaying is set on every call.
     */
    private fun playScaleSound(soundResId: Int, soundRate: Float) {
        if (this.soundId != soundResId || this.soundRate != soundRate) {
            soundPool.stop(soundResId)
            streamId = soundPool.play(soundResId, 1f, 1f, 1, -1, soundRate)
            this.soundId = soundResId
            this.soundRate = soundRate
        }
        soundPlaying = true
    }

    private fun showWaitingDialog() {
        currentDialog = AlertDialogFragment.AlertBuilder()
                .setCancelable(false)
                .setImageRes(R.drawable.waiting_connection)
                .setTitle(VocabularyKey.key_waiting_for_connection.key)
                .build()
        currentDialog?.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * Confirmation shown when the current step is below its limit. Both variants look the same and
     * differ only in the second button. When isLast is false it advances to the next step and
     * refreshes the list; when true it ends the session through stopUnloading. The close icon only
     * dismisses the dialog.
     */
    private fun showNextDialog(isLast: Boolean) {
        nextDialog = if (!isLast) {
            AlertDialogFragment.AlertBuilder()
                    .setCancelable(true)
                    .setSecondButtonLabel(VocabularyKey.key_next.key)
                    .setListener(object : AlertDialogFragment.AlertListener {

                        override fun onCloseIcon() {
                            nextDialog?.dismiss()
                        }

                        override fun onSecondButton() {
                            unloadGroupRecipeViewModel.moveForward()
                            adapter.notifyDataSetChanged()
                            nextDialog?.dismiss()
                        }

                    })
                    .setTitle(VocabularyKey.key_alert.key)
                    .setMessage(VocabularyKey.key_alert_message_groups.key)
                    .build()
        } else {
            AlertDialogFragment.AlertBuilder()
                    .setCancelable(true)
                    .setSecondButtonLabel(VocabularyKey.key_next.key)
                    .setListener(object : AlertDialogFragment.AlertListener {
                        override fun onCloseIcon() {
                            nextDialog?.dismiss()
                        }

                        override fun onSecondButton() {
                            nextDialog?.dismiss()
                            stopUnloading()
                        }
                    })
                    .setTitle(VocabularyKey.key_alert.key)
                    .setMessage(VocabularyKey.key_alert_message_groups.key)
                    .build()
        }
        nextDialog?.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * The first button and close icon only dismiss. The second button runs nextStep, which the
     * toolbar's save action passes as saveRecord.
     */
    private fun showLoadFoundDialog(nextStep: () -> Unit) {
        loadFoundDialog = AlertDialogFragment.AlertBuilder()
                .setCancelable(true)
                .setMessage(VocabularyKey.key_load_found_message.key)
                .setFirstButtonLabel(VocabularyKey.key_load_found_cancel.key)
                .setSecondButtonLabel(VocabularyKey.key_load_found_yes.key)
                .setListener(object : AlertDialogFragment.AlertListener {
                    override fun onFirstButton() {
                        loadFoundDialog?.dismiss()
                    }

                    override fun onSecondButton() {
                        nextStep()
                    }

                    override fun onCloseIcon() {
                        loadFoundDialog?.dismiss()
                    }
                })
                .setTitle(VocabularyKey.key_save_message_dialog.key)
                .build()
        this.loadFoundDialog?.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * Discard runs nextStep (deleteLoadUnload from onBackPressed). Save calls saveRecord, and the
     * recordResult observer navigates on success or shows a toast on failure. The listener is set
     * after build because it needs the dialog reference to dismiss.
     */
    private fun showQuitDialog(nextStep: () -> Unit) {
        val dialog = AlertDialogFragment.AlertBuilder()
                .setCancelable(true)
                .setTitle(VocabularyKey.key_ask_quit_loading_session.key)
                .setMessage(VocabularyKey.key_ask_quit_loading_session_message.key)
                .setFirstButtonLabel(VocabularyKey.key_discard.key)
                .setSecondButtonLabel(VocabularyKey.key_save.key)
                .build()
        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onFirstButton() {
                super.onFirstButton()
                nextStep()
            }

            override fun onSecondButton() {
                super.onSecondButton()
                unloadGroupRecipeViewModel.saveRecord()
            }

            override fun onCloseIcon() {
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * Skips this class's onBackPressed override so the default back handling runs without showing
     * the quit dialog.
     */
    private fun exitWithoutDialog() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unloading)

        // Sends a hold command to the scale. Hold state comes back through holdStatusRelay and
        // recolours the main text.
        findViewById<AppCompatButton>(R.id.button_hold).subscribeToClicks {
            scaleConnectionViewModel.sendHold()
        }

        adapter = LoadGroupRecipeAdapter(this)

        scaleConnectionViewModel = ViewModelProviders.of(this, viewModelFactory)[ScaleControlViewModel::class.java]
        cabcontrollerViewModel = ViewModelProviders.of(this, viewModelFactory)[CabControllerViewModel::class.java]

        unloadGroupRecipeViewModel = ViewModelProviders.of(this, viewModelFactory)[LoadGroupRecipeViewModel::class.java]

        // createIntent puts all three extras. The casts assume they are present; an intent without
        // them makes these casts throw.
        val resume = intent?.extras?.getSerializable("EXTRA_IS_RESUME") as Boolean
        val loadWizard = intent?.extras?.getSerializable("EXTRA_LOAD_WIZARD") as LoadWizardEntity
        unloadGroupRecipeViewModel.setLoadWizard(loadWizard)
        val unloadWizard = intent?.extras?.getSerializable("EXTRA_UNLOAD_WIZARD") as UnloadWizardEntity
        // The resume flag lets the view model tell a fresh session from a continued one. The
        // record is then persisted right away.
        unloadGroupRecipeViewModel.setUnloadWizard(unloadWizard, resume)
        unloadGroupRecipeViewModel.persistRecord()

        val toolbar = findViewById<SynToolbar>(R.id.synToolbar)
        toolbar.showBackButton()
        toolbar.showSaveButton()
        toolbar.setTitle(getString(R.string.title))

        toolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onBackClick() {
                super.onBackClick()
                onBackPressed()
            }

            // Saving first asks for confirmation. saveRecord runs only on the dialog's second
            // button.
            override fun onSaveClick() {
                super.onSaveClick()
                showLoadFoundDialog { unloadGroupRecipeViewModel.saveRecord() }
            }

        })

        // Stamps the row start, then advances at once when the step is above its limit, or
        // otherwise asks for confirmation through the non-last dialog. The step list is hidden in
        // both cases.
        findViewById<AppCompatButton>(R.id.button_next_load).subscribeToClicks {
            unloadGroupRecipeViewModel.stampRowStart()
            if (unloadGroupRecipeViewModel.isAboveLimit()) {
                unloadGroupRecipeViewModel.moveForward()
            } else {
                showNextDialog(false)
            }
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }

        // Same check as the next-load button, but above the limit it ends the session directly;
        // below it, the confirmation dialog ends it on confirm.
        findViewById<AppCompatButton>(R.id.button_startunload).subscribeToClicks {
            unloadGroupRecipeViewModel.stampRowStart()
            if (unloadGroupRecipeViewModel.isAboveLimit()) {
                stopUnloading()
            } else {
                showNextDialog(true)
            }
        }

        // The step list can be opened only after the current step reached its maximum weight or
        // the view model allows continuing.
        findViewById<RelativeLayout>(R.id.ingredient_container).subscribeToClicks {
            if (unloadGroupRecipeViewModel.getCurrentWeight() >= unloadGroupRecipeViewModel.getMaxWeight() || unloadGroupRecipeViewModel.canContinue())
                toggleRecyclerView()
        }

        // On connect, a visible waiting dialog is dismissed, the paused stream resumes and cab
        // observation starts. On disconnect, a waiting dialog is shown only if none is tracked, so
        // repeated false values don't stack dialogs. Then the loop pauses, the device vibrates and
        // an alert sound is loaded and played once.
        observe(scaleConnectionViewModel.connectedRelay,
                success = { connected ->
                    if (connected) {
                        currentDialog?.let {
                            // Only a dialog that is actually visible is dismissed and cleared; a
                            // tracked but hidden dialog stays in currentDialog.
                            if (it.isVisible && connected) {
                                it.dismiss()
                                soundPool.resume(streamId)
                                currentDialog = null
                            }
                        }
                        cabcontrollerViewModel.startObserving()
                    } else {
                        currentDialog ?: run {
                            showWaitingDialog()
                            soundPool.pause(streamId)
                            vibrate()
                            // play the alert once as soon as it has been loaded
                            soundPool.setOnLoadCompleteListener { soundPool, sampleId, _ ->
                                soundPool?.play(sampleId, 1f, 1f, 1, 0, 1F)
                            }
                            soundPool.load(this, R.raw.second_sound, 1)
                        }
                    }
                })

        // The main text turns the active colour while the scale is on hold and the inactive colour
        // otherwise.
        observe(cabcontrollerViewModel.holdStatusRelay,
                success = { isHold ->
                    findViewById<VocabularyTextView>(R.id.mainText).setTextColor(ContextCompat.getColor(applicationContext, if (isHold) R.color.text_active else R.color.text_inactive))
                })

        // Numeric readings become the tare value. A blank reading or one containing HOLD is shown
        // as-is in the main text. Any non-numeric reading without HOLD, blank ones included, is
        // logged.
        observe(cabcontrollerViewModel.displayedValueRelay,
                success = { result ->

                    if (stopRequested) return@observe

                    try {
                        val parsed = result.toFloat()
                        unloadGroupRecipeViewModel.setTare(parsed)
                    } catch (e: Exception) {
                        if (result.trim() == "")
                            findViewById<VocabularyTextView>(R.id.mainText).text = result
                        if (result.contains("HOLD", ignoreCase = true)) {
                            findViewById<VocabularyTextView>(R.id.mainText).text = result
                        } else
                            Timber.e(e, "UnloadRecipe: mainTextResource")
                    }
                })

        // first is at least 0 while a countdown is running; a negative value hides the bar. For
        // example, (3, 10) sets max 10 and shows 7 both as the remaining text and as the progress.
        // Animated progress needs API 24 (N) or later.
        observe(unloadGroupRecipeViewModel.progressEvents,
                success = {
                    if (it.first >= 0L) {
                        findViewById<ProgressBar>(R.id.progressBar).max = it.second.toInt()
                        findViewById<VocabularyTextView>(R.id.remainingText).text = (findViewById<ProgressBar>(R.id.progressBar).max - it.first.toInt()).toString()

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            findViewById<ProgressBar>(R.id.progressBar).setProgress(findViewById<ProgressBar>(R.id.progressBar).max - it.first.toInt(), true)
                        } else {
                            findViewById<ProgressBar>(R.id.progressBar).progress = findViewById<ProgressBar>(R.id.progressBar).max - it.first.toInt()
                        }
                        findViewById<RelativeLayout>(R.id.progressContainer).visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.progressContainer).visibility = View.GONE
                    }
                })

        // When the delay runs out the view model tries to advance. If moveForward returns false,
        // no step is left, so the row is stamped and the session ends.
        observe(unloadGroupRecipeViewModel.remainingDelay,
                success = {
                    if (unloadGroupRecipeViewModel.moveForward().not()) {
                        unloadGroupRecipeViewModel.stampRowStart()
                        stopUnloading()
                    }
                })

        // Only two setting types matter: group tolerance sets the percent and pre-alarm sets the
        // step index. All other settings are ignored.
        observe(unloadGroupRecipeViewModel.batchSettings,
                success = { list ->
                    list.forEach {
                        when (it.type) {
                            SettingType.GROUP_TOLERANCE -> unloadGroupRecipeViewModel.setPercent(it.value)
                            SettingType.PRE_ALARM -> unloadGroupRecipeViewModel.setStepIndex(it.value)
                            else -> {
                            }
                        }
                    }
                })

        // A successful save leaves the screen through the navigator. A failed save keeps the user
        // here with a retry message.
        observe(unloadGroupRecipeViewModel.recordResult,
                success = {
                    if (it) {
                        navigator.openNextScreen(this, true, true)
                    } else {
                        Toast.makeText(this, "There was an error saving your load, please retry", Toast.LENGTH_SHORT).show()
                    }
                },
                failure = { it.printStackTrace() })

        // resumed is cleared before navigating so onPause won't persist the record that was just
        // deleted. A false result does nothing.
        observe(unloadGroupRecipeViewModel.deleteResult,
                success = {
                    if (it) {
                        resumed = false
                        navigator.openNextScreen(this, true, false)
                    }
                },
                failure = { it.printStackTrace() })

        val currentLoadWizard = intent?.extras?.getSerializable("EXTRA_LOAD_WIZARD") as LoadWizardEntity

        // The pool ids returned here are what weightDetails maps the raw resource ids to. They
        // must be loaded before weight updates can play them.
        val secondSoundId = soundPool.load(this, R.raw.second_sound, 1)
        val firstSoundId = soundPool.load(this, R.raw.first_sound, 1)

        observe(unloadGroupRecipeViewModel.rows,
                success = {
                    adapter.setData(it, rowClickListener)
                })

        observe(unloadGroupRecipeViewModel.headerText,
                success = { text ->
                    findViewById<VocabularyTextView>(R.id.headerText).text = text
                })

        // first fills the main figure and second the "current value" line, both shown as whole
        // numbers.
        observe(unloadGroupRecipeViewModel.tareResult,
                success = { result ->
                    findViewById<VocabularyTextView>(R.id.mainText).text = String.format("%s", result.first.toInt())
                    findViewById<VocabularyTextView>(R.id.currentValueText).text = String.format(getString(R.string.weight_curr_value_loading), result.second.toInt())
                })

        // The two known raw sounds play their preloaded pool ids at the requested ratio. Any other
        // id stops the current stream and is passed to playScaleSound unchanged with rate 0. The
        // balance then shows the weight still to reach; for example, target 500 with 320 reached
        // shows 180.
        observe(unloadGroupRecipeViewModel.weightDetails,
                success = {
                    when (it.sound.soundId) {
                        R.raw.second_sound -> playScaleSound(secondSoundId, it.sound.soundRatio)
                        R.raw.first_sound -> playScaleSound(firstSoundId, it.sound.soundRatio)
                        else -> {
                            soundPool.stop(streamId)
                            playScaleSound(it.sound.soundId, 0F)
                        }
                    }

                    if (it.status == UnloadWizardEntity.UnloadStatus.CORRECTLY_UNLOADED) {
                        if (soundPlaying.not()) vibrate()
                    } else {
                        soundPlaying = false
                    }

                    displayBalance.updateValues(it.currentStepLoadToReach - it.currentStepValue, it.currentStepLoadToReach, it.status.getStringResId(), it.status.getColor1ResId(), R.color.indicator_default)
                    loadProgress.setProgress(it.currentStepValue, it.currentStepLoadToReach, it.status.getColor1ResId())
                })

        observe(unloadGroupRecipeViewModel.ingredientIndexText,
                success = { text ->
                    findViewById<VocabularyTextView>(R.id.ingredientIndexText).text = text
                })

        observe(unloadGroupRecipeViewModel.ingredientIndexText,
                success = { text ->
                    findViewById<VocabularyTextView>(R.id.ingredientIndexText).text = text
                })

        // The next-load button is both visible and enabled exactly when the flag is true. The
        // start-unload button below follows hasNext the same way.
        observe(unloadGroupRecipeViewModel.hasPrevious,
                success = { isLast ->
                    if (isLast) findViewById<AppCompatButton>(R.id.button_next_load).visibility = View.VISIBLE
                    else findViewById<AppCompatButton>(R.id.button_next_load).visibility = View.GONE
                    findViewById<AppCompatButton>(R.id.button_next_load).isEnabled = isLast
                })

        observe(unloadGroupRecipeViewModel.hasNext,
                success = { isLast ->
                    if (isLast) findViewById<AppCompatButton>(R.id.button_startunload).visibility = View.VISIBLE
                    else findViewById<AppCompatButton>(R.id.button_startunload).visibility = View.GONE
                    findViewById<AppCompatButton>(R.id.button_startunload).isEnabled = isLast
                })

        // After a save, the dialog title includes the unload wizard's label when it has one, and
        // an empty label otherwise. The report opens automatically after UNLOAD_SAVE_TIME_DELAY.
        // Closing the dialog removes the pending runnable before opening the report directly, so
        // the report is started only once. The guidance loop is stopped first.
        observe(unloadGroupRecipeViewModel.saveResult,
                success = { loadUnload ->
                    var message = String.format(getString(R.string.next_report_title), "")
                    val unloadWizardEntity = intent?.extras?.getSerializable("EXTRA_UNLOAD_WIZARD") as UnloadWizardEntity
                    unloadWizardEntity.getLabel()?.let {
                        message = String.format(getString(R.string.next_report_title), it)
                    }
                    val dialogb = AlertDialogFragment.AlertBuilder().setCancelable(true).setTitle(message)
                            .setMessage(getString(R.string.next_report_message))
                            .build()

                    val handler = Handler()
                    val runnable = Runnable {
                        try {
                            startLoadingActivity(loadUnload.first, loadUnload.second)
                        } catch (e: Exception) {
                            Timber.e(e, "UnloadingActivity: error going to unload")
                        }
                    }

                    dialogb.setListener(object : AlertDialogFragment.AlertListener {
                        override fun onCloseIcon() {
                            dialogb.dismiss()
                            handler.removeCallbacks(runnable)
                            startLoadingActivity(loadUnload.first, loadUnload.second)
                        }
                    })
                    soundPool.stop(streamId)

                    // move on automatically unless the dialog is closed first
                    handler.postDelayed(runnable, UNLOAD_SAVE_TIME_DELAY)
                    dialogb.show(supportFragmentManager, "CustomDialog")
                })

        // Requests the settings that batchSettings delivers. Its observer is registered above, so
        // the result is handled.
        unloadGroupRecipeViewModel.loadSettings()

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadProgress = findViewById(R.id.load_progress_weight)
        displayBalance = findViewById(R.id.display)
        displayBalance.setLabelTop(getString(R.string.labelTop))
        displayBalance.setLabelBottom(getString(R.string.labelBottom))
    }

    /**
     * Opens the load report with both wizards and finishes this activity, so back from the report
     * does not return to this session.
     */
    private fun startLoadingActivity(loadWizardEntity: LoadWizardEntity, unloadWizardEntity: UnloadWizardEntity) {
        dialogHelper.openLoadReport(this, loadWizardEntity, unloadWizardEntity)
        finish()
    }

    /**
     * Only UnloadRow clicks count. The current index is kept as the saved index, the clicked row
     * becomes current, its end time is stamped, the record is persisted and the list is toggled,
     * which hides it again after a pick.
     */
    private val rowClickListener = object : BaseListAdapter.ItemClickListener {
        override fun onItemClick(currRow: Row, position: Int) {
            if (currRow is UnloadRow) {
                unloadGroupRecipeViewModel.unloadWizardEntity.setSavedIndex(unloadGroupRecipeViewModel.unloadWizardEntity.getCurrentIndex())
                unloadGroupRecipeViewModel.setCurrentRow(currRow)
                unloadGroupRecipeViewModel.stampRowEnd()
                adapter.notifyDataSetChanged()
                unloadGroupRecipeViewModel.persistRecord()
                toggleRecyclerView()
            }
        }
    }

    /**
     * Flips between GONE and VISIBLE; any other state, such as INVISIBLE, becomes GONE.
     */
    private fun toggleRecyclerView() = findViewById<RecyclerView>(R.id.recyclerView).let {
        if (it.visibility == View.GONE) {
            it.visibility = View.VISIBLE
        } else {
            it.visibility = View.GONE
        }
    }

    /**
     * Vibrates for 500 ms. API 26 (O) and later use a one-shot VibrationEffect; older versions use
     * the deprecated duration call.
     */
    private fun vibrate() {
        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            v.vibrate(500)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        soundPool.release()
        soundPool.autoPause()
    }

    /**
     * Unregisters the receiver registered in onResume, pauses all sound streams and persists the
     * record unless a delete already happened.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(bluetoothStateReceiver)
        soundPool.autoPause()
        if (resumed) {
            unloadGroupRecipeViewModel.persistRecord()
        }
    }

    /**
     * Resets the persist flag, rechecks the scale connection, listens for Bluetooth state changes
     * and resumes sounds paused in onPause.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        scaleConnectionViewModel.observeConnected()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, filter)
        soundPool.autoResume()
    }

    /**
     * With a tracked waiting dialog, back clears it and uses the default handling. With an empty
     * fragment back stack, it asks whether to discard (delete) or save the session. Otherwise it
     * pops without asking.
     */
    override fun onBackPressed() {
        if (currentDialog != null) {
            currentDialog = null
            super.onBackPressed()
        } else if (supportFragmentManager.backStackEntryCount <= 0) {
            showQuitDialog { unloadGroupRecipeViewModel.deleteLoadUnload() }
        } else {
            exitWithoutDialog()
        }
    }

    companion object {

        /**
         * Milliseconds the post-save dialog stays before the report opens on its own.
         */
        private const val UNLOAD_SAVE_TIME_DELAY = 5000L

        /**
         * The extra keys must match the ones read in onCreate and in the saveResult observer.
         */
        fun createIntent(context: Context, loadWizardEntity: LoadWizardEntity, unloadWizardEntity: UnloadWizardEntity, isResume: Boolean) = Intent(context, UnloadingActivity::class.java).apply {
            putExtra("EXTRA_LOAD_WIZARD", loadWizardEntity)
            putExtra("EXTRA_UNLOAD_WIZARD", unloadWizardEntity)
            putExtra("EXTRA_IS_RESUME", isResume)
        }
    }
}

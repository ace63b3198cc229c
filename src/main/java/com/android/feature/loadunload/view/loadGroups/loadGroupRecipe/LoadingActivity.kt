/*
 * Drives the loading step of a load wizard from a live scale reading. onCreate reads the load
 * entity, the unload entity and the resume flag from the launching intent and hands them to the
 * wizard view model. From then on the activity mostly reacts to relays from three view models. The
 * cab controller's displayed value goes into the wizard through setWeight, and the wizard's scale
 * state comes back to drive the looping sounds, vibration, balance display and progress bar.
 * Connection changes show or dismiss a blocking waiting dialog. Buttons and dialogs either advance
 * the wizard or start a five-second countdown that opens unloading and finishes this activity.
 */
package com.android.feature.loadunload.view.loadGroups.loadGroupRecipe

import android.annotation.SuppressLint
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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.resources.ActivityLauncher
import app.resources.LoadNavigator
import app.modules.features.loadunload.R
import app.loadunload.wizard.LoadWizardViewModel
import app.scale.viewmodel.CabControllerViewModel
import app.scale.viewmodel.ScaleControlViewModel
import app.navigation.Navigator
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey.*
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.common.SynToolbar
import com.android.core.view.widgets.DisplayBalance
import com.android.core.view.widgets.WeightProgressBar
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.h.LoadGroupRecipeAdapter
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity as LoadWizardEntity
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup as UnloadWizardEntity
import observe.observe
import app.view.subscribeToClicks
import app.entity.SettingType
import it.android.app.ui.view.base.model.Row
import java.util.Date
import javax.inject.Inject
import timber.log.Timber

class LoadingActivity : BaseActivity() {
    /**
     * Non-null while a waiting-for-connection dialog exists. A new one is only shown while this is
     * null, which gives at most one per disconnection. The connected relay dismisses and clears
     * it, and onBackPressed also clears it.
     */
    var connectionDialog: AlertDialogFragment? = null
    /**
     * Set by each showNextStepDialog call, replacing the earlier reference. The dialog's listeners
     * dismiss through this field, so they act on whichever dialog is stored here when they fire.
     */
    var nextDialog: AlertDialogFragment? = null
        private set
    /**
     * Set by showLoadFoundDialog; its first button and close icon dismiss through this field.
     */
    var loadFoundDialog: AlertDialogFragment? = null
        private set

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var appBinding: ActivityLauncher

    /**
     * The three view models are fetched in onCreate before any click handler or observer that
     * reads them is set up.
     */
    lateinit var scaleConnectionViewModel: ScaleControlViewModel

    lateinit var loadGroupRecipeViewModel: LoadWizardViewModel

    lateinit var cabControllerViewModel: CabControllerViewModel

    /**
     * Assigned near the end of onCreate. The scale state observer uses it, so it must be set
     * before that observer first receives a value.
     */
    lateinit var displayBalance: DisplayBalance

    lateinit var loadProgress: WeightProgressBar

    /**
     * Set to true by every startLoopSound call and cleared by any scale state whose status is not
     * OK or OK_BUT_WARNING. The scale state observer reads it to decide whether to vibrate.
     */
    var isSoundPlaying = false

    /**
     * Filled from the entity's label when there is one, otherwise left empty. It is formatted into
     * the toolbar title.
     */
    var recipeTitle = ""

    private var alarmEnabled = true
    /**
     * Set by beginUnloadCountdown and never cleared here. Once it is true, displayed-value updates
     * are dropped, so the weights stay fixed while the countdown dialog is up.
     */
    private var unloadStarted = false
    /**
     * Gates the sendLoad call in onPause. It is cleared after a successful delete, so leaving for
     * the summary does not send the deleted load. onResume sets it again.
     */
    private var resumed = true
    /**
     * Stream id of the most recent main loop started by startLoopSound, and 0 before any play.
     * Stop, pause and resume calls all target this stream.
     */
    var soundStreamId: Int = 0
        private set
    private var secondSoundStreamId: Int = 0
    /**
     * The sound id and rate last passed to startLoopSound. Repeated scale states with the same
     * pair do not start new streams.
     */
    private var currentSoundId: Int = 0
    private var currentRate: Float = 0.0f

    private lateinit var adapter: LoadGroupRecipeAdapter

    /**
     * Created on first use, which happens only in goToUnload to open the unloading screen.
     */
    private val recipeController by lazy { LoadNavigator() }
    private val handler = Handler()

    private val mBluetoothAdapter: BluetoothAdapter by lazy {
        BluetoothAdapter.getDefaultAdapter()
    }

    /**
     * Handed to the adapter again with every list emission. Clicks on rows that are not LoadRow
     * are ignored.
     */
    private val rowClickListener =
        object : BaseListAdapter.ItemClickListener {
            override fun onItemClick(
                currRow: Row,
                position: Int
            ) {
                if (currRow is LoadRow) {
                    // Must run before setCurrentRow, because getCurrentIndex still returns the
                    // previous step here. That step is kept in savedIndex.
                    loadGroupRecipeViewModel.loadWizardEntity.savedIndex =
                        loadGroupRecipeViewModel.loadWizardEntity.getCurrentIndex()
                    loadGroupRecipeViewModel.setCurrentRow(currRow)
                    loadGroupRecipeViewModel.recordStepEndTime()
                    adapter.notifyDataSetChanged()
                    loadGroupRecipeViewModel.sendLoad()
                    // The list is toggled after a pick, so it normally closes once a row has been
                    // chosen.
                    toggleRecipeList()
                }
            }
        }

    /**
     * Starts the given sound and the second raw sound together, both looping (loop -1) at full
     * volume, priority 1 and the given playback rate. For example, a call with the same id at rate
     * 1.0 and then at 1.5 starts new streams on the second call, and soundStreamId then refers to
     * the new one. A call with an unchanged pair plays nothing but still sets isSoundPlaying.
     */
    private fun startLoopSound(
        soundId: Int,
        rate: Float
    ) {
        if (currentSoundId != soundId || currentRate != rate) {
            soundStreamId =
                soundPool.play(
                    soundId,
                    1f,
                    1f,
                    1,
                    -1,
                    rate
                )
            secondSoundStreamId =
                soundPool.play(
                    R.raw.second_sound,
                    1f,
                    1f,
                    1,
                    -1,
                    rate
                )
            currentSoundId = soundId
            currentRate = rate
        }

        isSoundPlaying = true
    }

    /**
     * Registered in onResume for ACTION_STATE_CHANGED only. When the adapter reports STATE_OFF it
     * turns Bluetooth back on and clears alarmEnabled. When it reports STATE_ON it asks the scale
     * view model to observe the connection again. Transitional states return without action.
     */
    private val bluetoothReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                val action = intent.action
                if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                    // A missing EXTRA_STATE yields ERROR, which falls through to the else branch.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    when (state) {
                        BluetoothAdapter.STATE_OFF -> {
                            mBluetoothAdapter.enable()
                            alarmEnabled = false
                        }
                        BluetoothAdapter.STATE_ON -> scaleConnectionViewModel.observeConnected()
                        else -> return
                    }
                }
            }
        }

    /**
     * Built on first access and shared by every sound call in the activity. With setMaxStreams(1)
     * the pool plays one stream at a time, and SoundPool's own priority rules decide which stream
     * gives way when another is started.
     */
    private val soundPool by lazy {
        val audioAttributes =
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

        SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(1)
            .build()
    }

    /**
     * Sets unloadStarted first, so weight updates stop before the dialog appears. It then stops
     * the main loop, shows a cancelable dialog and posts goToUnload for 5000 ms later.
     */
    private fun beginUnloadCountdown() {
        unloadStarted = true
        val nextDialog =
            AlertDialogFragment.AlertBuilder()
                .setCancelable(true)
                .setTitle(key_next_unload_title.key)
                .setMessage(key_next_unload_message.key)
                .build()

        val handler = Handler()
        // Goes on to the unload step after five seconds, or at once when the dialog is closed
        val runnable =
            Runnable {
                // An exception from goToUnload on this delayed path is logged instead of being
                // thrown on the main thread.
                try {
                    goToUnload()
                } catch (e: Exception) {
                    Timber.e("LoadActivity error going to unload ${e.message}")
                }
            }

        nextDialog.setListener(
            object : AlertDialogFragment.AlertListener {
                override fun onCloseIcon() {
                    nextDialog.dismiss()
                    // The pending runnable is removed before the direct call, so goToUnload does
                    // not run a second time after the activity has finished.
                    handler.removeCallbacks(runnable)
                    goToUnload()
                }
            }
        )

        soundPool.stop(soundStreamId)

        nextDialog.show(supportFragmentManager, "CustomDialog")
        handler.postDelayed(runnable, 5000)
    }

    /**
     * Not cancelable, so the user cannot close it by tapping outside. It is stored in
     * connectionDialog so that a reconnect can dismiss it and a back press can clear it.
     */
    private fun showWaitingForConnectionDialog() {
        val waitingConnectionDialog =
            AlertDialogFragment.AlertBuilder()
                .setCancelable(false)
                .setImageRes(
                    R.drawable.waiting_connection
                )
                .setTitle(key_waiting_for_connection.key)
                .setMessage(key_waiting_for_connection_message.key)
                .build()

        connectionDialog = waitingConnectionDialog

        waitingConnectionDialog.show(
            supportFragmentManager,
            "CustomDialog"
        )
    }

    /**
     * Shown when the current step is not above its lower tolerance. With isUnloadStep true, the
     * second button closes the dialog and starts the unload countdown. With false, it advances the
     * wizard one step and redraws the list. In both variants the close icon only dismisses,
     * leaving the step unchanged.
     */
    private fun showNextStepDialog(isUnloadStep: Boolean) {
        nextDialog =
            when (isUnloadStep) {
                true -> {
                    AlertDialogFragment.AlertBuilder()
                        .setCancelable(true)
                        .setSecondButtonLabel(
                            key_next.key
                        ).setListener(
                            object : AlertDialogFragment.AlertListener {
                                override fun onCloseIcon() {
                                    nextDialog?.dismiss()
                                }

                                override fun onSecondButton() {
                                    nextDialog?.dismiss()
                                    beginUnloadCountdown()
                                }
                            }
                        )
                        .setTitle(key_alert.key)
                        .setMessage(key_alert_message.key)
                        .build()
                }

                else -> {
                    AlertDialogFragment.AlertBuilder()
                        .setCancelable(true)
                        .setSecondButtonLabel(
                            getString(
                                R.string.next
                            )
                        )
                        .setListener(
                            object : AlertDialogFragment.AlertListener {
                                override fun onCloseIcon() {
                                    nextDialog?.dismiss()
                                }

                                override fun onSecondButton() {
                                    loadGroupRecipeViewModel.nextStep()
                                    adapter.notifyDataSetChanged()
                                    nextDialog?.dismiss()
                                }
                            }
                        )
                        .setTitle(key_alert.key)
                        .setMessage(key_alert_message.key)
                        .build()
                }
            }

        nextDialog?.show(
            supportFragmentManager,
            "CustomDialog"
        )
    }

    /**
     * The second button runs onYes without dismissing here. From the toolbar that is saveLoad,
     * whose outcome arrives through the save result observer. The first button and the close icon
     * only dismiss.
     */
    private fun showLoadFoundDialog(onYes: () -> Unit) {
        loadFoundDialog = AlertDialogFragment
            .AlertBuilder()
            .setCancelable(true)
            .setMessage(key_load_found_message.key)
            .setFirstButtonLabel(key_load_found_cancel.key)
            .setSecondButtonLabel(key_load_found_yes.key)
            .setListener(object :
                AlertDialogFragment.AlertListener {
                override fun onCloseIcon() {
                    loadFoundDialog?.dismiss()
                }

                override fun onSecondButton() {
                    onYes.invoke()
                }

                override fun onFirstButton() {
                    loadFoundDialog?.dismiss()
                }
            })
            .setTitle(key_save_message_dialog.key)
            .build()

        loadFoundDialog?.show(
            supportFragmentManager,
            "CustomDialog"
        )
    }

    /**
     * Reads the unload entity from the launching intent, so this only works when the intent has
     * EXTRA_UNLOAD_WIZARD, as createIntent puts it. It marks the current row done, stamps it and
     * the entity with the current time, opens the unloading step and then closes this activity.
     */
    private fun goToUnload() {
        val unloadWizardEntity: UnloadWizardEntity =
            intent?.extras?.getSerializable("EXTRA_UNLOAD_WIZARD") as UnloadWizardEntity
        val loadGroupModel = loadGroupRecipeViewModel.loadWizardEntity
        (loadGroupModel.rows[loadGroupModel.getCurrentIndex()] as LoadRow).done = true
        (loadGroupModel.rows[loadGroupModel.getCurrentIndex()] as LoadRow).repeatInterval =
            Date().time
        loadGroupModel.durationMs = Date().time
        // A load entity without a tare gives the unload entity a zero tare.
        unloadWizardEntity.setRecipe(loadGroupModel.tare ?: Tare(0f))
        recipeController.openUnloading(
            this,
            loadGroupRecipeViewModel.loadWizardEntity,
            unloadWizardEntity
        )
        // Finishing removes the loading screen from the back stack once unloading is open.
        finish()
    }

    /**
     * Only GONE becomes VISIBLE. Both VISIBLE and INVISIBLE become GONE.
     */
    private fun toggleRecipeList() {
        if (findViewById<RecyclerView>(R.id.recipe_list).visibility == View.GONE) {
            findViewById<RecyclerView>(R.id.recipe_list).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.recipe_list).visibility = View.GONE
        }
    }

    /**
     * Called when the connection drops and on OK scale states that arrive while no loop is flagged
     * as playing.
     */
    private fun vibrate() {
        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
        val duration = 500L
// Vibrate for 500 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            // deprecated in API 26
            v.vibrate(duration)
        }
    }

    /**
     * Only a VISIBLE list is hidden; an INVISIBLE one is left as it is.
     */
    private fun hideRecipeList() {
        if (findViewById<RecyclerView>(R.id.recipe_list).visibility == View.VISIBLE) {
            findViewById<RecyclerView>(R.id.recipe_list).visibility = View.GONE
        }
    }

    /**
     * The second button saves the load, and a successful save makes the save result observer open
     * the summary. The first button runs onDiscard, which onBackPressed passes as deleteLoad.
     */
    private fun showQuitConfirmDialog(onDiscard: () -> Unit) {
        val quitDialog =
            AlertDialogFragment.AlertBuilder()
                .setCancelable(true)
                .setTitle(
                    key_ask_quit_loading_session.key
                )
                .setMessage(
                    key_ask_quit_loading_session_message.key
                )
                .setFirstButtonLabel(
                    key_discard.key
                )
                .setSecondButtonLabel(
                    key_save.key
                )
                .build()

        quitDialog.setListener(
            object : AlertDialogFragment.AlertListener {
                override fun onCloseIcon() {
                    quitDialog.dismiss()
                }

                override fun onSecondButton() {
                    super.onSecondButton()
                    loadGroupRecipeViewModel.saveLoad()
                }

                override fun onFirstButton() {
                    super.onFirstButton()
                    onDiscard.invoke()
                }
            }
        )
        quitDialog.show(
            supportFragmentManager,
            "CustomDialog"
        )
    }

    private fun callSuperBackPressed() {
        super.onBackPressed()
    }

    /**
     * The cases are checked in order. A stored waiting dialog is cleared and default back handling
     * runs, so a back press while waiting never opens the quit dialog. With an empty fragment back
     * stack the user is asked whether to save or discard. Otherwise default back handling runs.
     */
    override fun onBackPressed() {
        when {
            connectionDialog != null -> {
                connectionDialog = null
                callSuperBackPressed()
            }
            supportFragmentManager.backStackEntryCount <= 0 -> {
                showQuitConfirmDialog {
                    loadGroupRecipeViewModel.deleteLoad()
                }
            }
            else -> {
                callSuperBackPressed()
            }
        }
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)

        adapter = LoadGroupRecipeAdapter(this)
        with(this) {
            scaleConnectionViewModel =
                ViewModelProviders.of(this, viewModelFactory)
                    .get(ScaleControlViewModel::class.java)
            cabControllerViewModel =
                ViewModelProviders.of(this, viewModelFactory)
                    .get(CabControllerViewModel::class.java)
            loadGroupRecipeViewModel =
                ViewModelProviders.of(this, viewModelFactory)
                    .get(LoadWizardViewModel::class.java)
        }

        // All three extras must be present, as createIntent puts them. These casts are non-null,
        // so a missing extra throws here.
        val isResume = intent?.extras?.getSerializable("EXTRA_IS_RESUME") as Boolean

        // Despite its name, this local holds the toolbar, and the calls inside with(findViewById)
        // below resolve on it.
        val findViewById = findViewById<SynToolbar>(R.id.synToolbar)

        val loadWizardEntity: LoadWizardEntity =
            intent?.extras?.getSerializable("EXTRA_LOAD_WIZARD") as LoadWizardEntity

        // The resume flag from the intent goes to the wizard together with the entity.
        loadGroupRecipeViewModel.resumeWizard(loadWizardEntity, isResume)

        loadWizardEntity.label?.let {
            recipeTitle = it
        }
        val unloadWizardEntity: UnloadWizardEntity =
            intent?.extras?.getSerializable("EXTRA_UNLOAD_WIZARD") as UnloadWizardEntity
        loadGroupRecipeViewModel.initUnloadWizard(unloadWizardEntity)

        with(findViewById) {
            showBackButton()
            showSaveButton()
            setTitle(getString(R.string.loading_title, recipeTitle))

            setListener(
                object : SynToolbar.ToolbarListener {
                    // Saving from the toolbar always goes through the confirmation dialog first.
                    override fun onSaveClick() {
                        super.onSaveClick()
                        showLoadFoundDialog {
                            loadGroupRecipeViewModel.saveLoad()
                        }
                    }

                    override fun onBackClick() {
                        super.onBackClick()
                        // The toolbar back arrow follows the same three-way logic as the hardware
                        // back key.
                        onBackPressed()
                    }
                }
            )
        }

        // The resulting hold state comes back through holdStatusRelay, which recolors the weight
        // text.
        findViewById<AppCompatButton>(R.id.button_hold).subscribeToClicks {
            scaleConnectionViewModel.sendHold()
        }

        findViewById<AppCompatButton>(R.id.button_next_load).subscribeToClicks {
            // checkCurrentStep runs before the tolerance test on each press. Above the lower
            // tolerance the wizard advances at once; otherwise the warning dialog asks first. The
            // list is hidden in both cases.
            loadGroupRecipeViewModel.checkCurrentStep()
            if (
                loadGroupRecipeViewModel.isAboveLowerTolerance()
            ) {
                loadGroupRecipeViewModel.nextStep()
            } else {
                showNextStepDialog(false)
            }
            findViewById<RecyclerView>(R.id.recipe_list).visibility =
                View.GONE
        }

        // The entity's tare is reset to zero before the zero key and tare start commands are sent
        // to the cab controller, in that order.
        findViewById<AppCompatButton>(R.id.button_force_zero).subscribeToClicks {
            loadGroupRecipeViewModel.loadWizardEntity.tare = Tare(0f)
            cabControllerViewModel.sendZeroBalanceSingleKey()
            cabControllerViewModel.sendTareStart()
        }

        findViewById<AppCompatButton>(R.id.button_startunload).subscribeToClicks {
            // Same tolerance test as the next-load button. Above tolerance the countdown starts
            // directly; otherwise the unload variant of the warning dialog is shown.
            loadGroupRecipeViewModel.checkCurrentStep()
            if (
                loadGroupRecipeViewModel.isAboveLowerTolerance()
            ) {
                beginUnloadCountdown()
            } else {
                showNextStepDialog(true)
            }
        }

        findViewById<RelativeLayout>(R.id.ingredient_container).subscribeToClicks {
            // The list can be toggled only once the wizard reports finished; before that a tap
            // only hides it.
            if (loadGroupRecipeViewModel.isFinished()) {
                toggleRecipeList()
            } else {
                hideRecipeList()
            }
        }

        // On connected, a visible waiting dialog is dismissed, the main stream resumed and the
        // reference cleared, and the cab controller starts observing on each connected value. On
        // disconnected with no dialog yet, the dialog is shown, the main stream paused and the
        // device vibrates.
        observe(
            scaleConnectionViewModel.connectedRelay,
            { connected ->
                if (connected) {
                    connectionDialog?.let {
                        if (it.isVisible && connected) {
                            it.dismiss()
                            soundPool.resume(soundStreamId)
                            connectionDialog = null
                        }
                    }

                    cabControllerViewModel.startObserving()
                } else if (
                    connectionDialog ==
                    null
                ) {
                    showWaitingForConnectionDialog()
                    soundPool.pause(soundStreamId)
                    vibrate()
                    // SoundPool holds one load listener, so this one replaces any earlier
                    // listener. From then on, each sample whose load completes plays once (loop 0)
                    // at normal rate, including the two loads started here.
                    soundPool.setOnLoadCompleteListener { soundPool, sampleId, _ ->
                        soundPool?.play(sampleId, 1f, 1f, 1, 0, 1f)
                    }
                    soundPool.load(
                        this,
                        R.raw.second_sound,
                        1
                    )
                    soundPool.load(
                        this,
                        R.raw.second_sound,
                        1
                    )
                }
            },
            { it.printStackTrace() }
        )

        observe(
            cabControllerViewModel.holdStatusRelay,
            {
                findViewById<VocabularyTextView>(R.id.weight_value).setTextColor(
                    androidx.core.content.ContextCompat.getColor(
                        applicationContext,
                        if (it) R.color.hold_active else R.color.hold_inactive
                    )
                )
            }
        )

        // Dropped entirely once the unload countdown has begun. A numeric string such as "12.5"
        // becomes 12.5f and goes to setWeight.
        observe(
            cabControllerViewModel.displayedValueRelay,
            { value ->
                if (unloadStarted) {
                    return@observe
                }
                try {
                    val currentWeight = value.toFloat()
                    loadGroupRecipeViewModel.setWeight(currentWeight)
                } catch (e: Exception) {
                    // Reached only when the text is not a number. Text starting with ZERO in any
                    // case resets the row weights. Blank text and text starting with HOLD are
                    // shown as they are, and any other text is ignored.
                    if (value.startsWith("ZERO", true)) {
                        loadGroupRecipeViewModel.resetRowWeights()
                    }

                    if (value.trim() == "") {
                        findViewById<VocabularyTextView>(R.id.weight_value).text = value
                    }

                    if (value.startsWith("HOLD", true)) {
                        findViewById<VocabularyTextView>(R.id.weight_value).text = value
                    }
                }
            }
        )

        // The pair is (elapsed, total). With (3, 10) the bar gets max 10 and progress 7, and the
        // label reads 7. A negative first value hides the countdown. The progress is animated on
        // API 24 and later.
        observe(
            loadGroupRecipeViewModel.progressEvents,
            {
                if (it.first >= 0) {
                    findViewById<ProgressBar>(R.id.countdown_progress).max = it.second.toInt()
                    findViewById<VocabularyTextView>(R.id.countdown_value).text =
                        (findViewById<ProgressBar>(R.id.countdown_progress).max - it.first.toInt()).toString()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        findViewById<ProgressBar>(R.id.countdown_progress).setProgress(
                            findViewById<ProgressBar>(R.id.countdown_progress).max - it.first.toInt(),
                            true
                        )
                    } else {
                        findViewById<ProgressBar>(R.id.countdown_progress).progress = findViewById<ProgressBar>(R.id.countdown_progress).max - it.first.toInt()
                    }
                    findViewById<RelativeLayout>(R.id.countdown_container).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.countdown_container).visibility = View.GONE
                }
            }
        )

        // When nextStep returns false, the current step is checked and the unload countdown starts
        // instead.
        observe(
            loadGroupRecipeViewModel.remainingDelay,
            {
                Timber.d("LoadingActvity: automatically going to next step")
                if (!loadGroupRecipeViewModel.nextStep()) {
                    loadGroupRecipeViewModel.checkCurrentStep()
                    beginUnloadCountdown()
                }
            }
        )

        observe(
            loadGroupRecipeViewModel.batchSettings,
            {
                // Only two setting types are used: the tolerance goes to setTolerancePercent and
                // the pre-alarm value to setIngredientIndex. Every other type is skipped.
                for (batchSetting in it) {
                    if (batchSetting.type == SettingType.INGREDIENT_TOLERANCE) {
                        loadGroupRecipeViewModel.setTolerancePercent(batchSetting.value)
                    } else if (batchSetting.type == SettingType.PRE_ALARM) {
                        loadGroupRecipeViewModel.setIngredientIndex(batchSetting.value)
                    }
                }
            }
        )

        // A true result opens the summary with both flags true; a false result shows a retry
        // toast. Errors on the stream are printed.
        observe(
            loadGroupRecipeViewModel.getSaveResult(),
            { success ->
                if (success) {
                    navigator.openLoadSummary(this, true, true)
                } else {
                    Toast.makeText(
                        this,
                        "There was an error saving your load, please retry",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
            { it.printStackTrace() }
        )

        observe(
            loadGroupRecipeViewModel.getDeleteResult(),
            { success ->
                if (success) {
                    // Cleared before navigating, so the onPause that follows skips sendLoad for
                    // the deleted load. A false result does nothing.
                    resumed = false
                    navigator.openLoadSummary(this, true, false)
                }
            },
            { it.printStackTrace() }
        )

        // These are pool sample ids returned by load, not raw resource ids. The scale state
        // observer maps raw ids onto them.
        val secondSound = soundPool.load(this, R.raw.second_sound, 1)
        val firstSound = soundPool.load(this, R.raw.first_sound, 1)

        observe(
            loadGroupRecipeViewModel.getLoadsList(),
            {
                adapter.setData(it, rowClickListener)
            }
        )

        observe(
            loadGroupRecipeViewModel.getWeightText(),
            {
                findViewById<VocabularyTextView>(R.id.ingredient_name).text = it
            }
        )

        observe(
            loadGroupRecipeViewModel.getScaleRange(),
            {
                // Both values are truncated toward zero. For (120.7, 80.2), weight_value shows 120
                // and current_weight is formatted with 80.
                findViewById<VocabularyTextView>(R.id.weight_value).text = String.format("%s", it.first.toInt())
                findViewById<VocabularyTextView>(R.id.current_weight).text =
                    String.format(getString(R.string.weight_curr_value_loading), it.second.toInt())
            }
        )

        observe(
            loadGroupRecipeViewModel.getScaleState(),
            {
                // Captured before the when, because startLoopSound always sets isSoundPlaying to
                // true.
                val wasSoundPlaying = isSoundPlaying
                when (it.sound.soundId) {
                    R.raw.second_sound -> {
                        startLoopSound(secondSound, it.sound.soundRatio)
                    }
                    R.raw.first_sound -> {
                        startLoopSound(firstSound, it.sound.soundRatio)
                    }
                    else -> {
                        // Any sound id other than the two raw sounds stops the main stream and is
                        // then passed to startLoopSound with rate 0.
                        soundPool.stop(soundStreamId)
                        startLoopSound(it.sound.soundId, 0.0f)
                    }
                }

                // Vibrates on an OK state only while no loop sound was flagged as playing before
                // this update. Any other status clears the flag, so the next OK state can vibrate again.
                when (it.status) {
                    LoadWizardEntity.LoadStatus.OK, LoadWizardEntity.LoadStatus.OK_BUT_WARNING -> {
                        if (!wasSoundPlaying) {
                            vibrate()
                        }
                    }
                    else -> isSoundPlaying = false
                }

                if (loadGroupRecipeViewModel.isFinished()) {
                }

                // The first argument is the amount still to reach. With a target of 500 and a
                // current value of 320 it passes 180, then 500, then the status text, the status
                // color and the secondary color.
                displayBalance.updateValues(
                    it.currentStepLoadToReach - it.currentStepValue,
                    it.currentStepLoadToReach,
                    it.status.getStringResId(),
                    it.status.getColor1ResId(),
                    R.color.balance_secondary
                )

                loadProgress.setProgress(
                    it.currentStepValue,
                    it.currentStepLoadToReach,
                    it.status.getColor1ResId()
                )
            }
        )

        observe(
            loadGroupRecipeViewModel.getIngredientIndexText(),
            {
                findViewById<VocabularyTextView>(R.id.ingredient_info).text = it
            }
        )

        // The same boolean sets both visibility and enabled, so a hidden button can never receive
        // clicks. The start-unload and force-zero observers below follow the same pattern.
        observe(
            loadGroupRecipeViewModel.getLoadStepVisible(),
            {
                if (it) {
                    findViewById<AppCompatButton>(R.id.button_next_load).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatButton>(R.id.button_next_load).visibility = View.GONE
                }
                findViewById<AppCompatButton>(R.id.button_next_load).isEnabled = it
            }
        )

        observe(
            loadGroupRecipeViewModel.getUnloadStepVisible(),
            {
                if (it) {
                    findViewById<AppCompatButton>(R.id.button_startunload).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatButton>(R.id.button_startunload).visibility = View.GONE
                }
                findViewById<AppCompatButton>(R.id.button_startunload).isEnabled = it
            }
        )

        observe(
            loadGroupRecipeViewModel.getBelowMinimum(),
            {
                if (it) {
                    findViewById<AppCompatButton>(R.id.button_force_zero).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatButton>(R.id.button_force_zero).visibility = View.GONE
                }
                findViewById<AppCompatButton>(R.id.button_force_zero).isEnabled = it
            }
        )

        // Runs after every observer is registered, so values that appear in response reach the
        // screen. The load is sent last, once the views are bound.
        loadGroupRecipeViewModel.loadSettings()
        findViewById<RecyclerView>(R.id.recipe_list).adapter = adapter
        // Both views are looked up only here, so they must stay assigned before the first scale
        // state arrives.
        loadProgress = findViewById(R.id.load_progress_weight)
        displayBalance = findViewById(R.id.display)
        displayBalance.setLabelTop(getString(R.string.display_label_top))
        displayBalance.setLabelBottom(getString(R.string.display_label_bottom))
        loadGroupRecipeViewModel.sendLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the pool's native resources along with the activity.
        soundPool.release()
        soundPool.autoPause()
    }

    override fun onPause() {
        super.onPause()
        // Pauses every active stream so onResume can restore them. The receiver is unregistered
        // here because onResume registers it; Android throws if a receiver that is not registered
        // is unregistered.
        soundPool.autoPause()
        unregisterReceiver(bluetoothReceiver)
        if (resumed) {
            loadGroupRecipeViewModel.sendLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the activity as resumed again, re-checks the scale connection and registers the
        // Bluetooth receiver for state changes. Streams paused in onPause are then resumed.
        resumed = true
        scaleConnectionViewModel.observeConnected()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothReceiver, filter)
        soundPool.autoResume()
    }

    companion object {
        /**
         * Builds the intent that onCreate and goToUnload read back. Both entities are stored as
         * extras and read with getSerializable, so they must be Serializable.
         */
        fun createIntent(
            context: Context,
            loadWizardEntity: LoadWizardEntity,
            unloadWizardEntity: UnloadWizardEntity,
            isResume: Boolean
        ): Intent {
            return Intent(context, LoadingActivity::class.java).apply {
                putExtra("EXTRA_LOAD_WIZARD", loadWizardEntity)
                putExtra("EXTRA_UNLOAD_WIZARD", unloadWizardEntity)
                putExtra("EXTRA_IS_RESUME", isResume)
            }
        }
    }
}

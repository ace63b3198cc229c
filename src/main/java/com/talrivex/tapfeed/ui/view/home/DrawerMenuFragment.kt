/*
 * Builds the settings drawer screen: a toolbar with a close button, account actions (login,
 * sign-up, logout), scale entries that appear only while a scale is connected, and entries for
 * batch settings, load cell diagnostics, scale tracker, remote support and file logging. Each
 * click goes to a navigator or a view model, and results come back through observers registered in
 * onViewCreated, which set visibility, text and the toolbar colour. Logout first runs a
 * saved-state check, then a confirmation dialog whose extra message depends on pending loads and
 * reports. If the host activity implements DrawerMenuListener, it is told about close clicks and
 * file logging changes. onResume reloads user and connection state, so the observers refresh the
 * screen each time it returns.
 */
package com.talrivex.tapfeed.ui.view.home

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProviders
import app.auth.viewmodel.SplashViewModel
import unnamed.LogFileManager
import unnamed.LogState
import app.navigation.AuthNavigator
import app.navigation.PinNavigator as EditSettingsNavigator
import app.navigation.Navigator
import app.navigation.ScaleTrackerNavigator
import app.resources.ActivityLauncher
import app.scale.tracker.viewmodel.ScaleTrackerViewModel
import app.scale.viewmodel.CabControllerViewModel
import app.scale.viewmodel.ScaleControlViewModel
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseFragment
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import com.bumptech.glide.Glide
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.viewmodel.LoadStateViewModel
import it.android.app.ui.view.base.UnderlinedTextView
import java.io.File
import javax.inject.Inject
import observe.observeResource
import observe.observeValue
import resource.LoadingState
import app.view.subscribeToClicks
import timber.log.Timber

class DrawerMenuFragment : BaseFragment() {
    /**
     * Set in onAttach only when the host context implements DrawerMenuListener; otherwise it stays
     * null and every listener?. call in this class is skipped.
     */
    private var listener: DrawerMenuListener? = null
    @Inject lateinit var navigator: Navigator
    /**
     * The view model fields are assigned in onViewCreated; reading any of them before that throws
     * UninitializedPropertyAccessException, and onResume relies on onViewCreated having run first.
     */
    lateinit var drawerMenuViewModel: LoadStateViewModel
    lateinit var landingViewModel: SplashViewModel
    lateinit var cabcontrollerViewModel: CabControllerViewModel
    lateinit var scaleConnectionViewModel: ScaleControlViewModel
    lateinit var scaleTrackerViewModel: ScaleTrackerViewModel
    @Inject lateinit var loadUnloadNavigator: ActivityLauncher
    @Inject lateinit var authNavigator: AuthNavigator
    @Inject lateinit var editSettingsNavigator: EditSettingsNavigator
    @Inject lateinit var scaleTrackerNavigator: ScaleTrackerNavigator
    /**
     * Both pending flags are written by the savedLoadState observer just before showLogoutDialog
     * reads them, so they pick which extra message the dialog carries.
     */
    var hasPendingReports: Boolean = false
    var hasPendingLoads: Boolean = false
    /**
     * Holds the dialog while it is built or shown; showLogoutDialog builds a new one only when
     * this is null, and every button handler resets it to null.
     */
    var logoutDialog: AlertDialogFragment? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is DrawerMenuListener) {
            this.listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_drawer_menu, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All five view models come from the same factory and are scoped to this fragment, so they
        // outlive a recreated view but not the fragment.
        scaleConnectionViewModel = ViewModelProviders.of(this, viewModelFactory)[ScaleControlViewModel::class.java]
        cabcontrollerViewModel = ViewModelProviders.of(this, viewModelFactory)[CabControllerViewModel::class.java]
        drawerMenuViewModel = ViewModelProviders.of(this, viewModelFactory)[LoadStateViewModel::class.java]
        landingViewModel = ViewModelProviders.of(this, viewModelFactory)[SplashViewModel::class.java]
        scaleTrackerViewModel = ViewModelProviders.of(this, viewModelFactory)[ScaleTrackerViewModel::class.java]

        val toolbar: SynToolbar = view.findViewById(R.id.synToolbar)
        toolbar.showCloseButton()
        toolbar.hideBackButton()
        toolbar.setTitle(getString(R.string.title_settings))
        toolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onCloseClick() {
                listener?.onNavigationClick()
            }
        })

        // Each click handler only starts work; results arrive through the relays observed further
        // down.
        view!!.findViewById<View>(R.id.batch_setting).subscribeToClicks {
            loadUnloadNavigator.launch(activity!!)
        }

        //login
        view!!.findViewById<View>(R.id.login).subscribeToClicks {
            authNavigator.launch(activity!!)
        }

        //signup
        view!!.findViewById<View>(R.id.signup).subscribeToClicks {
            openRegisterPage()
        }

        //logout
        view!!.findViewById<View>(R.id.logout).subscribeToClicks {
            // Starts the logout flow: the answer arrives in savedLoadState, whose observer opens
            // the confirmation dialog.
            drawerMenuViewModel.checkSavedLoadState()
        }

        //unpair
        view!!.findViewById<View>(R.id.btn_unpair_scale).subscribeToClicks {
            // Clicking the unpair button calls saveLatestBalanceAddress; its outcome comes back
            // through balanceAddressRelay below.
            cabcontrollerViewModel.saveLatestBalanceAddress()
        }

        // Success and error are handled the same way: the loader is hidden and the connection
        // state is read again, which feeds connectedRelay and so the visibility of the scale
        // entries.
        cabcontrollerViewModel.balanceAddressRelay.observeResource(this, onSuccess = {
            hideLoader()
            scaleConnectionViewModel.observeConnected()
        }, onError = {
            hideLoader()
            scaleConnectionViewModel.observeConnected()
        }, onLoading = {
            setLoaderState(it)
        })

        // scale_tracker stays hidden in both branches. Only the unpair button, edit_settings and
        // load_cell follow the connection.
        scaleConnectionViewModel.connectedRelay.observeValue(this) { isConnected ->
            if (isConnected) {
                view!!.findViewById<UnderlinedTextView>(R.id.btn_unpair_scale).visibility =
                    View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.scale_tracker).visibility =
                    View.GONE
                view!!.findViewById<ConstraintLayout>(R.id.edit_settings).visibility =
                    View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.load_cell).visibility =
                    View.VISIBLE
            } else {
                view!!.findViewById<UnderlinedTextView>(R.id.btn_unpair_scale).visibility =
                    View.GONE
                view!!.findViewById<LinearLayout>(R.id.scale_tracker).visibility =
                    View.GONE
                view!!.findViewById<ConstraintLayout>(R.id.edit_settings).visibility =
                    View.GONE
                view!!.findViewById<ConstraintLayout>(R.id.load_cell).visibility =
                    View.GONE
            }
        }

        //file logging
        drawerMenuViewModel.reloadTrigger.observeValue(this) {

            // switchLogging returns a pair: the new LogState first and an optional File second;
            // the file is only used in the INACTIVE branch, where a non-null one is passed to
            // shareFile.
            val logResult = LogFileManager.switchLogging(requireContext())

            if (logResult.first == LogState.INACTIVE) {
                //TRACKING DISABLED
                Toast.makeText(context, "File logging stopped!", Toast.LENGTH_SHORT).show()
                // The toolbar colour shows whether logging is on. onResume sets the same colours again
                // when it is called.
                toolbar.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.appbar_background
                    )
                )
                listener?.onFileLoggingChanged()

                logResult.second?.apply {
                    shareFile(this)
                }

            } else {
                //TRACKING ENABLED
                Toast.makeText(context, "File logging started!", Toast.LENGTH_SHORT).show()
                listener?.onFileLoggingChanged()
                toolbar.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.fileLogToolbarBackground
                    )
                )
            }

        }

        // The pair holds pending loads first and pending reports second; each emission calls
        // showLogoutDialog, which reuses a dialog that is already held.
        drawerMenuViewModel.savedLoadState.observeValue(this@DrawerMenuFragment, {

            hasPendingLoads = it.first
            hasPendingReports = it.second
            showLogoutDialog {
                // On confirm the current load is deleted and then logout is requested;
                // logoutResult below reports the outcome.
                drawerMenuViewModel.deleteCurrentLoadAndLogout()
                drawerMenuViewModel.logout()
            }

        }, onError = LogErrorHandler)

        //logout
        drawerMenuViewModel.logoutResult.observeResource(this, {
            // On success the navigator is called with allowBack and retainTabStack both false.
            navigator.navigate(activity!!, allowBack = false, retainTabStack = false)
        }, {
            // If logout fails the saved user is reloaded, so userResult redraws the account
            // section for the user still stored.
            landingViewModel.loadSavedUser()
        }, onLoading = {
            setLoaderState(it)
        })

        //logo register
        view!!.findViewById<ImageView>(R.id.avatar).setOnClickListener {
            // Tapping the avatar only calls registerAttempt; any further effect comes from that
            // view model.
            drawerMenuViewModel.registerAttempt()
        }

        //version app
        view!!.findViewById<VocabularyTextView>(R.id.tv_app_version).postDelayed({
            // The text view is looked up again after the 500 ms delay, and its translated version
            // text is loaded with fixed format arguments tied to the view lifecycle owner.
            val version = view!!.findViewById<VocabularyTextView>(R.id.tv_app_version)

            version.loadTranslations(
                viewLifecycleOwner,
                arrayOf("1.18.0", 253),
                VocabularyKey.key_app_version.key
            )
        }, 500)

        //remote support
        view!!.findViewById<View>(R.id.tv_app_version).subscribeToClicks {
            // The version label also works as a remote support button, like remote_support further
            // down.
            openRemoteSupport()
        }

        //user info
        landingViewModel.userResult.observeResource(this@DrawerMenuFragment, {
            // A loaded user gets the avatar and nickname, sign-up is hidden and logout shown;
            // login visibility is left as is, so after a SHOW loading state it stays hidden.
            Glide.with(context!!)
                .load(it.pictureURL)
                .into(view!!.findViewById<ImageView>(R.id.avatar))
            view!!.findViewById<VocabularyTextView>(R.id.user_name).text = it.nickname
            view!!.findViewById<AppCompatButton>(R.id.signup).visibility = View.GONE
            view!!.findViewById<AppCompatButton>(R.id.logout).visibility = View.VISIBLE
        }, {
            // Error means no saved user: the guest name is shown, login and sign-up become visible
            // and logout is hidden.
            view!!.findViewById<VocabularyTextView>(R.id.user_name).text = getString(R.string.guest_username)
            view!!.findViewById<AppCompatButton>(R.id.login).visibility = View.VISIBLE
            view!!.findViewById<AppCompatButton>(R.id.signup).visibility = View.VISIBLE
            view!!.findViewById<AppCompatButton>(R.id.logout).visibility = View.GONE
        }, onLoading = {
            if (it == LoadingState.SHOW) {
                // While loading, the avatar and name are cleared and all three account buttons are
                // hidden, so none can be tapped until success or error decides which to show.
                Glide.with(context!!).load("")
                    .into(view!!.findViewById<ImageView>(R.id.avatar))
                view!!.findViewById<VocabularyTextView>(R.id.user_name).text = ""
                view!!.findViewById<AppCompatButton>(R.id.login).visibility = View.GONE
                view!!.findViewById<AppCompatButton>(R.id.logout).visibility = View.GONE
                view!!.findViewById<AppCompatButton>(R.id.signup).visibility = View.GONE
            }
        })

        // An empty string is also blank, so the test reduces to !isBlank: a ticket of only spaces
        // opens the tracker without a ticket. Errors go to PrintStackTraceHandler.
        scaleTrackerViewModel.getTicketNumberLiveData().observeValue(this, { ticketNumber ->

            if (ticketNumber.isNotEmpty() && !ticketNumber.isBlank()) {
                scaleTrackerNavigator.launchWithTicket(requireActivity())
            } else {
                scaleTrackerNavigator.launch(requireActivity())
            }

        }, PrintStackTraceHandler)


        //scale tracker settings
        view!!.findViewById<View>(R.id.scale_tracker).subscribeToClicks {
            // The click only loads the ticket number; the tracker screen is opened by the observer
            // above once the value arrives.
            scaleTrackerViewModel.loadTicketNumber()
        }

        //edit settings
        view!!.findViewById<View>(R.id.edit_settings).subscribeToClicks {
            editSettingsNavigator.launch(requireActivity())
        }

        //load cell diagnostics
        view!!.findViewById<View>(R.id.load_cell).subscribeToClicks {
            navigator.openLoadCell(requireActivity())
        }

        //remote support
        view!!.findViewById<View>(R.id.remote_support).subscribeToClicks {
            openRemoteSupport()
        }
    }

    private fun shareFile(file: File) {
        // The authority is the application package name plus ".fileprovider"; it must match a
        // FileProvider declared in the manifest, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            activity?.application?.packageName + ".fileprovider",
            file
        )

        // The file travels as EXTRA_STREAM with a text wildcard MIME type, so the chooser lists
        // apps that accept text streams.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            flags = Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            type = "text/*"
            putExtra(Intent.EXTRA_STREAM, uri)
        }

        val shareIntent = Intent.createChooser(
            sendIntent,
            resources.getText(R.string.share_title_send_to)
        ).addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

        // Each activity that resolves the chooser intent is granted read and write access to the
        // URI; if the activity or its package manager is null, no grants are made and the chooser
        // still starts.
        val resInfoList = activity?.packageManager?.queryIntentActivities(
            shareIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        resInfoList?.let {
            for (resolveInfo in it) {
                val packageName: String = resolveInfo.activityInfo.packageName
                activity?.grantUriPermission(
                    packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }

        this@DrawerMenuFragment.startActivity(shareIntent)

    }

    /**
     * Each time onResume runs it reloads the user and connection state and reapplies the toolbar colour
     * from the current logging state.
     */
    override fun onResume() {
        super.onResume()
        // Reloading the user drives userResult, so the account section is redrawn on every resume.
        landingViewModel.loadSavedUser()
        scaleConnectionViewModel.observeConnected()

        val isLoggingActive = LogFileManager
            .isLoggingActive(requireContext())

        val color = if (isLoggingActive) {
            R.color.fileLogToolbarBackground
        } else {
            R.color.appbar_background
        }

        // view is null-checked here, unlike in onViewCreated, so a missing view simply skips the colour
        // update.
        view?.let {
            // This colours the view with id app_bar, while the reloadTrigger observer colours the
            // SynToolbar found in onViewCreated.
            it.findViewById<View>(R.id.app_bar)?.apply {
                val c = ContextCompat.getColor(
                    requireContext(),
                    color
                )

                setBackgroundColor(c)

            }
        }

    }

    /**
     * Errors from the saved load state are passed to Timber.e, and no dialog is shown.
     */
    private object LogErrorHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }
    }

    /**
     * Handles errors from the ticket number source by printing the stack trace; no navigation
     * happens in that case.
     */
    private object PrintStackTraceHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            p1.printStackTrace()
        }
    }

    private fun showLogoutDialog(onConfirm: () -> Unit) {
        // With no dialog held, the four branches cover every combination of the two flags and
        // differ only in the second message: none, loads and reports, loads only, reports only. If
        // a dialog is already held, no branch runs and it is reused with its earlier message.
        if (logoutDialog == null && !hasPendingReports && !hasPendingLoads) {
            logoutDialog =
                AlertDialogFragment.AlertBuilder()
                    .setCancelable(true)
                    .setTitle(VocabularyKey.key_logout_title.key)
                    .setMessage(VocabularyKey.key_logout_message.key)
                    .setSecondButtonLabel(VocabularyKey.key_logout_cancel.key)
                    .setFirstButtonLabel(VocabularyKey.key_logout_confirm.key)
                    .build()
        } else if (logoutDialog == null && hasPendingReports && hasPendingLoads) {
            logoutDialog = AlertDialogFragment.AlertBuilder()
                .setCancelable(true)
                .setTitle(VocabularyKey.key_logout_title.key)
                .setMessage(VocabularyKey.key_logout_message.key)
                .setSecondMessage(VocabularyKey.key_pending_loads_reports.key)
                .setSecondButtonLabel(VocabularyKey.key_logout_cancel.key)
                .setFirstButtonLabel(VocabularyKey.key_logout_confirm.key)
                .build()
        } else if (logoutDialog == null && hasPendingLoads && !hasPendingReports) {
            logoutDialog =
                AlertDialogFragment.AlertBuilder()
                    .setCancelable(true)
                    .setTitle(VocabularyKey.key_logout_title.key)
                    .setMessage(VocabularyKey.key_logout_message.key)
                    .setSecondMessage(VocabularyKey.key_pending_loads.key)
                    .setSecondButtonLabel(VocabularyKey.key_logout_cancel.key)
                    .setFirstButtonLabel(VocabularyKey.key_logout_confirm.key)
                    .build()
        } else if (logoutDialog == null && hasPendingReports && !hasPendingLoads) {
            logoutDialog = AlertDialogFragment.AlertBuilder()
                .setCancelable(true)
                .setTitle(VocabularyKey.key_logout_title.key)
                .setMessage(VocabularyKey.key_logout_message.key)
                .setSecondMessage(VocabularyKey.key_pending_reports.key)
                .setSecondButtonLabel(VocabularyKey.key_logout_cancel.key)
                .setFirstButtonLabel(VocabularyKey.key_logout_confirm.key)
                .build()
        }

        // The listener is set again on every call, so the onConfirm passed in last is the one that
        // runs.
        logoutDialog?.apply {
            setListener(object : AlertDialogFragment.AlertListener {
                override fun onCloseIcon() {
                    logoutDialog?.dismiss()
                    logoutDialog = null
                }

                override fun onSecondButton() {
                    super.onSecondButton()
                    logoutDialog?.dismiss()
                    logoutDialog = null
                }

                override fun onFirstButton() {
                    super.onFirstButton()
                    logoutDialog?.dismiss()
                    // Guest mode is saved as false before onConfirm runs, and the field is cleared
                    // only after onConfirm returns.
                    landingViewModel.saveGuestMode(false)
                    onConfirm.invoke()
                    logoutDialog = null
                }
            })
        }

        // The dialog is shown only when fragmentManager returns a value. Otherwise it stays built and held
        // until a button is pressed.
        fragmentManager?.let {
            logoutDialog?.show(it, "CustomDialog")
        }
    }

    private fun openRemoteSupport() {
        // If the remote support app is installed, its launch intent is used; otherwise an
        // ACTION_VIEW intent opens its store page.
        val intent =
            requireActivity().packageManager.getLaunchIntentForPackage("com.teamviewer.quicksupport.market")
                ?: Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.market".toUri()
                )
        this@DrawerMenuFragment.startActivity(intent)
    }

    private fun openRegisterPage() {
        // No chooser or resolve check is made, so startActivity throws ActivityNotFoundException
        // when nothing can handle the URL.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data =
            "https://accounts.example/register?areaOfInterest=breeder".toUri()
        this@DrawerMenuFragment.startActivity(intent)
    }

    /**
     * Implemented by the host activity: onNavigationClick is called from the toolbar close button
     * and onFileLoggingChanged after each logging switch.
     */
    interface DrawerMenuListener {
        fun onNavigationClick()
        fun onFileLoggingChanged()
    }
}

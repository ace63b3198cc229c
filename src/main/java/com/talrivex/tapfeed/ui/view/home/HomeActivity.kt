/*
 * Builds a home screen with a side drawer and two tabbed pages: the injected scale-control
 * fragment and the injected load fragment. onCreate reads the three extras that newIntent packs
 * (autoconnect flag, saved-load flag, starting tab). It then gets three view models from the
 * injected factory, sets up the pager and tabs, and starts the login check and the load-list
 * fetch. The login-state observer shows or hides the toolbar's refresh button, which fetches the
 * load list again. On every resume, reports are opened through the navigator and the status bar
 * colour is applied again.
 */
package com.talrivex.tapfeed.ui.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import app.data.BatchSettingsRepository as SettingsRepository
import app.loadunload.wizard.LoadListViewModel
import app.load.list.LoadFragment
import app.scale.viewmodel.ScaleControlViewModel
import app.navigation.ReportNavigator
import app.shared.android.network.isNetworkAvailable
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.common.SynToolbar
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.scalecontrol.ScaleControlFragment
import com.talrivex.tapfeed.ui.viewmodel.LoginStateViewModel
import observe.observe
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity(), DrawerMenuFragment.DrawerMenuListener {


    companion object {
        private const val LOAD_SAVED_EXTRA_KEY = "IS_LOAD_SAVED"
        private const val PAGER_POSITION_EXTRA_KEY = "PAGER_POSITION"
        private const val AUTOCONNECT_EXTRA_KEY = "TRY_TO_AUTOCONNECT"

        /**
         * onCreate reads each extra back with its own default when it is absent: autoconnect true,
         * loadSaved false, selectedTab 0.
         */
        fun newIntent(context: Context, autoConnect: Boolean, loadSaved: Boolean, selectedTab: Int) =
            Intent(context, HomeActivity::class.java).apply {
                putExtra(AUTOCONNECT_EXTRA_KEY, autoConnect)
                putExtra(LOAD_SAVED_EXTRA_KEY, loadSaved)
                putExtra(PAGER_POSITION_EXTRA_KEY, selectedTab)
            }
    }

    // Indexed by tab position, so it must hold one icon for each of the two pages that
    // HomePagerAdapter.getCount reports.
    private val tabIcons = arrayOf(
        R.drawable.ic_scale_control_off,
        R.drawable.ic_rations_off
    )

    lateinit var homeViewModel: LoginStateViewModel
    lateinit var scaleConnectionViewModel: ScaleControlViewModel
    lateinit var loadListViewModel: LoadListViewModel
    lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var reportNavigator: ReportNavigator
    lateinit var adapter: HomePagerAdapter
    @Inject lateinit var loadFragment: LoadFragment
    @Inject lateinit var scaleControlFragment: ScaleControlFragment

    // Request code 5 returns false; every other code falls through to the BaseActivity rule.
    override fun shouldFinishWithTaskQueue(requestCode: Int): Boolean {
        return when (requestCode) {
            5 -> false
            else -> super.shouldFinishWithTaskQueue(requestCode)
        }
    }

    // Both ways of dismissing the dialog, the close icon and the second button, hide the loader,
    // so the loader is not left showing whichever way the user leaves.
    private fun showLoadSavedDialog() {
        val dialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(VocabularyKey.key_load_saved_title.key)
            .setMessage(VocabularyKey.key_load_saved_message.key)
            .setSecondButtonLabel(VocabularyKey.key_load_saved_close.key)
            .build()
            .apply {
                setListener(object : AlertDialogFragment.AlertListener {

                    override fun onCloseIcon() {
                        hideLoader()
                    }

                    override fun onSecondButton() {
                        super.onSecondButton()
                        hideLoader()
                    }

                }
                )
            }
        dialog.show(supportFragmentManager, "CustomDialog")
    }

    override fun onNavigationClick() {
        toggleDrawer()
    }

    // closeScreen only applies the status bar colour again, so a change to file logging does not
    // finish this activity.
    override fun onFileLoggingChanged() {
        closeScreen()
    }

    // Shared by the drawer menu's navigation click and the toolbar's menu click, so both open or
    // close the same drawer on the start edge.
    private fun toggleDrawer() {
        if (synDrawer.isDrawerOpen(GravityCompat.START)) {
            synDrawer.closeDrawer(GravityCompat.START)
        } else {
            synDrawer.openDrawer(GravityCompat.START)
        }
    }

    // Must run after setupWithViewPager, because that call rebuilds the tabs from the adapter and
    // drops any icons set before it. getTabAt returns null for a missing position, and the safe
    // call skips it.
    private fun setupTabIcons() {
        tabs.getTabAt(0)?.setIcon(tabIcons[0])
        tabs.getTabAt(1)?.setIcon(tabIcons[1])
    }

    fun closeScreen() {
        super.applyStatusBarColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        homeViewModel = ViewModelProviders.of(this, viewModelFactory)[LoginStateViewModel::class.java]
        scaleConnectionViewModel = ViewModelProviders.of(this, viewModelFactory)[ScaleControlViewModel::class.java]
        loadListViewModel = ViewModelProviders.of(this, viewModelFactory)[LoadListViewModel::class.java]

        // Missing extra defaults to 0, the scale-control page.
        val selectonPosition = intent.getIntExtra(PAGER_POSITION_EXTRA_KEY, 0)

        synToolbar.apply {
            showMenuButton()
            // Each click forces a fetch and checks network availability at click time, not at
            // creation.
            rightButton.setOnClickListener {
                loadListViewModel.fetchLoadList(true, isNetworkAvailable(this@HomeActivity))
            }
            setListener(object : SynToolbar.ToolbarListener {
                override fun onMenuClick() {
                    toggleDrawer()
                }

                // Back clicks from the toolbar are deliberately ignored here.
                override fun onBackClick() {

                }
            })
        }

        adapter = HomePagerAdapter(this, supportFragmentManager)
        pager.adapter = adapter
        // Set before setupWithViewPager so the tab strip selects the tab that matches the starting
        // page.
        pager.currentItem = selectonPosition
        tabs.setupWithViewPager(pager)
        setupTabIcons()

        //Sync login state
        homeViewModel.checkUserLogged()
        // Autoconnect defaults to true when the caller did not set the extra.
        scaleConnectionViewModel.setEnabled(intent.getBooleanExtra(AUTOCONNECT_EXTRA_KEY, true))
        val loadSaved = intent.getBooleanExtra(LOAD_SAVED_EXTRA_KEY, false)

        // A single boolean drives both the container and the button visibility. The refresh icon
        // is set again on every emission, visible or not.
        observe(this,
            homeViewModel.isUserLogged,
            {
                synToolbar.rightContainer.visibility = if (it) View.VISIBLE else View.GONE
                synToolbar.rightButton.visibility = if (it) View.VISIBLE else View.GONE
                synToolbar.rightButton.setImageDrawable(
                    applicationContext.getDrawable(
                        R.drawable.ic_refresh_content
                    )
                )

            },
            {
                timber.log.Timber.d("Error while retrieving user state $it")
            })

        // First fetch on creation, forced the same way as the refresh button.
        loadListViewModel.fetchLoadList(true, isNetworkAvailable(this))

        // A saved load overrides the requested starting tab: tab 0 is selected before the dialog
        // is shown.
        if (loadSaved) {
            tabs.getTabAt(0)?.select()
            showLoadSavedDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate.
        reportNavigator.openReport(this)
        closeScreen()
    }

    // The same two injected fragment instances are handed out for the life of the activity. Any
    // position other than 0 maps to the loads title and loadFragment.
    inner class HomePagerAdapter(private val mContext: Context, fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int) =
            when (position) {
                0 -> {
                    mContext.getString(R.string.scale_control)
                }
                else -> {
                    mContext.getString(R.string.loads)
                }
            }

        override fun getItem(position: Int) =
            when (position) {
                0 -> scaleControlFragment
                else -> loadFragment
            }

        override fun getCount(): Int {
            return 2
        }
    }
}

/*
 * Shows the user's loads in a list and drives every load action from there: opening details,
 * editing, deleting, resuming an unfinished load or unload wizard, and creating a new load.
 * onViewCreated gets a load view model scoped to the activity and a scale view model scoped to
 * this fragment, registers one observer per state stream, and then requests the load list and the
 * user's logged state. Rows raise clicks through rowListener and adapterListener, which lead to
 * dialogs or view model calls, and the results come back through the observers. The attached flag
 * mirrors the scale connection and gates starting or resuming a load. onResume runs after
 * onViewCreated in the fragment lifecycle, so the lateinit view model is already set when it
 * refetches load groups.
 */
package app.load.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.main.common.util.applyLoaderAction
import app.main.common.util.lifecycleOwner
import app.resources.ActivityLauncher
import app.resources.LoadNavigator
import app.main.feature.load.R
import app.loadunload.wizard.LoadListViewModel
import g.a.b.navigation.RecipeListLauncher
import app.ui.model.LoadDetailUiModel
import app.scale.viewmodel.ScaleControlViewModel
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseFragment
import com.android.core.view.base.VocabularyKey.*
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter.ItemClickListener
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.Variation
import app.entity.SubscriptionStatus
import it.android.app.ui.view.base.model.Row
import observe.observe
import observe.observeFully
import app.view.subscribeToClicks
import javax.inject.Inject

class LoadFragment : BaseFragment() {

    private val tag = "LoadFragment"
    /**
     * Created on first use. It opens the detail, group-edit, loading, unloading and report screens
     * from the observers below.
     */
    private val billingHelper: LoadNavigator by lazy { LoadNavigator() }
    /**
     * Lazy because it needs a context. It is first touched in onViewCreated, when requireContext()
     * can succeed.
     */
    private val listAdapter: LoadListAdapter by lazy {
        LoadListAdapter(requireContext())
    }
    /**
     * Handed to the adapter again with each setData call, so every list emission reuses this one
     * listener.
     */
    val rowListener = object : ItemClickListener {
        override fun onItemClick(currRow: Row, position: Int) {
            when (currRow) {
                is LoadDetailUiModel -> {
                    // A load detail is requested only while the scale is reported as connected.
                    // Otherwise an error dialog is shown and nothing is fetched.
                    if (attached) {
                        loadListViewModel.loadRecipeDetail(currRow)
                    } else {
                        showMessageDialog(
                            key_error_start_load_title.key,
                            key_error_start_load.key
                        )
                    }
                }
            }
        }
    }

    /**
     * Registered on the adapter for the options control of a row. Only LoadDetailUiModel rows
     * react; other Row types are ignored.
     */
    private val adapterListener = object : LoadListAdapter.OnOptionsClickListener {
        override fun onOptionsClicked(currRow: Row, position: Int) {
            when (currRow) {
                is LoadDetailUiModel -> {
                    showLoadOptionsDialog(currRow)
                }
            }
        }
    }

    /**
     * Holds the last value from connectedRelay. It stays false until the first emission, so
     * starting or resuming a load is blocked until then.
     */
    var attached = false
    /**
     * Holds the latest wizard state from getLoadWizardState.
     */
    var loading = false
    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loadListViewModel: LoadListViewModel
    lateinit var scaleConnectionViewModel: ScaleControlViewModel
    lateinit var helper: ActivityLauncher
    @Inject lateinit var recipeNavigator: RecipeListLauncher

    /**
     * Shows an alert and reuses the empty-state panel to display the expiry message. It hides the
     * panel title and the last-update text so only the description remains.
     */
    private fun showSubscriptionExpired() {
        showMessageDialog(
            key_alert.key,
            key_alert_message_subscriptionExpired.key
        )
        requireView().findViewById<ConstraintLayout>(R.id.empty_state)
            .visibility = View.VISIBLE
        requireView().findViewById<VocabularyTextView>(R.id.last_update_tv)
            .visibility = View.GONE
        requireView().findViewById<VocabularyTextView>(R.id.empty_title)
            .visibility = View.GONE

        requireView().findViewById<VocabularyTextView>(R.id.empty_description)
            .loadVocabulary(
                requireContext().lifecycleOwner(),
                key_alert_message_subscriptionExpired.key
            )
    }

    /**
     * Asks for confirmation before deleting. The outcome is not handled here: deleteLoad reports
     * back through getLoadDeleteState, whose observer refreshes the list or shows an error.
     */
    private fun showDeleteDialog(row: LoadDetailUiModel) {
        // The message is built from a string resource with the row name filled in.
        val dialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(key_delete_load.key)
            .setMessage(getString(R.string.delete_message, row.name))
            .setFirstButtonLabel(key_delete_load_btn.key)
            .build()

        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onFirstButton() {
                // Runs the listener's default handling before the delete request and the
                // dismissal.
                super.onFirstButton()
                loadListViewModel.deleteLoad(row)
                dialog.dismiss()
            }

            override fun onCloseIcon() {
                dialog.dismiss()
            }
        })
        // Every dialog in this class is shown under the same fragment tag.
        dialog.show(requireActivity().supportFragmentManager, "CustomDialog");
    }

    /**
     * Sets no button labels, so the dialog is closed only by its close icon or, since it is
     * cancelable, by cancelling it.
     */
    private fun showMessageDialog(title: String, message: String) {
        val dialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(title)
            .setMessage(message)
            .build()


        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                dialog.dismiss()
            }
        })
        dialog.show(requireActivity().supportFragmentManager, "CustomDialog");
    }

    /**
     * The first button deletes (through a second confirmation) and the second button edits. Edit
     * launches the recipe list with the row id, unlike the create button, which passes no id.
     */
    private fun showLoadOptionsDialog(row: LoadDetailUiModel) {
        val dialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(key_load_option.key)
            .setFirstButtonLabel(key_delete_label.key)
            .setSecondButtonLabel(key_edit_label.key)
            .build()

        dialog.setListener(object : AlertDialogFragment.AlertListener {

            override fun onSecondButton() {
                super.onSecondButton()
                recipeNavigator.launchRecipeList(activity as Activity, row.id)
                dialog.dismiss()
            }

            override fun onCloseIcon() {
                dialog.dismiss()

            }

            override fun onFirstButton() {
                super.onFirstButton()
                // Opens the confirmation dialog before this options dialog is dismissed.
                showDeleteDialog(row)
                dialog.dismiss()
            }
        })
        dialog.show(requireActivity().supportFragmentManager, "CustomDialog");
    }

    override fun onResume() {
        super.onResume()
        // Reloads load groups each time the fragment returns to the foreground, not only when it
        // is first created.
        loadListViewModel.fetchLoadGroups()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so other fragments of the same activity that ask with the same
        // class get this instance. activity!! throws if the fragment is detached.
        loadListViewModel =
            ViewModelProviders.of(activity!!, viewModelFactory).get(LoadListViewModel::class.java)

        // Scoped to this fragment, so it is cleared together with the fragment.
        scaleConnectionViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(ScaleControlViewModel::class.java)

        listAdapter.setOptionsClickedOnRowListener(adapterListener)
        view.findViewById<RecyclerView>(R.id.load_list).adapter = listAdapter


        with(scaleConnectionViewModel) {
            observeConnected()

        }

        with(loadListViewModel) {

            // The three lambdas handle, in order, a successful list state, an error, and the
            // loading indicator.
            observeFully(
                this@LoadFragment, getLoadListState(), {

                    // The error label is hidden on every successful emission.
                    requireView().findViewById<VocabularyTextView>(R.id.load_error).visibility = View.GONE
                    if (!it.isUserLogged) {
                        if (it.list.isEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.load_list).visibility = View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.empty_state).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.load_list).visibility = View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.empty_state).visibility =
                                View.GONE
                        }
                    } else {
                        if (it.list.isEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.load_list).visibility = View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.empty_state).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.load_list).visibility = View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.empty_state).visibility =
                                View.GONE
                        }
                        // The subscription expiration check is requested only when isUserLogged is
                        // true. Its result arrives in the getExpirationDialogState observer below,
                        // which may then override the visibility set here.
                        fetchExpirationDialog()
                    }
                    timber.log.Timber.tag(tag).d("onLoadSuccess: info=" + it)
                    // Selection mode on the adapter follows whether the user is logged in.
                    listAdapter.selectionMode = it.isUserLogged
                    listAdapter.setData(it.list, rowListener)

                },
                {
                    it.printStackTrace()

                },
                {
                    applyLoaderAction(requireView().findViewById<View>(R.id.loader), it)
                })


            // Requests the list only after its success, error and loading handlers are registered.
            fetchLoadList()

            // Maps each subscription status to the visibility of the list and the empty state.
            // Only EXPIRED and EXPIRING also show a dialog.
            observe(this@LoadFragment, getExpirationDialogState(), {
                when (it) {
                    SubscriptionStatus.EXPIRED -> {
                        showSubscriptionExpired()
                        // The list is hidden after showSubscriptionExpired has made the
                        // empty-state panel visible, so only the expiry message remains.
                        requireView().findViewById<RecyclerView>(R.id.load_list).visibility =  View.GONE
                    }
                    SubscriptionStatus.VALID_SUBSCRIPTION -> {
                        requireView().findViewById<ConstraintLayout>(R.id.empty_state).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.load_list).visibility =
                            View.VISIBLE
                    }
                    SubscriptionStatus.ALREADY_SHOWN_TODAY -> {
                        requireView().findViewById<ConstraintLayout>(R.id.empty_state).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.load_list).visibility =
                            View.VISIBLE
                    }
                    SubscriptionStatus.EXPIRING -> {
                        showMessageDialog(
                            key_alert.key,
                            key_alert_message_subscriptionExpiring.key
                        )
                        requireView().findViewById<ConstraintLayout>(R.id.empty_state).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.load_list).visibility =
                            View.VISIBLE
                    }
                }
            })

            observe(this@LoadFragment, getLoadDeleteState(), {
                // true means the delete went through, so the list is fetched again. false shows an
                // error dialog instead.
                if (it) {
                    fetchLoadList()
                } else {
                    showMessageDialog(
                        key_error_duplicated_load_title.key,
                        key_error_duplicated_load.key
                    )
                }
            })

            observe(this@LoadFragment, getLoadDetailState(), {
                with(it) {

                    // A load that already has groups opens its detail list. Otherwise the group
                    // editor opens with a new Variation and a quantity built from the recipe.
                    if (!groups.isNullOrEmpty()) {
                        billingHelper.openLoadDetailList(requireActivity(), id)

                    } else {
                        // total ingredient quantity, 0 when the recipe or its ingredients are missing
                        billingHelper.openLoadGroupEditFromFragment(
                            this@LoadFragment,
                            Variation(100, 10, 10),
                            (recipe?.ingredients?.sumByDouble { it.quantity } ?: 0.0).toFloat() * 10,
                            null, name, id, maxRationWeight, 10, 0.0, containsMedicine
                        )
                    }
                }
            })

            observeFully(
                this@LoadFragment,
                getEditLoadState(), {
                    // Opens the loading screen with both halves of the emitted pair.
                    billingHelper.openLoading(requireActivity(), it.first, it.second)
                },
                {
                    // A failed edit prints the stack trace and shows a generic error dialog.
                    it.printStackTrace()
                    showMessageDialog(key_error.key, key_error_description.key)
                }, {
                    setLoaderState(it)
                }
            )

            observe(this@LoadFragment, getLoadWizardState(), {
                // true hides the create button and shows the last-update text. false does the
                // reverse.
                loading = it
                if (loading) {
                    requireView().findViewById<AppCompatButton>(R.id.btn_create_new_load).visibility  = View.GONE
                    requireView().findViewById<VocabularyTextView>(R.id.last_update_tv).visibility  = View.VISIBLE
                }
                else {
                    requireView().findViewById<AppCompatButton>(R.id.btn_create_new_load).visibility  = View.VISIBLE
                    requireView().findViewById<VocabularyTextView>(R.id.last_update_tv).visibility  = View.GONE
                }

            }, {
                // On error the create button is made visible again, so a new load can still be
                // started.
                timber.log.Timber.d(tag, "error while retrieving user state: " + it)
                requireView().findViewById<AppCompatButton>(R.id.btn_create_new_load).visibility  = View.VISIBLE
            })

            fetchUserLoggedState()

            observe(
                this@LoadFragment,
                getLastUpdateText(),
                {
                    // The emitted text is inserted into the last_update_format string resource.
                    requireView().findViewById<VocabularyTextView>(R.id.last_update_tv)
                        .loadTranslations(
                            viewLifecycleOwner,
                            arrayOf(it),
                            getString(R.string.last_update_format)
                        )
                }, {
                    timber.log.Timber.e(it)
                }
            )

            observeFully(this@LoadFragment,
                getSaveLoadState(), {

                    // The pair holds the load wizard first and the unload wizard second.
                    val (load, unload) = it
                    val isLoadRead = load.allRowsDone()
                    val isUnloadRead = unload.areAllRowsDone()

                    // The load wizard is checked before the unload wizard. An unfinished load
                    // resumes loading, a finished load with an unfinished unload resumes
                    // unloading, and when both are done the report opens at once without showing
                    // the resume panel.
                    if (!isLoadRead) {
                        requireView().findViewById<FrameLayout>(R.id.resume_layout).visibility = View.VISIBLE
                        // Click handlers are subscribed again on each emission.
                        requireView().findViewById<View>(R.id.btn_delete).subscribeToClicks {
                            deleteWizard()
                        }
                        requireView().findViewById<View>(R.id.btn_resume).subscribeToClicks {
                            // Resuming follows the same scale-connection rule as a row click.
                            if (!attached) {
                                showMessageDialog(
                                    key_error_start_load_title.key,
                                    key_error_start_load.key
                                )
                            } else {
                                billingHelper.openLoading(
                                    requireActivity(),
                                    load,
                                    unload,
                                    true
                                )
                            }
                        }
                    } else if (!isUnloadRead) {
                        requireView().findViewById<FrameLayout>(R.id.resume_layout).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.btn_delete).subscribeToClicks {
                            deleteWizard()
                        }
                        requireView().findViewById<View>(R.id.btn_resume).subscribeToClicks {
                            if (!attached) {
                                showMessageDialog(
                                    key_error_start_load_title.key,
                                    key_error_start_load.key
                                )
                            } else {
                                billingHelper.openUnloading(
                                    requireActivity(),
                                    load,
                                    unload
                                    ,
                                    true
                                )
                            }
                        }
                    } else {
                            billingHelper.openLoadReport(
                                requireActivity(),
                                load,
                                unload,
                                true
                            )
                    }
                },
                {
                    timber.log.Timber.e(it)

                },
                {
                    setLoaderState(it)

                })

            // Only a successful delete hides the resume panel. false leaves it visible.
            observe(this@LoadFragment, getDeleteWizardState(),
                { deleted ->
                    if (deleted) {
                        requireView().findViewById<FrameLayout>(R.id.resume_layout).visibility = View.GONE
                    }
                },
                {
                    it.printStackTrace()
                })
        }

        with(scaleConnectionViewModel) {
            // Keeps attached in step with the scale connection. It is read at click time, so
            // clicks always see the latest value.
            observe(this@LoadFragment, connectedRelay, {
                attached = it
            })

        }

        with(view) {

            // Starts a new load by launching the recipe list without a load id.
            findViewById<View>(R.id.btn_create_new_load).subscribeToClicks {
                recipeNavigator.launchRecipeList(activity as Activity)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 123 is handled. data!! throws if the result
        // carries no intent, the cast throws ClassCastException if the extra is not a Variation,
        // and a missing LOAD_ID arrives as -1.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            val currVariation = data!!.getSerializableExtra("EXTRA_CURR_VARIATION")
            val name = data.getStringExtra("RECIPE_NAME")
            val id = data.getLongExtra("LOAD_ID", -1)
            loadListViewModel.createLoadUnloadWizard(name, currVariation as Variation, id)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.load_fragment, container, false)
    }
}

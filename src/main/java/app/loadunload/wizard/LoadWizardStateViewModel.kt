package app.loadunload.wizard

import app.core.SchedulerProvider
import resource.Resource
import app.viewmodel.RxViewModel
import app.entity.GroupEntity
import app.entity.LoadEntity

/**
 * Holds the load and group details of the wizard and reports the user as logged in on creation.
 */
open class LoadWizardStateViewModel(private val schedulerProvider: SchedulerProvider) : RxViewModel(schedulerProvider) {
    /**
     * Posted as true in init, whatever the real login status.
     */
    val loggedState = Resource<Boolean>()
    private var loadDetail: LoadEntity
    private var loadGroupDetail: GroupEntity

    init {
        // Placeholder details with id minus one until real ones are set.
        loadDetail = LoadEntity(-1L, "")
        loadGroupDetail = GroupEntity(-1L, "", 0)

        loggedState.postSuccess(true)
    }
}

package shared.domain.load.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import javax.inject.Inject

/**
 * The report's app.usecase.GetUserModeStateUseCase, under the name its factory takes.
 */
class GetUserModeStateUseCase @Inject constructor(schedulerProvider: SchedulerProvider, authRepository: AuthRepository) :
    app.usecase.GetUserModeStateUseCase(schedulerProvider, authRepository)

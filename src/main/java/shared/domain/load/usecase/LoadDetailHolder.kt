package shared.domain.load.usecase

import javax.inject.Inject

/**
 * The load list's core.domain.usecase.SaveLastUpdateUseCase, under the name its factory takes.
 */
class LoadDetailHolder @Inject constructor() : core.domain.usecase.SaveLastUpdateUseCase()

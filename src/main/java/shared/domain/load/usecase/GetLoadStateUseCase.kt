package shared.domain.load.usecase

import javax.inject.Inject
import shared.core.domain.contract.GetLastUpdateTimeContract

/**
 * The load list's last update use case (core.domain.usecase.GetLastUpdateUseCase), under the name
 * its factory takes.
 */
class GetLoadStateUseCase @Inject constructor(getLastUpdateTime: GetLastUpdateTimeContract) :
    core.domain.usecase.GetLastUpdateUseCase(getLastUpdateTime)

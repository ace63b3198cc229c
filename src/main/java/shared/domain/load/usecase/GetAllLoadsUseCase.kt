package shared.domain.load.usecase

import javax.inject.Inject

/**
 * The load list's core.domain.usecase.GetAllLoadsUseCase, under the name its factory takes.
 */
class GetAllLoadsUseCase @Inject constructor(getSubscriptionInfo: shared.core.domain.contract.GetSubscriptionInfoContract) : core.domain.usecase.GetAllLoadsUseCase(getSubscriptionInfo)

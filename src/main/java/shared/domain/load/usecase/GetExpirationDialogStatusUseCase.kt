package shared.domain.load.usecase

import javax.inject.Inject

/**
 * The load list's core.domain.usecase.GetExpirationDialogStatusUseCase, under the name its factory takes.
 */
class GetExpirationDialogStatusUseCase @Inject constructor(getSubscription: shared.core.domain.contract.GetSubscriptionContract) : core.domain.usecase.GetExpirationDialogStatusUseCase(getSubscription)

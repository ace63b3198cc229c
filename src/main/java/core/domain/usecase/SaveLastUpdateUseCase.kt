package core.domain.usecase

import javax.inject.Inject

/**
 * Held by the load list for saving the last update time; the list calls nothing on it yet.
 */
open class SaveLastUpdateUseCase @Inject constructor()

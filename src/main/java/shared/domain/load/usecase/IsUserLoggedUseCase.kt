/*
 * Adapts one injected logged-in contract to three use-case interfaces, each of which names its
 * entry point differently: build, buildUseCaseObservable and buildObservable. Every entry point
 * passes its params straight through and returns the contract's Observable unchanged, so every
 * caller reads the same stream.
 */
package shared.domain.load.usecase

import io.reactivex.Observable
import javax.inject.Inject
import shared.core.domain.contract.IsUserLoggedParams

/**
 * The logged-in check under each name the view models call it by; all of them read the one
 * logged-in stream.
 */
class IsUserLoggedUseCase @Inject constructor(
    private val isUserLoggedUseCase: shared.core.domain.contract.IsUserLoggedUseCase
) : core.domain.usecase.IsUserLoggedUseCase, domain.shared.core.usecase.IsUserLoggedUseCase,
    session.core.domain.usecase.IsUserLoggedUseCase {

    /**
     * None of these overrides adds scheduling, caching or error handling; whatever the stream does
     * comes from the contract's implementation.
     */
    override fun build(params: IsUserLoggedParams): Observable<Boolean> = isUserLoggedUseCase.execute(params)

    override fun buildUseCaseObservable(params: IsUserLoggedParams): Observable<Boolean> =
        isUserLoggedUseCase.execute(params)

    override fun buildObservable(params: IsUserLoggedParams): Observable<Boolean> =
        isUserLoggedUseCase.execute(params)
}

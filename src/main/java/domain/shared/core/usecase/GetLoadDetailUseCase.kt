/*
 * Declares the load-detail lookup; Params.loadId is nullable, and what a null id yields is up to
 * the implementation.
 */
package domain.shared.core.usecase

import app.entity.LoadEntity
import io.reactivex.Observable

/**
 * Emits the stored load with the given id; implemented by
 * shared.domain.load.usecase.GetLoadDetailUseCase.
 */
interface GetLoadDetailUseCase {
    fun buildUseCaseObservable(params: Params): Observable<LoadEntity>

    data class Params(val loadId: Long?)
}

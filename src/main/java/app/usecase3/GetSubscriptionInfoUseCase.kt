/*
 * Builds a stream of SubscriptionInfo from the login state, an expiration string and a list of
 * loads. Each new value from isUserLoggedUseCase restarts the inner chain through switchMap.
 * Logged users go through expirationDate, which chooses between stored loads and a server
 * download. Other users get local loads with a fixed far-future expiration. Data travels as
 * Pair(Pair(loads, flag), expiration), where flag is true for locally read loads and false for
 * downloaded ones.
 */
package app.usecase3

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import shared.core.domain.contract.GetSubscriptionInfoContract
import shared.core.domain.contract.IsUserLoggedParams
import shared.core.domain.contract.IsUserLoggedUseCase
import app.data.AuthRepository
import app.data.LoadRepository
import app.entity.SubscriptionCheckMode
import shared.core.domain.entity.SubscriptionInfo

class GetSubscriptionInfoUseCase(schedulerProvider: SchedulerProvider,
                                 private val isUserLoggedUseCase: IsUserLoggedUseCase,
                                 private val loadRepository: LoadRepository,
                                 private val userRepository: AuthRepository)  : ObservableUseCase<GetSubscriptionInfoContract.Params, SubscriptionInfo>(schedulerProvider), GetSubscriptionInfoContract {

    override fun execute(params: GetSubscriptionInfoContract.Params): Observable<SubscriptionInfo> {
        return isUserLoggedUseCase.execute(IsUserLoggedParams()).switchMap{ isUserLogged ->
            val itemsWithExpirationDate =
                if (isUserLogged) {
                    // Only a non-blank expiration with params.fetchFromServer set uses
                    // itemsByToken. Every other case uses itemsWhenLoaded, which reaches the
                    // server only when local loads are empty.
                    expirationDate.switchMap { expired ->
                        if (expired.isBlank()) {
                            itemsWhenLoaded.map { Pair(it, expired) }
                        } else {
                            if (params.fetchFromServer) {
                                itemsByToken.map { Pair(it, expired) }
                            } else {
                                itemsWhenLoaded.map { Pair(it, expired) }
                            }
                        }
                    }
                } else {
                    //Values for non logged users.
                    val expired = "2120-01-01T00:00:00.000Z"
                    // Local loads are always tagged true here and paired with the fixed
                    // expiration.
                    loadRepository.getLocalLoads().map { Pair(Pair(it, true), expired) }
                }
            return@switchMap itemsWithExpirationDate.map() {
                // Unpacks the nested pairs in this order: loads, login state, expiration string,
                // then the local/downloaded flag.
                return@map SubscriptionInfo(it.first.first, isUserLogged, it.second, it.first.second)
            }
        }
    }

    /**
     * Fetches the farm for the saved token and downloads its loads, tagged false. These are merged
     * with stored loads tagged true, so a subscriber can receive both lists.
     */
    val itemsByToken = userRepository.getAccessToken().switchMap { token ->
        loadRepository.getFarm(token).switchMap { farm ->
            loadRepository.downloadLoads(farm.id, token)
                    .map {
                        Pair(it, false)
                    }
        }
    }.mergeWith(loadRepository.getLoads().map{Pair(it, true)})

    /**
     * A non-empty stored list is emitted directly. An empty list falls back to itemsByToken, so
     * both the download and the stored list follow.
     */
    val itemsWhenLoaded =
        loadRepository.getLoads().flatMap { loads ->
            if (loads.isNotEmpty())
                Observable.just(Pair(loads, true))
            else {
                itemsByToken
            }
        }

    /**
     * A failed mode lookup counts as DONT_IGNORE_SUBSCRIPTION_STATUS.
     */
    val ignoreSubscription =
        userRepository.getSubscriptionMode().onErrorReturn {
            SubscriptionCheckMode.DONT_IGNORE_SUBSCRIPTION_STATUS
        }

    /**
     * An empty string defers to the subscription mode: the ignore mode gives the far-future date,
     * and the other mode keeps the empty string. A lookup error becomes the non-blank text
     * "unknown URL", so execute treats it as a present expiration.
     */
    val expirationDate =
        userRepository.getExpirationDate().onErrorReturn {
            "unknown URL"
        }.switchMap { expirationDateString ->
            if (expirationDateString == "") {
                ignoreSubscription.switchMap { shouldIgnoreSubscription ->
                    when (shouldIgnoreSubscription) {
                        SubscriptionCheckMode.IGNORE_SUBSCRIPTION_STATUS ->
                            Observable.just("2120-01-01T00:00:00.000Z")
                        SubscriptionCheckMode.DONT_IGNORE_SUBSCRIPTION_STATUS ->
                            Observable.just("")
                    }
                }
            } else {
                Observable.just(expirationDateString)
            }
        }
}

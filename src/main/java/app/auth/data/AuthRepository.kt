/*
 * Wraps Auth0's callback-based login, credential storage and profile APIs as RxJava Observables
 * and falls back to locally saved data when the network or the stored credentials fail. Reading a
 * user starts from the stored credentials. If those cannot be read, the code logs in again with
 * the email and password that the last login attempt saved. Fresh credentials with a non-empty
 * access token are written back to secure storage. The profile for the token is mapped to a
 * UserEntity and saved, and any failure along this chain yields the saved user instead.
 */
package app.auth.data

import app.dao.BatchDao
import app.dao.ConfigDao
import app.dao.SettingsDao
import app.entity.UserEntity
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class AuthRepository(private val secureCredentialsManager: SecureCredentialsManager, private val authenticationAPIClient: AuthenticationAPIClient, private val userMapper: UserMapper, private val preferenceDataSource: ConfigDao, private val remoteDataSource: BatchDao) : SettingsDao {

    /**
     * Errors from credentials are not passed on: if neither the stored credentials nor the
     * saved-login retry gives a token, the result is whatever getSavedUser emits.
     */
    override fun getUser(): Observable<UserEntity> {
        return getAuth0Credentials().flatMap {
            retrofitUser(it.accessToken)
        }.onErrorResumeNext { _: Throwable ->
            preferenceDataSource.getSavedUser()
        }
    }

    /**
     * The profile is mapped and sent through saveUser, and saveUser's emission becomes the result;
     * a failure in the fetch or in the save both fall back to getSavedUser.
     */
    private fun retrofitUser(accessToken: String): Observable<UserEntity> {
        return Observable.create { emitter: ObservableEmitter<UserEntity> ->
            authenticationAPIClient.userInfo(accessToken)
                    .start(object : Callback<UserProfile, AuthenticationException> {
                        override fun onSuccess(payload: UserProfile) {
                            emitter.onNext(userMapper.map(payload))
                            emitter.onComplete()
                        }

                        override fun onFailure(error: AuthenticationException) {
                            // Only the description text survives; the AuthenticationException
                            // itself is not the error downstream.
                            emitter.onError(Throwable(error.getDescription()))
                        }

                    })
        } .flatMap { preferenceDataSource.saveUser(it) }
                .onErrorResumeNext { _: Throwable ->
                    preferenceDataSource.getSavedUser()
                }
    }

    override fun clearCredentials(): Observable<Boolean> {
        // Clearing inside flatMap delays it until subscription, so an unsubscribed Observable
        // clears nothing; after clearing, it emits a single true.
        return Observable.just(true).flatMap {
            secureCredentialsManager.clearCredentials()

            Observable.just(Unit)
        }.map { true }
    }

    override fun getAccessToken(): Observable<String> {
        return getAuth0Credentials().map { it.accessToken }
    }

    override fun isEmailRegistered(email: String): Observable<Boolean> {
        // The request starts now rather than on subscription; the BehaviorSubject keeps the
        // result, so a subscriber that arrives after the reply still receives true or the error.
        val holder = LoginResultHolder()
        authenticationAPIClient
                .resetPassword(email, "tap-prod-db")
                .start(holder.createCompletionCallback())
        return holder.asObservable()
    }

    override fun login(email: String, password: String): Observable<UserEntity> {
        return loginAuth(email, password).flatMap {
            // A null access token is sent to userInfo as an empty string, so the profile request
            // still runs.
            retrofitUser(it.accessToken ?: "")
        }
    }

    private fun loginAuth(email: String,
                          password: String): Observable<Credentials> {
        // The email and password are stored before the request runs and whatever its outcome,
        // which is what lets getAuth0Credentials retry a login later.
        preferenceDataSource.saveCredentials(email, password)
        return Observable.create { emitter: ObservableEmitter<Credentials> ->
            authenticationAPIClient.login(email.lowercase(), password)
                    .setAudience("https://api.example")
                    .setScope("openid offline_access profile email user_metadata app_metadata")
                    .start(object : Callback<Credentials, AuthenticationException> {

                        override fun onSuccess(payload: Credentials) {
                            emitter.onNext(payload)
                            emitter.onComplete()
                        }

                        override fun onFailure(error: AuthenticationException) {
                            emitter.onError(Throwable(error.getDescription()))
                        }

                    })
        }.map { req ->
            Timber.e("loginAuth received credentials")
            // Credentials with an empty access token are not saved but are still passed on to the
            // caller.
            if (req.accessToken.isNotEmpty()) {
                secureCredentialsManager.saveCredentials(req)
            }
            req
        }
    }

    /**
     * Any error from secure storage goes to the resume branch, which logs in again only when both
     * the saved email and password are non-empty; otherwise the original storage error is emitted.
     */
    private fun getAuth0Credentials(): Observable<Credentials> {
        return Observable.create { em: ObservableEmitter<Credentials> ->
            secureCredentialsManager.getCredentials(object : Callback<Credentials, CredentialsManagerException> {
                override fun onSuccess(credentials: Credentials) {
                    Timber.d("getAuth0Credentials received credentials")
                    if (credentials.accessToken.isNotEmpty()) {
                        secureCredentialsManager.saveCredentials(credentials)
                        em.onNext(credentials)
                        em.onComplete()
                    }
                }

                override fun onFailure(error: CredentialsManagerException) {
                    em.onError(error)
                }
            })
        }.onErrorResumeNext { error: Throwable ->
            Timber.e("auth error is: ${error}")
            val username = preferenceDataSource.getSavedEmail()
            val password = preferenceDataSource.getSavedPassword()
            if (username.isNullOrEmpty() || password.isNullOrEmpty()) {
                Observable.error<Credentials>(error)
            } else {
                loginAuth(username, password)
            }
        }
    }

    /**
     * Relays one callback result to Rx: success becomes true and failure becomes an error carrying
     * the description, both held by a BehaviorSubject that replays them to later subscribers.
     */
    class LoginResultHolder {
        private val subject = BehaviorSubject.create<Boolean>()

        fun createCompletionCallback(): Callback<Void?, AuthenticationException> {
            return object : Callback<Void?, AuthenticationException> {
                override fun onSuccess(data: Void?) {
                    // On success
                    subject.onNext(true)
                }

                override fun onFailure(error: AuthenticationException) {
                    // On error
                    subject.onError(Throwable(error.getDescription()))
                }
            }
        }

        fun asObservable(): Observable<Boolean> {
            return subject
        }
    }

}

/*
 * Keeps the signed-in user and subscription state, using ConfigDao preferences, SettingsDao
 * credentials and BatchDao remote calls. Both login(email, password) and the fallback in
 * getSavedUser end in login(UserEntity), which caches and saves the user and pushes true to the
 * relay behind observeLoggedIn; restoreSession pushes false. getSubscriptionStatus combines the
 * cached expiration text, the check mode and a once-a-day notice date to pick a status.
 */
package app.data

import io.reactivex.Observable
import com.jakewharton.rxrelay2.BehaviorRelay
import app.dao.BatchDao
import app.dao.ConfigDao
import app.dao.SettingsDao
import app.entity.SubscriptionCheckMode
import app.entity.SubscriptionStatus
import app.entity.UserEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

open class UserRepository(
    private val preferenceDataSource: ConfigDao,
    val authDataSource: SettingsDao,
    val remoteDataSource: BatchDao
) : AuthRepository {

    /**
     * Time of the last EXPIRED or EXPIRING result, compared by day of year to report
     * ALREADY_SHOWN_TODAY.
     */
    private var nextExpirationNotification: Date? = null

    /** Loca cache */
    private var currentUser: UserEntity? = null
    /**
     * Expiration text cached by getExpirationDate; while it is empty, the next call fetches again.
     */
    private var mGetExpiredAt: String = ""
    /**
     * Starts false and replays its latest value to new subscribers; it changes only in
     * login(UserEntity) and restoreSession.
     */
    private val subject = BehaviorRelay.createDefault<Boolean>(false)

    override fun isLoggedIn(): Observable<Boolean> {
        return preferenceDataSource.isLoggedIn()
    }

    override fun setAutoLogin(autologin: Boolean): Observable<Boolean> {
        return preferenceDataSource.setAutoLogin(autologin)
    }

    override fun login(email: String, password: String): Observable<UserEntity> {
        return authDataSource.login(email, password)
            .flatMap { login(it) }
    }

    override fun observeLoggedIn(): Observable<Boolean> {
        return subject
    }

    /**
     * Clears preferences first, then auth, and only then drops the notice date and the cached user
     * and signals logged-out; if either step fails, the relay keeps its old value.
     */
    override fun restoreSession(): Observable<Boolean> {
        return preferenceDataSource.logout()
            .flatMap {
                authDataSource.clearCredentials()
            }
            .doOnNext {
                nextExpirationNotification = null; currentUser = null; subject.accept(false)
            }

    }

    override fun getSavedUser(): Observable<UserEntity> {
        val savedUser = currentUser
        // Without a cached user, the SettingsDao copy goes through login(UserEntity), which caches
        // it and pushes true. The cache then serves calls until isReady or restoreSession clears
        // it.
        if (savedUser == null) {
            return authDataSource.getUser()
                .flatMap { user -> login(user) }
        }

        return Observable.just(savedUser)
    }

    override fun getAccessToken(): Observable<String> {
        return authDataSource.getAccessToken()
    }

    override fun register(
        language: String,
        firstName: String,
        lastName: String,
        email: String,
        companyName: String,
        country: String,
        userPhone: String?
    ): Observable<UserEntity> {
        return remoteDataSource.register(
            language,
            firstName,
            lastName,
            email,
            companyName,
            country,
            userPhone
        )
    }

    override fun getSubscriptionMode(): Observable<SubscriptionCheckMode> {
        return getAccessToken().flatMap {
            remoteDataSource.requestAccessToken(it)
        }
    }

    override fun getExpirationDate(): Observable<String> {
        // A failed fetch becomes an empty string, which is cached but still fails the isNotEmpty
        // check, so the fetch is tried again on the next call.
        return if (mGetExpiredAt.isNotEmpty()) {
            Observable.just(mGetExpiredAt)
        } else {
            getAccessToken().concatMap {
                remoteDataSource.fetchAccessToken(it)
                    .onErrorResumeNext { t: Throwable -> Observable.just("") }
            }.doOnNext {
                this.mGetExpiredAt = it
            }
        }
    }

    override fun isEmailRegistered(email: String): Observable<Boolean> {
        return authDataSource.isEmailRegistered(email)
    }

    override fun getSubscriptionStatus(): Observable<SubscriptionStatus> {
        return getExpirationDate().flatMap {
            // Blank or unparsable text yields the epoch start, which is before now, so it cannot
            // pass the date check.
            val expirationDate = parseDate(it)
            val currentDate = Date()
            val expirationValid: Boolean = it.isNotBlank() && (expirationDate >= currentDate)
            val alreadyShown = nextExpirationNotification?.run {
                val cal = Calendar.getInstance()
                cal.time = this
                cal.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
            } ?: false

            // Days are truncated. An expiry 14 days and 23 hours away converts to 14 and counts as
            // about to expire, while one 15 days away does not.
            val isAboutToExpire = kotlin.runCatching {
                val diffInDays =
                    TimeUnit.DAYS.convert(
                        expirationDate.time - currentDate.time,
                        TimeUnit.MILLISECONDS
                    )
                diffInDays <= 14
            }.getOrDefault(false)

            // Branch order sets priority: an invalid date is checked before alreadyShown, so
            // EXPIRED is not limited per day. EXPIRING is shown at most once per day until
            // restoreSession clears the notice date.
            when {
                !expirationValid -> {
                    getSubscriptionMode().map { subcription ->
                        when (subcription) {
                            SubscriptionCheckMode.IGNORE_SUBSCRIPTION_STATUS -> SubscriptionStatus.VALID_SUBSCRIPTION
                            SubscriptionCheckMode.DONT_IGNORE_SUBSCRIPTION_STATUS -> {
                                nextExpirationNotification = Date()
                                SubscriptionStatus.EXPIRED
                            }
                        }
                    }
                }
                alreadyShown -> {
                    Observable.just(SubscriptionStatus.ALREADY_SHOWN_TODAY)
                }
                isAboutToExpire -> {
                    nextExpirationNotification = Date()
                    Observable.just(SubscriptionStatus.EXPIRING)
                }
                else -> {
                    Observable.just(SubscriptionStatus.VALID_SUBSCRIPTION)
                }
            }
        }
    }

    private fun parseDate(date: String): Date {
        return kotlin.runCatching {
            // The text is read in UTC, and any parse failure falls back to the epoch start.
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
            parser.timeZone = TimeZone.getTimeZone("UTC")
            parser.parse(date)
        }.getOrElse {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = 0
            calendar.time
        }
    }

    ////BASE//
    open fun login(userEntity: UserEntity): Observable<UserEntity> {
        // The user is cached before the save runs, and true is pushed on each save emission.
        currentUser = userEntity
        return preferenceDataSource.saveUser(userEntity).doOnNext { subject.accept(true) }
    }

    override val isReady: Observable<Boolean> get() {
        // Reading isReady drops the cached user, so the next getSavedUser call reloads it from
        // SettingsDao.
        currentUser = null

        return Observable.just(true)
    }

    companion object {
    }
}

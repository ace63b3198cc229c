/*
 * Declares the reactive contract for accounts and sessions: login, logged-in state, the saved user
 * and access token, registration, and subscription checks. Every call returns an RxJava
 * Observable, so callers compose results in streams instead of receiving values directly.
 */
package app.data

import io.reactivex.Observable
import app.entity.SubscriptionCheckMode
import app.entity.SubscriptionStatus
import app.entity.UserEntity

interface AuthRepository : BaseRepository {
    fun isLoggedIn(): Observable<Boolean>
    fun setAutoLogin(autologin: Boolean): Observable<Boolean>
    fun login(email: String, password: String): Observable<UserEntity>
    fun observeLoggedIn(): Observable<Boolean>
    fun restoreSession(): Observable<Boolean>
    fun getSavedUser(): Observable<UserEntity>
    fun getAccessToken(): Observable<String>
    /**
     * userPhone is the only nullable argument; every other registration field is a required
     * string.
     */
    fun register(
        languageId: String,
        firstName: String,
        lastName: String,
        userEmail: String,
        userCompanyName: String,
        companyCountry: String,
        userPhone: String?
    ): Observable<UserEntity>

    fun getSubscriptionMode(): Observable<SubscriptionCheckMode>
    fun getExpirationDate(): Observable<String>
    fun isEmailRegistered(email: String): Observable<Boolean>
    fun getSubscriptionStatus(): Observable<SubscriptionStatus>
}

/*
 * Declares login, a check on whether an email is registered, user and access-token lookup, and
 * credential clearing, each returned as an Observable.
 */
package app.dao

import app.entity.UserEntity
import io.reactivex.Observable

interface SettingsDao
{
    fun clearCredentials():Observable<Boolean>
    fun getUser():Observable<UserEntity>
    fun getAccessToken():Observable<String>
    fun isEmailRegistered(email:String):Observable<Boolean>
    fun login(email:String, password:String):Observable<UserEntity>
}

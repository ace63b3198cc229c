/*
 * Zips two sources in order into Pairs and stops at the shorter one, so a,b with 1,2,3 yields
 * (a,1) and (b,2).
 */
package app.rx.ext

import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import io.reactivex.ObservableSource

fun <T:Any, U:Any> Observable<T>.zipWith(other:ObservableSource<U>):Observable<Pair<T,U>>
{
    return zipWith(other, BiFunction{t:T,u:U->Pair(t,u)})
}

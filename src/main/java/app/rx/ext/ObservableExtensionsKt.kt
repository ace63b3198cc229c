/*
 * Flattens an Observable of iterables into one emission per element, so [1,2] then [3] gives 1, 2,
 * 3.
 */
package app.rx.ext

import io.reactivex.Observable

fun <T:Any?> Observable<out Iterable<T>>.flatMapIterable():Observable<T>
{
    return flatMapIterable{ it }
}

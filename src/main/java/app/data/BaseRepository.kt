package app.data

import j.a.n_2

/**
 * Shared readiness flag; the default emits true immediately, and implementations override it only
 * when setup must finish first.
 */
interface BaseRepository {

    val isReady: n_2<Boolean>
        get() = n_2.q0(true)
}

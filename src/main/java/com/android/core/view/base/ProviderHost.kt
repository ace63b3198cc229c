/*
 * Exposes the implementer's ViewBinderProvider, or null when it has none.
 */
package com.android.core.view.base

import com.android.core.view.base.ViewBinder.ViewBinderProvider

interface ProviderHost {
    fun getProvider(): ViewBinderProvider?
}

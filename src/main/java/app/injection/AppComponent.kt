/*
 * AndroidInjector<App> contributes inject(App), and viewBinderProvider exposes the binder provider
 * that the vocabulary widgets obtain through the component.
 */
package app.injection

import com.android.core.view.base.ViewBinder
import com.talrivex.tapfeed.ui.App
import dagger.android.AndroidInjector

/**
 * The application's injection component: injects the App and hands out the binder of the
 * vocabulary widgets. AppComponent2 is its hand-written implementation.
 */
interface AppComponent : AndroidInjector<App> {
    fun viewBinderProvider(): ViewBinder.ViewBinderProvider
}

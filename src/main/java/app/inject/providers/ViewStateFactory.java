package app.inject.providers;

import com.android.core.view.base.ViewConstants;

public abstract class ViewStateFactory implements h.a.d_2<ViewConstants> {

    /**
     * Static entry so callers can get the constants from a module instance without building this
     * factory.
     */
    public static ViewConstants provideViewConstants(ProvidersModule instance) {
        return h.a.h_2.e(instance.provideViewConstants());
    }
}

/*
 * Holds only a static helper that takes ViewConstants from the module's provideViewStateHolder and
 * throws NullPointerException if that returns null.
 */
package app.inject.providers;

import com.android.core.view.base.ViewConstants;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ViewStateFactory implements Factory<ViewConstants> {

    public static ViewConstants provideViewConstants(ProvidersModule instance) {
        return Preconditions.checkNotNull(instance.provideViewStateHolder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

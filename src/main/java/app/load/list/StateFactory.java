/*
 * Supplies LoadFragment to Dagger: get delegates to create, which builds a new fragment with the
 * no-argument constructor on every call.
 */
package app.load.list;

import dagger.internal.Factory;

public final class StateFactory implements Factory<LoadFragment> {
    @Override
    public LoadFragment get() {
        return create();
    }

    public static LoadFragment create() {
        return new LoadFragment();
    }
}

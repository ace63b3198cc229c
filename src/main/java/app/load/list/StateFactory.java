package app.load.list;

import h.a.d_2;

/**
 * Builds a new LoadFragment on every call; nothing is cached between calls.
 */
public final class StateFactory implements d_2<LoadFragment> {
    @Override
    public LoadFragment get() {
        return create();
    }

    public static LoadFragment create() {
        return new LoadFragment();
    }
}

package com.android.core.view.base

import app.ui.base.BaseLoaderFragment

/**
 * Base of the app's non-dialog fragments: dagger-android injection, the view model factory and
 * scheduler provider, and the loader dialog, as in BaseLoaderFragment.
 */
abstract class BaseFragment : BaseLoaderFragment()

/*
 * Declares a Dagger Android injector for LoadReportActivity, with a nested Builder acting as its
 * AndroidInjector.Factory.
 */
package app.loadunload.subcomponent;

import com.android.feature.loadunload.view.loadGroups.report.LoadReportActivity;

import dagger.android.AndroidInjector;

public interface LoadReportSubcomponent extends AndroidInjector<LoadReportActivity> {
    interface Builder extends AndroidInjector.Factory<LoadReportActivity> {}
}

/*
 * Declares the AndroidInjector for ReportService; its nested Builder is the factory that creates
 * it.
 */
package app.resources.reportservice;

import com.android.feature.report.service.ReportService;

import dagger.android.AndroidInjector;

public interface ReportServiceInjector extends AndroidInjector<ReportService> {

  interface Builder extends AndroidInjector.Factory<ReportService> {
  }
}

/*
 * Supplies ReportViewModel to Dagger from seven providers: the Application, a save-report use
 * case, a load-detail use case, a loads check, a report-file getter, a user-mode state getter and
 * a scheduler provider. Unlike the other wizard factories, this one takes the scheduler last. get
 * resolves each provider, and newInstance passes the values to the constructor in the
 * constructor's parameter order.
 */
package app.loadunload.wizard;

import android.app.Application;

import app.core.SchedulerProvider;
import app.loadunload.factory.CheckLoadsUseCase;
import app.loadunload.factory.SaveReportUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import shared.domain.load.usecase.GetLoadDetailUseCase;
import shared.domain.load.usecase.GetReportFileUseCase;
import shared.domain.load.usecase.GetUserModeStateUseCase;

public final class ServiceFactory implements Factory<ReportViewModel> {
    /**
     * Fields are declared in a different order from the constructor parameters; only the
     * constructor and get decide argument order, so reordering these declarations changes nothing.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<CheckLoadsUseCase> checkLoadsUseCaseProvider;
    private final Provider<GetReportFileUseCase> getReportFileUseCaseProvider;
    private final Provider<GetUserModeStateUseCase> getUserModeStateUseCaseProvider;
    /**
     * paramsProvider holds the save-report use case and routeProvider holds the load-detail use
     * case; they are the second and third constructor arguments.
     */
    private final Provider<SaveReportUseCase> paramsProvider;
    private final Provider<GetLoadDetailUseCase> routeProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public ServiceFactory(Provider<Application> provider, Provider<SaveReportUseCase> provider2, Provider<GetLoadDetailUseCase> provider3, Provider<CheckLoadsUseCase> provider4, Provider<GetReportFileUseCase> provider5, Provider<GetUserModeStateUseCase> provider6, Provider<SchedulerProvider> provider7) {
        this.applicationProvider = provider;
        this.paramsProvider = provider2;
        this.routeProvider = provider3;
        this.checkLoadsUseCaseProvider = provider4;
        this.getReportFileUseCaseProvider = provider5;
        this.getUserModeStateUseCaseProvider = provider6;
        this.schedulerProvider = provider7;
    }

    @Override
    public ReportViewModel get() {
        // Argument order here must follow the ReportViewModel constructor: application, save
        // report, load detail, check loads, report file, user mode, scheduler.
        return newInstance(this.applicationProvider.get(), this.paramsProvider.get(), this.routeProvider.get(), this.checkLoadsUseCaseProvider.get(), this.getReportFileUseCaseProvider.get(), this.getUserModeStateUseCaseProvider.get(), this.schedulerProvider.get());
    }

    public static ServiceFactory create(Provider<Application> provider, Provider<SaveReportUseCase> provider2, Provider<GetLoadDetailUseCase> provider3, Provider<CheckLoadsUseCase> provider4, Provider<GetReportFileUseCase> provider5, Provider<GetUserModeStateUseCase> provider6, Provider<SchedulerProvider> provider7) {
        return new ServiceFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    public static ReportViewModel newInstance(Application application, SaveReportUseCase saveReportUseCase, GetLoadDetailUseCase getLoadDetailUseCase, CheckLoadsUseCase checkLoadsUseCase, GetReportFileUseCase getReportFileUseCase, GetUserModeStateUseCase getUserModeStateUseCase, SchedulerProvider schedulerProvider) {
        ReportViewModel reportViewModel = new ReportViewModel(application, saveReportUseCase, getLoadDetailUseCase, checkLoadsUseCase, getReportFileUseCase, getUserModeStateUseCase, schedulerProvider);
        return reportViewModel;
    }
}

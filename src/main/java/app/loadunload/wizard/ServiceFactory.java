package app.loadunload.wizard;

import android.app.Application;

import app.core.SchedulerProvider;
import app.loadunload.factory.CheckLoadsUseCase;
import app.loadunload.factory.SaveReportUseCase;

import h.a.d_2;

import l.a.a;

import shared.domain.load.usecase.GetLoadDetailUseCase;
import shared.domain.load.usecase.GetReportFileUseCase;
import shared.domain.load.usecase.GetUserModeStateUseCase;

/**
 * Here the scheduler comes last, unlike the other factories, where it comes first or second.
 */
public final class ServiceFactory implements d_2<ReportViewModel> {
    private final a<Application> applicationProvider;
    private final a<CheckLoadsUseCase> checkLoadsUseCaseProvider;
    private final a<GetReportFileUseCase> getReportFileUseCaseProvider;
    private final a<GetUserModeStateUseCase> getUserModeStateUseCaseProvider;
    private final a<SaveReportUseCase> paramsProvider;
    private final a<GetLoadDetailUseCase> routeProvider;
    private final a<SchedulerProvider> schedulerProvider;

    /**
     * Order: application, save report, load detail, load check, report file, user mode state,
     * scheduler.
     */
    public ServiceFactory(a<Application> provider, a<SaveReportUseCase> provider2, a<GetLoadDetailUseCase> provider3, a<CheckLoadsUseCase> provider4, a<GetReportFileUseCase> provider5, a<GetUserModeStateUseCase> provider6, a<SchedulerProvider> provider7) {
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
        // Resolves the providers in constructor order on every call, so each call gives a new
        // ReportViewModel.
        return newInstance(this.applicationProvider.get(), this.paramsProvider.get(), this.routeProvider.get(), this.checkLoadsUseCaseProvider.get(), this.getReportFileUseCaseProvider.get(), this.getUserModeStateUseCaseProvider.get(), this.schedulerProvider.get());
    }

    public static ServiceFactory create(a<Application> provider, a<SaveReportUseCase> provider2, a<GetLoadDetailUseCase> provider3, a<CheckLoadsUseCase> provider4, a<GetReportFileUseCase> provider5, a<GetUserModeStateUseCase> provider6, a<SchedulerProvider> provider7) {
        return new ServiceFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Argument order follows the ReportViewModel constructor, ending with the scheduler.
     */
    public static ReportViewModel newInstance(Application application, SaveReportUseCase saveReportUseCase, GetLoadDetailUseCase getLoadDetailUseCase, CheckLoadsUseCase checkLoadsUseCase, GetReportFileUseCase getReportFileUseCase, GetUserModeStateUseCase getUserModeStateUseCase, SchedulerProvider schedulerProvider) {
        ReportViewModel reportViewModel = new ReportViewModel(application, saveReportUseCase, getLoadDetailUseCase, checkLoadsUseCase, getReportFileUseCase, getUserModeStateUseCase, schedulerProvider);
        return reportViewModel;
    }
}

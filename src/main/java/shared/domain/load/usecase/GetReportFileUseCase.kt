package shared.domain.load.usecase

import javax.inject.Inject
import shared.core.domain.contract.UserTokenNotEmptyContract

/**
 * The report's app.usecase.HasValidUserLoggedUseCase (whether a valid user may send the report
 * file), under the name its factory takes.
 */
class GetReportFileUseCase @Inject constructor(userTokenNotEmpty: UserTokenNotEmptyContract) :
    app.usecase.HasValidUserLoggedUseCase(userTokenNotEmpty)

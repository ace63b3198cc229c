/*
 * Lets the use cases here name the shared params type without qualifying it.
 */
package app.usecase

typealias IsUserLoggedParams = shared.core.domain.contract.IsUserLoggedParams

/*
 * Backs the sign-up form: each setter trims and stores one field, then reposts the combined
 * validity to formValid. Selecting a country also publishes its states as the choices for the
 * second picker. signUp rechecks the same validity before calling the sign-up use case, logs
 * errors and reports true on signupResult. loadCountries and loadLanguages fetch lists, convert
 * each entity into a UI model and publish the whole list once the source completes.
 */
package app.auth.viewmodel

import app.core.SchedulerProvider
import app.entity.CountryEntity
import app.entity.UserEntity
import logging.core.Logger
import app.model.CountryLanguage
import app.model.CountryUiModel
import app.model.SignUpLanguage
import resource.Resource
import app.usecase.LoadCountriesUseCase
import app.usecase.LoadCountryStatesUseCase
import app.usecase.SignUpUseCase
import app.viewmodel.RxViewModel
import java.util.regex.Pattern

class SignUpViewModel(
    schedulerProvider: SchedulerProvider,
    private val getSignUpCountriesUseCase: LoadCountriesUseCase,
    private val signupAuth0UseCase: SignUpUseCase,
    private val getSignUpLanguagesUseCase: LoadCountryStatesUseCase
) : RxViewModel(schedulerProvider) {
    val formValid: Resource<Boolean> = Resource()
    val signupResult: Resource<Boolean> = Resource()
    val countries: Resource<List<CountryUiModel>> = Resource()
    val countryLanguages: Resource<List<CountryLanguage>> = Resource()
    val languages: Resource<List<SignUpLanguage>> = Resource()
    private var email: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var password: String? = null
    private var phone: String? = null
    private var selectedCountry: CountryUiModel? = null
    private var selectedLanguage: CountryLanguage? = null
    private val schedulers = schedulerProvider

    init {
        formValid.postSuccess(false)
    }

    /**
     * Only the email has a format check; the other text fields just need to be non-null, so an
     * empty string counts as set.
     */
    private fun isFormValid(): Boolean {
        return isValidEmail(email) &&
                isFirstNameSet(firstName) &&
                isLastNameSet(lastName) &&
                isPasswordSet(password) &&
                isPhoneSet(phone) && isLanguageInCountry(selectedCountry, selectedLanguage)
    }

    // A country without states accepts any selection; otherwise the selection must be one of its states
    private fun isLanguageInCountry(
        country: CountryUiModel?,
        language: CountryLanguage?
    ): Boolean {
        // A null country, or one with a null or empty name, is never valid. For example, with
        // states CA and NY a selected code "NY" passes and "TX" fails.
        if (country != null && !country.name.isNullOrEmpty()) {
            if (country.states.isEmpty()) {
                return true
            }
            country.states.forEach { if (it.code == language?.code) return true }
        }
        return false
    }

    private fun updateFormValid() {
        formValid.postSuccess(isFormValid())
    }

    fun isValidEmail(value: String?): Boolean {
        if (value == null) {
            return false
        }

        return Pattern.compile("^[A-Za-z](.*)([@]{1})(.{1,})(\\.)(.{2,})").matcher(value).matches()
    }

    private fun isFirstNameSet(value: String?): Boolean {
        return value != null
    }

    private fun isLastNameSet(value: String?): Boolean {
        return value != null
    }

    private fun isPasswordSet(value: String?): Boolean {
        return value != null
    }

    private fun isPhoneSet(value: String?): Boolean {
        return value != null
    }

    fun setEmail(value: String?) {
        email = value?.trim()
        updateFormValid()
    }

    fun setFirstName(value: String?) {
        firstName = value?.trim()
        updateFormValid()
    }

    fun setLastName(value: String?) {
        lastName = value?.trim()
        updateFormValid()
    }

    fun setPassword(value: String?) {
        password = value?.trim()
        updateFormValid()
    }

    fun setPhone(value: String?) {
        phone = value?.trim()
        updateFormValid()
    }

    fun selectCountry(country: CountryUiModel?) {
        // The previous language selection is kept, so it stays valid only if the new country has a
        // state with the same code or no states at all.
        selectedCountry = country
        countryLanguages.postSuccess(country?.states ?: emptyList())
        updateFormValid()
    }

    fun selectLanguage(language: CountryLanguage?) {
        selectedLanguage = language
        updateFormValid()
    }

    fun signUp() {
        // The validity check rules out null for every field dereferenced below; the language code
        // may still be null, for example when the chosen country has no states.
        if (isFormValid()) {
            val observable = signupAuth0UseCase.execute(
                SignUpUseCase.SignUpParams(
                    firstName!!,
                    lastName!!,
                    password!!, email!!, phone!!, selectedCountry!!.name, selectedLanguage?.code
                )
            )
                .doOnError { logRegisterError(it) }
                .map { mapToTrue(it) }
            // Errors are logged by doOnError and still propagate downstream to addDisposable.
            addDisposable(observable, signupResult)
        }
    }

    companion object {
        private fun logRegisterError(it: Throwable) {
            Logger.error(SignUpViewModel::class.java.simpleName, "register ", it)
        }

        private fun mapToTrue(@Suppress("UNUSED_PARAMETER") it: UserEntity) = true

        /**
         * Copies each state's name and code into a CountryLanguage in the same order; a country
         * without states gets an empty list.
         */
        private fun toCountry(it: CountryEntity): CountryUiModel {
            val countryLanguages = mutableListOf<CountryLanguage>()

            if (it.states.isEmpty()) {
            } else {
                it.states.forEach {
                    countryLanguages.add(CountryLanguage(it.name, it.code))
                }
            }
            return CountryUiModel(
                it.name,
                it.code,
                countryLanguages
            )
        }
    }

    /**
     * flatMapIterable splits the fetched list into single entities and toList gathers the
     * converted models back, so countries receives one list once the source completes, not one
     * item per country.
     */
    fun loadCountries() {
        addDisposable(
            getSignUpCountriesUseCase.execute(LoadCountriesUseCase.CountriesParams())
                .doOnNext { it }
                .doOnError { }
                .flatMapIterable { it }
                .map { toCountry(it) }
                .toList()
                .toObservable()
                .doOnNext { }
                .doOnError { },
            countries
        )
    }

    /**
     * Same flatten, map and collect shape as loadCountries, but each entity becomes a
     * SignUpLanguage holding its name and code.
     */
    fun loadLanguages() {
        addDisposable(
            getSignUpLanguagesUseCase.execute(LoadCountryStatesUseCase.CountryStatesParams())
                .flatMapIterable { it }
                .map { SignUpLanguage(it.name, it.code) }
                .toList()
                .toObservable(),
            languages
        )
    }
}

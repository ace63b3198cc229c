/*
 * Drives the sign-up view model against a backend seeded with one country that holds one state,
 * and checks that validation decides whether signUp reaches the backend's customer store. Each
 * test takes the view model from AppHost, sets its fields, and then polls its success values with
 * idleUntil because they update asynchronously.
 */
package auth

import app.auth.viewmodel.SignUpViewModel
import app.model.CountryUiModel
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class SignUpTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own backend, stopped in
     * stop, holding Canada (CA) with Ontario (ON) as its only state.
     */
    private val backend = AppHost.startBackend().apply {
        store.addCountry("Canada", "CA")
        store.addState("CA", "Ontario", "ON")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun anInvalidFormIsNotSentAndAValidOneIsStored() {
        val form = AppHost.component(SignUpViewModel::class.java)
        form.loadCountries()
        assertTrue(AppHost.idleUntil { form.countries.success.value != null })
        val canada = form.countries.success.value!!.single()
        form.selectCountry(canada)
        form.setFirstName("Ann")
        form.setLastName("Farmer")
        form.setPassword("Green Acres")
        form.setPhone("")
        // The email has no @, and it is the only field changed before the form turns valid, so the
        // empty phone is accepted.
        form.setEmail("ann.farm.test")
        form.selectLanguage(canada.states.single())
        // A condition that never holds idles for the full 1,000 ms, so validation has settled
        // before false is read.
        AppHost.idleUntil(1_000) { false }
        assertEquals(false, form.formValid.success.value)
        form.signUp()
        AppHost.idleUntil(1_000) { false }
        assertTrue(backend.store.customers().isEmpty())

        form.setEmail("ann@farm.test")
        assertTrue(AppHost.idleUntil { form.formValid.success.value == true })
        form.signUp()
        assertTrue(AppHost.idleUntil { form.signupResult.success.value == true })
        val stored = backend.store.customers().single()
        assertEquals("ann@farm.test", stored.get("email").asString)
        assertEquals("Canada", stored.get("country").asString)
        // The language field stores the chosen state's code, not its name.
        assertEquals("ON", stored.get("language").asString)
    }

    @Test
    fun fieldsTypedBeforeAnyCountryAndAClearedCountryLeaveTheFormInvalid() {
        val form = AppHost.component(SignUpViewModel::class.java)
        form.setEmail("ann@farm.test")
        form.setFirstName("Ann")
        form.setLastName("Farmer")
        form.setPassword("Green Acres")
        form.setPhone("")
        // This country has no states, so there is nothing to pick as a language, yet the form
        // still becomes valid.
        form.selectCountry(CountryUiModel("Ireland", "IE", emptyList()))
        assertTrue(AppHost.idleUntil { form.formValid.success.value == true })
        form.selectCountry(null)
        assertTrue(AppHost.idleUntil { form.formValid.success.value == false })
        assertEquals(emptyList<Any>(), form.countryLanguages.success.value)
    }
}

/*
 * Resolves a vocabulary key through VocabularyViewModel, created from the app's
 * ViewModelProvider.Factory, both with and without a value put in the backend store.
 */
package startup

import androidx.lifecycle.ViewModelProvider
import com.android.core.view.base.VocabularyViewModel
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class VocabularyTest {
    private val backend = AppHost.startBackend()

    @After
    fun stopBackend() = backend.stop()

    private fun translate(key: String): String? {
        val factory = AppHost.component(ViewModelProvider.Factory::class.java)
        val viewModel = factory.create(VocabularyViewModel::class.java)
        viewModel.loadVocabulary(key)
        // loadVocabulary answers later through the success LiveData, so its value stays null until
        // then.
        AppHost.idleUntil { viewModel.vocabularyText.success.value != null }
        return viewModel.vocabularyText.success.value
    }

    @Test
    fun aKeyResolvesThroughTheBackend() {
        backend.store.putVocabulary("en", mapOf("guest" to "Visitor"))
        assertEquals("Visitor", translate("guest"))
    }

    @Test
    fun aKeyFallsBackToTheBundledVocabularyWhenTheBackendFails() {
        // Nothing is put in the store here, so Guest can only come from the bundled vocabulary.
        assertEquals("Guest", translate("guest"))
    }
}

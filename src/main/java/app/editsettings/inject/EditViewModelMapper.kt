/*
 * Upcasts each of the four settings view models to the plain ViewModel type and returns the same
 * instance it was given. Nothing is created, copied or wrapped, and the class is open so it can be
 * subclassed.
 */
package app.editsettings.inject

import androidx.lifecycle.ViewModel
import app.editsettings.viewmodel.EditSettingsViewModel
import app.editsettings.viewmodel.PinViewModel
import app.editsettings.viewmodel.SendSettingsViewModel
import app.editsettings.viewmodel.SettingsLoadViewModel

open class EditViewModelMapper {

    fun mapEditSettings(toEditViewModel: EditSettingsViewModel): ViewModel {
        return toEditViewModel
    }

    fun mapPin(toEditViewModel: PinViewModel): ViewModel {
        return toEditViewModel
    }

    fun mapGetSettings(toEditViewModel: SettingsLoadViewModel): ViewModel {
        return toEditViewModel
    }

    fun mapSendSettings(toEditViewModel: SendSettingsViewModel): ViewModel {
        return toEditViewModel
    }
}

/*
 * Carries the SettingsListUiModel type that Gson needs when decoding the settings extra.
 */
package com.android.feature.editsettings.view

import app.editsettings.model.SettingsListUiModel
import com.google.gson.reflect.TypeToken

class SettingsListTypeToken : TypeToken<SettingsListUiModel>()

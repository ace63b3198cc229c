package app.editsettings.model

/**
 * Model that represents setting list in UI
 */
class SettingsListUiModel(
        val settings: List<SettingUiModel>,
        val pageIndex: Int,
        val pageSize: Int
)

package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Translated texts keyed by vocabulary key.
 */
data class RemoteVocabularyValues(
    @SerializedName("values") val values: Map<String, String>
)

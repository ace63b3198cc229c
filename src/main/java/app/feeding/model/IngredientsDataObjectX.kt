/*
 * Gson-mapped ration ingredient giving an amount for one ingredient.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

data class IngredientsDataObjectX(
    @SerializedName("ingredientExternalId") val externalId: String? = null,
    @SerializedName("amount") val amount: Double = 0.0
)

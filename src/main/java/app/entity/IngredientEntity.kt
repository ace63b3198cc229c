/*
 * Serializable ingredient with a mutable optional id, type code and dry matter text.
 */
package app.entity

import java.io.Serializable

data class IngredientEntity(
    var id: Long? = null,
    val name:String,
    val ingredientTypeCode : Float? = null,
    val dryMatter: String? = null

    ):Serializable

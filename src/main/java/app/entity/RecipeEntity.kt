/*
 * Serializable recipe in which the id and ingredients default to null, so only the name is
 * required.
 */
package app.entity

import java.io.Serializable

data class RecipeEntity(var id: Long? = null, val name:String, var ingredients:List<IngredientInRecipeEntity>? = null): Serializable
{

}

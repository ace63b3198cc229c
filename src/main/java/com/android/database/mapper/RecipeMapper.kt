/*
 * Converts RecipeEntity to Recipe with map and back with mapReverse, copying only id and name;
 * lists go through the base class's list methods.
 */
package com.android.database.mapper

import app.entity.RecipeEntity
import com.android.database.model.Recipe
import mapping.ModelMapper

/**
 * Maps the domain recipe to its `recipe` row and back; the ingredients live in
 * recipe_ingredient_join and are not part of this mapping.
 */
class RecipeMapper : ModelMapper<RecipeEntity, Recipe>() {

    override fun map(from: RecipeEntity) = Recipe(id = from.id, name = from.name)

    override fun mapReverse(to: Recipe) = RecipeEntity(id = to.id, name = to.name)
}

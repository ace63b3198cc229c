/*
 * Converts IngredientEntity to Ingredient with map and back with mapReverse, copying id and name;
 * mapList applies the reverse direction to a whole list through the base class.
 */
package com.android.database.mapper

import app.entity.IngredientEntity
import com.android.database.model.Ingredient
import mapping.ModelMapper

/**
 * Maps the domain ingredient to its `ingredient` row and back; only id and name are stored.
 */
class IngredientMapper : ModelMapper<IngredientEntity, Ingredient>() {

    override fun map(from: IngredientEntity) = Ingredient(id = from.id, name = from.name)

    override fun mapReverse(to: Ingredient) = IngredientEntity(id = to.id, name = to.name)

    fun mapList(list: List<Ingredient>): List<IngredientEntity> = mapAllReverse(list)
}

/*
 * Converts animal groups and their ration lists between the UI models and DefaultRationEntity or
 * DefaultRationListEntity, in both directions. The group converters call the list converters for
 * the nested rations, so a single call maps a whole group with all its rations, and every list
 * version keeps the input order.
 */
package app.recap.model

import app.entity.DefaultRationEntity
import app.entity.DefaultRationListEntity

/**
 * The group's id is carried as groupId on the UI side and as id on the entity, so both names must
 * be kept in step here and in toUiAnimalGroup.
 */
fun DefaultRationUiModel.toDomainAnimalGroup(): DefaultRationEntity {
    return DefaultRationEntity(
        animalGroupTitle = animalGroupTitle,
        rationList = rationList.toDomainRations(),
        headCount = headCount,
        id = groupId
    )
}

fun DefaultRationListUiModel.toDomainRation(): DefaultRationListEntity {
    return DefaultRationListEntity(
        identifier = identifier,
        selected = selected,
        rationLabel = rationLabel,
        recipe = recipe,
        rationId = rationId
    )

}

fun List<DefaultRationUiModel>.toDomainAnimalGroups(): List<DefaultRationEntity> {
    return this.map { it.toDomainAnimalGroup() }
}

fun List<DefaultRationListUiModel>.toDomainRations(): List<DefaultRationListEntity> {
    return this.map { it.toDomainRation() }
}

fun List<DefaultRationListEntity>.toUiRations(): List<DefaultRationListUiModel> {
    return this.map { it.toUiRation() }
}

/**
 * The recipe is handed over as the same object, not copied, so both models point at one
 * RecipeEntity.
 */
fun DefaultRationListEntity.toUiRation(): DefaultRationListUiModel {
    return DefaultRationListUiModel(
        identifier = identifier,
        selected = selected,
        rationLabel = rationLabel,
        recipe = recipe,
        rationId = rationId
    )
}

fun DefaultRationEntity.toUiAnimalGroup(): DefaultRationUiModel {
    return DefaultRationUiModel(
        animalGroupTitle = animalGroupTitle,
        rationList = rationList.toUiRations(),
        headCount = headCount,
        groupId = id
    )
}

fun List<DefaultRationEntity>.toUiAnimalGroups(): List<DefaultRationUiModel> {
    return this.map { it.toUiAnimalGroup() }
}

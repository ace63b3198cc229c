/*
 * Bundles ingredient dry-matter rows with a flag telling whether every group is resolved.
 */
package app.recap.model

import java.io.Serializable

data class DryMatterUiModel(
    val dryMatter: List<IngredientAndDryMatterUiModel> = emptyList(),
    val areAllGroupsResolved: Boolean = false,
) : Serializable

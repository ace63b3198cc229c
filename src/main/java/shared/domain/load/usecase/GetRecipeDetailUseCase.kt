package shared.domain.load.usecase

import javax.inject.Inject

/**
 * The load list's core.domain.usecase.GetRecipeDetailUseCase, under the name its factory takes.
 */
class GetRecipeDetailUseCase @Inject constructor(recipeRepository: app.data.RecipeRepository) : core.domain.usecase.GetRecipeDetailUseCase(recipeRepository)

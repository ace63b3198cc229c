/*
 * Wraps the app's database in RxJava streams for ingredients, recipes, loads and groups,
 * converting between stored row models and the app's entity types. Ingredients, groups and recipes
 * pass through the injected mappers, while loads and full recipes are built by hand from several
 * queries. A full recipe is one recipe row zipped with its ingredient joins, and a full load is
 * one load row zipped with its linked recipe and its groups; `getAllRecipes` and `getAllLoads` fan
 * each row out into these builders and collect the results into one list. Ingredients, recipes and
 * groups are deleted only after a join-count query returns zero. Many writes report failure as a
 * -1 id or still report true instead of emitting an error. The companion object holds the helpers,
 * which take the repository as a parameter.
 */
package com.android.database.repository

import android.content.SharedPreferences
import com.android.database.AppDatabase
import com.android.database.mapper.GroupMapper
import com.android.database.mapper.IngredientMapper
import com.android.database.mapper.RecipeMapper
import com.android.database.model.Group
import com.android.database.model.Ingredient
import com.android.database.model.IngredientInRecipe
import com.android.database.model.Load
import com.android.database.model.LoadGroupJoin
import com.android.database.model.LoadRecipeJoin
import com.android.database.model.Recipe
import com.android.database.model.RecipeIngredientJoin
import app.dao.IngredientDao
import app.entity.GroupEntity
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.LoadEntity
import app.entity.RecipeEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Implements `IngredientDao` so callers get reactive results. Entity-to-row mapping for inserts
 * and deletes goes through the three mappers, and join rows are built directly.
 */
class MealPlanRepository(
    val database: AppDatabase,
    val localIngredientMapper: IngredientMapper,
    val localGroupMapper: GroupMapper,
    val localRecipeMapper: RecipeMapper,
    private val mPref: SharedPreferences,
) : IngredientDao {

    /**
     * Ingredient operations
     */

    override fun insertIngredient(ingredientEntity: IngredientEntity): Observable<Long> =
        Observable.create { emitter ->
            emitInsertIngredient(
                this,
                ingredientEntity,
                emitter
            )
        }

    /**
     * Maps every list the DAO's `all` stream emits, not just the first, so callers see later table
     * changes too.
     */
    override fun getAllIngredients(): Observable<List<IngredientEntity>> =
        database.ingredientDao().all
            .map { list -> mapIngredients(this, list) }
            .toObservable()

    /**
     * Takes only the current count of recipe-ingredient joins for this ingredient. If the count is
     * zero, the ingredient is deleted and the stream emits true. Otherwise it emits false, so true
     * means "deleted", not "in use". A null id is counted as -1.
     */
    override fun isIngredientUsed(ingredient: IngredientEntity): Observable<Boolean> =
        database.recipeIngredientJoinDao()
            .countNotes(ingredient.id ?: DEFAULT_ID).firstOrError()
            .flatMapObservable { value -> deleteIngredientIfUnused(this, ingredient, value) }

    /**
     * Recipe operations
     */

    override fun insertRecipe(recipeEntity: RecipeEntity): Observable<Long> =
        Observable.create { emitter -> emitInsertRecipe(this, recipeEntity, emitter) }

    /**
     * `take(1)` limits this to one snapshot of the recipe table. Each row is expanded through
     * `getRecipe`, so every recipe costs two more queries. `flatMap` merges results as they
     * finish, so list order can differ from row order. `toList` emits once, after all recipes are
     * done.
     */
    override fun getAllRecipes(): Observable<List<RecipeEntity>> =
        database.recipeDao().all
            .toObservable().take(1)
            .flatMapIterable { list -> toIterableRecipes(list) }
            .flatMap { recipe -> fetchRecipeFromRow(this, recipe) }
            .withLogging("get recipes")
            .toList().toObservable()


    /**
     * Same pattern as `isIngredientUsed`, but counts load-recipe joins. The recipe row is deleted
     * and true is emitted only when no load references it.
     */
    override fun isRecipeInUse(recipeEntity: RecipeEntity): Observable<Boolean> =
        database.loadRecipeJoinDao()
            .count(recipeEntity.id ?: DEFAULT_ID).firstOrError()
            .flatMapObservable { value -> deleteRecipeIfUnused(this, recipeEntity, value) }


    /**
     * Load operations
     */

    override fun getAllLoads(): Observable<List<LoadEntity>> =
        database.loadDao().all
            .take(1)
            .toObservable()
            .flatMapIterable { list -> toIterableLoads(list) }
            .flatMap { load -> fetchLoad(this, load = load) }.toList().toObservable()


    /**
     * The delete runs when the stream is subscribed, not when this method is called.
     */
    override fun deleteLoad(loadId: Long?): Observable<Boolean> = Observable.create { emitter ->
        emitDeleteLoad(
            this,
            loadId,
            emitter
        )
    }

    /**
     * `defer` delays the insert until subscription, and `subscribeOn` moves that work onto the IO
     * scheduler.
     */
    override fun createLoad(loadEntity: LoadEntity): Observable<Long> =
        Observable.defer { createLoadFlow(this, loadEntity = loadEntity) }
            .subscribeOn(Schedulers.io())

    /**
     * The zip pairs the title update and recipe-join insert with the group linking. The result is
     * true only when both succeed. For example, if the update throws, the first stream gives -1
     * and `isLinked(-1, true)` returns false. The group list is read when this method is called,
     * but its inserts run on subscription.
     */
    override fun saveLoadAndGroups(loadEntity: LoadEntity): Observable<Boolean> =
        Observable.zip(
            Observable.defer { updateLoadRecipe(this, loadEntity) }.subscribeOn(Schedulers.io()),
            addGroupsToLoad(loadEntity).toObservable()
        ) { load: Long, groups: Boolean -> isLinked(load, groups) }

    /**
     * Group operations
     */

    override fun getAllGroups(): Observable<List<GroupEntity>> =
        database.groupDao().all
            .map { list -> mapGroups(this, list) }
            .toObservable()


    /**
     * Emits the new group row id, or -1 if the insert throws.
     */
    override fun insertGroup(groupEntity: GroupEntity): Observable<Long> =
        Observable.create { emitter -> emitInsertGroup(this, groupEntity, emitter) }


    /**
     * Emits true for a nonzero row count for the group id.
     */
    override fun groupExists(groupEntity: GroupEntity): Observable<Boolean> =
        database.groupDao().count(groupEntity.id ?: DEFAULT_ID).firstOrError()
            .flatMapObservable { value -> isNonZero(value) }

    /**
     * Deletes a group only when no load references it. Emits true if it deleted the group and
     * false otherwise.
     */
    override fun deleteGroup(groupEntity: GroupEntity): Observable<Boolean> {
        // A missing id becomes -1, so both the count and any delete use -1.
        val groupId = groupEntity.id ?: DEFAULT_ID
        return database.loadGroupJoinDao().countByGroup(groupId).firstOrError()
            .flatMapObservable { count -> deleteGroupIfUnused(this, groupId, count) }
    }

    /**
     * Recipe and ingredient management
     */

    override fun getRecipe(recipeId: Long): Single<RecipeEntity> {
        // If the recipe lookup fails, a row with id -1 replaces it. The zip below then still gets
        // a header, and the caller sees a recipe with id -1 instead of an error.
        val recipeObservable = database.recipeDao().getById(recipeId)
            .onErrorResumeNext { r: Throwable -> fallbackRecipeRow(r) }
            .toObservable()
            .withLogging("get recipe from recipeDAO")

        // The ingredient-join query has no fallback, so an error here fails the whole `getRecipe`
        // Single.
        val recipeIngredientObservable = database.recipeIngredientJoinDao()
            .getNotes(recipeId)
            .toObservable()
            .withLogging("get recipe from recipeIngredientDAO")

        // The zip pairs the first recipe row with the first ingredient list. `firstOrError` turns
        // the result into a Single, which errors if either source completes empty.
        return Observable.zip(
            recipeObservable,
            recipeIngredientObservable
        ) { h: Recipe, l: List<IngredientInRecipe> -> toRecipeEntity(h, l) }
            .firstOrError()
            .doOnError { e -> logGetRecipeError(e) }
            .doOnSuccess { b -> logRecipeLoaded(b) }
    }

    /**
     * Unlike the ingredient, recipe and group inserts, this one has no try/catch. A throwing
     * insert ends the Single with an error instead of emitting -1.
     */
    override fun addIngredientToRecipe(
        recipeId: Long,
        ingredientInRecipeEntity: IngredientInRecipeEntity
    ): Single<Long> =
        Single.create { emitter ->
            insertRecipeIngredient(
                this,
                recipeId,
                ingredientInRecipeEntity,
                emitter
            )
        }

    /**
     * The delete happens inside `defer`, so nothing runs until subscription. Each subscription
     * repeats it.
     */
    override fun deleteIngredientFromRecipe(recipeId: Long, ingredientId: Long): Single<Boolean> =
        Single.defer { deleteRecipeIngredient(this, recipeId, ingredientId) }


    /**
     * Removes the load-recipe join built from the two ids, with null ids turned into -1.
     */
    override fun deleteRecipeFromLoad(recipeId: Long?, loadId: Long?): Single<Boolean> =
        Single.create { emitter -> deleteLoadRecipe(this, loadId, recipeId, emitter) }


    /**
     * Links every group in the load's list through `linkGroupToLoad` and collects the per-group
     * results. The collected list is then reduced to a plain true.
     */
    private fun addGroupsToLoad(load: LoadEntity): Single<Boolean> =
        when {
            // A null or empty group list succeeds at once with true and makes no database calls.
            load.groupList.isNullOrEmpty() -> Single.just(true)
            else -> Observable.fromIterable(load.groupList)
                .withLogging("before add group")
                .flatMap { g ->
                    linkGroupEntity(
                        this,
                        load,
                        g
                    )
                }
                .withLogging("after add group")
                .toList().toObservable()
                .withLogging("after to observable add group")
                .map { list -> mapListToTrue(list) }
                .firstOrError()
        }

    /**
     * Builds one `LoadEntity` from three queries: the load row, the recipe it links to, and its
     * groups. The zip emits only when all three sources have produced an item, and it pairs them
     * by position.
     */
    override fun observeLoad(loadId: Long?): Observable<LoadEntity> {
        // A null id is looked up as -1, which the fallbacks below turn into a load with id -1.
        val id = loadId ?: DEFAULT_ID
        // The load and recipe sources are Singles, so the zip emits at most one `LoadEntity` even
        // if the group stream keeps emitting. If the group query fails, it resumes as an empty
        // stream and the zip completes without emitting anything. A missing recipe join becomes
        // the empty recipe with id -1.
        return Observable.zip(
            database.loadDao()
                .getById(id)
                .onErrorResumeNext { l: Throwable -> fallbackLoadRow(l) }
                .toObservable()
                .doOnError { e -> ignoreLoadError(e) }
                .doOnNext { s -> ignoreLoad(s) },
            database.loadRecipeJoinDao()
                .getByLoad(id)
                .flatMap { join -> fetchLinkedRecipe(this, join) }
                .onErrorResumeNext { e: Throwable -> fallbackRecipe(e) }
                .toObservable()
                .doOnError { e -> ignoreRecipeError(e) }
                .doOnNext { b -> ignoreRecipe(b) },
            database.loadGroupJoinDao()
                .getGroupsForLoad(id)
                .onErrorResumeNext(Flowable.empty())
                .toObservable()
                .doOnError { t -> ignoreGroupsError(t) }
                .doOnNext { t -> ignoreGroups(t) }
        ) { h: Load, recipe: RecipeEntity, list: List<Group> -> buildLoad(h, recipe, list) }
    }

    /**
     * Removes the load-group join for the two ids, with null ids turned into -1.
     */
    override fun deleteGroupFromLoad(groupId: Long?, loadId: Long?): Single<Boolean> =
        Single.create { emitter -> deleteLoadGroup(this, loadId, groupId, emitter) }

    /**
     * Defers the join insert to subscription and runs it on the IO scheduler.
     */
    private fun linkGroupToLoad(groupId: Long, loadId: Long): Single<Boolean> =
        Single.defer { linkGroupToLoadSingle(this, loadId, groupId) }
            .subscribeOn(Schedulers.io())


    companion object {

        // Used in place of any null id passed to a query, a join row or a built entity. -1 also
        // marks failure in several insert results and in the fallback rows.
        private const val DEFAULT_ID = -1L

        // Inserts the mapped ingredient and emits its row id.
        private fun emitInsertIngredient(
            repository: MealPlanRepository,
            ingredientEntity: IngredientEntity,
            emitter: ObservableEmitter<Long>
        ) {
            try {
                val newIngredientId = repository.database.ingredientDao()
                    .insert(repository.localIngredientMapper.map(ingredientEntity))
                emitter.onNext(newIngredientId)
            } catch (e: Throwable) {
                // A failed insert is reported as the value -1 rather than as an error, so callers
                // must check for it.
                emitter.onNext(-1)

            }
        }

        // Identity function that lets `flatMapIterable` emit each recipe row separately.
        private fun toIterableRecipes(list: List<Recipe>): Iterable<Recipe> = list

        // A row without an id is loaded as recipe -1. Its header lookup then falls back to the id
        // -1 row.
        private fun fetchRecipeFromRow(
            repository: MealPlanRepository,
            recipe: Recipe
        ): Observable<RecipeEntity> = repository.getRecipe(recipeId = recipe.id ?: DEFAULT_ID).toObservable()

        // Only called after a load-recipe join count. A count of zero triggers the delete, any
        // other count leaves the recipe in place.
        private fun deleteRecipeIfUnused(
            repository: MealPlanRepository,
            recipeEntity: RecipeEntity,
            value: Int
        ): Observable<Boolean> = if (value == 0) {
            // The delete runs synchronously before true is emitted. If it throws, the error ends
            // the stream.
            repository.database.recipeDao().delete(repository.localRecipeMapper.map(recipeEntity))

            Observable.just(true)

        } else {
            Observable.just(false)
        }


        // Only called after a recipe-ingredient join count. A count of zero triggers the delete,
        // any other count leaves the ingredient in place.
        private fun deleteIngredientIfUnused(
            repository: MealPlanRepository,
            ingredient: IngredientEntity,
            value: Int
        ): Observable<Boolean> = if (value == 0) {

            // The DAO deletes by a string id, so the numeric id is converted with `toString()`
            // here.
            repository.database.ingredientDao().deleteById(ingredient.id.toString())

            Observable.just(true)

        } else {
            Observable.just(false)
        }


        // Converts stored group rows to `GroupEntity` through the injected group mapper.
        private fun mapGroups(repository: MealPlanRepository, group: List<Group>) =
            repository.localGroupMapper.mapList(group)

        private fun mapIngredients(
            repository: MealPlanRepository,
            it: List<Ingredient>
        ) = repository.localIngredientMapper.mapList(it)

        // Inserts the mapped group and emits its row id, or -1 if the insert throws.
        private fun emitInsertGroup(
            repository: MealPlanRepository,
            groupEntity: GroupEntity,
            emitter: ObservableEmitter<Long>
        ) {
            try {
                val newGroupId = repository.database.groupDao()
                    .insert(repository.localGroupMapper.map(groupEntity))
                emitter.onNext(newGroupId)
            } catch (e: Throwable) {
                emitter.onNext(-1)
            }
        }

        // Turns a row count into a Boolean. For example, 0 gives false and 3 gives true.
        private fun isNonZero(value: Int): ObservableSource<Boolean> {
            return if (value == 0) {
                Observable.just(false)
            } else {
                Observable.just(true)
            }
        }

        // Renames the load, then records its recipe link. A load or recipe with a null id is
        // written as -1.
        private fun updateLoadRecipe(
            it: MealPlanRepository,
            loadEntity: LoadEntity
        ) : Observable<Long> = try {
            // The title update runs first. If it throws, the join insert is skipped and the catch
            // below yields -1.
            it.database.loadDao().updateTitle(loadEntity.id ?: DEFAULT_ID, loadEntity.name)
            // The value returned by the join insert becomes the stream's item. `isLinked` compares
            // it against -1.
            it.database.loadRecipeJoinDao().insert(
                LoadRecipeJoin(
                    load = loadEntity.id ?: DEFAULT_ID,
                    recipe = loadEntity.recipe?.id ?: DEFAULT_ID
                )
            ).justObservable()
        } catch (e: Exception) {
            (-1L).justObservable()
        }

        // Identity function that lets `flatMapIterable` emit each load row separately.
        private fun toIterableLoads(list: List<Load>): Iterable<Load> = list

        // Expands one load row into a full `LoadEntity` via `observeLoad`.
        private fun fetchLoad(
            repository: MealPlanRepository,
            load: Load
        ): ObservableSource<LoadEntity> = repository.observeLoad(loadId = load.id ?: DEFAULT_ID)

        // A null id is deleted as -1.
        private fun emitDeleteLoad(
            repository: MealPlanRepository,
            loadId: Long?,
            emitter: ObservableEmitter<Boolean>
        ) {
            // The result is true whether or not the delete succeeded.
            try {
                repository.database.loadDao()
                    .deleteById(loadId ?: DEFAULT_ID)
                emitter.onNext(true)
            } catch (e: Exception) {
                emitter.onNext(
                    true
                )
            }
        }

        // Inserts a new load with only its name, then passes the new row id to `createLoadGroups`.
        // `doOnError` only logs, so the error still reaches the subscriber.
        private fun createLoadFlow(
            repository: MealPlanRepository,
            loadEntity: LoadEntity
        ): Observable<Long> = repository.database.loadDao()
            .insert(
                Load(
                    name = loadEntity.name
                )
            )
            .justObservable()
            .flatMap { l -> createLoadGroups(loadEntity, repository, l) }
            .doOnError { e -> logAddLoadFailure(e) }

        // Links the new load to its recipe and groups, then emits the load id. If the load has no
        // recipe, -1 is stored as the recipe.
        private fun createLoadGroups(
            loadEntity: LoadEntity,
            repository: MealPlanRepository,
            id: Long
        ): Observable<Long> {
            // The entity must get the new id before the group links are created, because
            // `linkGroupEntity` reads `load.id` with `!!` when each group is subscribed.
            loadEntity.id = id
            // Waits for both the recipe-join insert and the group linking. The zip result carries
            // no data, and `keepId` replaces it with the new load id.
            return Observable.zip(
                repository.database.loadRecipeJoinDao().insert(
                    LoadRecipeJoin(load = id, recipe = loadEntity.recipe?.id ?: -1)
                ).justObservable(),
                repository.addGroupsToLoad(loadEntity).toObservable()
            ) { l: Long, b: Boolean -> toUnit(l, b) }
                .map { x ->
                    keepId(id, x)
                }
                .doOnError { e -> logAddLoadError(e) }
        }

        // For example, (5, true) gives true, (-1, true) gives false, and (5, false) gives false.
        private fun isLinked(loadId: Long, linked: Boolean): Boolean =
            loadId != -1L && linked

        // Discards the zip's Unit result and returns the captured load id.
        private fun keepId(id: Long, x: Unit): Long = id

        private fun logAddLoadError(e: Throwable) {
            Timber.e("${IngredientDao::class.java.simpleName} addLoad: $e")
        }

        // Zip combiner that ignores both inputs. The only purpose is to wait for both sources to
        // emit.
        private fun toUnit(loadId: Long, linked: Boolean) {}

        // Only called after a load-group join count. The delete runs synchronously before true is
        // emitted.
        private fun deleteGroupIfUnused(
            repository: MealPlanRepository,
            groupId: Long,
            value: Int
        ): ObservableSource<Boolean> = if (value == 0) {
            repository.database.groupDao()
                .deleteById(groupId)

            Observable.just(true)

        } else {
            Observable.just(false)
        }

        // The returned row id is ignored, so any insert that returns becomes true.
        private fun linkGroupToLoadSingle(
            repository: MealPlanRepository,
            loadId: Long,
            groupId: Long
        ): Single<Boolean> = repository.database.loadGroupJoinDao().insert(
            LoadGroupJoin(
                loadId,
                groupId
            )
        )
            .justSingle()
            .map { mapLongToTrue(it) }

        // Throws `NullPointerException` if the group or load has no id. Inside `addGroupsToLoad`'s
        // `flatMap`, that ends the stream with an error.
        private fun linkGroupEntity(
            repository: MealPlanRepository,
            load: LoadEntity,
            groupEntity: GroupEntity
        ): Observable<Boolean> = repository.linkGroupToLoad(
            groupId = groupEntity.id!!,
            loadId = load.id!!
        ).toObservable()

        // Resolves a load's recipe join to the full recipe with its ingredients.
        private fun fetchLinkedRecipe(
            repository: MealPlanRepository,
            join: LoadRecipeJoin
        ): Single<RecipeEntity> = repository.getRecipe(join.recipe)

        // Assembles the API entity from the zipped parts. Null load and group ids become -1.
        private fun buildLoad(
            load: Load,
            recipeEntity: RecipeEntity,
            list: List<Group>
        ) = LoadEntity(
            id = load.id ?: DEFAULT_ID,
            name = load.name,
            recipe = recipeEntity,
            groupList = list.map { group ->
                GroupEntity(
                    group.id ?: DEFAULT_ID,
                    group.name,
                    group.animalNumber
                )
            }
        )

        // Replacement load row with id -1, used when the load lookup fails. Its other fields keep
        // their constructor defaults.
        private fun fallbackLoadRow(l: Throwable): Single<Load> = Single.just(
            Load(
                id = -1
            )
        )

        // Writes the join row linking a recipe to an ingredient, with quantity and sort key. An
        // ingredient without an id is stored as -1.
        private fun insertRecipeIngredient(
            repository: MealPlanRepository,
            recipeId: Long,
            ingredientInRecipeEntity: IngredientInRecipeEntity,
            emitter: SingleEmitter<Long>
        ) {
            val newRowId = repository.database.recipeIngredientJoinDao()
                .insert(
                    RecipeIngredientJoin(
                        recipeId = recipeId,
                        ingredientId = ingredientInRecipeEntity.ingredient.id ?: DEFAULT_ID,
                        quantity = ingredientInRecipeEntity.quantity,
                        sorting = ingredientInRecipeEntity.sorting
                    )
                )
            emitter.onSuccess(newRowId)
        }

        // Empty recipe with id -1. `observeLoad` uses it when the load has no recipe join or the
        // recipe lookup fails.
        private fun fallbackRecipe(e: Throwable) = Single.just(
            RecipeEntity(
                id = -1,
                name = "",
                ingredients = emptyList()
            )
        )

        // Builds the full recipe from its header row and joined ingredients. Null ids become -1
        // and a null ingredient name becomes an empty string.
        private fun toRecipeEntity(
            h: Recipe,
            ingredientList: List<IngredientInRecipe>
        ) = RecipeEntity(
            id = h.id ?: DEFAULT_ID,
            name = h.name,
            ingredients = ingredientList.map { ingredient ->
                IngredientInRecipeEntity(
                    ingredient = IngredientEntity(
                        id = ingredient.id ?: DEFAULT_ID,
                        name = ingredient.name ?: ""
                    ),
                    quantity = ingredient.quantity,
                    sorting = ingredient.sorting
                )
            }.sortedBy { ingredient -> ingredient.sorting }
        )

        // Logs the loaded recipe's name and ingredient count.
        private fun logRecipeLoaded(b: RecipeEntity) {
            Timber.d("get recipe: ${b.name} ${b.ingredients?.size}")
        }

        // Replacement recipe row with id -1, used when the recipe lookup fails in `getRecipe`.
        private fun fallbackRecipeRow(r: Throwable): Single<Recipe> = Single.just(
            Recipe(
                id = -1
            )
        )

        private fun logGetRecipeError(e: Throwable) {
            Timber.d("get recipe: doOnError4 $e")
        }

        private fun deleteLoadGroup(
            repository: MealPlanRepository,
            loadId: Long?,
            groupId: Long?,
            emitter: SingleEmitter<Boolean>
        ) {
            // The result is true whether or not the delete succeeded.
            try {
                repository.database.loadGroupJoinDao().delete(
                    LoadGroupJoin(
                        load = loadId ?: DEFAULT_ID,
                        group = groupId ?: DEFAULT_ID
                    )
                )
                emitter.onSuccess(true)
            } catch (e: Exception) {
                emitter.onSuccess(true)
            }
        }

        // The delete runs when defer subscribes; the result is always true if it returns without
        // throwing.
        private fun deleteRecipeIngredient(
            repository: MealPlanRepository,
            recipeId: Long,
            ingredientId: Long
        ): Single<Boolean> {
            // The join row is built from the two ids alone; quantity and sorting keep their
            // constructor defaults.
            repository.database.recipeIngredientJoinDao().delete(
                RecipeIngredientJoin(
                    recipeId = recipeId,
                    ingredientId = ingredientId
                )
            )
            return Unit.justSingle().map { mapUnitToTrue(it) }
        }

        private fun mapUnitToTrue(it: Unit): Boolean = true

        private fun deleteLoadRecipe(
            repository: MealPlanRepository,
            loadId: Long?,
            recipeId: Long?,
            emitter: SingleEmitter<Boolean>
        ) {
            // The result is true whether or not the delete succeeded.
            try {
                repository.database.loadRecipeJoinDao().delete(
                    LoadRecipeJoin(
                        load = loadId ?: DEFAULT_ID,
                        recipe = recipeId ?: DEFAULT_ID
                    )
                )
                emitter.onSuccess(true)
            } catch (e: Exception) {
                emitter.onSuccess(true)
            }
        }

        private fun mapLongToTrue(it: Long): Boolean = true

        // The per-group results are not inspected. For example, [true, false] still gives true.
        private fun mapListToTrue(it: List<Boolean>): Boolean = true

        // Inserts the mapped recipe row and emits its id, or -1 if the insert throws.
        private fun emitInsertRecipe(
            repository: MealPlanRepository,
            recipeEntity: RecipeEntity,
            emitter: ObservableEmitter<Long>
        ) {
            try {
                val newRecipeId = repository.database.recipeDao()
                    .insert(repository.localRecipeMapper.map(recipeEntity))
                emitter.onNext(newRecipeId)
            } catch (e: Throwable) {
                emitter.onNext(-1)
            }
        }

        private fun logAddLoadFailure(e: Throwable) {
            Timber.e(
                "${IngredientDao::class.java.simpleName} addLoad:  $e"
            )
        }

        // These no-op callbacks fill the `doOnNext` and `doOnError` slots in `observeLoad` and
        // have no effect.
        private fun ignoreGroups(t: List<Group>) {}

        private fun ignoreGroupsError(t: Throwable) {}

        private fun ignoreRecipe(b: RecipeEntity) {}

        private fun ignoreRecipeError(e: Throwable) {}

        private fun ignoreLoad(s: Load) {}

        private fun ignoreLoadError(e: Throwable) {}

    }

}

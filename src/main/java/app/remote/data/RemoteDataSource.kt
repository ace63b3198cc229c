/*
 * Implements BatchDao by turning FeedApi calls, bundled JSON assets and hand-built SOAP envelopes
 * into domain entities through the injected mappers. Authenticated calls prefix the token with
 * "Bearer ", pass errors through mapErrors and then map the reply DTO. The report, preference and
 * recipe uploads end in successOrError instead of a mapper. Downloading loads is a chain: fetch
 * the mixers, pick one, then zip four further requests into LoadEntity lists. Scale settings
 * travel as XML nested inside a SOAP body, with the inner angle brackets swapped for XmlTag
 * markers on the way out and swapped back on the way in.
 */
package app.remote.data

import android.content.Context
import app.dao.BatchDao
import app.dao.ConfigDao
import app.entity.CountryEntity
import app.entity.DomainSession
import app.entity.FarmEntity
import app.entity.GroupEntity
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.LanguageEntity
import app.entity.LoadEntity
import app.entity.RecipeEntity
import app.entity.ReportEntity
import app.entity.SettingEntity
import app.entity.SyncEntity
import app.entity.UserEntity
import app.entity.VocabularyEntity
import app.feed.api.AssetReader
import app.feed.api.FeedApi
import app.feed.api.mapErrors
import app.feed.api.successOrError
import app.feeding.model.SignupRequest
import app.mapper.AccountMapper
import app.mapper.CatalogMapper
import app.mapper.ConfigurationMapper
import app.mapper.DetailMapper
import app.mapper.NameCodeMapper
import app.mapper.ProfileMapper
import app.mapper.SessionMapper
import app.mapper.SettingXmlMapper
import app.mapper.StateMapper
import app.mapper.SubscriptionStatusMapper
import app.mapper.VocabularyMapper
import app.model2.CountryRemoteModel
import app.model2.Customer
import app.model2.FarmResponse
import app.model2.GraphqlResponse
import app.model2.GroupResponse
import app.model2.IngredientResponse
import app.model2.LoadsResponse
import app.model2.MixersResponse
import app.model2.RationsResponse
import app.model2.RemoteNameCode
import app.model2.RemoteVocabularyValues
import app.model2.VocabularyResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableSource
import org.apache.commons.lang3.StringUtils
import retrofit2.HttpException
import timber.log.Timber
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.Callable

/**
 * Keeps no mutable state of its own; each mapper converts one DTO family, and context is used only
 * to read bundled assets.
 */
internal class RemoteDataSource(
    private val topconApi: FeedApi,
    private val signupMapper: AccountMapper,
    private val languagesMapper: NameCodeMapper,
    private val farmsMapper: DetailMapper,
    private val paramsMapper: SessionMapper,
    private val mixersEntityMapper: ProfileMapper,
    private val syncMapper: CatalogMapper,
    private val reportMapper: ConfigurationMapper,
    private val context: Context,
    private val countryEntityMapper: StateMapper,
    private val remoteSettingsMapper: SettingXmlMapper,
    private val subscriptionStatusMapper: SubscriptionStatusMapper,
    private val preferencesDataSource: ConfigDao,
    private val vocabularyMapper: VocabularyMapper
) : BatchDao {

    companion object {
        /**
         * Status string given to the VocabularyResponse that loadVocabularyFallback builds from
         * asset JSON.
         */
        private const val VOCABULARY_VALUES_SUCCESS = "1"

        /**
         * GraphQL request body sent with the subscription-status call; it asks checkPermission
         * about resource "feed" and action "launch" and leaves the optional namespace variable
         * unset.
         */
        private const val query =
            "{\"query\":\"query checkPermission(\$resource: String!, \$action: String!, " +
                "\$namespace: String) {checkPermission(resource:\$resource, action:\$action, " +
                "namespace:\$namespace)}\",\"variables\":{\"resource\":\"feed\",\"action\":\"launch\"}}"
    }

    override fun getCatalogCategories(): Observable<List<LanguageEntity>> {
        // defer postpones the asset read until subscription and repeats it for each subscriber;
        // the parsed RemoteNameCode list then goes through languagesMapper.
        return Observable.defer(AssetCallable(context, "data/languages.json")).map(::mapLanguages)
    }

    override fun getCatalogItems(): Observable<List<CountryEntity>> {
        return topconApi.getCountries()
            .mapErrors()
            .map<List<CountryEntity>>(::mapCountries)
    }

    override fun getVocabulary(): Observable<VocabularyEntity> {
        // The language code comes from the default locale. Every request error, of any type, is
        // replaced by the bundled fallback vocabulary, so this stream errors only if the asset
        // read inside the fallback also fails.
        return topconApi.getVocabulary(getLanguageCode())
            .onErrorReturn(::fallbackVocabulary)
            .map(::mapVocabulary)
    }

    override fun register(
        language: String,
        firstName: String,
        lastName: String,
        email: String,
        companyName: String,
        country: String,
        extra: String?
    ): Observable<UserEntity> {
        // The request carries the arguments in constructor order, and extra may be null. Both doOn
        // hooks do nothing, so the result is either the mapped Customer or the error produced by
        // mapErrors.
        return topconApi.signUp(
            SignupRequest(
                language,
                firstName,
                lastName,
                email,
                companyName,
                country,
                extra
            )
        ).mapErrors()
            .doOnNext(::ignoreSignupSuccess)
            .doOnError(::ignoreSignupError)
            .map(::mapSignupResponse)
    }

    private fun ignoreSignupSuccess(customer: Customer) {
        // no-op
    }

    private fun ignoreSignupError(throwable: Throwable) {
        // no-op
    }

    private fun mapSignupResponse(it: Customer) = signupMapper.map(it)

    /**
     * Sends the bearer token with the checkPermission query and maps the GraphQL reply through
     * subscriptionStatusMapper.
     */
    override fun requestAccessToken(token: String) =
        topconApi.getSubscriptionStatus(makeBearerToken(token), query).mapErrors()
            .map(::mapSubscription)

    /**
     * A 404 turns into an empty string instead of an error. stripQuotes then deletes every double
     * quote, so a body of "\"abc\"" becomes abc.
     */
    override fun fetchAccessToken(token: String) = topconApi.getExpiredAt(makeBearerToken(token))
        .onErrorReturn(::mapNotFoundToEmpty)
        .map(::stripQuotes)
        .mapErrors()

    /**
     * Counts the farm's ingredient records: a reply with 12 ingredients gives 12.
     */
    override fun getLoadCount(farmId: Long, token: String): Observable<Int> =
        topconApi.getIngredients(farmId, makeBearerToken(token)).mapErrors()
            .map(::countOf)

    /**
     * Only the first farm in the reply is mapped; an empty list makes first() throw, which ends
     * the stream with an error.
     */
    override fun getFarm(bearerToken: String) = topconApi.getFarms(makeBearerToken(bearerToken)).mapErrors()
        .map<FarmEntity>(::mapFarm)

    /**
     * Each emitted mixer list starts its own set of zipped requests.
     */
    override fun downloadLoads(farmId: Long, bearerToken: String) =
        topconApi.getMixers(farmId, makeBearerToken(bearerToken))
            .mapErrors()
            .flatMap<List<LoadEntity>> { mixers -> combineMixerData(farmId, bearerToken, mixers) }

    /**
     * Picks the Bluetooth mixer with the smallest load size and zips its loads
     * with the farm's ingredients, groups and rations.
     */
    private fun combineMixerData(
        farmId: Long,
        bearerToken: String,
        mixers: List<MixersResponse>
    ): Observable<List<LoadEntity>> {
        // Among mixers with hasBluetooth, the one with the smallest loadSize wins, so with load
        // sizes 800 and 500 the 500 mixer is chosen, and the first one wins a tie. If no mixer has
        // Bluetooth, or the list is empty, mixerId is 0.
        val mixerId = mixers.filter { it.hasBluetooth }.minByOrNull { it.loadSize }?.id ?: 0L

        // All four requests share the farm and the bearer token; only the loads request depends on
        // the chosen mixer.
        val loadsObs = topconApi.getFeedingLoads(farmId, mixerId, makeBearerToken(bearerToken)).mapErrors()
        val ingredientsObs = topconApi.getIngredients(farmId, makeBearerToken(bearerToken)).mapErrors()
        val groupsObs = topconApi.getGroups(farmId, makeBearerToken(bearerToken)).mapErrors()
        val rationsObs = topconApi.getRations(farmId, makeBearerToken(bearerToken)).mapErrors()

        // zip emits only once every source has emitted, pairing items by position; an error in any
        // one source fails the whole download.
        return Observable.zip(loadsObs, ingredientsObs, groupsObs, rationsObs) { loads, ingredients, groups, rations ->
            buildLoads(loads, ingredients, groups, rations)
        }
    }

    /**
     * Pure transformation: remote DTOs -> domain LoadEntity list.
     * No I/O here - all data is already available.
     */
    private fun buildLoads(
        loads: List<LoadsResponse>,
        ingredients: List<IngredientResponse>,
        groups: List<GroupResponse>,
        rations: List<RationsResponse>
    ): List<LoadEntity> {
        // Every lookup is a linear search by id, so each load costs time in proportion to the
        // sizes of the ingredient, group and ration lists.
        return loads.map { load ->
            val ration = rations.find { it.id == load.rationId.toLong() }
            // A load with no matching ration gets a generated name, e.g. rationId 7 gives "RECIPE
            // 7".
            val recipeDescription = ration?.description ?: "RECIPE ${load.rationId}"

            // sorting is the position in the load's ingredient list, starting at 0, so the
            // server's order sets the mixing order.
            val recipeIngredients = load.ingredients.mapIndexed { idx, loadIngredient ->
                val ingredient = ingredients.find { it.id == loadIngredient.ingredientId }
                // An unmatched ingredient id 42 is named "Ingredient 42", and its
                // ingredientTypeCode stays null.
                val ingredientName = ingredient?.description ?: "Ingredient ${loadIngredient.ingredientId}"
                // dryMatter holds the text form of dryMatterPerc, and quantity holds targetWeight
                // converted to Double.
                IngredientInRecipeEntity(
                    ingredient = IngredientEntity(
                        id = loadIngredient.ingredientId,
                        name = ingredientName,
                        ingredientTypeCode = ingredients.find { it.id == loadIngredient.ingredientId }?.ingredientTypeCode,
                        dryMatter = loadIngredient.dryMatterPerc.toString()
                    ),
                    quantity = loadIngredient.targetWeight.toDouble(),
                    sorting = idx
                )
            }

            // The recipe id is the load number, not the ration id.
            val recipe = RecipeEntity(
                id = load.loadNo,
                name = recipeDescription,
                ingredients = recipeIngredients
            )

            // Names come from the farm's group list, with a "Group <id>" fallback. groupWeight is
            // taken from the first entry in load.groups that has the same groupId.
            val domainGroups = load.groups.mapIndexed { idx, g ->
                GroupEntity(
                    id = g.groupId,
                    name = groups.find { it.id == g.groupId }?.description ?: "Group ${g.groupId}",
                    animalNumber = g.headCount,
                    sorting = idx,
                    groupWeight = load.groups.find { it.groupId == g.groupId }?.targetWeight
                )
            }

            // id and loadNo both hold the load number. A missing maxRationWeight becomes
            // Int.MAX_VALUE, which every Int weight is at or below.
            LoadEntity(
                id = load.loadNo,
                name = "Load ${load.loadNo}",
                loadNo = load.loadNo,
                recipe = recipe,
                groups = domainGroups,
                feedingNo = load.feedingNo.toLong(),
                mixerId = load.mixerId,
                rationId = load.rationId.toLong(),
                maxRationWeight = load.maxRationWeight ?: Int.MAX_VALUE,
                containsMedicine = hasRatingSix(load, ingredients)
            )
        }
    }

    /**
     * True when at least one of the load's ingredients matches a farm ingredient whose type code
     * equals 6f; the result fills containsMedicine. A load with no ingredients gives false.
     */
    private fun hasRatingSix(load: LoadsResponse, allIngredients: List<IngredientResponse>): Boolean {
        return load.ingredients.any { loadIng ->
            allIngredients.any { ing ->
                ing.id == loadIng.ingredientId &&
                    ing.ingredientTypeCode != null &&
                    ing.ingredientTypeCode == 6f
            }
        }
    }

    /**
     * Like the two uploads below, this reverse-maps the entity into its request body and hands the
     * reply to successOrError.
     */
    override fun sendReport(token: String, farmId: Long, reportRequest: ReportEntity) =
        topconApi.postFeedingLoads(makeBearerToken(token), farmId, reportMapper.mapReverse(reportRequest)).mapErrors()
            .successOrError()

    override fun uploadPreferences(token: String, farmId: Long, params: DomainSession) =
        topconApi.updateParams(makeBearerToken(token), farmId, paramsMapper.mapReverse(params)).mapErrors()
            .successOrError()

    override fun uploadRecipeSettings(token: String, farmId: Long, syncData: SyncEntity) =
        topconApi.importFeedApp(makeBearerToken(token), farmId, syncMapper.mapReverse(syncData))
            .mapErrors()
            .successOrError()

    /**
     * The settings document sits inside XMLFile with its angle brackets written as XmlTag markers,
     * so it travels as text inside the outer envelope rather than as child elements of it.
     */
    override fun uploadSettings(scaleSettings: List<SettingEntity>): Observable<String> {
        var xml =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                "<soap12:Envelope " +
                "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                "xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">" +
                "<soap12:Body>" +
                "<Send_Settings_File xmlns=\"http://tempuri.org/\">" +
                "<userGUID>00000000-0000-0000-0000-000000000000</userGUID>" +
                "<fileName>CurrentSetting</fileName>" +
                "<XMLFile>" +
                XmlTag.OPEN_TAG.value +
                "?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?" +
                XmlTag.CLOSE_TAG.value +
                XmlTag.OPEN_TAG.value +
                "Indicator_Settings" +
                XmlTag.CLOSE_TAG.value
        // The strings from mapAllReverse are appended between the Indicator_Settings markers in
        // list order, and each is logged. An empty list still yields an empty Indicator_Settings
        // element.
        remoteSettingsMapper.mapAllReverse(scaleSettings).forEach { setting ->
            xml += setting
            Timber.d("RemoteDataSource $setting")
        }
        xml +=
            XmlTag.OPEN_TAG.value +
                "/Indicator_Settings" +
                XmlTag.CLOSE_TAG.value +
                "</XMLFile>" +
                "<tmpCode></tmpCode>" +
                "</Send_Settings_File>" +
                "</soap12:Body>" +
                "</soap12:Envelope>"
        Timber.d("RemoteDataSource - xml is: $xml")
        // The raw reply text goes through parseSendResult.
        return topconApi.uploadScaleSettings(body = xml)
            .map(::parseSendResult)
    }

    /**
     * Keeps the text between the result tags and deletes every "OK", so a result of exactly "OK"
     * becomes an empty string. If a tag is absent, substringAfter and substringBefore return their
     * input unchanged, so the reply passes through.
     */
    private fun parseSendResult(it: String) =
        it
            .substringAfter("<Send_Settings_FileResult>")
            .substringBefore("</Send_Settings_FileResult>")
            .replace("OK", "")

    /**
     * Escaping & first stops the entities made afterwards from being escaped again: "a<b" becomes
     * "a&lt;b", not "a&amp;lt;b".
     */
    override fun downloadTicket(ticketNumber: String): Observable<String> {
        // The ticket number is inserted as XML text, so markup characters are escaped
        val escapedTicket = ticketNumber
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
        // Unlike the upload, this envelope sends no settings content and asks for the file by
        // ticket code alone.
        val xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<soap12:Envelope " +
            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
            "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
            "xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">\n" +
            "<soap12:Body>\n" +
            "<Get_Settings_File xmlns=\"http://tempuri.org/\">\n" +
            "<userGUID>00000000-0000-0000-0000-000000000000</userGUID>\n" +
            "<tmpCode>" + escapedTicket + "</tmpCode>\n" +
            "<fileName>CurrentSetting</fileName>\n" +
            "</Get_Settings_File>\n" +
            "</soap12:Body>\n" +
            "</soap12:Envelope>"
        Timber.d("RemoteDataSource - xml is: $xml")
        return topconApi.downloadScaleSettings(xml = xml)
            .map(::extractSettingsXml)
    }

    /**
     * Reverses the upload encoding: the Get_Settings_FileResult text is cut out and each XmlTag
     * marker becomes a real angle bracket, so callers receive plain settings XML. As in
     * parseSendResult, a missing tag leaves the whole reply in place.
     */
    private fun extractSettingsXml(it: String) =
        it
            .substringAfter("<Get_Settings_FileResult>")
            .substringBefore("</Get_Settings_FileResult>")
            .replace(XmlTag.OPEN_TAG.value, "<")
            .replace(XmlTag.CLOSE_TAG.value, ">")

    private fun mapCountries(it: List<CountryRemoteModel>) = countryEntityMapper.mapAll(it)

    private fun mapLanguages(it: List<RemoteNameCode>) = languagesMapper.mapAll(it)

    private fun mapSubscription(it: GraphqlResponse) = subscriptionStatusMapper.map(it)

    private fun mapVocabulary(it: VocabularyResponse) = vocabularyMapper.map(it)

    private fun fallbackVocabulary(ex: Throwable): VocabularyResponse {
        return loadVocabularyFallback()
    }

    private fun loadVocabularyFallback(): VocabularyResponse {
        val fileName = "vocabulary_fallback.json"
        // The asset for the device language is tried first. If reading it throws, the English
        // asset is read instead, and a failure there propagates out of onErrorReturn as the
        // stream's error.
        val json = try {
            AssetReader.readAsset(context, "vocabulary/${getLanguageCode()}/$fileName")
        } catch (ex: Throwable) {
            AssetReader.readAsset(context, "vocabulary/en/$fileName")
        }
        val gson = Gson()
        // The JSON must be a single flat object with string values; the TypeToken tells Gson to
        // build a HashMap from it.
        val valuesHashmap: HashMap<String, String> =
            gson.fromJson(json, StringMapTypeToken().type)
        return VocabularyResponse(VOCABULARY_VALUES_SUCCESS, RemoteVocabularyValues(valuesHashmap))
    }

    /**
     * Lowercases the default locale's language code so that it fits both the vocabulary request
     * and the vocabulary/<language>/ asset path.
     */
    private fun getLanguageCode(): String {
        val language = Locale.getDefault().language
        return StringUtils.lowerCase(language)
    }

    private fun mapFarm(it: List<FarmResponse>) = farmsMapper.map(it.first())

    private fun countOf(it: List<IngredientResponse>) = it.size

    /**
     * Public, unlike the helpers around it; "abc" becomes "Bearer abc".
     */
    fun makeBearerToken(token: String): String = "Bearer $token"

    /**
     * Only a 404 HttpException is recovered. Any other error is thrown again as
     * UnknownHostException, so its original type and message do not reach mapErrors.
     */
    private fun mapNotFoundToEmpty(t: Throwable) =
        if (t is HttpException && t.code() == 404) {
            ""
        } else {
            throw UnknownHostException("url not found")
        }

    private fun stripQuotes(it: String) = it.replace("\"", "")

    /**
     * Keeps the generic type HashMap<String, String> available at runtime so Gson can deserialize
     * into it despite type erasure.
     */
    private class StringMapTypeToken : TypeToken<HashMap<String, String>>()

    /**
     * Given to Observable.defer: each subscription calls it and receives a fresh fromCallable
     * source, so the asset is read again for every subscriber.
     */
    private class AssetCallable(
        private val context: Context,
        private val path: String
    ) : Callable<ObservableSource<out List<RemoteNameCode>>> {

        override fun call(): ObservableSource<out List<RemoteNameCode>> =
            ReadAssetCallable(context, path)
                .let { Observable.fromCallable(it) }

        // Reads the asset and parses it as a JSON array of RemoteNameCode. fromCallable turns a
        // read or parse exception into an error on the stream.
        private class ReadAssetCallable(
            private val context: Context,
            private val path: String
        ) : Callable<List<RemoteNameCode>> {

            override fun call(): List<RemoteNameCode> =
                AssetReader
                    .readAsset(context, path)
                    .let { json ->
                        Gson()
                            .fromJson(json, AssetTypeToken().type)
                    }

            /**
             * Keeps the List element type available to Gson, as StringMapTypeToken does for the
             * map.
             */
            private class AssetTypeToken : TypeToken<List<RemoteNameCode>>()
        }
    }
}

/*
 * Declares the backend's REST calls as Retrofit methods that return RxJava Observables, and each
 * HTTP call is made when its Observable is subscribed. Farm-scoped calls take the farm id as a
 * path segment along with the Authorization value. The three writes (reports, params, sync) return
 * the raw Response, so the status is checked by the caller, as successOrError does.
 */
package app.feed.api

import app.feeding.model.ParamsRequest
import app.feeding.model.ReportRequest
import app.feeding.model.SignupRequest
import app.feeding.model.SyncRequest
import app.model2.CountryRemoteModel
import app.model2.Customer
import app.model2.FarmResponse
import app.model2.GraphqlResponse
import app.model2.GroupResponse
import app.model2.IngredientResponse
import app.model2.LoadsResponse
import app.model2.MixersResponse
import app.model2.RationsResponse
import app.model2.VocabularyResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The farm feeding service. Paths are relative to the backend's base address (a setting).
 * Retrofit builds it with the RxJava2 call adapter and the scalars converter ahead of the Gson
 * one: the GraphQL query, the expiry date and both SOAP settings calls travel as plain text,
 * everything else as JSON. Authorised calls take the "Bearer <token>" header value.
 */
interface FeedApi {

    /**
     * Countries, vocabulary and sign-up send no Authorization header, so they need no token.
     */
    @GET("countries")
    fun getCountries(): Observable<List<CountryRemoteModel>>

    /**
     * The language is placed in the path segment, where Retrofit URL-encodes it.
     */
    @GET("vocabulary/{language}")
    fun getVocabulary(@Path("language") language: String): Observable<VocabularyResponse>

    /**
     * The new customer comes back as JSON in the body.
     */
    @POST("customers/signup")
    fun signUp(@Body request: SignupRequest): Observable<Customer>

    /** The body is the GraphQL request document (query and variables) as JSON text. */
    @Headers("Content-Type: application/json")
    @POST("graphql")
    fun getSubscriptionStatus(
        @Header("Authorization") bearerToken: String,
        @Body query: String
    ): Observable<GraphqlResponse>

    /** The expiry date as a JSON string, quotes included; 404 when the user has none. */
    @GET("subscription/expiredAt")
    fun getExpiredAt(@Header("Authorization") bearerToken: String): Observable<String>

    /**
     * Each call from here on sends the same bearer value; farm-scoped ones also put a farm id in
     * the path.
     */
    @GET("farms")
    fun getFarms(@Header("Authorization") bearerToken: String): Observable<List<FarmResponse>>

    @GET("farms/{farmId}/mixers")
    fun getMixers(
        @Path("farmId") farmId: Long,
        @Header("Authorization") bearerToken: String
    ): Observable<List<MixersResponse>>

    /**
     * Both ids go into the path, so the loads listed are those of one mixer on one farm.
     */
    @GET("farms/{farmId}/mixers/{mixerId}/feedingloads")
    fun getFeedingLoads(
        @Path("farmId") farmId: Long,
        @Path("mixerId") mixerId: Long,
        @Header("Authorization") bearerToken: String
    ): Observable<List<LoadsResponse>>

    @GET("farms/{farmId}/ingredients")
    fun getIngredients(
        @Path("farmId") farmId: Long,
        @Header("Authorization") bearerToken: String
    ): Observable<List<IngredientResponse>>

    @GET("farms/{farmId}/groups")
    fun getGroups(
        @Path("farmId") farmId: Long,
        @Header("Authorization") bearerToken: String
    ): Observable<List<GroupResponse>>

    @GET("farms/{farmId}/rations")
    fun getRations(
        @Path("farmId") farmId: Long,
        @Header("Authorization") bearerToken: String
    ): Observable<List<RationsResponse>>

    /**
     * With Response<Unit>, the RxJava adapter emits a 4xx or 5xx answer as an item instead of
     * failing the stream, so callers must check isSuccessful. updateParams and importFeedApp below
     * behave the same way.
     */
    @POST("farms/{farmId}/feedingloads")
    fun postFeedingLoads(
        @Header("Authorization") bearerToken: String,
        @Path("farmId") farmId: Long,
        @Body report: ReportRequest
    ): Observable<Response<Unit>>

    @PUT("farms/{farmId}/params")
    fun updateParams(
        @Header("Authorization") bearerToken: String,
        @Path("farmId") farmId: Long,
        @Body params: ParamsRequest
    ): Observable<Response<Unit>>

    @POST("farms/{farmId}/importfeedapp")
    fun importFeedApp(
        @Header("Authorization") bearerToken: String,
        @Path("farmId") farmId: Long,
        @Body sync: SyncRequest
    ): Observable<Response<Unit>>

    /** SOAP 1.2 Send_Settings_File; the answer is the whole SOAP envelope as text. */
    @Headers("Content-Type: application/soap+xml; charset=utf-8")
    @POST("settings/SettingsService.asmx")
    fun uploadScaleSettings(@Body body: String): Observable<String>

    /** SOAP 1.2 Get_Settings_File; the answer is the whole SOAP envelope as text. */
    @Headers("Content-Type: application/soap+xml; charset=utf-8")
    @POST("settings/SettingsService.asmx")
    fun downloadScaleSettings(@Body xml: String): Observable<String>
}

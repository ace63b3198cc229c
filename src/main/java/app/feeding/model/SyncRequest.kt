/*
 * Gson-mapped batch that gathers the mixer, ingredient, group and ration lists into one request
 * object.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

/**
 * Each list is mutable and nullable and defaults to null rather than an empty list.
 */
data class SyncRequest(
    @SerializedName("mixers") var mixers: List<MixersDataObject>? = null,
    @SerializedName("ingredients") var ingredients: List<IngredientsDataObject>? = null,
    @SerializedName("groups") var groups: List<GroupsDataObject>? = null,
    @SerializedName("rations") var rations: List<RationsDataObject>? = null
)

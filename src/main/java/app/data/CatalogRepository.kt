package app.data

import app.entity.CountryEntity
import app.entity.LanguageEntity
import j.a.n_2

/**
 * Read-only catalog lists exposed as streams.
 */
interface CatalogRepository : BaseRepository {

    val catalogItems: n_2<List<CountryEntity>>

    val catalogCategories: n_2<List<LanguageEntity>>
}

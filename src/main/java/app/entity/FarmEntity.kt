/*
 * Holds one farm's identifiers, farm and farmer names, and contact email.
 */
package app.entity

data class FarmEntity(
    val id: Long,
    val companyId: Long,
    val tapCompanyId: String,
    val farmName: String,
    val farmerName: String,
    val email: String,
    val uniqueId: String
)

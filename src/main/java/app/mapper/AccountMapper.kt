/*
 * Turns a remote customer into a user entity for local storage.
 */
package app.mapper

import app.entity.UserEntity
import app.model2.Customer
import java.util.Date
import mapping.ModelMapper

class AccountMapper : ModelMapper<Customer, UserEntity>() {
    override fun map(remote: Customer): UserEntity {
        // The entity is built from constants only and reads nothing from remote, so two calls
        // differ only in the Date, which is taken at call time.
        return UserEntity(
            "",
            "",
            "",
            "",
            "",
            true,
            "",
            Date(),
            null,
            null,
            null,
            null,
            ""
        )
    }

    override fun mapReverse(entity: UserEntity): Customer {
        TODO()
    }
}

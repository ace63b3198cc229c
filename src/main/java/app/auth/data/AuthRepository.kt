package app.auth.data

import app.dao.BatchDao
import app.dao.ConfigDao
import app.dao.SettingsDao
import app.entity.UserEntity
import g.b.a.c.b
import g.b.a.c.e.c
import g.b.a.c.e.h_2
import g.b.a.f.d_2
import j.a.n_2
import j.a.o_2

class AuthRepository(private val secureCredentialsManager: h_2, private val authenticationAPIClient: g.b.a.c.a, private val userMapper: UserMapper, private val preferenceDataSource: ConfigDao, private val remoteDataSource: BatchDao) : SettingsDao {

    override fun getUser(): n_2<UserEntity> {
        return getAuth0Credentials().Y {
            retrofitUser(it.a())
        }.B0 { _: Throwable ->
            preferenceDataSource.getSavedUser()
        }
    }

    private fun retrofitUser(accessToken: String): n_2<UserEntity> {
        return n_2.y { emitter: o_2<UserEntity> ->
            authenticationAPIClient.g(accessToken)
                    .d(object : g.b.a.d.a<d_2, b> {
                        override fun c(payload: d_2) {
                            emitter.e(userMapper.map(payload))
                            emitter.b()
                        }

                        override fun d(error: b) {
                            emitter.a(Throwable(error.b()))
                        }

                    })
        } .Y { preferenceDataSource.saveUser(it) }
                .B0 { _: Throwable ->
                    preferenceDataSource.getSavedUser()
                }
    }

    override fun isLoggedIn(): n_2<Boolean> {
        return n_2.q0(true).Y {
            secureCredentialsManager.i()

            n_2.q0(Unit)
        }.r0 { true }
    }

    override fun getAccessToken(): n_2<String> {
        return getAuth0Credentials().r0 { it.a() }
    }

    override fun isEmailRegistered(email: String): n_2<Boolean> {
        val holder = LoginResultHolder()
        authenticationAPIClient
                .f(email, "tap-prod-db")
                .d(holder.createCompletionCallback())
        return holder.asObservable()
    }

    override fun login(email: String, password: String): n_2<UserEntity> {
        return loginAuth(email, password).Y {
            retrofitUser(it.a() ?: "")
        }
    }

    private fun loginAuth(email: String,
                          password: String): n_2<g.b.a.f.a> {
        preferenceDataSource.saveCredentials(email, password)
        return n_2.y { emitter: o_2<g.b.a.f.a> ->
            authenticationAPIClient.b(email.toLowerCase(), password)
                    .c("https://api.example")
                    .e("openid offline_access profile email user_metadata app_metadata")
                    .d(object : g.b.a.d.a<g.b.a.f.a, b> {

                        override fun c(payload: g.b.a.f.a) {
                            emitter.e(payload)
                            emitter.b()
                        }

                        override fun d(error: b) {
                            emitter.a(Throwable(error.b()))
                        }

                    })
        }.r0 { req ->
            p.a.a.c("loginAuth received credentials")
            if (req.a().isNotEmpty()) {
                secureCredentialsManager.n(req)
            }
            req
        }
    }

    private fun getAuth0Credentials(): n_2<g.b.a.f.a> {
        return n_2.y { em: o_2<g.b.a.f.a> ->
            secureCredentialsManager.k(object : g.b.a.d.a<g.b.a.f.a, c> {
                override fun c(credentials: g.b.a.f.a) {
                    p.a.a.a("getAuth0Credentials received credentials")
                    if (credentials.a().isNotEmpty()) {
                        secureCredentialsManager.n(credentials)
                        em.e(credentials)
                        em.b()
                    }
                }

                override fun d(error: c) {
                    em.a(error)
                }
            })
        }.B0 { error: Throwable ->
            p.a.a.c("auth error is: ${error}")
            val username = preferenceDataSource.getSavedEmail()
            val password = preferenceDataSource.getSavedPassword()
            if (username.isNullOrEmpty() || password.isNullOrEmpty()) {
                n_2.T<g.b.a.f.a>(error)
            } else {
                loginAuth(username, password)
            }
        }
    }

    class LoginResultHolder {
        private val subject = j.a.k0.b.B1<Boolean>()

        fun createCompletionCallback(): g.b.a.d.a<Void, b> {
            return object : g.b.a.d.a<Void, b> {
                override fun c(data: Void?) {
                    // On success
                    subject.e(true)
                }

                override fun d(error: b) {
                    // On error
                    subject.a(Throwable(error.b()))
                }
            }
        }

        fun asObservable(): n_2<Boolean> {
            return subject
        }
    }

}

package africa.ekima.app.core.data.di

import africa.ekima.app.R
import africa.ekima.app.core.data.gamification.GamificationManager
import africa.ekima.app.core.data.network.EkimaApiClient
import africa.ekima.app.core.data.repository.BadgeRepository
import africa.ekima.app.core.data.session.AuthSessionManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The session, the backend client and what is built on it, one of each for the app. */
val dataModule = module {
    single { AuthSessionManager(androidContext()) }
    single { EkimaApiClient(androidContext().getString(R.string.backend_base_url)) }
    single { BadgeRepository(get()) }
    single { GamificationManager(get()) }
}

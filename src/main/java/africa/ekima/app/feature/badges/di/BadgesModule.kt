/*
 * Registers Koin factories for the badges screen's two view models, pulling their repository,
 * gamification and session dependencies from the wider Koin graph.
 */
package africa.ekima.app.feature.badges.di

import africa.ekima.app.core.data.gamification.GamificationManager
import africa.ekima.app.core.data.repository.BadgeRepository
import africa.ekima.app.core.data.session.AuthSessionManager
import africa.ekima.app.feature.badges.BadgesViewModel
import africa.ekima.app.feature.badges.GamificationOverlayViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val badgesModule = module {
    // Each dependency is resolved by type only when this view model is first requested, so a
    // missing binding fails then rather than at startup.
    viewModel {
        BadgesViewModel(
            get<BadgeRepository>(),
            get<GamificationManager>(),
            get<AuthSessionManager>(),
        )
    }
    viewModel { GamificationOverlayViewModel(get<GamificationManager>()) }
}

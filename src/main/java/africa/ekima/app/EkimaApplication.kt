package africa.ekima.app

import africa.ekima.app.core.data.di.dataModule
import africa.ekima.app.feature.badges.di.badgesModule
import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/** Starts Koin with the data module and the badges feature. */
class EkimaApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@EkimaApplication)
            modules(dataModule, badgesModule)
        }
    }
}

/*
 * Dagger module that supplies the BLE client, binds the Bluetooth data source implementation as
 * the MixerDao, and adds four view models to a multibound map keyed by their class. Whatever
 * consumes that map can look up a ViewModel by class. Dagger builds each entry from the view
 * model's own injected constructor, which arrives here as the method parameter.
 */
package app.di2

import android.content.Context
import androidx.lifecycle.ViewModel
import app.bluetooth.scale.datasource.BluetoothDataSourceImpl
import app.dao.MixerDao
import app.scale.viewmodel.CabControllerViewModel
import app.scale.viewmodel.DeviceListViewModel
import app.scale.viewmodel.ScaleConnectionViewModel
import app.scale.viewmodel.ScaleControlViewModel
import com.polidea.rxandroidble2.RxBleClient
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap

@Module
class AppModule {

    /**
     * The method has no scope annotation, so Dagger calls create again for every request of
     * RxBleClient.
     */
    @Provides
    fun provideRxBleClient(context: Context): RxBleClient {
        return RxBleClient.create(context)
    }

    /**
     * Consumers can depend on MixerDao while Dagger constructs BluetoothDataSourceImpl; returning
     * the parameter binds the interface to that instance.
     */
    @Provides
    fun provideScaleDataSource(ds: BluetoothDataSourceImpl): MixerDao {
        return ds
    }

    /**
     * Four providers each contribute a ViewModel entry to a map keyed by the view model's class.
     */
    @Provides
    @IntoMap
    @ClassKey(CabControllerViewModel::class)
    fun provideBatchViewModel(viewModel: CabControllerViewModel): ViewModel {
        return viewModel
    }

    @Provides
    @IntoMap
    @ClassKey(ScaleConnectionViewModel::class)
    fun provideScaleViewModel(viewModel: ScaleConnectionViewModel): ViewModel {
        return viewModel
    }

    @Provides
    @IntoMap
    @ClassKey(DeviceListViewModel::class)
    fun provideCalibrationViewModel(viewModel: DeviceListViewModel): ViewModel {
        return viewModel
    }

    @Provides
    @IntoMap
    @ClassKey(ScaleControlViewModel::class)
    fun provideConnectionViewModel(viewModel: ScaleControlViewModel): ViewModel {
        return viewModel
    }



}

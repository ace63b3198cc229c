/*
 * Upcasts already built objects to the types their callers need. Each method returns its argument
 * unchanged, typed as ViewModel or, for the store, as SessionState, so no instance is created here
 * and callers share the object they passed in. The class is open so it can be subclassed.
 */
package app.recap.viewmodel

import androidx.lifecycle.ViewModel
import app.dao.SessionState
import app.recap.state.RecapStateStore
import app.sync.presenter.DefaultRationsPresenter
import app.sync.presenter.IngredientsPresenter
import app.sync.presenter.InputMixerPresenter
import app.sync.presenter.RecapPresenter
import app.sync.presenter.UnityOfMeasurePresenter

open class ViewModelFactory {

    fun asInputMixer(viewModel: UnityOfMeasurePresenter): ViewModel {
        return viewModel
    }

    fun asIngredient(viewModel: InputMixerPresenter): ViewModel {
        return viewModel
    }

    fun asDryMatter(viewModel: IngredientsPresenter): ViewModel {
        return viewModel
    }

    fun asDefaultRationGroup(viewModel: DefaultRationsPresenter): ViewModel {
        return viewModel
    }

    fun asDataUploaded(viewModel: RecapPresenter): ViewModel {
        return viewModel
    }

    fun asRecapState(r: RecapStateStore): SessionState {
        return r
    }

}

package app.lifecycle.provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Stands in for lifecycle's internal view model provider: the store's view model under a key, made by the factory when absent. */
class ViewModelLookup(private val store: ViewModelStore, private val factory: ViewModelProvider.Factory, private val extras: CreationExtras) {
    @Suppress("UNCHECKED_CAST")
    fun getViewModel(modelClass: KClass<*>, key: String): ViewModel =
        ViewModelProvider.create(store, factory, extras)[key, modelClass as KClass<ViewModel>]
}

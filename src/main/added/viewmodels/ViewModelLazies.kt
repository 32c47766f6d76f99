package viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

object ViewModelLazies {
    /** A view model of [type] made at its first use, kept in the store [store] gives, made by [factory]'s factory with [extras]. */
    fun <VM : ViewModel> create(fragment: Fragment, type: KClass<VM>, store: () -> Any, extras: () -> Any, factory: () -> Any): ViewModelLazy<VM> =
        ViewModelLazy(type, { store() as ViewModelStore }, { factory() as ViewModelProvider.Factory }, { extras() as CreationExtras })
}

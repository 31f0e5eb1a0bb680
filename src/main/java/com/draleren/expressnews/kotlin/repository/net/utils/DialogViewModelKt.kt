/*
 * Builds a lazily created ViewModel for a Dialog, held in whatever store the caller's producer
 * returns. When no factory producer is given, it falls back to the AndroidViewModelFactory for the
 * application.
 */
package com.draleren.expressnews.kotlin.repository.net.utils

import android.app.Application
import android.app.Dialog
import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

@MainThread
fun <VM : ViewModel> Dialog.createDialogViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
    // The fallback reads the dialog's context only when the lazy value is first resolved. The cast
    // requires the application context to be an Application.
    val factoryPromise = factoryProducer ?: {
        (this.context.applicationContext as Application).let {
            ViewModelProvider.AndroidViewModelFactory.getInstance(it)
        }
    }

    return ViewModelLazy(viewModelClass, storeProducer, factoryPromise)
}

package com.belvonor.base;

/**
 * Mapper of the base module, which the app's mapper lists as a dependency. The base module has no
 * data-binding layouts, so, like the adapters module's mapper, it maps none.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}

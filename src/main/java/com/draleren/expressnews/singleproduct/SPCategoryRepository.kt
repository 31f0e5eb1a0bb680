/*
 * Persists the product category tree as a JSON file in app data and reads it back on demand. The
 * static saveCategories pushes a top-level gender-label flag down two levels, then serializes and
 * writes the tree. getCategories rereads and reparses the file on every call and swaps the result
 * into one shared list under the instance lock.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context
import app.deal.model.Category
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import config.ApiConfig
import storage.FileStore

class SPCategoryRepository(private val context: Context) {
    private var categories: MutableList<Category> = ArrayList()

    companion object {
        @JvmStatic
        fun parseCategories(jsonStr: String?): List<Category> {
            val list: MutableList<Category> = ArrayList()
            if (isNotEmpty(jsonStr)) {
                try {
                    val jsonResult = JSON.parseArray(jsonStr, Category::class.java)
                    if (jsonResult != null) {
                        list.addAll(jsonResult)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return list
        }

        @JvmStatic
        fun saveCategories(context: Context, spList: List<Category>) {
            for (spCategory in spList) {
                // Propagation only ever sets the flag to true, so a child that is already true
                // stays true even when its parent is false.
                if (spCategory.showGenderLabel) {
                    for (subCategory in spCategory.subCategories) {
                        subCategory.showGenderLabel = true
                        for (childCategory in subCategory.subCategories) {
                            childCategory.showGenderLabel = true
                        }
                    }
                }
            }
            val json = JSON.toJSONString(spList)
            writeFile(context,json)
        }

        private fun writeFile(context: Context, json: String) {
            if (isNotEmpty(json)) {
                FileStore.saveStringToDataFile(
                    context,
                    "singleproduct_category_list.json",
                    json
                )
                // Outside release mode, the same bytes are also written to the debug directory
                // under the same file name.
                if (ApiConfig.EnvMode.RELEASE != App.envMode) {
                    FileStore.writeBytesToFile(
                        FileStore.DEBUG_DIR,
                        "singleproduct_category_list.json",
                        json.toByteArray()
                    )
                }
            }
        }

    }

    private fun readCacheFile(context: Context): String? {
        return FileStore.getStringFromDataFile(context, "singleproduct_category_list.json")
    }
    @Synchronized
    private fun setCategories(categories: List<Category>?) {
        // An empty or unreadable cache keeps the list loaded earlier instead of clearing it.
        if (categories == null || categories.isEmpty()) {
            return
        }
        this@SPCategoryRepository.categories.clear()
        this@SPCategoryRepository.categories.addAll(categories)
    }
    @Synchronized
    private fun refreshCategories() {
        val jsonStr = readCacheFile(context)
        setCategories(parseCategories(jsonStr))
    }

    @Synchronized
    fun getCategories(): List<Category> {
        refreshCategories()
        return categories
    }
}

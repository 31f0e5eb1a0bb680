/*
 * Records goods categories the user has opened and reads them back through the database's
 * spCategorySeenDao, using app.db.TagItem rows that hold a category id and name.
 */
package tag

import android.content.Context
import app.db.TagItem
import com.draleren.expressnews.dataengine.db.AppDatabase

/**
 * The goods categories the user has opened, newest first.
 */
class TagRepository(context: Context) {

    private val dao = AppDatabase.getInstance(context).spCategorySeenDao()

    fun loadTags(): List<TagItem> = dao.getAll()

    fun addSeen(categoryId: String, categoryName: String) {
        dao.insert(TagItem().apply {
            spCategoryId = categoryId
            spCategoryName = categoryName
        })
    }
}

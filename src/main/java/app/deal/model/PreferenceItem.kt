/*
 * Open base giving subclasses an integer id and type, where type is meant to take a
 * PREFERENCE_TYPE_ code (0 to 4, then 6). The gender constants are strings, not ints, so they
 * cannot be stored in id or type.
 */
package app.deal.model

open class PreferenceItem {
    var id = 0
    var type = 0

    companion object {
        const val PREFERENCE_TYPE_GENDER = 0
        const val PREFERENCE_TYPE_CATEGORY = 1
        const val PREFERENCE_TYPE_SUBJECT = 2
        const val PREFERENCE_TYPE_SELLER = 3
        const val PREFERENCE_TYPE_BRAND = 4
        const val PREFERENCE_TYPE_SKIP = 6

        // 男士
        const val GENDER_MALE = "male"
        // 女士
        const val GENDER_FEMALE = "female"
        // 男童
        const val GENDER_BOY = "boy"
        // 女童
        const val GENDER_GIRL = "girl"
        // 男婴
        const val GENDER_MALE_INFANT = "male_infant"
        // 女婴
        const val GENDER_FEMALE_INFANT = "female_infant"
    }
}

/*
 * Saves campaign attribution values (UTM fields, referrer, landing page and new-user fields) in a
 * preferences DataStore and reads them back as a string map. setCampaignData writes all nine
 * values plus a save time in one edit. getCampaignData reads a single snapshot and returns the
 * values only while that save time is recent, otherwise an empty map. Both run on the IO
 * dispatcher and share the one DataStore declared here.
 */
package com.draleren.expressnews.data.datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Declared once at top level so every caller uses the same DataStore instance for this file name.
 */
val Context.dataStore by preferencesDataStore(name = "dm_preferences")

val campaignDataUpdateTimeKey = longPreferencesKey("key_campaign_data_update_time")
val utmCampaignKey = stringPreferencesKey("key_utm_campaign")
val utmMediumKey = stringPreferencesKey("key_utm_medium")
val utmContentKey = stringPreferencesKey("key_utm_content")
val utmSourceKey = stringPreferencesKey("key_utm_source")
val utmTermKey = stringPreferencesKey("key_utm_term")
val referrerUrlKey = stringPreferencesKey("key_referrer_url")
val landingPageKey = stringPreferencesKey("key_landing_page")
val newUserKey = stringPreferencesKey("key_new_user")
val newUserReferrerUrlKey = stringPreferencesKey("key_new_user_referrer_url")

suspend fun getCampaignData(context: Context): Map<String, String> = withContext(Dispatchers.IO) {
    val map = mutableMapOf<String, String>()
    context.dataStore.data
        .map { preferences ->
            val curTime = System.currentTimeMillis()
            // With no save yet, the time falls back to 0, so the age is far over the limit and the
            // map stays empty.
            val updateTime = preferences[campaignDataUpdateTimeKey] ?: 0L
            // Stored campaign data is only returned within 30 minutes of being saved
            if (curTime - updateTime <= 30 * 60 * 1000) {
                // Example: data saved at t is returned when read at t + 1,800,000 ms but not at t
                // + 1,800,001 ms. A value that was never stored comes back as an empty string.
                map["utm_campaign"] = preferences[utmCampaignKey] ?: ""
                map["utm_medium"] = preferences[utmMediumKey] ?: ""
                map["utm_content"] = preferences[utmContentKey] ?: ""
                map["utm_source"] = preferences[utmSourceKey] ?: ""
                map["utm_term"] = preferences[utmTermKey] ?: ""
                map["referrer_url"] = preferences[referrerUrlKey] ?: ""
                map["landing_page"] = preferences[landingPageKey] ?: ""
                map["new_user"] = preferences[newUserKey] ?: ""
                map["new_user_referrer_url"] = preferences[newUserReferrerUrlKey] ?: ""
            }

            // first() takes only the current snapshot, so the flow is not collected further.
            return@map map
        }
        .first()
}

suspend fun setCampaignData(
    context: Context,
    utmCampaign: String?,
    utmMedium: String?,
    utmContent: String?,
    utmSource: String?,
    utmTerm: String?,
    referrerUrl: String?,
    landingPage: String?,
    newUser: String?,
    newUserReferrerUrl: String?
) {
    withContext(Dispatchers.IO) {
        context.dataStore.edit { preferences ->
            preferences[utmCampaignKey] = utmCampaign ?: ""
            preferences[utmMediumKey] = utmMedium ?: ""
            preferences[utmContentKey] = utmContent ?: ""
            preferences[utmSourceKey] = utmSource ?: ""
            preferences[utmTermKey] = utmTerm ?: ""
            preferences[referrerUrlKey] = referrerUrl ?: ""
            preferences[landingPageKey] = landingPage ?: ""
            preferences[newUserKey] = newUser ?: ""
            preferences[newUserReferrerUrlKey] = newUserReferrerUrl ?: ""
            // Written in the same edit as the values, so the save time always matches the stored
            // set.
            preferences[campaignDataUpdateTimeKey] = System.currentTimeMillis()
        }
    }
}

package com.draleren.expressnews.kotlin.repository.net.api

/**
 * Declares no endpoints, so userApi has no requests to call.
 */
interface UserApiService {
}

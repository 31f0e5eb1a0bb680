package com.draleren.expressnews.kotlin.repository.net.api

/**
 * The push-settings service, for callers that reach it without ApiServiceLocator.
 */
fun getPushSetApi(): PushSubscribeApi = pushSetApi

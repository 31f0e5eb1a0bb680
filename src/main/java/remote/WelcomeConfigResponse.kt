package remote

import app.deal.model.Category

/**
 * The product tab's start settings: whether to show the welcome page, and the categories.
 */
class WelcomeConfigResponse {
    var showWelcome: Boolean = false
    var categories: List<Category>? = null
}

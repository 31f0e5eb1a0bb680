package com.draleren.expressnews.web;

/**
 * A campaign page of the signed-in user's own (a birthday greeting, the annual report): a web
 * page opened with its "url", the "type" naming the campaign.
 */
public class UserActivityActivity extends WebViewActivity {
}

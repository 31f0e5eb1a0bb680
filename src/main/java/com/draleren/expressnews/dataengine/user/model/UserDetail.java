package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * What the user endpoints answer about the user after a change to the collections.
 */
public class UserDetail implements Serializable {
}

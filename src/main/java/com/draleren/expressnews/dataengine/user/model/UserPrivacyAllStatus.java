package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * The user's privacy switches, from getPrivacyAllStatus.
 */
public class UserPrivacyAllStatus implements Serializable {
}

package model;

import java.io.Serializable;

/**
 * The app update notice of the app configuration.
 */
public class AppUpdateInfo implements Serializable {
}

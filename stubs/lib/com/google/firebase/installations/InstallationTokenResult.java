// Stand-in for Firebase Installations' token result (not served): only the type is used.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
}

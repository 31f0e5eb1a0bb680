package installations;

import androidx.annotation.NonNull;

import com.google.firebase.installations.InstallationTokenResult;

import com.google.android.gms.tasks.Task;

/**
 * Provides an installation ID and an authentication token, both delivered
 * asynchronously.
 */
public interface FirebaseInstallationsApi {

  /**
   * Returns the installation ID.
   *
   * @return A {@link Task} which contains a {@link String}
   */
  @NonNull
  public Task<String> getId();

  /**
   * Returns the authentication token.
   *
   * @param forceRefresh whether to force a refresh of the token.
   * @return A {@link Task} which contains a
   *     {@link InstallationTokenResult}
   */
  @NonNull
  public Task<InstallationTokenResult>
  getToken(boolean forceRefresh);
}

package installations;

import androidx.annotation.NonNull;

import com.google.firebase.installations.f_2;

import tasks.AsyncResult;

/**
 * Provides an installation ID and an authentication token, both delivered
 * asynchronously.
 */
public interface FirebaseInstallationsApi {

  /**
   * Returns the installation ID.
   *
   * @return A {@link AsyncResult} which contains a {@link String}
   */
  @NonNull
  public AsyncResult<String> getId();

  /**
   * Returns the authentication token.
   *
   * @param forceRefresh whether to force a refresh of the token.
   * @return A {@link AsyncResult} which contains a
   *     {@link f_2}
   */
  @NonNull
  public AsyncResult<f_2>
  getToken(boolean forceRefresh);
}

/*
 * Checks that both sign-in client builders pass buildClient's context, settings and listeners
 * unchanged to a new SignInClientImpl that requires sign-in. It also checks that the internal
 * builder refuses null options with NullPointerException. Robolectric supplies the application
 * context and the main looper.
 */
package signin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInClientBuilderTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final ClientSettings settings = new ClientSettings();
  /**
   * Each listener is its own anonymous object. That is possible because both interfaces declare no
   * methods here, and it lets the identity checks tell the two apart.
   */
  private final GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {};
  private final GoogleApiClient.OnConnectionFailedListener failed = new GoogleApiClient.OnConnectionFailedListener() {};

  /**
   * The cast throws ClassCastException if a builder returns some other Api.Client. assertSame
   * checks identity, so a copied settings object or a wrapped listener also fails. The looper and
   * the options are not checked.
   */
  private void assertBuilt(Api.Client built) {
    SignInClientImpl client = (SignInClientImpl) built;
    assertSame(context, client.context);
    assertSame(settings, client.clientSettings);
    assertSame(callbacks, client.connectionCallbacks);
    assertSame(failed, client.connectionFailedListener);
    assertTrue(client.requireSignIn);
  }

  @Test
  public void buildsSignInClient() {
    assertBuilt(new SignInClientBuilder().buildClient(context, Looper.getMainLooper(), settings, new SignInOptions(), callbacks, failed));
  }

  @Test
  public void internalBuilderBuildsOneToo() {
    assertBuilt(new InternalSignInClientBuilder().buildClient(context, Looper.getMainLooper(), settings, new SignInOptions(), callbacks, failed));
  }

  @Test(expected = NullPointerException.class)
  public void internalBuilderRefusesNullOptions() {
    new InternalSignInClientBuilder().buildClient(context, Looper.getMainLooper(), settings, null, callbacks, failed);
  }
}

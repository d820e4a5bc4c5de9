package u1;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInClientBuilderTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final f1.b_2 settings = new f1.b_2();
  private final d1.e_2.a_2 callbacks = new d1.e_2.a_2() {};
  private final d1.e_2.b_2 failed = new d1.e_2.b_2() {};

  private void assertBuilt(d1.a_2.f_2 built) {
    com.google.android.gms.signin.internal.a_2 client = (com.google.android.gms.signin.internal.a_2) built;
    assertSame(context, client.context);
    assertSame(settings, client.clientSettings);
    assertSame(callbacks, client.connectionCallbacks);
    assertSame(failed, client.connectionFailedListener);
    assertTrue(client.requireSignIn);
  }

  @Test
  public void buildsSignInClient() {
    assertBuilt(new b_2().a(context, Looper.getMainLooper(), settings, new a_2(), callbacks, failed));
  }

  @Test
  public void internalBuilderBuildsOneToo() {
    assertBuilt(new c_2().a(context, Looper.getMainLooper(), settings, new a_2(), callbacks, failed));
  }

  @Test(expected = NullPointerException.class)
  public void internalBuilderRefusesNullOptions() {
    new c_2().a(context, Looper.getMainLooper(), settings, null, callbacks, failed);
  }
}

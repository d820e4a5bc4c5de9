/*
 * Feeds hand-built Parcels to SignInCallbacksStub.transact. Each parcel starts with the interface
 * token, then a presence int, then the parcelable. Code 8 decodes a zak and passes it to
 * onResolveAccount, collected here in a list. Code 7 reads its arguments without calling it. An
 * unknown code returns false and writes no reply.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zak;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInCallbacksStubTest {
  private static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInCallbacks";

  private final List<zak> resolved = new ArrayList<>();
  /**
   * Records every response, so the tests can tell whether onResolveAccount ran and with what.
   */
  private final SignInCallbacksStub stub = new SignInCallbacksStub() {
    @Override
    public void onResolveAccount(zak response) {
      resolved.add(response);
    }
  };
  private final Parcel data = Parcel.obtain();
  private final Parcel reply = Parcel.obtain();

  @Test
  public void transactionEightResolvesTheAccountItWasSent() throws Exception {
    data.writeInterfaceToken(DESCRIPTOR);
    // 1 marks that a parcelable follows; 0 marks it absent.
    data.writeInt(1);
    new zak(5, new ConnectionResult(16)).writeToParcel(data, 0);

    assertTrue(stub.transact(8, data, reply, 0));
    assertEquals(1, resolved.size());
    assertEquals(5, resolved.get(0).statusCode);
    assertEquals(16, resolved.get(0).connectionResult.statusCode);
    // readException throws if the stub wrote an exception into the reply, so getting past it shows
    // the reply reports success.
    reply.readException();
  }

  @Test
  public void otherKnownCodesAreReadWithoutResolving() throws Exception {
    data.writeInterfaceToken(DESCRIPTOR);
    data.writeInt(1);
    // Code 7 gets a Status and a trailing 0. It returns true without reaching onResolveAccount.
    new Status(7).writeToParcel(data, 0);
    data.writeInt(0);

    assertTrue(stub.transact(7, data, reply, 0));
    assertTrue(resolved.isEmpty());
  }

  @Test
  public void anAbsentAccountResolvesAsNull() throws Exception {
    data.writeInterfaceToken(DESCRIPTOR);
    // Presence 0 with nothing after it: onResolveAccount still runs, with null.
    data.writeInt(0);

    assertTrue(stub.transact(8, data, reply, 0));
    assertNull(resolved.get(0));
  }

  @Test
  public void refusesAnUnknownCode() throws Exception {
    data.writeInterfaceToken(DESCRIPTOR);

    // Only the token is sent. Code 42 is refused with false, and the reply stays empty.
    assertFalse(stub.transact(42, data, reply, 0));
    assertEquals(0, reply.dataSize());
    assertTrue(resolved.isEmpty());
  }
}

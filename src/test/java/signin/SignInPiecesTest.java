/*
 * Exercises the sign-in pieces through Android Parcels. Fields written with SafeParcelWriter are
 * read back through zag.CREATOR. Calls reach SignInCallbacksStub through Binder.transact, carrying
 * the data that call builds. The last two tests build clients through the APIs in SignInConstants
 * and compare SignInOptions.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.signin.internal.a_2;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.signin.SignInCallbacksStub;
import internal.ClientSettings;

@RunWith(RobolectricTestRunner.class)
public class SignInPiecesTest {
    /**
     * call() writes this at the head of every call's data as the interface token.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInCallbacks";

    @Test
    public void signInResponseReadsScopesAndMessageIdAndSkipsOtherFields() {
        Parcel parcel = Parcel.obtain();
        // The fields go in as id 1, then an int under id 5, and id 2 last, so the reader has to
        // find fields by id rather than by order and skip id 5.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 1, Arrays.asList("profile", "email"), false);
        SafeParcelWriter.writeInt(parcel, 5, 42);
        SafeParcelWriter.writeString(parcel, 2, "message-7", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // Rewind so createFromParcel starts at the object header.
        parcel.setDataPosition(0);

        zag response = zag.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("profile", "email"), response.getScopes());
        assertEquals("message-7", response.getMessageId());
        // newArray must return an array of the requested length.
        assertEquals(3, zag.CREATOR.newArray(3).length);
    }

    /**
     * Integers go in as plain ints and anything else as a typed parcelable, which writes 1 and
     * then the object (0 for null), the flag that ParcelUtils.readParcelable reads first.
     */
    private static Parcel call(Object... arguments) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        for (Object argument : arguments) {
            if (argument instanceof Integer) {
                data.writeInt((Integer) argument);
            } else {
                data.writeTypedObject((android.os.Parcelable) argument, 0);
            }
        }
        // Rewind so the receiving side starts at the interface token.
        data.setDataPosition(0);
        return data;
    }

    @Test
    public void callbacksStubHandsCode8ToOnSignInResultAndReportsUnknownCodesUnhandled() throws Exception {
        List<zak> results = new ArrayList<>();
        SignInCallbacksStub stub = new SignInCallbacksStub() {
            @Override
            public void onSignInResult(zak result) {
                results.add(result);
            }
        };

        Parcel reply = Parcel.obtain();
        // Code 8 with a zak carrying SIGN_IN_REQUIRED is expected to reach onSignInResult with
        // that error code intact.
        assertTrue(stub.transact(8, call(new zak(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED))), reply, 0));
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, results.get(0).getConnectionResult().getErrorCode());
        reply.setDataPosition(0);
        // readException throws if an exception was written into the reply, so returning normally
        // shows code 8 replied without one.
        reply.readException();

        // Code 4 is accepted (true) but does not reach onSignInResult, so results stays at one.
        assertTrue(stub.transact(4, call(Status.RESULT_SUCCESS), Parcel.obtain(), 0));
        assertEquals(1, results.size());
        // An unknown code gives false.
        assertFalse(stub.transact(99, call(), Parcel.obtain(), 0));
        try {
            // a local call hands the stub's exception back in the reply, as a remote one would
            Parcel trailingReply = Parcel.obtain();
            // The same code-4 call with an extra int 7 behind its argument; BadParcelableException
            // is what ParcelUtils.enforceNoDataAvail throws for unread data.
            stub.transact(4, call(Status.RESULT_SUCCESS, 7), trailingReply, 0);
            trailingReply.setDataPosition(0);
            trailingReply.readException();
            throw new AssertionError("trailing data was accepted");
        } catch (BadParcelableException expected) {
            // Still one result: the rejected call delivered nothing.
            assertEquals(1, results.size());
        }
    }

    @Test
    public void signInApiBuildsItsClientThroughTheFactoryAndTheInternalOneRefuses() {
        ClientSettings settings = new ClientSettings("user@apps.example");
        // Built with SignInOptions.DEFAULT, the client is expected to be an a_2 that can also be
        // used as a SignInClient.
        Object client = SignInConstants.signInApi.getClientBuilder().buildClient(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), settings, SignInOptions.DEFAULT, null, null);
        assertTrue(client instanceof a_2);
        List<zak> results = new ArrayList<>();
        ((SignInClient) client).handleResult(new SignInCallbacksStub() {
            @Override
            public void onSignInResult(zak result) {
                results.add(result);
            }
        });
        // handleResult is expected to answer its callbacks with SERVICE_MISSING.
        assertEquals(ConnectionResult.SERVICE_MISSING, results.get(0).getConnectionResult().getErrorCode());

        try {
            // Options of another type make the builder throw ClassCastException.
            SignInConstants.signInApi.getClientBuilder().buildClient(RuntimeEnvironment.getApplication(),
                    Looper.getMainLooper(), settings, "not options", null, null);
            throw new AssertionError("other options were accepted");
        } catch (ClassCastException expected) {
            assertNotNull(expected);
        }
        try {
            // The internal API's builder throws NullPointerException even with valid options.
            SignInConstants.internalSignInApi.getClientBuilder().buildClient(RuntimeEnvironment.getApplication(),
                    Looper.getMainLooper(), settings, SignInOptions.DEFAULT, null, null);
            throw new AssertionError("the internal sign-in API built a client");
        } catch (NullPointerException expected) {
            assertNotNull(expected);
        }
    }

    @Test
    public void signInOptionsAreAllEqual() {
        // Every argument differs from the defaults, yet equals and hashCode are expected to match
        // DEFAULT; only an object of another class compares unequal.
        SignInOptions other = new SignInOptions(true, true, "user", true, "server", "apps.example", true, 5L, 6L, null);
        assertEquals(SignInOptions.DEFAULT, other);
        assertEquals(SignInOptions.DEFAULT.hashCode(), other.hashCode());
        assertFalse(SignInOptions.DEFAULT.equals("options"));
    }
}

// Stand-in for Play services' sign-in options (no member of them is called here).
package com.google.android.gms.signin;

public final class SignInOptions {
}

// Stand-in for Play services' client settings (no member of them is called here).
package com.google.android.gms.common.internal;

public class ClientSettings {
}

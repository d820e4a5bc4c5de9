// Stand-in for Play services' exception for Play services not being available on the device.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}

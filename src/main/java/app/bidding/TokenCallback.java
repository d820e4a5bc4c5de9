/*
 * Receives a token prefix and token once a token fetch finishes.
 */
package app.bidding;

public interface TokenCallback {

    public void onTokenReady( String tokenPrefix, String token);

}

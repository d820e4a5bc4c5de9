/*
 * Fetches a bidder token on a background thread and hands it to a TokenCallback on the main thread
 * through AsyncTask's doInBackground and onPostExecute. The result always carries an empty prefix.
 */
package app.bidding;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.internal.util.common.Preconditions;

public class BidderTokenTask extends AsyncTask<Boolean, Void, BidderTokenTask.TokenResult>{


    public static class TokenResult {
        private String prefix;
        private String token;

        public TokenResult(String prefix, String token) {
            this.prefix = prefix;
            this.token = token;
        }
    }

    private Context appContext;
    private TokenCallback callback;

    public BidderTokenTask(Context appContext, TokenCallback callback) {
        Preconditions.checkNotNull(appContext, "Context can not be null.");
        // Stores the application context rather than the one passed in, and that is what the token
        // provider receives.
        this.appContext = appContext.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected TokenResult doInBackground(Boolean... params) {
        return fetchToken(params);
    }

    @Override
    protected void onPostExecute(TokenResult tokenResult) {
        deliverToken(tokenResult);
    }

    /**
     * Reads only params[1], so execute needs at least two flags; with false the token is an empty
     * string.
     */
    protected TokenResult fetchToken( Boolean... params) {

        // the second flag decides whether a bidder token is requested at all
        String token = params[1] ? BidderTokenProvider.getBidderToken(appContext) : "";
        return new TokenResult( "", token);
    }

    protected void deliverToken(TokenResult result) {
        callback.onTokenReady(result.prefix, result.token );
    }



}

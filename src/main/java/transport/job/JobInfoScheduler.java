/*
 * Books one Android job per call, aimed at UploadJobService, with the backend name and attempt
 * number as extras so the service knows which context and attempt it runs. The job id is the
 * context's hash code, and Android replaces a pending job that has the same id. So booking again
 * for a context replaces its pending job instead of adding another.
 */
package transport.job;

import android.content.ComponentName;
import android.content.Context;
import android.app.job.JobInfo;
import android.os.PersistableBundle;

import transport.config.Config;

import transport.core.TransportContext;

/**
 * Books upload attempts with Android's JobScheduler, one pending job per context: the first attempt
 * after the Config's delay, each later one after twice the delay of the one before.
 */
public class JobInfoScheduler implements JobScheduler {
    private final Context context;
    private final android.app.job.JobScheduler jobScheduler;
    private final Config config;

    public JobInfoScheduler(Context context, Config config) {
        this.context = context;
        this.jobScheduler = context.getSystemService(android.app.job.JobScheduler.class);
        this.config = config;
    }

    @Override
    public void schedule(TransportContext transportContext, int attemptNumber) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("backendName", transportContext.getBackendName());
        extras.putInt("attemptNumber", attemptNumber);
        // Latency is the delay shifted left by attempt - 1: with a 30000 ms delay, attempts 1, 2
        // and 3 wait 30, 60 and 120 seconds. Any network type satisfies the job.
        jobScheduler.schedule(new JobInfo.Builder(transportContext.hashCode(), new ComponentName(context, UploadJobService.class))
                .setMinimumLatency(config.getDelayMillis() << (attemptNumber - 1))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build());
    }
}

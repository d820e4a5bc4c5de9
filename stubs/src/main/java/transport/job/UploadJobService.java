// Stand-in for the transport runtime's upload service, which would load a context's stored events
// and send them to its backend's server: the booked job finishes at once, with nothing sent.
package transport.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class UploadJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}

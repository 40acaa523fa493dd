/*
 * Takes the next queued JobWorkItem from JobParameters, which returns null once no work remains.
 */
package app.compat;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;

public final class JobDequeueCompat {

	public static JobWorkItem dequeueNextWork(final JobParameters params) {
		return params.dequeueWork();
	}
}

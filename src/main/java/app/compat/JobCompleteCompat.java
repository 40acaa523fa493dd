/*
 * Marks a JobWorkItem as finished for the given JobParameters by calling
 * JobParameters.completeWork directly.
 */
package app.compat;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;

public final class JobCompleteCompat {

	public static void completeWorkItem(final JobParameters params,
										final JobWorkItem jobWork) {
		params.completeWork(jobWork);
	}
}

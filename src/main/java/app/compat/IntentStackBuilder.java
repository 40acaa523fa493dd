/*
 * Collects an ordered list of intents that forms a synthetic back stack and launches it as one new
 * task. addFromActivity and addParentChain fill the list root-first by walking parent-activity
 * links through ParentIntents. startActivitiesWithOptions then flags the bottom intent to clear
 * and replace the task and hands the array to ActivityLauncher, falling back to starting only the
 * top intent.
 */
package app.compat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import app.content.ActivityLauncher;

public final class IntentStackBuilder implements Iterable<Intent> {
	/**
	 * Index 0 is the bottom of the stack and the last element is the activity shown on top.
	 */
	public final ArrayList<Intent> intents = new ArrayList<>();

	public interface ParentIntentProvider {
		Intent getParentIntent();
	}

	public final Context context;

	public IntentStackBuilder(Context context) {
		this.context = context;
	}

	public static IntentStackBuilder create(Context context) {
		return new IntentStackBuilder(context);
	}

	public IntentStackBuilder addIntent(Intent intent) {
		intents.add(intent);
		return this;
	}

	public IntentStackBuilder addFromActivity(Activity activity) {
		Intent intent = null;
		// The activity's own parent intent takes precedence; ParentIntents is consulted only when
		// the activity does not implement the interface or returns null.
		if (activity instanceof ParentIntentProvider) {
			intent = ((ParentIntentProvider) activity).getParentIntent();
		}
		if (intent == null) {
			intent = ParentIntents.getParentIntent(activity);
		}
		if (intent != null) {
			ComponentName target = intent.getComponent();
			if (target == null) {
				// Implicit parent intents are resolved to a component so that their own ancestors
				// can be looked up.
				target = intent.resolveActivity(context.getPackageManager());
			}
			addParentChain(target);
			addIntent(intent);
		}
		return this;
	}

	public IntentStackBuilder addParentChain(ComponentName sourceActivity) {
		// Every ancestor is inserted at this fixed index, so each higher ancestor lands before the
		// one below it: if B's parent is C and C's parent is D, the tail goes [C], then [D, C].
		// The walk ends when a lookup returns null.
		final int insertAt = intents.size();
		try {
			Intent parent = ParentIntents.getParentIntent(context, sourceActivity);
			while (parent != null) {
				intents.add(insertAt, parent);
				parent = ParentIntents.getParentIntent(context, parent.getComponent());
			}
			return this;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("TaskStackBuilder", "Bad ComponentName while traversing"
					+ " activity parent metadata");
			// Lookup failures surface as IllegalArgumentException, with the original exception
			// kept as the cause.
			throw new IllegalArgumentException(e);
		}
	}

	public void startActivities() {
		startActivitiesWithOptions(null);
	}

	public void startActivitiesWithOptions(Bundle options) {
		if (intents.isEmpty()) {
			throw new IllegalStateException(
					"No intents added to TaskStackBuilder; cannot startActivities");
		}

		// The local array shadows the field, so the flag change below affects only the array being
		// launched.
		final Intent[] intents = this.intents.toArray(new Intent[this.intents.size()]);

		// The bottom intent is copied before flagging, so the Intent object stored in the list
		// keeps its original flags.
		intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

		if (!ActivityLauncher.startActivities(context, intents, options)) {
			// Fall back to starting only the top intent in a new task
			final Intent topIntent = new Intent(intents[intents.length - 1]);
			topIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(topIntent);
		}
	}

	@Override
	@Deprecated
	public Iterator<Intent> iterator() {
		// Iterating over, or removing through, this iterator acts on the live list.
		return intents.iterator();
	}
}

package com.tool.android.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import app.activity.ActivityLauncher;
import app.activity.FragmentLauncher;

/**
 * Hosts an activity-result launcher and forwards each result to the attached ActivityLauncher.
 */
public class MyFragmentActivity extends FragmentActivity {
    private ActivityLauncher launcher;
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Valid only after onCreate has registered resultLauncher.
     */
    public void launch(Intent intent) {
        resultLauncher.launch(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results reach the current launcher only if it is a FragmentLauncher; any other launcher,
        // or none, drops them.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (launcher != null && launcher instanceof FragmentLauncher) {
                        ((FragmentLauncher) launcher).onActivityResult(result);
                    }
                });
    }

    /**
     * Replaces any earlier launcher and returns the argument unchanged.
     */
    public ActivityLauncher setActivityLauncher(ActivityLauncher launcher) {
        this.launcher = launcher;
        return launcher;
    }
}

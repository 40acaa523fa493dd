/*
 * Reads a server-sent JSON list of required apps, looks up each installed package and compares its
 * versionName with the required version. It reports success or an array of messages through
 * SoftwareCheckCallback. Versions are compared as dot-separated integers after the shorter one is
 * padded. A missing or empty list, an exception while parsing or comparing, or an entry whose
 * softwareType is not 0 all end in onSuccess.
 */
package com.privevel.blue.whale.controller.local;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.privevel.blue.whale.bean.v2.fromServer.RespSoftwareCheckBean;
import com.privevel.blue.whale.core.R;

import java.lang.reflect.Type;
import java.util.List;

import app.util2.AppInfoUtil;

public class SoftwareCheckController {

    public final Context context;
    /**
     * Expected to be a JSON array of RespSoftwareCheckBean.Software entries.
     */
    public final JsonElement json;

    public interface SoftwareCheckCallback {
        void onSuccess();
        /**
         * The array has one slot per list entry; slots for apps that pass stay null.
         */
        void onFail(String[] failMessages);
    }

    public SoftwareCheckController(Context context, JsonElement softwareIdsJson) {
        this.context = context;
        this.json = softwareIdsJson;
    }

    public void checkSoftware(SoftwareCheckCallback callback) {
        try {
            // The anonymous TypeToken subclass keeps the generic list type so Gson can build
            // Software elements.
            Type softwareListType = new TypeToken<List<RespSoftwareCheckBean.Software>>() {
            }.getType();
            List<RespSoftwareCheckBean.Software> softwareList = new Gson().fromJson(json, softwareListType);
            if (softwareList != null && softwareList.size() > 0) {
                // Indexed by list position, so a message lines up with the entry that produced it.
                String[] messages = new String[softwareList.size()];
                int cnt = 0;
                for (int i = 0; i < softwareList.size(); i++) {
                    RespSoftwareCheckBean.Software software = softwareList.get(i);
                    // Only type 0 entries are checked. The first entry of any other type reports
                    // success at once, even if earlier entries failed.
                    if (software.softwareType == 0) {
                        String packageName = software.softwareName;
                        String softwareZhName = software.softwareZhName;
                        String softwareVersion = software.softwareVersion;
                        String outdatedVersion = software.outdatedVersion;
                        PackageInfo info = AppInfoUtil.getPackageInfo(context, packageName);
                        if (info == null) {
                            // A package that cannot be found gets the not-installed message with
                            // the display name.
                            messages[i] = context.getString(R.string.software_not_uninstall, softwareZhName);
                        } else if (isVersionAtLeast(info.versionName, softwareVersion)) {
                            cnt++;
                        } else if (!TextUtils.isEmpty(outdatedVersion)) {
                            // A non-empty outdatedVersion from the server is used as the message
                            // text as it stands.
                            messages[i] = outdatedVersion;
                        } else {
                            messages[i] = context.getString(R.string.software_too_low, softwareZhName, softwareVersion);
                        }
                    } else {
                        callback.onSuccess();
                        return;
                    }
                }
                // Success needs every entry to pass; one failure sends the whole array, null slots
                // included.
                if (cnt == softwareList.size()) {
                    callback.onSuccess();
                } else {
                    callback.onFail(messages);
                }
            } else {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            // Any exception reports success, including a NumberFormatException from a non-numeric
            // version part.
            callback.onSuccess();
        }
    }

    // The shorter version is padded with "0" parts before comparing.
    public final boolean isVersionAtLeast(String actualVersion, String requiredVersion) {
        // Example: "1.2" against "1.2.1" pads the actual version to [1, 2, 0]; the last part gives
        // 0 < 1, so the result is false.
        String[] actualSplit = actualVersion.split("\\.");
        String[] requiredSplit = requiredVersion.split("\\.");

        int length = actualSplit.length;
        int requiredLength = requiredSplit.length;
        if (length > requiredLength) {
            String[] requiredVersionArr = new String[length];
            for (int i = 0; i < length; i++) {
                if (i < requiredLength) {
                    requiredVersionArr[i] = requiredSplit[i];
                } else {
                    requiredVersionArr[i] = "0";
                }
            }
            return compareVersionParts(length, actualSplit, requiredVersionArr);
        } else if (length < requiredLength) {
            String[] actualVersionArr = new String[requiredLength];
            for (int i = 0; i < requiredLength; i++) {
                if (i < length) {
                    actualVersionArr[i] = actualSplit[i];
                } else {
                    actualVersionArr[i] = "0";
                }
            }
            return compareVersionParts(requiredLength, actualVersionArr, requiredSplit);
        } else {
            // When both have the same number of parts they are compared without padding.
            int actualIndex = actualSplit.length;
            String[] actualVersionArr = new String[actualIndex];
            return compareVersionParts(actualIndex, actualSplit, requiredSplit);
        }
    }

    /**
     * Compares the parts from left to right as integers, and the first part that differs decides.
     * If all parts are equal the loop runs to the end and the result is true.
     */
    public final boolean compareVersionParts(int length, String[] actualSplit, String[] requiredSplit) {
        int i = 0;
        while (i < length) {
            // Parsing as int makes "1.10" newer than "1.9", where string order would say the
            // opposite.
            int a = Integer.parseInt(actualSplit[i]);
            int b = Integer.parseInt(requiredSplit[i]);
            if (a > b) {
                return true;
            }
            if (a < b) {
                return false;
            }
            i++;
        }
        return i == length;
    }
}

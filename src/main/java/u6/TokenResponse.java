package u6;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * OAuth token answer; expiresIn in seconds. Serializable, as the client keeps it in the preferences.
 */
public class TokenResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("expires_in")
    public long expiresIn;
    @SerializedName("error")
    public String error;
    @SerializedName("error_description")
    public String errorDescription;

    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(error);
    }
}

/*
 * Gson-serializable holder for four identifier strings plus a fixed event field. @SerializedName
 * sets each field's JSON key.
 */
package identity;

import com.google.gson.annotations.SerializedName;

public class AdIdentifiers {
    /**
     * Always serialized under "doodle_event" with the default value "check_user_event". The
     * constructor does not set it.
     */
    @SerializedName("doodle_event")
    private String checkUserEvent = "check_user_event";

    @SerializedName("app_id")
    private String appId;

    @SerializedName("gad_id")
    private String gadId;

    @SerializedName("android_id")
    private String androidId;

    @SerializedName("af_id")
    private String afId;

    public AdIdentifiers(String appId, String gadId, String androidId, String afId) {
        this.appId = appId;
        this.gadId = gadId;
        this.androidId = androidId;
        this.afId = afId;
    }
}

package identity;

import f2.c_2;

public class AdIdentifiers {
    @c_2("doodle_event")
    private String checkUserEvent = "check_user_event";

    @c_2("app_id")
    private String appId;

    @c_2("gad_id")
    private String gadId;

    @c_2("android_id")
    private String androidId;

    @c_2("af_id")
    private String afId;

    /**
     * checkUserEvent keeps its fixed initial value; the four ids are stored exactly as passed,
     * nulls included.
     */
    public AdIdentifiers(String appId, String gadId, String androidId, String afId) {
        this.appId = appId;
        this.gadId = gadId;
        this.androidId = androidId;
        this.afId = afId;
    }
}

package com.pridarel.login;

/**
 * A login channel that LoginApi hands the script's login requests to.
 */
public abstract class ILoginInterface {
    /**
     * Gets the script's JSON request unchanged, on the UI thread.
     */
    public abstract void doLoginReq(String jsonstr);
}

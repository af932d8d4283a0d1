// Stand-in for a model type of the sign-in/billing SDK.
package com.zenrotor.gamesdk.model;

public class LogincallBack {
    public String mem_id;
    public String ddm;
    public String user_token;
}

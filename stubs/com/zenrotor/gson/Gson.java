// Stand-in for the copy of Gson relocated inside the sign-in/billing SDK: hands on to the served Gson.
package com.zenrotor.gson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}

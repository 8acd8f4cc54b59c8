package com.google.firebase.iid;

import java.util.UUID;

/** Stand-in for Firebase's InstanceIdResult: a random id made once per process. */
public class InstanceIdResult {
    private static final String TOKEN = UUID.randomUUID().toString();

    public String getToken() {
        return TOKEN;
    }
}

// Stand-in for the Facebook SDK's Session (the sign-in service cannot be reached here).
// Session.setTestAccount(id, name, email) hands it the account that a LoginButton click signs in.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

public class Session {
    private static Session sAccount;

    private final Map<String, Object> mProperties = new HashMap<String, Object>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private Session(String id, String name, String email) {
        mProperties.put("id", id);
        mProperties.put("name", name);
        mProperties.put("email", email);
    }

    /** A null id removes the account, so a click opens nothing. */
    public static void setTestAccount(String id, String name, String email) {
        sAccount = id == null ? null : new Session(id, name, email);
    }

    static Session getTestAccount() {
        return sAccount;
    }

    GraphUser getUser() {
        return new GraphUser() {
            @Override
            public String getId() {
                return (String) mProperties.get("id");
            }

            @Override
            public String getName() {
                return (String) mProperties.get("name");
            }

            @Override
            public Object getProperty(String name) {
                return mProperties.get(name);
            }
        };
    }
}

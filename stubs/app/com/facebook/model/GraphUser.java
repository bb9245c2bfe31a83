// Stand-in for the Facebook SDK's GraphUser.
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();

    Object getProperty(String name);
}

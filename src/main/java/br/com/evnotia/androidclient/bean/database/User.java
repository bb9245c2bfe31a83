package br.com.evnotia.androidclient.bean.database;

import com.orm.SugarRecord;

import lombok.Getter;

/**
 * The signed-in customer; at most one is stored.
 */
@Getter
public class User extends SugarRecord {
    private String userId;
    private String name;
    private String user;
    private String password;
    private String phone;
    private String facebookId;

    public User() {
        super();
    }

    public User(String userId, String name, String user, String password, String phone, String facebookId) {
        this.userId = userId;
        this.name = name;
        this.user = user;
        this.password = password;
        this.phone = phone;
        this.facebookId = facebookId;
    }

    /**
     * The stored user, or null when nobody has signed in.
     */
    public static User findUnique() {
        return SugarRecord.first(User.class);
    }
}

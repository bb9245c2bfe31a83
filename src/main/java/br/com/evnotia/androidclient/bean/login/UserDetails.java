package br.com.evnotia.androidclient.bean.login;

/**
 * The login replies carry the same user_details as the registration ones.
 */
public class UserDetails extends br.com.evnotia.androidclient.bean.registration.UserDetails {
}

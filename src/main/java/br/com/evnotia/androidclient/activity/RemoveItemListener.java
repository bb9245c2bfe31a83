/*
 * Callback for removing the item at a given list position.
 */
package br.com.evnotia.androidclient.activity;

public interface RemoveItemListener {
    void remove(int position);
}

/*
 * Empty Sugar ORM record type: every persistence method comes from SugarRecord.
 */
package br.com.evnotia.androidclient.bean.database;

import com.orm.SugarRecord;

public class Favorite extends SugarRecord{

    public Favorite(){
        super();
    }

}

/*
 * Lazily created singleton that records ignored operations in the app's private SharedPreferences
 * file "op_ignore_list_pref". saveOperationId stores the operation type as key and its ID as
 * value, so each type keeps only the most recent ignored ID.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OperationBean;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

public class OperationIgnoreStore {
    private Context context;

    private SharedPreferences preferences=null;

    private static OperationIgnoreStore instance;

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static OperationIgnoreStore getInstance(){
        if(instance == null){
            synchronized (OperationIgnoreStore.class) {
                if(instance == null){
                    instance = new OperationIgnoreStore();
                }
            }
        }
        return instance;
    }

    public OperationIgnoreStore(){
        context = BaseModuleApplication.getApplication();
        preferences=context.getSharedPreferences("op_ignore_list_pref", Context.MODE_PRIVATE);
    }


    /**
     * Null info returns without writing. apply() commits in the background. Saving "MC" with ID a
     * and then ID b leaves only b.
     */
    public synchronized void saveOperationId(OperationBean info){
        if(info == null || preferences == null){
            return;
        }
        String opType = info.getOperationType();
        String opId = info.getOperationID();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(opType,opId);
        editor.apply();
    }
}

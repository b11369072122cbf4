/*
 * Concrete view model with no behaviour of its own, for screens needing only the base events.
 */
package com.vivo.mirafen.basemvvm;

import android.app.Application;

import androidx.annotation.NonNull;

public class DefaultViewModel extends BaseViewModel {

    public DefaultViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }
}

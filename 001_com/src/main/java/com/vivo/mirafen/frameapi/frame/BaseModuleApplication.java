package com.vivo.mirafen.frameapi.frame;

import android.app.Application;
import android.content.Context;

/**
 * Base class of the module applications (news, widget card, dev kit...). BaseFrameApplication
 * creates them by class name and passes every lifecycle callback on to them in list order; a
 * module gets its base Context through attachBaseContext and the hosting Application through
 * setBaseApplication, which runs after the module's onCreate.
 */
public class BaseModuleApplication extends Application {
    private static Application sApplication;

    public BaseModuleApplication() {
        super();
    }

    /**
     * The application the modules run in. Before setBaseApplication has run (during the module
     * onCreate calls) this falls back to the frame application, which is published first.
     */
    public static Application getApplication() {
        if (sApplication != null) {
            return sApplication;
        }
        return BaseFrameApplication.mApplication;
    }

    public void setBaseApplication(Application application) {
        sApplication = application;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}

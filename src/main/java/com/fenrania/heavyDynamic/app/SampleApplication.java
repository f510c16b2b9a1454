/*
 * Application entry point that hands its lifecycle to BaseApp by class name, with every Tinker
 * patch type enabled and load verification off.
 */
package com.fenrania.heavyDynamic.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.fenrania.heavyDynamic.app.BaseApp",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
